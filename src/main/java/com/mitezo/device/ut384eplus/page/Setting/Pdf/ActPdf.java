/*
 * PDF report settings, read by ActPreviewPDF when it lays out a report: the organization
 * (pdf_organization) and reporter (pdf_person) typed here, and a logo picked from the phone's
 * images, kept as raw ARGB_8888 pixels in Base64 (pdf_logo) with its pdf_logo_width and
 * pdf_logo_height.
 */
package com.mitezo.device.ut384eplus.page.Setting.Pdf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.mybasemodule.utils.other.MathUtil;
import com.example.mybasemodule.utils.other.MyBitmapUtils;
import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.utils.MKV;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Nothing is kept in fields except the logo view. Text edits and logo picks go straight to MKV, so
 * nothing needs saving when the screen closes.
 */
public class ActPdf extends BaseActivity {
    /**
     * The request code that onActivityResult matches to tell the logo pick apart from other
     * results.
     */
    public static final int REQUEST_CODE_LOGO = 300;
    ImageView iv_Pdf_Logo;

    void initUi() {
        TitleBarView title = (TitleBarView) findViewById(R.id.titleBar_ActPdf);
        title.setTitleText(getString(R.string.setting_item8));
        title.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { BackPressed(); }
        });
        bindText((EditText) findViewById(R.id.et_organization), "pdf_organization");
        bindText((EditText) findViewById(R.id.et_person), "pdf_person");
        iv_Pdf_Logo = (ImageView) findViewById(R.id.iv_Pdf_Logo);
        updateLogo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ut384e_set_act_pdf);
        initUi();
    }

    /** Shows the stored text and stores each edit. */
    private void bindText(EditText editText, String key) {
        // The stored text is set before the watcher is attached, so loading it does not write it
        // back through afterTextChanged.
        editText.setText(MKV.getString(key));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit stores the whole current text under the key, including an empty one.
                MKV.putString(key, s.toString());
            }
        });
    }

    /** Draws the stored logo; with none stored the layout's own image stays. */
    void updateLogo() {
        int width = MKV.getInt("pdf_logo_width");
        int height = MKV.getInt("pdf_logo_height");
        String logo = MKV.getString("pdf_logo");
        // All three values must be present. A width or height of 0, or an empty string, means no
        // logo was ever stored.
        if (width != 0 && height != 0 && !Objects.equals(logo, "")) {
            // The pixel bytes are rebuilt as a width by height image. This relies on the four
            // bytes per pixel of the ARGB_8888 copy made when the logo was picked.
            iv_Pdf_Logo.setImageBitmap(MyBitmapUtils.createBitmapFromByteArray(MathUtil.decodeStringToBytes(logo), width, height));
        }
    }

    /** The logo row: picks an image from the phone. */
    public void Pdf_Logo(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_LOGO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request, or a result without a URI leaves the stored logo
        // untouched.
        if (requestCode != REQUEST_CODE_LOGO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // try-with-resources closes the stream on every path, including the early return.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap picked = BitmapFactory.decodeStream(in);
            // Content that BitmapFactory cannot decode gives null, and nothing is stored.
            if (picked == null) {
                return;
            }
            // The image is scaled with bounds 200 and 100, then copied to ARGB_8888 so each pixel
            // takes four bytes; a 200x100 result gives 80000 bytes.
            Bitmap logo = MyBitmapUtils.scaleBitmapMaintainAspectRatio(picked, 200, 100).copy(Bitmap.Config.ARGB_8888, false);
            // The buffer is sized from getByteCount, which is the size copyPixelsToBuffer fills
            // for this bitmap.
            ByteBuffer pixels = ByteBuffer.allocate(logo.getByteCount());
            logo.copyPixelsToBuffer(pixels);
            // Stored as Base64 text because it goes through MKV.putString; updateLogo turns it
            // back into bytes.
            MKV.putString("pdf_logo", Base64.encodeToString(pixels.array(), Base64.DEFAULT));
            MKV.putInt("pdf_logo_width", logo.getWidth());
            MKV.putInt("pdf_logo_height", logo.getHeight());
            // Redraws from storage, so the view shows exactly what was saved.
            updateLogo();
        } catch (Exception e) {
            // A failure is only logged, and the logo already shown stays on screen.
            e.printStackTrace();
        }
    }
}
