/*
 * Prepares the image-analysis screen for the activity. It reads thermal data from sourcePath,
 * builds a plain and an equalized pixel array, and rebuilds the colour image, then posts a
 * UI-thread step. That step either hands the image to ImgAnalyseRefreshTask when raw thermal data
 * exists, or wraps the bitmap's pixels in a new ThermalMap. It then sizes the views, builds the
 * bottom menu, title bar, region and tag panels, wires the drag-view callbacks and loads the layer
 * bitmap. The posted step reads imageModel, the palettes and firstRun as this task left them.
 */
package app.filebrowser.ui;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

import java.util.ArrayList;

import app.res.text.TextKey;
import app.thermal.Region;
import app.thermal.TextBlock;
import app.thermal.ThermalMap;
import app.thermal.files.BitmapLoader;
import com.mitezo.common.util.DeviceUtil;
import app.thermal.files.ThermalFiles;
import app.ui.DataPanel;
import app.ui.RecordPanel;
import app.ui2.TitleBar;
import app.util.AppUtils;

public class ImageLoadTask2 implements Runnable {
    public final ImgAnalyseActy activity;
    public ImageLoadTask2(ImgAnalyseActy activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        try {
            //提取所有原始图像数据
            activity.imageModel = ThermalFiles.readThermalData(activity.sourcePath);
            // When the read fails the activity finishes and nothing else runs, so the code below
            // always starts with a non-null imageModel.
            if (activity.imageModel == null) {
                Log.e("filePath_edit", ">>>>>>>>>>>>>mBmp_ExtInf is NULL!>>>>>>>>>>>>>>>>>" + activity.sourcePath);
                activity.finish();
                return;
            } else {
                activity.fitImageToView();
            }
            // Raw thermal data is flattened from rawGrid; an image without it falls back to the
            // decoded bitmap's pixels. In both cases only altPalette is equalized, and
            // defaultPalette keeps the values as read.
            if (activity.imageModel != null && activity.imageModel.rawGrid != null) {
                activity.defaultPalette = AppUtils.concatArrays(activity.imageModel.rawGrid);
                activity.altPalette = AppUtils.concatArrays(activity.imageModel.rawGrid);
                AppUtils.equalizeHistogram(activity.altPalette);
            } else {
                activity.defaultPalette = BitmapLoader.getPixels(activity.bitmap);
                activity.altPalette = BitmapLoader.getPixels(activity.bitmap);
                AppUtils.equalizeHistogram(activity.altPalette);
            }
            // The colour image is rebuilt on this thread with the colour mode saved in the file's
            // marker set, before any UI work is posted.
            activity.rebuildColorImage(activity.imageModel.markerSet.colorMode);
            //切换到UI线程
            activity.previewView.post(new Runnable() {
                @Override
                public void run() {
                    //关闭图像加载中提示
                    ImgAnalyseActy.showLoadingTip(activity, false, " ");
                    //准备应用主界面数据
                    if (activity.imageModel != null && activity.imageModel.rawGrid != null) {
                        // firstRun marks an image with raw thermal data. It later decides whether
                        // the thumbnail task starts.
                        activity.firstRun = true;
                        //启动ImgAnalyseRefreshTask就地刷新视图
                        activity.dragView.post(new ImgAnalyseRefreshTask(activity));
                    } else {
                        // Bitmap-only path: a fresh ThermalMap replaces the read model, and the
                        // flat defaultPalette is reshaped row by row into a grid as wide as the
                        // bitmap.
                        activity.firstRun = false;
                        activity.imageModel = new ThermalMap();
                        //构造原始图像数据二维数组
                        int w = activity.bitmap.getWidth();
                        int h = activity.bitmap.getHeight();
                        int pixW = w;
                        int pixH = h;
                        int dataW = pixW;
                        // The row count comes from the array length, e.g. 76800 values at width
                        // 320 give 240 rows; integer division drops any trailing partial row.
                        int dataH = activity.defaultPalette.length / pixW;
                        int[][] grid = new int[dataH][dataW];
                        int idx = 0;
                        for (int y = 0; y < dataH; ++y) {
                            for (int x = 0; x < dataW; ++x) {
                                grid[y][x] = activity.defaultPalette[idx++];
                            }
                        }
                        // The grid and its key values are loaded before computeExtremes runs over
                        // them.
                        activity.imageModel.loadRawGrid(pixW, pixH, grid);
                        //设定设置项默认值
                        activity.imageModel.setKeyTemper(255.0F, 0.0F, 100.0F);
                        //计算所有原始数据
                        activity.imageModel.computeExtremes();
                    }
                    // Both branches reach this point, so the model built above for bitmaps must
                    // also supply viewWidth and viewHeight for sizing the drag view and the
                    // root_img container.
                    activity.dragView.getLayoutParams().width = activity.imageModel.viewWidth;
                    activity.dragView.getLayoutParams().height = activity.imageModel.viewHeight;
                    activity.findViewById(R.id.root_img).getLayoutParams().width = activity.imageModel.viewWidth;
                    activity.findViewById(R.id.root_img).getLayoutParams().height = activity.imageModel.viewHeight;
                    //生成底层工具栏
                    if (activity.bottomLayout == null) {
                        // The bottom panel is created once and reused on later loads. It is added
                        // to the bottom container only while its view is not visible, which keeps
                        // a repeated load from adding it twice.
                        activity.bottomLayout = new ImageMenuPanel(activity, activity, new ImageEventHandler(activity));
                    }
                    if (!AppUtils.isViewVisible(activity.bottomLayout.view)) {
                        //添加底部面板
                        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                        );
                        menuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        ((ViewGroup) activity.findViewById(R.id.bottom)).addView(activity.bottomLayout.view, menuParams);
                    }
                    //生成顶部工具栏
                    LinearLayout bar = (LinearLayout) activity.findViewById(R.id.header);
                    // Unlike the bottom panel, a new TitleBar is created and appended to the
                    // header on every run of this step.
                    activity.titleBar = new TitleBar(activity);
                    bar.addView(
                            activity.titleBar.view,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    );
                    //填充并配置工具栏
                    TitleBar header = activity.titleBar;
                    String imgTitle = AppUtils.getMenuText(2, TextKey.photo_edit);
                    String text = ThermalFiles.formatDate(imgTitle);
                    header.titleView.setText(text);
                    // The subtitle is the model's timestamp formatted as a date and then as a
                    // time, separated by a space.
                    String subTitle = ThermalFiles.formatDate("" + activity.imageModel.timestamp) + " " + ThermalFiles.formatTime("" + activity.imageModel.timestamp);
                    header.setSubtitle(subTitle);
                    // The back button becomes a wrap-content text button with a 3dp right margin
                    // and a transparent background.
                    RelativeLayout.LayoutParams prams = (RelativeLayout.LayoutParams) header.backButton.getLayoutParams();
                    prams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    prams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    prams.rightMargin = DeviceUtil.dip2px(activity, 3.0F);

                    String source = AppUtils.getMenuText(2, TextKey.photo_editCancel);
                    header.backButton.setText(source);
                    header.backButton.setBackground(new ColorDrawable());

                    String string = AppUtils.getMenuText(2, TextKey.photo_editDone);
                    header.rightButton.setText(string);
                    header.rightButton.setBackground(new ColorDrawable());

                    // The back, right and second right buttons get separate click handlers, each
                    // holding this activity.
                    header.backButton.setOnClickListener(new FinishClick(activity));

                    header.rightButton.setOnClickListener(new SaveClick(activity));
                    header.rightButton2.setOnClickListener(new ReverseClick(activity));

                    //隐藏画笔工具及DrawView
                    activity.initPenView(false);
                    //隐藏画盘及热点标记
                    activity.updateHotBar(false);
                    //隐藏中心标记
                    activity.updateCenterMarker(false);
                    //隐藏最高温热点标记
                    activity.updateMaxMarker(false);
                    //隐藏最低温语热点标记
                    activity.updateMinMarker(false);

                    //创建测量对象List集合
                    ArrayList<Region> shapeList = new ArrayList<>();
                    //创建测量区域数据显示面板
                    if (activity.shapeManager == null) {
                        activity.shapeManager = new DataPanel(activity);
                        activity.shapeManager.records = shapeList;
                        activity.shapeManager.adapter.setItems(activity.shapeManager.records);
                    }
                    // The panel view is detached before it is added again, because Android rejects
                    // adding a view that already has a parent.
                    AppUtils.removeFromParent(activity.shapeManager.rootView);
                    // The region panel is 60dp wide, sits at the drag view's bottom-left and has
                    // 5px margins.
                    RelativeLayout.LayoutParams regionPanelParams = new RelativeLayout.LayoutParams(
                            DeviceUtil.dip2px(activity, 60.0F),
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    regionPanelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    regionPanelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    regionPanelParams.leftMargin = 5;
                    regionPanelParams.bottomMargin = 5;
                    if (activity.dragView != null) {
                        activity.dragView.addView(
                                activity.shapeManager.rootView,
                                regionPanelParams
                        );
                    }
                    // Ranges are set from the current model on every load, including when the
                    // panel is reused.
                    activity.shapeManager.setRanges(activity.imageModel.scaleFactor, activity.imageModel.cursor);

                    //创建表记标记列表集合
                    ArrayList<TextBlock> tagList = new ArrayList<>();
                    //创建表记标记对象
                    if (activity.recordPanel == null) {
                        activity.recordPanel = new RecordPanel(activity);
                        activity.recordPanel.records = tagList;
                        activity.recordPanel.adapter.setItems(activity.recordPanel.records);
                    }
                    AppUtils.removeFromParent(activity.recordPanel.getView2());
                    // The tag panel is 60dp wide and sits at the top-right, with a 100px right
                    // margin and a 5px top margin.
                    RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
                            DeviceUtil.dip2px(activity, 60.0F),
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    panelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    panelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    panelParams.rightMargin = 100;
                    panelParams.topMargin = 5;
                    if (activity.dragView != null) {
                        activity.dragView.addView(
                                activity.recordPanel.getView2(),
                                panelParams
                        );
                    }
                    activity.recordPanel.setRanges(activity.imageModel.scaleFactor, activity.imageModel.cursor);
                    //dragView注册触摸事件处理器
                    activity.dragView.focusChangeListener = new ImgAnalyseItemSelectCallback(activity);
                    //dragView注册状态变化监听接口
                    activity.dragView.deleteListener = new ImgAnalyseItemRemovedCallback(activity);
                    // The thumbnail thread starts only for images that had raw thermal data and
                    // whose model has a bottomRight value.
                    if (activity.firstRun && activity.imageModel.bottomRight != null) {
                        //启动缩略图任务
                        new Thread(new ImgAnalyseNoopRunnable(activity)).start();
                    }
                    //load image
                    activity.loadLayerBitmap(activity.imageModel.markerSet.colorMode);
                }
            });
        } catch (Exception e) {
            // This catch only covers work done before the post; the posted step runs later on the
            // UI thread, outside this try.
            e.printStackTrace();
        }
    }

}
