/*
 * Shows the live preview and passes each frame's info on to region counting and refresh. initView
 * inflates the panel layout and puts a full-size BitmapSurfaceView into camera_contend.
 * onPreviewResult then appends each incoming bitmap to that view and, when frame info is present,
 * sizes the info to drag_view before starting an InHandler_AreaCounter count and a refresh. The
 * public show and clean methods post their work to the root view, so it runs on the UI thread.
 */
package com.mitezo.uti640q.home;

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
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.Bmp_ExtInf;

public class CameraPanel extends BaseWidget {
    MyListener mMyListener;

    /**
     * Time in ms that the interval check in onPreviewResult compares against; it starts at 0.
     */
    long lastUpdateTime;
    /**
     * Latest frame info; it starts as an empty Bmp_ExtInf and is replaced by each non-null one
     * passed to onPreviewResult.
     */
    Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();
    InHandler_KeyView mInHandler_KeyView = new InHandler_KeyView(this);
    InHandler_HotBar mInHandler_HotBar = new InHandler_HotBar(this);
    InHandler_DataPanel mInHandler_DataPanel = new InHandler_DataPanel(CameraPanel.this);
    InHandler_DragView mInHandler_DragView = new InHandler_DragView(CameraPanel.this);

    InHandler_Refresh mInHandler_Refresh = new InHandler_Refresh(CameraPanel.this);
    RelativeLayout lay_root;
    RelativeLayout camera_contend;
    RelativeLayout lay_mark;
    BitmapSurfaceView mSurfaceViewBig;
    DragView drag_view;

    public CameraPanel(Context context, Activity activity) {
        super(context, activity);

    }

    @Override
    protected View initView() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout._640q_camera_panel, null, false);
        camera_contend = (RelativeLayout) mView.findViewById(R.id.camera_contend);
        lay_root = (RelativeLayout) mView.findViewById(R.id.lay_root);
        lay_mark = (RelativeLayout) mView.findViewById(R.id.lay_mark);
        drag_view = (DragView) mView.findViewById(R.id.drag_view);



        // Passing true creates the surface view; this call has to come after the lookups because
        // it adds the view to camera_contend.
        initSurfaceViewBig(true);

        return mView;
    }

    public void onPreviewResult(Bitmap bitmap, Bmp_ExtInf bmpExtInf) {

        // A null bitmap is dropped. A non-null bitmap is shown even when bmpExtInf is null; in
        // that case the previous frame info is kept and no count or refresh starts.
        if (bitmap != null) {
            try {
                if (mSurfaceViewBig != null) {
                    mSurfaceViewBig.appendBitmap(bitmap);
                    if (bmpExtInf != null) {
                        mBmp_ExtInf = bmpExtInf;

                        // drag_view's current size in px, which is 0 before layout, is passed to
                        // both setDisplaySize and updateDisplaySize.
                        int viewW = drag_view.getWidth();
                        int viewH = drag_view.getHeight();
                        mBmp_ExtInf.setDisplaySize(viewW, viewH);
                        mBmp_ExtInf.updateDisplaySize(mContext, viewW, viewH);
                        long curTime = System.currentTimeMillis();
                        long diff = curTime - lastUpdateTime;
                        // Count and refresh start only when more than 1000 ms have passed since
                        // lastUpdateTime; for example, 1001 ms passes and exactly 1000 does not.
                        if (diff > 1000) {
                            // A new InHandler_AreaCounter is created for each count and given the
                            // frame info that was just updated.
                            new InHandler_AreaCounter(CameraPanel.this).doCount(mBmp_ExtInf);
                            mInHandler_Refresh.doRefresh();
                        }

                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setMyListener(MyListener listener) {
        this.mMyListener = listener;
    }

    //初始化surfaceview
    private void initSurfaceViewBig(boolean targetDisplay) {
        // An existing view is stopped and detached before it is dropped, so a repeated call does
        // not leave two surfaces in camera_contend.
        if (mSurfaceViewBig != null) {
            mSurfaceViewBig.stop();
            //从父view中移除
            LayoutUtil.removeView(mSurfaceViewBig);
            mSurfaceViewBig = null;
        }
        // With false, the method only removes the current view and leaves mSurfaceViewBig null.
        if (targetDisplay) {

            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The view is built from mActivity rather than mContext, fills its parent and is
            // pinned to the top-left.
            mSurfaceViewBig = new BitmapSurfaceView(mActivity);

            viewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            viewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            mSurfaceViewBig.setVisibility(View.VISIBLE);

            // 父容器添加surfaceview
            camera_contend.addView(mSurfaceViewBig, viewParams);
        }
    }

    public BitmapSurfaceView getSurfaceViewBig() {
        return mSurfaceViewBig;
    }

    /**
     * Returns drag_view rendered to a bitmap by BitmapUtil, or null if that throws.
     */
    public Bitmap getDragViewBitmap() {
        try {
            return BitmapUtil.getViewBitmap(drag_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void showColorBar(final boolean toShow) {
        // Posting puts the work on the root view's queue, so it runs later on the UI thread.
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
                    // Both the outer and inner focus states are cleared; any exception, such as a
                    // null mDragView, is printed.
                    mInHandler_DragView.mDragView.cleanFocusStatus();
                    mInHandler_DragView.mDragView.cleanFocusStatus_Inner();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    public void showInnerBox(final boolean toShow) {
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                try {
                    mInHandler_DragView.mDragView.showInnerBox(toShow);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void updateTheme() {

    }

    public interface MyListener {
        void onLevelValueChange(float level, float span);
    }
}
