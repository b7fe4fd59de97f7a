/*
 * Hosts the camera preview and the drag overlay, feeding incoming frames to a BitmapSurfaceView
 * and keeping the latest frame info sized to the overlay. On a frame with info, it may pass that
 * info to a new InHandler_AreaCounter and trigger the shared InHandler_Refresh; each helper holds
 * this panel. It also builds screenshots from the frame plus the overlay and forwards show and
 * focus changes to the UI thread with View.post. It returns detached copies of the data panels'
 * lists. A double click on the overlay calls the listener's onTMixCal.
 */
package com.mitezo.uti260bj.home;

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
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

public class CameraPanel extends BaseWidget {

    RelativeLayout camera_contend;

    RelativeLayout lay_root;

    RelativeLayout lay_mark;

    DragView drag_view;

    public CameraPanel(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected View initView() {
        // Inflated without attaching to a parent; the caller places the returned root.
        View root = LayoutInflater.from(mContext).inflate(R.layout._260bj_camera_panel, null, false);
        camera_contend = (RelativeLayout) root.findViewById(R.id.camera_contend);
        lay_root = (RelativeLayout) root.findViewById(R.id.lay_root);
        lay_mark = (RelativeLayout) root.findViewById(R.id.lay_mark);
        drag_view = (DragView) root.findViewById(R.id.drag_view);
        initSurfaceViewBig(true);
        drag_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses, so they do not also produce a click.
                return true;
            }
        });

        // a second click within one second triggers the calibration
        drag_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    if (mMyListener != null) {
                        mMyListener.onTMixCal();
                    }
                    // Resetting to 0 makes a third quick click start a new pair instead of firing
                    // again.
                    lastClickTime = 0;
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        return root;
    }

    /**
     * Starts at construction time, so a first click within one second of that already counts as
     * the second.
     */
    long lastClickTime = System.currentTimeMillis();

    /**
     * Compared in onPreviewResult; it starts at 0, so the first frame with info passes the
     * one-second check.
     */
    long lastUpdateTime;

    /**
     * Starts as an empty Bmp_ExtInf so it is never null before the first frame; each frame with
     * info replaces it.
     */
    Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();

    public void onPreviewResult(Bitmap bitmap, Bmp_ExtInf extInf) {

        // Frames that arrive while no surface exists are dropped.
        if (bitmap != null && mSurfaceViewBig != null) {
            try {
                mSurfaceViewBig.appendBitmap(bitmap);

                if (extInf != null) {
                    mBmp_ExtInf = extInf;

                    // The overlay's size is passed on as the display size; before layout, getWidth
                    // and getHeight return 0.
                    int with = drag_view.getWidth();
                    int height = drag_view.getHeight();

                    mBmp_ExtInf.setDisplaySize(with, height);

                    mBmp_ExtInf.updateDisplaySize(mContext, with, height);

                    if (System.currentTimeMillis() - lastUpdateTime > 1000) {
                        // A fresh InHandler_AreaCounter is created for each qualifying frame with
                        // the current info, then the shared refresh helper runs.
                        new InHandler_AreaCounter(this).doCount(mBmp_ExtInf);

                        mInHandler_Refresh.doRefresh();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface MyListener {

        void onTMixCal();

        void onObjectFocusChange(int position, boolean isShow);

        void onLevelValueChange(float beginValue, float endValue);
    }

    MyListener mMyListener;

    public void setMyListener(MyListener myListener) {
        this.mMyListener = myListener;
    }

    BitmapSurfaceView mSurfaceViewBig;

    /**
     * Any existing surface is stopped and removed first. show=false just tears it down, and
     * show=true replaces it with a new full-size view in camera_contend.
     */
    private void initSurfaceViewBig(boolean show) {
        if (mSurfaceViewBig != null) {
            mSurfaceViewBig.stop();
            LayoutUtil.removeView(mSurfaceViewBig);
            mSurfaceViewBig = null;
        }
        if (show) {
            RelativeLayout.LayoutParams layoutContentLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Built with the activity rather than mContext.
            mSurfaceViewBig = new BitmapSurfaceView(mActivity);
            layoutContentLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutContentLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mSurfaceViewBig.setVisibility(View.VISIBLE);
            camera_contend.addView(mSurfaceViewBig, layoutContentLeft);
        }
    }

    public BitmapSurfaceView getSurfaceViewBig() {
        return mSurfaceViewBig;
    }

    /**
     * Helpers are created along with the fields, each holding this panel; the methods below reach
     * their inner views, such as mDragView and mDataPanel.
     */
    InHandler_KeyView mInHandler_KeyView = new InHandler_KeyView(this);

    InHandler_HotBar mInHandler_HotBar = new InHandler_HotBar(this);

    InHandler_DataPanel mInHandler_DataPanel = new InHandler_DataPanel(this);

    InHandler_DragView mInHandler_DragView = new InHandler_DragView(this);

    InHandler_Refresh mInHandler_Refresh = new InHandler_Refresh(this);

    /**
     * Scales the current camera frame to the overlay size and merges the overlay on top. If no
     * overlay bitmap is produced, the raw frame is returned unscaled, and any exception yields
     * null.
     */
    public Bitmap getScreenShot() {
        try {

            int dragViewWith = drag_view.getWidth();
            int dragViewHeight = drag_view.getHeight();

            Bitmap bitmapCamera = getSurfaceViewBig().getmCurBitmap();

            Bitmap bitmapDrag = BitmapUtil.getViewBitmap(drag_view);

            Bitmap bitmapResult = null;
            if (bitmapDrag != null) {
                bitmapCamera = BitmapUtil.getScaleBitmap(bitmapCamera, dragViewWith, dragViewHeight);
                bitmapResult = BitmapUtil.mergeBitmap(bitmapCamera, bitmapDrag, mActivity.getWindowManager());
            } else {
                bitmapResult = bitmapCamera;
            }
            return bitmapResult;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap getDragViewBitmap() {
        try {
            return BitmapUtil.getViewBitmap(drag_view);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void showColorBar(final boolean isShow)
    {
        // Posted to the root view so the change runs on the UI thread after already queued work;
        // this lets it be called from any thread.
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                mInHandler_HotBar.showHotBar(isShow);
            }
        });

    }

    /**
     * Clears both the outer and the inner focus on the drag view later on the UI thread; failures
     * are printed and ignored.
     */
    public void cleanFocusStatus() {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                try {
                    mInHandler_DragView.mDragView.cleanFocusStatus();
                    mInHandler_DragView.mDragView.cleanFocusStatus_Inner();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showInnerBox(final boolean isShow) {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                try {
                    mInHandler_DragView.mDragView.showInnerBox(isShow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies each object and its direct children field by field, so callers can change the list
     * without touching the panel's objects. The copies leave out maxPix, minPix, parentObj and
     * grandchildren.
     */
    public List<DataObj> getDataList() {
        List<DataObj> resultList = new ArrayList<>();

        List<DataObj> result = mInHandler_DataPanel.mDataPanel.getDataList();

        for (DataObj childObj : result) {
            DataObj currObj2 = new DataObj();
            currObj2.name = childObj.name;
            currObj2.type = childObj.type;
            currObj2.right = childObj.right;
            currObj2.left = childObj.left;
            currObj2.bottom = childObj.bottom;
            currObj2.top = childObj.top;
            currObj2.isParent = childObj.isParent;
            currObj2.isFixedSize = childObj.isFixedSize;
            currObj2.maxTemp = childObj.maxTemp;
            currObj2.minTemp = childObj.minTemp;
            currObj2.averageTemp = childObj.averageTemp;

            if (childObj.childList != null) {
                for (DataObj childObj2 : childObj.childList) {
                    {
                        DataObj childObj3 = new DataObj();
                        childObj3.name = childObj2.name;
                        childObj3.type = childObj2.type;
                        childObj3.right = childObj2.right;
                        childObj3.left = childObj2.left;
                        childObj3.bottom = childObj2.bottom;
                        childObj3.top = childObj2.top;
                        childObj3.isParent = childObj2.isParent;
                        childObj3.isFixedSize = childObj2.isFixedSize;
                        childObj3.maxTemp = childObj2.maxTemp;
                        childObj3.minTemp = childObj2.minTemp;
                        childObj3.averageTemp = childObj2.averageTemp;
                        currObj2.childList.add(childObj3);
                    }
                }
            }
            resultList.add(currObj2);

        }

        return resultList;
    }

    public List<CompareBean> getDataList_Compare() {
        List<CompareBean> resultList = new ArrayList<>();

        List<CompareBean> result = mInHandler_DataPanel.mDataPanel_Compare.getDataList();

        Gson gson = new Gson();

        // deep copy through a JSON round trip
        for (CompareBean mCompareBean : result) {
            // Only fields that Gson serializes survive the round trip, so transient fields come
            // back at their defaults.
            String json = gson.toJson(mCompareBean);
            CompareBean inner = gson.fromJson(json, CompareBean.class);
            resultList.add(inner);
        }

        return resultList;
    }

    @Override
    protected void updateTheme() {

    }
}
