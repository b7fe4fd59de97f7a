/*
 * Shows a bundled PDF help manual in an activity with a custom title bar. onCreate inflates the
 * layout and then calls initView. initView hides the bottom area, adds the title bar and a PDFView
 * built in code, and loads the asset chosen by the configured language. updateTheme runs
 * afterwards to set the localized title, and it needs the title bar that initView created. The
 * activity itself receives the viewer's load, page-change and page-error callbacks.
 */
package com.mitezo.thermal_link.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.mitezo.common.BaseActivity;
import com.mitezo.common.language.BaseLangHelp;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.thermal_link.MyApp;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.language.LangHelp;

import java.io.File;

public class HelpActy extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener,OnPageErrorListener {
    private LinearLayout lay_container;
    private PDFView pdfView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //填充布局
        View contentView = View.inflate(this, R.layout._app_acty_help, null);
        setContentView(contentView);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(contentView);
        initView();
        updateTheme();
    }

    private void initView() {
        lay_container=findViewById(R.id.lay_container);
        // The shared layout's bottom area is not used on this screen.
        findViewById(R.id.bottom).setVisibility(View.GONE);
        initTitleBar();
        pdfView=new PDFView(this,null);
        // (-1, -1) is MATCH_PARENT in both directions, so the PDF viewer fills the container.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-1,-1);
        lay_container.addView(pdfView,params);

        //加载本地PDF文件
        int langType= BaseLangHelp.getRealType(this, MyApp.getInstance().getConfigBean().mLangBean.id);
        Log.d("langType",">>>>>>>>>>>>>>langType:"+langType);
        if(langType==0){
            displayFromAssets("help_es_android_cn.pdf");
        }else {
            displayFromAssets("help_es_android_en.pdf");
        }
    }

    private ComTitleBar mComTitleBar;


    /**
     * 自定义标题栏
     */
    private void initTitleBar() {
        LinearLayout lay_header=findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        lay_header.addView(mComTitleBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The back button closes the activity directly, with nothing to save.
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpActy.this.finish();
            }
        });
        mComTitleBar.getBtn_right().setVisibility(View.GONE);
    }

    /**
     * Loads the named asset starting at page 0, with swipe disabled, annotations drawn, a scroll
     * handle and 10 dp between pages; any exception during setup is printed and not rethrown, so
     * onCreate still completes.
     */
    private void displayFromAssets(String assetFileName) {
        try {
            pdfView.fromAsset(assetFileName)
                    .defaultPage(0)
                    .onPageChange(this)
                    .enableSwipe(false)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10) // in dp
                    .onPageError(this)
                    .load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Uses the same viewer settings as displayFromAssets, but reads the PDF from a File instead of
     * the app's assets.
     */
    private void displayFromFile(File file) {
        try {
            pdfView.fromFile(file)
                    .defaultPage(0)
                    .onPageChange(this)
                    .enableSwipe(false)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10) // in dp
                    .onPageError(this)
                    .load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    /**
     * Only logs the index of the page that failed; the rest of the document is not affected by
     * this handler.
     */
    @Override
    public void onPageError(int page, Throwable t) {
        Log.e("onPageError", "Cannot load page " + page);
    }

    /**
     * Must run after initTitleBar, as onCreate arranges, because mComTitleBar is created there.
     */
    private void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(1, LangKey_Com.set_help));
    }
}
