/*
 * Shows one thermal photo, taken from the FileObj intent extra, under a title bar with back and
 * share buttons and above a bottom bar whose five slots are wired to handler objects built with
 * this activity. onCreate loads the image and starts FileInfoLoadTask on a worker thread behind a
 * loading indicator. onResume reloads the image and sizes the image area. Sharing sends the
 * photo's PDF if it exists. Otherwise it opens ReportEditPanel with loading set, and its
 * SaveCallback writes the PDF and metadata and then either shares or prompts.
 */
package com.mitezo.uti384h_mob.folder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.AppUtils;
import app.main.BaseActivity;
import app.thermal.FileObj;
import app.thermal.ThermalMap;
import app.filebrowser.ui.ActivityFinishClick;
import app.filebrowser.ui.PhotoBottomBar;
import app.filebrowser.ui.BrowserEditListener;
import app.filebrowser.ui.BrowserInitListener;
import app.filebrowser.ui.BrowserReloadListener;
import app.filebrowser.ui.FileDeleteAction;
import app.filebrowser.ui.FileInfoCallback;
import app.filebrowser.ui.FileInfoLoadTask;
import app.filebrowser.ui.BrowserBackListener;
import app.filebrowser.ui.ImageLoadTask;
import app.filebrowser.ui.PdfReportPage;
import app.filebrowser.ui.PhotoInfoPanel;
import app.filebrowser.ui.RemarkPanel;
import app.filebrowser.ui.ReportEditPanel;
import app.thermal.files.BitmapLoader;
import com.mitezo.common.util.DeviceUtil;
import app.thermal.files.ThermalFiles;
import app.res.text.TextKey;
import app.ui2.TabItem;
import app.ui2.TitleBar;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.MyApp;

import java.util.ArrayList;
import java.util.List;
import com.mitezo.common.util.FileUtil;

public class FileBrowserActy extends BaseActivity {
    public final String TAG = FileBrowserActy.class.getSimpleName();
    /**
     * Read from the intent in onCreate. shareFile treats a null value as nothing to share.
     */
    public FileObj fileObj;
    public String filePath;
    /**
     * Reloaded from filePath on every resume and handed to the report panel whenever the panel is
     * shown.
     */
    public Bitmap bitmap;

    public TitleBar headerView;
    public ImageView imageView;
    public PhotoBottomBar bottomView;
    public PhotoInfoPanel toolView;
    public ReportEditPanel loadingView;
    public RemarkPanel exportSettings;
    /**
     * Grid size, regions and legend of the photo. This class never assigns it, but
     * updateImageScale rescales it and SaveCallback serializes it.
     */
    public ThermalMap bitmapInfo;
    /**
     * Set by each showReportPanel call. After a save, SavedPromptRunnable reads it and shares at
     * once when it is true or asks the user when it is false.
     */
    public boolean loading;

    public TabItem.TabItemListener onSelectListener;
    public TabItem.TabItemListener onRotateListener;
    public TabItem.TabItemListener onZoomListener;
    public TabItem.TabItemListener onCropListener;
    public TabItem.TabItemListener onFilterListener;



    /**
     * Lays a PdfReportPage over the whole root layout and titles it with the given path.
     */
    public static void showTips(FileBrowserActy acty,String path){
        PdfReportPage reportPage = new PdfReportPage(acty.activity, acty.activity);
        RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ViewGroup rootView = acty.findViewById(R.id.root);
        rootView.addView(reportPage.view, relLp);
        reportPage.reportTitle = path;
        // load the report shortly after the page has been attached
        reportPage.view.postDelayed(new ImageLoadTask(reportPage), 100L);
    }

// ---------------------------------------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child result code of 1 closes this screen with RESULT_OK whatever the request code
        // was.
        if(resultCode == 1 ){
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If reading the extra or decoding the image fails, a toast is shown and the activity
        // finishes before any layout is set.
        try {

            fileObj = (FileObj) getIntent().getSerializableExtra("FileObj");
            // A camera photo opens from its downloaded copy, a local one from its own path.
            filePath = fileObj.isRemote? fileObj.remotePath : fileObj.localPath;
            Log.d(TAG, ">>>>>>>>>>>>>filePath_edit>>>>>>>>>>>>>>>>>"+filePath);
            bitmap = BitmapLoader.loadBitmap(filePath);
            if(bitmap==null){
                AppUtils.showLongToast(app,"图片格式异常(Error data)！");
                finish(); return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showLongToast(app,e.getMessage());
            finish(); return;
        }

        // The layout has to be set before any of the findViewById calls below.
        setContentView(R.layout.acty_file_browser);
        imageView = findViewById(R.id.imageView);

        {
            //标题栏
            LinearLayout header = findViewById(R.id.header);
            headerView = new TitleBar(this);
            header.addView(headerView.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //返回按钮
            headerView.backButton.setOnClickListener(new ActivityFinishClick(this));
            // Back and share buttons are both made 25dp square with a 10dp outer margin, converted
            // to pixels for this device.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)headerView.backButton.getLayoutParams();
            lp.height = DeviceUtil.dip2px(this,25);
            lp.width  = DeviceUtil.dip2px(this,25);
            lp.leftMargin  = DeviceUtil.dip2px(this,10);
            //分享按钮
            {
                headerView.rightButton.setText("");
                headerView.rightButton.setBackground(getDrawable(R.drawable.ic_share));
                RelativeLayout.LayoutParams lay1 = (RelativeLayout.LayoutParams)headerView.rightButton.getLayoutParams();
                lay1.height = DeviceUtil.dip2px(this,25);
                lay1.width  = DeviceUtil.dip2px(this,25);
                lay1.rightMargin  = DeviceUtil.dip2px(this,10);
                headerView.rightButton.setOnClickListener(new BrowserBackListener(this));
                if (!MyApp.instance.getConfig().shareEnabled) {
                    headerView.rightButton.setVisibility(View.GONE); //分享
                }
            }
        }

        {
            //底部栏
            if (bottomView == null) {
                bottomView = new PhotoBottomBar(this);
                onSelectListener = new FileInfoCallback(this);
                onRotateListener = new BrowserInitListener(this);
                onZoomListener = new BrowserEditListener(this);
                onCropListener = new BrowserReloadListener(this);
                onFilterListener = new FileDeleteAction(this);
                bottomView.infoListener = onSelectListener;
                bottomView.commentsListener = onRotateListener;
                bottomView.editListener = onZoomListener;
                bottomView.pdfListener = onCropListener;
                bottomView.deleteListener = onFilterListener;
            }
            // Detaching first means addView does not fail if the bar's view still has an earlier
            // parent.
            AppUtils.removeFromParent(bottomView.getRootView());
            LinearLayout bottom = findViewById(R.id.bottom);
            bottom.addView(bottomView.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Camera photos cannot be deleted from this screen.
            if(fileObj.isRemote) bottomView.setDeleteVisible(false);
        }

        // The indicator is shown before the worker thread starts, so the task's work runs off the
        // UI thread while the indicator is up.
        this.showLoading(true, AppUtils.getMenuText(0, TextKey.loadingTips));
        new Thread(new FileInfoLoadTask(this)).start();

        //开启内存权限
        AppUtils.requestStoragePermissions(this.activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the view shows the file as it is at that moment.
        bitmap = BitmapLoader.loadBitmap(filePath);
        if(bitmap==null){
            AppUtils.showLongToast(app,"图片格式异常(Error data)！");
            finish(); return;
        }else {
            if(bitmap !=null){
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // Height follows the image's aspect ratio at full device width. A 384x288 bitmap
                // on a 1080px-wide screen gives 288/384 = 0.75 and a height of 810px. The float
                // cast keeps the division from truncating to 0.
                double ratio = (float) h / w;
                int resHeight = DeviceUtil.getDeviceWidth(this);
                double viewHeight = ratio * resHeight;
                // intValue truncates, so 810.9 becomes 810.
                int tar = Double.valueOf(viewHeight).intValue();
                findViewById(R.id.lay_img).getLayoutParams().height= tar;
                Drawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                imageView.setBackground(bitmapDrawable);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reports RESULT_OK to the caller and closes this screen.
     */
    public static void finishWithOk(FileBrowserActy acty) {
        acty.setResult(Activity.RESULT_OK);
        acty.finish();
    }

// ---------------------------------------------------------------------------------------------
    public static void showLoadingMessage(FileBrowserActy acty,boolean visible,String message){
        acty.showLoading(visible, message);
    }


    /**
     * Forwards to showReportPanel, where the second flag becomes the activity's loading field.
     */
    public static void showLoadingFlag(FileBrowserActy acty,boolean visible,boolean loading){
        acty.showReportPanel(visible, loading);
    }


    /**
     * Creates the panel once with a SaveCallback bound to this activity and always detaches it.
     * Only a visible request re-adds it full-screen over the root and loads the current bitmap and
     * bitmapInfo into it, so passing false simply removes the panel.
     */
    public final void showReportPanel(boolean visible,boolean loading){
        this.loading = loading;
        if(loadingView==null){
            loadingView = new ReportEditPanel(this.activity, this.activity,new SaveCallback(this));
        }

        AppUtils.removeFromParent(loadingView.view);
        if (visible) {
            RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            relLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ViewGroup rootView = findViewById(R.id.root);
            rootView.addView(loadingView.view, relLp);
            loadingView.showPhoto(this.bitmap,bitmapInfo);
        }
    }

    /**
     * Delegates to shareFile. After a save the PDF exists, so this call shares it.
     */
    public static void saveAndFinish(FileBrowserActy acty) {
        acty.shareFile();
    }

    /**
     * Shares the PDF when it exists. Otherwise it opens the report panel with loading set, so that
     * once SaveCallback writes the PDF, SavedPromptRunnable calls back here and this second pass
     * finds the file. Exceptions are only printed.
     */
    public final void shareFile(){
        try {
            if (fileObj != null && !TextUtils.isEmpty(filePath)) {
                String pdfFile = ThermalFiles.getPdfPath(filePath);
                if (FileUtil.checkFileExit(pdfFile)) {
                    List<String> files = new ArrayList<>();
                    files.add(pdfFile);
                    AppUtils.shareFile(this.activity, "", null, files);
                }else{
                    showReportPanel(true, true);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, final int[] result) {
        super.onRequestPermissionsResult(code, permissions, result);
        // Codes 102 and 104 both reach the check below, which finishes the screen when
        // AppUtils.hasNoInvalidValues returns false. Code 102 runs the same check once more first,
        // and any other code returns without action.
        switch (code) {
            case 102:
                if(!AppUtils.hasNoInvalidValues(result)){
                    finish();
                }
                break;
            case 104:
                break;
            default:
                return;
        }

        if(!AppUtils.hasNoInvalidValues(result)){
            finish();
        }
    }


    public static void showLoadingMessageOnly(FileBrowserActy acty, boolean visible, String message) {
        acty.showLoading(visible,message);
    }

    public final boolean updateImageScale() {

        // Sizes the regions for a view as wide as the device with the grid's aspect ratio. For
        // example, a 384x288 grid on a 1080px screen gives 1080x810. Any exception, including a
        // null bitmapInfo, makes it return false.
        try {
            int width = this.bitmapInfo.gridWidth;
            int height = this.bitmapInfo.gridHeight;
            double ratio = (float) height / width;
            double resHeight = DeviceUtil.getDeviceWidth(this);
            double viewHeight = ratio * resHeight;
            int viewWidth = Double.valueOf(resHeight).intValue();
            int iViewHeight = Double.valueOf(viewHeight).intValue();
            this.bitmapInfo.rescaleRegions(this.activity,viewWidth, iViewHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

}
