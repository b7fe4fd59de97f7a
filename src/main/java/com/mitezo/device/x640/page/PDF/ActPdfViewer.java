/*
 * Shows a PDF file whose path and title arrive as Intent extras, rendering it with the barteksc
 * PDFView in vertical swipe mode, and lets the user close the screen or share the same file. The
 * pdfPath field set in onCreate is reused by the share handler, so both act on one file.
 */
package com.mitezo.device.x640.page.PDF;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.mybasemodule.utils.other.ShareFileUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.mitezo.device.R;

import java.io.File;

public class ActPdfViewer extends AppCompatActivity {

    String title;
    String pdfPath;
    TextView pdfViewTitleText;
    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_pdf_viewer);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // Any type extra starting with "help", such as the "help" sent by the settings screen,
        // disables and hides the share button; a null or other type leaves it usable.
        if(type !=null && type.startsWith("help")){
            ImageButton pdfViewShare = (ImageButton)findViewById(R.id.pdfViewShare);
            pdfViewShare.setEnabled(false);
            pdfViewShare.setVisibility(View.INVISIBLE);
        }
        title = intent.getStringExtra("title");
        pdfPath = intent.getStringExtra("pdfPath");
        pdfViewTitleText = (TextView)findViewById(R.id.pdfViewTitleText);
        pdfViewTitleText.setText(title);
        File f = new File(pdfPath);
        if(!f.exists()){
            finish();
            return;
        }
        pdfView = (PDFView)findViewById(R.id.pdfView);
        // Scrolling is vertical with double-tap zoom, and the document opens at page index 0.
        pdfView.fromFile(f)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                    }
                })
                .load();
    }

    public void pdfViewBacClick(View view) {
        finish();
    }

    /**
     * Checks again that the file exists before sharing and does nothing when it is gone; otherwise
     * its absolute path goes to ShareFileUtils.
     */
    public void pdfViewShareClick(View view) {
        File f = new File(pdfPath);
        if(!f.exists()){
            return;
        }
        ShareFileUtils.shareFile(this,f.getAbsolutePath());
    }
}
