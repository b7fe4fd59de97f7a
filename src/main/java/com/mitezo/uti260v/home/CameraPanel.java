/*
 * Shows live preview frames in a BitmapSurfaceView and keeps the analysis shapes drawn over them
 * up to date. initView inflates the layout and places a fresh surface view in camera_contend. Each
 * onPreviewResult call pushes a frame, stores its Bmp_ExtInf with drag_view's size, and, once more
 * than 1000 ms separate it from lastUpdateTime, starts an area count and a redraw through the
 * InHandler helpers. The show and clean methods post their work to the root view so any thread may
 * call them, and the getters return screenshots and copies of the shape lists.
 */
package com.mitezo.uti260v.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.BitmapSurfaceView;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：本面板用于显示视频预览界面，包括预览图片、各种标识、各种分析图形图像
 */
public class CameraPanel extends BaseWidget{

    /**
     * Container that receives the surface view created in initSurfaceViewBig.
     */
    RelativeLayout camera_contend;
    RelativeLayout lay_root;
    RelativeLayout lay_mark;//标识/分析结果 显示区域
    /**
     * Overlay drawing surface; its size is the display size for ratio calculations and for
     * screenshots.
     */
    DragView drag_view;
    BitmapSurfaceView mSurfaceViewBig;

    /**
     * Helpers created when the panel is constructed, before initView, each holding a reference to
     * this panel.
     */
    InHandler_KeyView mInHandler_KeyView = new InHandler_KeyView(this);
    InHandler_HotBar mInHandler_HotBar = new InHandler_HotBar(this);
    InHandler_DataPanel mInHandler_DataPanel = new InHandler_DataPanel(this);
    InHandler_DragView mInHandler_DragView = new InHandler_DragView(this);
    InHandler_Refresh mInHandler_Refresh = new InHandler_Refresh(this);
    long lastUpdateTime;//上次统计的时间

    /**
     * Starts as an empty instance and is replaced by each non-null frame data object passed to
     * onPreviewResult.
     */
    Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();//图片解析数据
    /**
     * Set through setMyListener; may be null.
     */
    MyListener mMyListener;

    public CameraPanel(Context context, Activity activity) {
        super(context, activity);

    }

    @Override
    protected View initView() {
        // Inflating and finding the views must come before initSurfaceViewBig, which adds to
        // camera_contend.
        View view = LayoutInflater.from(mContext).inflate(R.layout._260v_camera_panel, null, false);
        camera_contend = view.findViewById(R.id.camera_contend);
        lay_root = view.findViewById(R.id.lay_root);
        lay_mark = view.findViewById(R.id.lay_mark);
        drag_view = view.findViewById(R.id.drag_view);

        initSurfaceViewBig(true);
        return view;
    }
    @Override
    protected void updateTheme() {
    }

    /**
     * 显示新的预览画面并更新分析数据
     */
    public void onPreviewResult(Bitmap bitmap, Bmp_ExtInf bmp_extInf) {
        try {
            // Null frames, or frames arriving while no surface view exists, are ignored; a null
            // bmp_extInf still shows the frame but skips all analysis.
            if(bitmap == null || mSurfaceViewBig == null)
                return;
            mSurfaceViewBig.appendBitmap(bitmap);
            if (bmp_extInf == null) {
                return;
            }
            mBmp_ExtInf = bmp_extInf;
            // drag_view reports 0 by 0 until it has been laid out, and that size is what the frame
            // data records.
            int wd = drag_view.getWidth();
            int ht = drag_view.getHeight();
            mBmp_ExtInf.setDisplaySize(wd, ht);//记录绘图版大小（用于计算）
            mBmp_ExtInf.updateDisplaySize(mContext, wd, ht);

            //统计
            long curTime = System.currentTimeMillis();
            // Counting and redrawing run only when more than 1000 ms separate the current time
            // from lastUpdateTime.
            if (curTime - lastUpdateTime > 1000) {
                // A new InHandler_AreaCounter is made for each count and given the frame data just
                // stored.
                new InHandler_AreaCounter(this).doCount(mBmp_ExtInf);

                //绘图
                mInHandler_Refresh.doRefresh();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 事件回调
     * @param myListener
     */
    public void setMyListener(MyListener myListener) {
        mMyListener = myListener;
    }

    //创建预览图片显示/接受绘图/拉伸压缩移动版
    private void initSurfaceViewBig(boolean turn) {
        // Any existing surface view is stopped and detached first, so this method never leaves two
        // attached.
        BitmapSurfaceView sfv_orig = mSurfaceViewBig;
        if (sfv_orig != null) {
            sfv_orig.stop();
            LayoutUtil.removeView(sfv_orig);
            mSurfaceViewBig = null;
        }
        // With turn false the panel is left without a surface view and onPreviewResult ignores
        // frames; with true a new one fills camera_contend from its top-left corner.
        if (turn) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mSurfaceViewBig = new BitmapSurfaceView(mActivity);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mSurfaceViewBig.setVisibility(View.VISIBLE);

            camera_contend.addView(mSurfaceViewBig, lp);
        }
    }

    /**
     * Null whenever no surface view is attached.
     */
    public BitmapSurfaceView getSurfaceViewBig() {
        return mSurfaceViewBig;
    }

    /**
     * Combines the current frame, scaled to drag_view's size, with a capture of the overlay; if
     * the overlay capture is null the unscaled frame is returned alone, and any exception, such as
     * a missing surface view, gives null.
     */
    public Bitmap getScreenShot() {
        try {
            int wd = drag_view.getWidth();
            int ht = drag_view.getHeight();
            Bitmap bitmap_bg = getSurfaceViewBig().getmCurBitmap();
            Bitmap bitmap_fr = BitmapUtil.getViewBitmap(drag_view);
            if (bitmap_fr != null) {
                bitmap_bg = BitmapUtil.getScaleBitmap(bitmap_bg, wd, ht);

                bitmap_bg = BitmapUtil.mergeBitmap(bitmap_bg, bitmap_fr, mActivity.getWindowManager());

            }
            return bitmap_bg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Captures only the overlay, without the preview frame; returns null on an exception.
     */
    public Bitmap getDragViewBitmap() {
        try {
            Bitmap bitmap_fr = BitmapUtil.getViewBitmap(drag_view);
            return bitmap_fr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在界面线程中显示或隐藏色条
     * @param toShow
     */
    public void showColorBar(final boolean toShow) {
        // Posting to the root view runs the change on the UI thread, so callers may be on any
        // thread, but the change happens after this method returns.
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                mInHandler_HotBar.showHotBar(toShow);
            }
        });

    }
    public void cleanFocusStatus() {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clears both focus states of the drag view; a failure is printed and ignored.
                    mInHandler_DragView.mDragView.cleanFocusStatus();
                    mInHandler_DragView.mDragView.cleanFocusStatus_Inner();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    public void showInnerBox(final boolean toShow) {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the UI thread like the other posted methods; failures are printed
                    // and ignored.
                    mInHandler_DragView.mDragView.showInnerBox(toShow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 返回数据的副本，不可用于外界改变数据
     * @return
     */
    public List<DataObj> getDataList() {
        // Builds new DataObj instances field by field for every shape and one level of children;
        // maxPix, minPix and parentObj are not copied, so the copies keep what a new DataObj holds
        // for them.
        List<DataObj> result = new ArrayList<>();
        List<DataObj> src = mInHandler_DataPanel.mDataPanel.getDataList();
        for (DataObj srcItem : src) {//源数据
            DataObj tempItem = new DataObj();
            tempItem.name = srcItem.name;
            tempItem.type = srcItem.type;
            tempItem.right = srcItem.right;
            tempItem.left = srcItem.left;
            tempItem.bottom = srcItem.bottom;
            tempItem.top = srcItem.top;
            tempItem.isParent = srcItem.isParent;
            tempItem.isFixedSize = srcItem.isFixedSize;

            tempItem.maxTemp = srcItem.maxTemp;
            tempItem.minTemp = srcItem.minTemp;
            tempItem.averageTemp = srcItem.averageTemp;
            // Shapes with a null childList get no children in the copy; otherwise children are
            // appended to the new item's childList, which must already exist in a new DataObj.
            if (srcItem.childList != null) {
                for (DataObj srcItemChild : srcItem.childList) {//源数据
                    DataObj tempItemChild = new DataObj();
                    tempItemChild.name = srcItemChild.name;
                    tempItemChild.type = srcItemChild.type;
                    tempItemChild.right = srcItemChild.right;
                    tempItemChild.left = srcItemChild.left;
                    tempItemChild.bottom = srcItemChild.bottom;
                    tempItemChild.top = srcItemChild.top;
                    tempItemChild.isParent = srcItemChild.isParent;
                    tempItemChild.isFixedSize = srcItemChild.isFixedSize;

                    tempItemChild.maxTemp = srcItemChild.maxTemp;
                    tempItemChild.minTemp = srcItemChild.minTemp;
                    tempItemChild.averageTemp = srcItemChild.averageTemp;

                    tempItem.childList.add(tempItemChild);
                }
            }
            result.add(tempItem);
        }

        return result;
    }

    public List<CompareBean> getDataList_Compare() {
        List<CompareBean> result = new ArrayList<>();
        // Each item is written to JSON and read back with Gson, giving objects that share no
        // references with the source; fields Gson skips, such as transient ones, come back at
        // their defaults.
        List<CompareBean> src = mInHandler_DataPanel.mDataPanel_Compare.getDataList();
        //简单实现深度复制
        Gson gson = new Gson();
        for (CompareBean srcItem : src) {//源数据
            String jsonStr = gson.toJson(srcItem);
            CompareBean newItem = gson.fromJson(jsonStr, CompareBean.class);
            result.add(newItem);
        }
        return result;
    }

    /**
     * onObjectFocusChange carries a shape index with a focus state; onLevelValueChange carries a
     * lev and val pair.
     */
    public interface MyListener {
        void onObjectFocusChange(int index, boolean state);
        void onLevelValueChange(float lev, float val);
    }
}
