/*
 * Shows a PDF file whose path and title come from the launching Intent, in a vertically scrolling
 * viewer that opens on the first page. Edge-to-edge drawing is enabled, so the layout padding
 * follows the system bar insets. If the Intent's type starts with "help", the share button is
 * disabled and hidden. Otherwise, the share handler checks again that the file still exists before
 * it passes the file's absolute path to ShareFileUtils.
 */
package com.mitezo.device.ut384eplus.page.PDF;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.example.mybasemodule.utils.other.ShareFileUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.mitezo.device.R;

import java.io.File;

public class ActPdfViewer extends AppCompatActivity {

    String title;
    String pdfPath;

    PDFView pdfView;

    TextView pdfViewTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.ut384e_activity_act_pdf_viewer);
        // Pads the root view by the system bar insets so content isn't drawn under the status or
        // navigation bars; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // The null check is needed because the extra may be absent; INVISIBLE keeps the button's
        // space in the layout, unlike GONE.
        if (type!=null&&type.startsWith("help")){
            ImageButton pdfViewShare=findViewById(R.id.pdfViewShare);
            pdfViewShare.setEnabled(false);
            pdfViewShare.setVisibility(View.INVISIBLE);
        }
        title = intent.getStringExtra("title");
        pdfPath = intent.getStringExtra("pdfPath");
        pdfViewTitleText = findViewById(R.id.pdfViewTitleText);
        pdfViewTitleText.setText(title);
        File file = new File(pdfPath);

        if(!file.exists()){
            finish();
        }
        pdfView = findViewById(R.id.pdfView);
        pdfView.fromFile(file)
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
        this.finish();
    }
    /**
     * Does nothing if the file is gone, for example if it was removed after the viewer opened.
     */
    public void pdfViewShareClick(View view) {
        File file=new File(pdfPath);
        if (!file.exists()){
            return;
        }
        ShareFileUtils.shareFile(this,file.getAbsolutePath());
    }
}
