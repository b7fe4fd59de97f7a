/*
 * Hosts the live thermal preview and passes frame data to a group of handler objects, each of
 * which holds this panel. initView inflates the layout and places a full-size BitmapSurfaceView in
 * camera_contend. onPreviewResult appends each bitmap to that view; when frame info comes with the
 * bitmap, it keeps the info, sizes it to drag_view and may start an area count and a refresh. The
 * public show and clean methods post their work to the root view rather than running it at once.
 */
package com.mitezo.uti320e.home;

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
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.Bmp_ExtInf;

public class CameraPanel extends BaseWidget {

    public interface MyListener {
        void onLevelValueChange(float levelValue, float widthValue);

        void onObjectFocusChange(int oldDataObjType, boolean isFullScreen);
    }

    public CameraPanel(Context context, Activity activity) {
        super(context, activity);
    }

    RelativeLayout lay_root;
    RelativeLayout lay_mark;
    RelativeLayout camera_contend;
    BitmapSurfaceView mSurfaceViewBig;
    DragView drag_view;
    long lastUpdateTime;

    protected View initView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout._320e_camera_panel, null, false);
        camera_contend = v.findViewById(R.id.camera_contend);
        lay_root = v.findViewById(R.id.lay_root);
        lay_mark = v.findViewById(R.id.lay_mark);
        drag_view = v.findViewById(R.id.drag_view);
        initSurfaceViewBig(true);
        return v;
    }

    /**
     * Starts as an empty instance and is replaced only by non-null frame info, so it is never
     * null.
     */
    Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();

    public void onPreviewResult(Bitmap bitmap, Bmp_ExtInf bmpExtInf) {
        try {
            // A null bitmap drops the whole call, including any frame info passed with it.
            if (bitmap != null && mSurfaceViewBig != null) {
                mSurfaceViewBig.appendBitmap(bitmap);
                if (bmpExtInf != null) {
                    mBmp_ExtInf = bmpExtInf;
                    // The frame info is sized to the drag view, which reports 0 by 0 until it has
                    // been laid out.
                    int w = drag_view.getWidth();
                    int h = drag_view.getHeight();
                    mBmp_ExtInf.setDisplaySize(w, h);
                    mBmp_ExtInf.updateDisplaySize(mContext, w, h);
                    // The count and refresh run only when more than 1000 ms have passed since
                    // lastUpdateTime, and each count uses a new InHandler_AreaCounter.
                    if (System.currentTimeMillis() - lastUpdateTime > 1000) {
                        new InHandler_AreaCounter(this).doCount(mBmp_ExtInf);
                        mInHandler_Refresh.doRefresh();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each handler is built with this panel during field initialisation, after the BaseWidget
     * constructor returns.
     */
    InHandler_KeyView mInHandler_KeyView = new InHandler_KeyView(this);
    InHandler_HotBar mInHandler_HotBar = new InHandler_HotBar(this);
    InHandler_DataPanel mInHandler_DataPanel = new InHandler_DataPanel(this);
    InHandler_DragView mInHandler_DragView = new InHandler_DragView(this);
    InHandler_Refresh mInHandler_Refresh = new InHandler_Refresh(this);

    MyListener mMyListener;

    public void setMyListener(MyListener mMyListener) {
        this.mMyListener = mMyListener;
    }

    /**
     * Stops and removes any existing surface view first. Calling this with false only tears the
     * view down; calling it with true replaces it with a fresh full-size one.
     */
    private void initSurfaceViewBig(boolean isAdd) {
        if (mSurfaceViewBig != null) {
            mSurfaceViewBig.stop();
            LayoutUtil.removeView(mSurfaceViewBig);
            mSurfaceViewBig = null;
        }
        if (isAdd) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mSurfaceViewBig = new BitmapSurfaceView(mActivity);
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mSurfaceViewBig.setVisibility(View.VISIBLE);
            camera_contend.addView(mSurfaceViewBig, p);
        }
    }

    public BitmapSurfaceView getSurfaceViewBig() {
        return mSurfaceViewBig;
    }

    /**
     * Returns null if the snapshot of drag_view fails.
     */
    public Bitmap getDragViewBitmap() {
        try {
            Bitmap bitmap = BitmapUtil.getViewBitmap(drag_view);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void showColorBar(final boolean toShow) {
        // Posting to the root view queues the change on that view's UI thread, so these methods
        // can be called from any thread.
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
                    // Clears both the outer and the inner focus state; a failure such as a missing
                    // drag view is printed.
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
                    mInHandler_DragView.mDragView.showInnerBox(toShow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * No theme-dependent styling is applied here.
     */
    @Override
    protected void updateTheme() {

    }
}
