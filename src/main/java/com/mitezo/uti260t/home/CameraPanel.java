/*
 * Hosts the live thermal preview: a BitmapSurfaceView inside camera_contend shows each frame, and
 * drag_view carries the measurement overlay. onPreviewResult pushes frames to the surface view and
 * stores the latest Bmp_ExtInf sized to the overlay. When more than 1000 ms have passed since
 * lastUpdateTime, it also starts an area count and a data refresh through the InHandler_ helpers,
 * each of which is given this panel. Other methods post overlay changes to the UI thread, capture
 * screenshots and hand out copies of the measurement data, so callers do not change the panel's
 * own objects.
 */
package com.mitezo.uti260t.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.BitmapSurfaceView;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

public class CameraPanel extends BaseWidget {

    BitmapSurfaceView mSurfaceViewBig;
    RelativeLayout lay_root;
    RelativeLayout lay_mark;
    RelativeLayout camera_contend;
    DragView drag_view;
    MyListener mMyListener;

    /**
     * Compared with the current time in onPreviewResult; a count starts only when more than 1000
     * ms separate them.
     */
    long lastUpdateTime;

    // 图片及其扩展信息
    Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();

    /**
     * Each helper receives this panel; the refresh helper is reused for every counted frame, while
     * a new area-count helper is made each time.
     */
    InHandler_KeyView mInHandler_KeyView = new InHandler_KeyView(this);
    InHandler_HotBar mInHandler_HotBar = new InHandler_HotBar(this);
    InHandler_DataPanel mInHandler_DataPanel = new InHandler_DataPanel(this);
    InHandler_DragView mInHandler_DragView = new InHandler_DragView(this);
    InHandler_Refresh mInHandler_Refresh = new InHandler_Refresh(this);

    public CameraPanel(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout._260t_camera_panel, null, false);
        camera_contend = root.findViewById(R.id.camera_contend);
        lay_root = root.findViewById(R.id.lay_root);
        lay_mark = root.findViewById(R.id.lay_mark);
        drag_view = root.findViewById(R.id.drag_view);
        // initSurfaceViewBig adds to camera_contend, so it must run after the lookups above.
        initSurfaceViewBig(true);
        return root;
    }

    /**
     * 预览结果
     *
     * @param bitmap
     */
    public void onPreviewResult(Bitmap bitmap, Bmp_ExtInf bmp_ExtInf) {
        // Null frames are ignored, leaving the current picture and extension info as they were.
        if (bitmap == null) {
            return;
        }
        try {
            if (mSurfaceViewBig != null) {
                mSurfaceViewBig.appendBitmap(bitmap);
                if (bmp_ExtInf != null) {
                    // The newest extension info replaces the stored one and is given drag_view's
                    // current pixel size before any count reads it; before layout that size is 0
                    // by 0.
                    mBmp_ExtInf = bmp_ExtInf;
                    int width = drag_view.getWidth();
                    int height = drag_view.getHeight();
                    mBmp_ExtInf.setDisplaySize(width, height);
                    mBmp_ExtInf.updateDisplaySize(mContext, width, height);

                    // 最新状态已获取到,启动分析
                    if (System.currentTimeMillis() - lastUpdateTime > 1000) {
                        // Counting needs the temperature plane, so frames without it only update
                        // the picture.
                        if (mBmp_ExtInf.plat_temper != null) {
                            // A fresh count helper is created for each counted frame and given the
                            // info that was just sized.
                            InHandler_AreaCounter mInHandler_AreaCounter = new InHandler_AreaCounter(this);
                            mInHandler_AreaCounter.doCount(mBmp_ExtInf);

                            // 刷新数据界面
                            mInHandler_Refresh.doRefresh();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed; steps that already ran, such as appending the bitmap, are not
            // undone.
            e.printStackTrace();
        }
    }

    public void setMyListener(MyListener listener) {
        this.mMyListener = listener;
    }

    /**
     * 创建实时预览
     *
     * @param on
     */
    private void initSurfaceViewBig(boolean on) {
        // An existing surface view is stopped and detached first, so calling with false only
        // removes it.
        if (mSurfaceViewBig != null) {
            mSurfaceViewBig.stop();
            LayoutUtil.removeView(mSurfaceViewBig);
            mSurfaceViewBig = null;
        }

        if (on) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Built with mActivity rather than mContext, and pinned to the top-left so it fills
            // camera_contend.
            mSurfaceViewBig = new BitmapSurfaceView(mActivity);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mSurfaceViewBig.setVisibility(View.VISIBLE);
            camera_contend.addView(mSurfaceViewBig, params);
        }
    }

    public BitmapSurfaceView getSurfaceViewBig() {
        return mSurfaceViewBig;
    }

    public Bitmap getScreenShot() {
        try {
            // The camera frame is scaled to the overlay's size before the two are merged; if
            // capturing the overlay gives null, the raw frame is returned at its own size, and any
            // exception yields null.
            int width = drag_view.getWidth();
            int height = drag_view.getHeight();
            Bitmap cameraShoot = getSurfaceViewBig().getmCurBitmap();
            Bitmap uiShoot = BitmapUtil.getViewBitmap(drag_view);
            if (uiShoot != null) {
                Bitmap newCameraShoot = BitmapUtil.getScaleBitmap(cameraShoot, width, height);
                return BitmapUtil.mergeBitmap(newCameraShoot, uiShoot, mActivity.getWindowManager());
            }
            return cameraShoot;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Bitmap getDragViewBitmap() {
        try {
            // Returns null if capturing the overlay throws.
            return BitmapUtil.getBitmapFromView_8888(drag_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 色标相关操作
     *
     * @param visible
     */
    public void showColorBar(boolean visible) {
        // Posting to the root view runs the change on the UI thread after the current work, so
        // these methods may be called from any thread.
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                mInHandler_HotBar.showHotBar(visible);
            }
        });
    }

    /**
     * 清除焦点状态
     */
    public void cleanFocusStatus() {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clears the outer focus state, then the inner one; an exception skips what
                    // remains and is printed.
                    mInHandler_DragView.mDragView.cleanFocusStatus();
                    mInHandler_DragView.mDragView.cleanFocusStatus_Inner();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 是否显示框内数据
     *
     * @param visible
     */
    public void showInnerBox(boolean visible) {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                try {
                    mInHandler_DragView.mDragView.showInnerBox(visible);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取区域数据
     *
     * @return
     */
    public List<DataObj> getDataList() {
        // Builds detached copies, so callers can change or keep the list without touching the
        // panel's objects; only one level of children is copied, and maxPix, minPix and parentObj
        // are not copied.
        List<DataObj> resList = new ArrayList<>();
        for (DataObj bean : mInHandler_DataPanel.mDataPanel.getDataList()) {
            DataObj temp = new DataObj();
            temp.name = bean.name;
            temp.type = bean.type;
            temp.right = bean.right;
            temp.left = bean.left;
            temp.bottom = bean.bottom;
            temp.top = bean.top;
            temp.isParent = bean.isParent;
            temp.isFixedSize = bean.isFixedSize;
            temp.maxTemp = bean.maxTemp;
            temp.minTemp = bean.minTemp;
            temp.averageTemp = bean.averageTemp;
            if (bean.childList != null) {
                for (DataObj data1 : bean.childList) {
                    DataObj temp1 = new DataObj();
                    temp1.name = data1.name;
                    temp1.type = data1.type;
                    temp1.right = data1.right;
                    temp1.left = data1.left;
                    temp1.bottom = data1.bottom;
                    temp1.top = data1.top;
                    temp1.isParent = data1.isParent;
                    temp1.isFixedSize = data1.isFixedSize;
                    temp1.maxTemp = data1.maxTemp;
                    temp1.minTemp = data1.minTemp;
                    temp1.averageTemp = data1.averageTemp;
                    temp.childList.add(temp1);
                }
            }
            resList.add(temp);
        }
        return resList;
    }

    /**
     * 获取比较区域数据
     *
     * @return
     */
    public List<CompareBean> getDataList_Compare() {
        List<CompareBean> resList = new ArrayList<>();
        List<CompareBean> tempList = mInHandler_DataPanel.mDataPanel_Compare.getDataList();
        // A Gson round trip gives each CompareBean a deep copy; fields Gson skips, such as
        // transient ones, are not carried over.
        Gson gson = new Gson();
        for (CompareBean bean : tempList) {
            String json = gson.toJson(bean);
            CompareBean temp = gson.fromJson(json, CompareBean.class);
            resList.add(temp);
        }
        return resList;
    }

    //------------内部接口------------------
    public interface MyListener {

        public void onLevelValueChange(float isShow, float value);

        /**
         * 获取焦点
         *
         * @param on
         * @param type
         */
        public void onObjectFocusChange(int type, boolean on);
    }

}
