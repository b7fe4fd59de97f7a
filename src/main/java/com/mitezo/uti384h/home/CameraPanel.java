/*
 * Hosts the live camera preview and the drag overlay: it feeds each preview frame to a
 * BitmapSurfaceView and uses the frame's Bmp_ExtInf to fit measurements to the overlay.
 * onPreviewResult appends the frame, stores the new Bmp_ExtInf and sets its display size from
 * drag_view. When more than a second has passed since lastUpdateTime, it also starts an area count
 * and a refresh. The InHandler_ helpers share this panel's state, and the UI-facing calls post
 * their work to the root view so it runs on the UI thread.
 */
package com.mitezo.uti384h.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.BitmapSurfaceView;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.Bmp_ExtInf;

public class CameraPanel extends BaseWidget {

    DragView drag_view;
    RelativeLayout lay_root, lay_mark, camera_contend;
    BitmapSurfaceView mSurfaceViewBig;

    /**
     * Starts as an empty Bmp_ExtInf so it is never null; each frame that carries one replaces it.
     */
    Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();

    MyListener mMyListener;

    public CameraPanel(Context mContext, Activity mActivity) {
        super(mContext, mActivity);
    }

    @Override
    protected void updateTheme() {
    }

    @Override
    protected View initView() {
        // initSurfaceViewBig adds the surface into camera_contend, so it must run after these view
        // lookups.
        View root = LayoutInflater.from(mContext).inflate(R.layout._384h_camera_panel, null, false);
        camera_contend = (RelativeLayout) root.findViewById(R.id.camera_contend);
        lay_root = (RelativeLayout) root.findViewById(R.id.lay_root);
        lay_mark = (RelativeLayout) root.findViewById(R.id.lay_mark);
        drag_view = (DragView) root.findViewById(R.id.drag_view);
        initSurfaceViewBig(true);

        return root;
    }

    /**
     * A null photo or a missing surface drops the frame, and a null bmp_ExtInf shows the frame
     * without measuring it.
     */
    public void onPreviewResult(Bitmap photo, Bmp_ExtInf bmp_ExtInf) {
        try {
            if (photo != null && mSurfaceViewBig != null) {
                mSurfaceViewBig.appendBitmap(photo);

                if (bmp_ExtInf != null) {
                    mBmp_ExtInf = bmp_ExtInf;

                    // Read on every frame so the ratios follow the overlay's current size; before
                    // layout, width and height are 0.
                    int dragViewWidth = drag_view.getWidth();
                    int dragViewHeight = drag_view.getHeight();
                    mBmp_ExtInf.setDisplaySize(dragViewWidth, dragViewHeight);

                    // 更新显示比例
                    mBmp_ExtInf.updateDisplaySize(mContext, dragViewWidth, dragViewHeight);

                    long realMs = System.currentTimeMillis();
                    // lastUpdateTime starts at 0, so the first frame with data passes this check;
                    // a new InHandler_AreaCounter is made for each count.
                    if (realMs - lastUpdateTime > 1000) {// 经过一秒以上,以一秒为标准去执行它
                        new InHandler_AreaCounter(this).doCount(mBmp_ExtInf);
                        mInHandler_Refresh.doRefresh();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMyListener(MyListener mMyListener) {
        this.mMyListener = mMyListener;
    }

    private void initSurfaceViewBig(boolean isPreview) {
        // Stops and removes any earlier surface first, so a call with false only tears it down.
        if (mSurfaceViewBig != null) {
            mSurfaceViewBig.stop();
            LayoutUtil.removeView(mSurfaceViewBig);
            mSurfaceViewBig = null;
        }

        if (isPreview) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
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

    public Bitmap getDragViewBitmap() {
        try {
            return BitmapUtil.getViewBitmap(drag_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when capturing the overlay throws.
        return null;
    }

    public void showColorBar(final boolean isShow) {
        // Posted so the change runs on the UI thread after work already queued there.
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                mInHandler_HotBar.showHotBar(isShow);
            }
        });
    }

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

    long lastUpdateTime;
    /**
     * These are field initializers, so Java creates them only after the BaseWidget constructor
     * returns; code run from inside that constructor would see them as null.
     */
    InHandler_KeyView mInHandler_KeyView = new InHandler_KeyView(this);
    InHandler_HotBar mInHandler_HotBar = new InHandler_HotBar(this);
    InHandler_DataPanel mInHandler_DataPanel = new InHandler_DataPanel(this);
    InHandler_DragView mInHandler_DragView = new InHandler_DragView(this);
    InHandler_Refresh mInHandler_Refresh = new InHandler_Refresh(this);


    public interface MyListener {
        void onLevelValueChange(float minAllow, float maxAllow);

        void onObjectFocusChange(int object, boolean isFocus);
    }
}
