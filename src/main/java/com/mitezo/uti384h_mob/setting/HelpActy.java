/*
 * Shows the help PDF bundled as the asset help.pdf in a PDFView that fills the screen under a
 * title bar, whose back button is handled by HelpCloseListener. onCreate builds the layout and
 * configures the viewer to report load, page change and page errors back to this activity. Of
 * those callbacks, only page errors do anything: each failing page index is logged.
 */
package com.mitezo.uti384h_mob.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.AppUtils;
import app.main.BaseActivity;
import app.setting.dialog.HelpCloseListener;
import app.res.text.TextKey;
import app.ui2.TitleBar;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import com.mitezo.thermal_link.R;

/**
 * Help screen. It registers itself as the listener for the three interfaces it implements; their
 * callbacks are the methods below.
 */
public class HelpActy extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    public LinearLayout container;
    public TitleBar titleBar;
    public PDFView pdfView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_help);

        container = (LinearLayout) findViewById(R.id.lay_container);

        // The shared layout has a bottom area that this screen does not use, so it is hidden and
        // takes no space.
        findViewById(R.id.bottom).setVisibility(View.GONE);

        LinearLayout header = (LinearLayout) findViewById(R.id.header);

        titleBar = new TitleBar(this);
        header.addView(titleBar.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleBar.backButton.setOnClickListener(new HelpCloseListener(this));
        titleBar.rightButton.setVisibility(View.GONE);

        // The viewer is built in code with no attribute set and added with MATCH_PARENT in both
        // directions, so it takes all of the container.
        pdfView = new PDFView(this, null);
        container.addView(pdfView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Load the bundled help document from the assets
        try {
            PDFView.Configurator configurator = pdfView.fromAsset("help.pdf");
            configurator.defaultPage(0);
            configurator.onPageChange(this);
            // Swiping is turned off, and the DefaultScrollHandle set below gives a draggable
            // handle for moving through the pages.
            configurator.enableSwipe(false);
            configurator.enableAnnotationRendering(true);
            configurator.onLoad(this);
            configurator.scrollHandle(new DefaultScrollHandle(this));
            // Leaves a gap of 10 units between pages.
            configurator.spacing(10);
            configurator.onPageError(this);
            // load() comes last so that every option set above is in place when loading starts.
            configurator.load();
        } catch (Exception e) {
            // A failure here is only printed, so the screen stays open with an empty viewer.
            e.printStackTrace();
        }

        // This runs after the try block, so the title is set even if the PDF setup threw.
        titleBar.titleView.setText(AppUtils.getMenuText(1, TextKey.set_help));
    }

    /**
     * The page count in nbPages is ignored.
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onPageError(int page, Throwable throwable) {

        Log.e("onPageError", "Cannot load page " + page);
    }
}
