/*
 * Hosts the live camera view: a BitmapSurfaceView placed in camera_contend, with a DragView
 * overlay for measurement shapes. onPreviewResult appends each frame to the surface view. When
 * temperature data comes with a frame, it becomes mBmp_ExtInf and is sized to the DragView's
 * current size. If lastUpdateTime is more than 1000 ms old, an area count and a refresh are also
 * started through the InHandler helpers, each built with this panel. The show and clean methods
 * post their work to the root view's message queue instead of touching the DragView directly.
 */
package com.mitezo.uti260e.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.BitmapSurfaceView;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.Bmp_ExtInf;

public class CameraPanel extends BaseWidget {
    public CameraPanel(Context context, Activity _activity) {
        super(context, _activity);
    }

    RelativeLayout camera_contend;
    RelativeLayout lay_root;
    RelativeLayout lay_mark;
    DragView drag_view;
    BitmapSurfaceView mSurfaceViewBig;
    /**
     * Starts as an empty object and is replaced by each non-null bmpExtInf passed to
     * onPreviewResult.
     */
    Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();

    //=====================

    MyListener mMyListener;
    InHandler_KeyView mInHandler_KeyView = new InHandler_KeyView(this);
    InHandler_HotBar mInHandler_HotBar = new InHandler_HotBar(this);
    InHandler_DataPanel mInHandler_DataPanel = new InHandler_DataPanel(this);
    InHandler_DragView mInHandler_DragView = new InHandler_DragView(this);
    InHandler_Refresh mInHandler_Refresh = new InHandler_Refresh(this);


    //=====================

    @Override
    protected View initView() {

        // Inflated without a parent; the returned root is the view BaseWidget uses.
        View root = LayoutInflater.from(mContext).inflate(R.layout._260e_camera_panel, null, false);

        camera_contend = (RelativeLayout) root.findViewById(R.id.camera_contend);
        lay_root = (RelativeLayout) root.findViewById(R.id.lay_root);
        lay_mark = (RelativeLayout) root.findViewById(R.id.lay_mark);
        drag_view = (DragView) root.findViewById(R.id.drag_view);
        // Must come after camera_contend is found, because the surface view is added to it.
        initSurfaceViewBig(true);

        return root;
    }


    /**
     * @param bmpExtInf 如果无法成功获取温度信息，会是一个null对象
     */
    public void onPreviewResult(Bitmap bmp, Bmp_ExtInf bmpExtInf) {
        // A null frame is ignored and keeps the previous image and temperature data.
        if (bmp != null) {
            try {
                if (mSurfaceViewBig != null) {
                    mSurfaceViewBig.appendBitmap(bmp);

                    if (bmpExtInf != null) {
                        mBmp_ExtInf = bmpExtInf;

                        //更新显示尺寸
                        int displayW = drag_view.getWidth();
                        int displayH = drag_view.getHeight();
                        mBmp_ExtInf.setDisplaySize(displayW, displayH);
                        mBmp_ExtInf.updateDisplaySize(mContext, displayW, displayH);

                        // Throttles counting. With lastUpdateTime still at 0, the first frame that
                        // carries data always passes.
                        if (System.currentTimeMillis() - lastUpdateTime > 1000) {
                            // A new counter is created for each count and receives the same
                            // mBmp_ExtInf object that the panel holds.
                            InHandler_AreaCounter areaCounter = new InHandler_AreaCounter(this);
                            areaCounter.doCount(mBmp_ExtInf);//开始计算任务
                            mInHandler_Refresh.doRefresh();
                        }
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void setMyListener(MyListener listener) {
        mMyListener = listener;
    }

    /**
     * Stops and removes any existing surface view first, so camera_contend holds at most one.
     * Passing false only tears down the old view.
     */
    private void initSurfaceViewBig(boolean bDirect) {
        if (mSurfaceViewBig != null) {
            mSurfaceViewBig.stop();
            LayoutUtil.removeView(mSurfaceViewBig);
            mSurfaceViewBig = null;
        }

        if (bDirect == true) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // Built with mActivity rather than mContext and pinned to the top-left corner at full
            // size.
            mSurfaceViewBig = new BitmapSurfaceView(mActivity);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            mSurfaceViewBig.setVisibility(View.VISIBLE);
            camera_contend.addView(mSurfaceViewBig, lp);
        }
    }

    public BitmapSurfaceView getSurfaceViewBig() {
        return mSurfaceViewBig;
    }

    /**
     * Snapshot of the overlay with its shapes; returns null if capture throws.
     */
    public Bitmap getDragViewBitmap() {
        try {
            return BitmapUtil.getViewBitmap(drag_view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void showColorBar(final boolean show) {
        // Posted to the root view, so the bar changes when that queue runs rather than before this
        // method returns.
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                mInHandler_HotBar.showHotBar(show);
            }
        });
    }

    public void cleanFocusStatus() {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clears both outer and inner focus; if mDragView is not yet set, the
                    // exception is printed and nothing changes.
                    mInHandler_DragView.mDragView.cleanFocusStatus();
                    mInHandler_DragView.mDragView.cleanFocusStatus_Inner();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showInnerBox(final boolean show) {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                try {
                    mInHandler_DragView.mDragView.showInnerBox(show);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Wall-clock milliseconds compared against in onPreviewResult; it starts at 0.
     */
    long lastUpdateTime;

    public interface MyListener {
        void onObjectFocusChange(int ele, boolean isFocused);

        void onLevelValueChange(float levelMin, float levelMax);
    }

    @Override
    protected void updateTheme() {

    }
}
