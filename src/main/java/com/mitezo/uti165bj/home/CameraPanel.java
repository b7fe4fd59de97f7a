/*
 * Hosts the camera image and the drag_view overlay, takes each preview frame with its temperature
 * data, and offers snapshots and copies of the current marker data. initView inflates the layout,
 * creates a BitmapSurfaceView inside camera_contend and sets up a double tap on drag_view.
 * onPreviewResult draws the frame and sizes the frame's Bmp_ExtInf to drag_view. It then starts
 * area counting and a refresh through helper handlers that share this panel. The show and clean
 * methods post their work to the root view's queue, so it runs on the UI thread.
 */
package com.mitezo.uti165bj.home;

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
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *
 * 相机图像包装 容器
 *
 *
 */

public class CameraPanel extends BaseWidget {

    RelativeLayout camera_contend;
    RelativeLayout lay_root;
    RelativeLayout lay_mark;
    /**
     * Starts as an empty instance and is replaced by each frame's non-null Bmp_ExtInf in
     * onPreviewResult.
     */
    Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();
    BitmapSurfaceView mSurfaceViewBig;
    /**
     * Counting and refresh run only when more than 1000 ms have passed since this time.
     */
    long lastUpdateTime;
    MyListener mMyListener;
    /**
     * Starts at construction time, so a first tap within a second of construction already counts
     * as the second tap of a pair.
     */
    long lastClickTime = System.currentTimeMillis();

    InHandler_KeyView mInHandler_KeyView = new InHandler_KeyView(this); //键盘编辑器

    InHandler_HotBar mInHandler_HotBar = new InHandler_HotBar(this);    //悬浮色板
    InHandler_DataPanel mInHandler_DataPanel = new InHandler_DataPanel(this);    //右侧数据面板
    InHandler_DragView mInHandler_DragView = new InHandler_DragView(this);    //拖拽面板
    InHandler_Refresh mInHandler_Refresh = new InHandler_Refresh(this); //刷新器

    DragView drag_view;

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._165bj_camera_panel, null, false);
        camera_contend = (RelativeLayout)view.findViewById(R.id.camera_contend);
        lay_root = (RelativeLayout)view.findViewById(R.id.lay_root);
        lay_mark = (RelativeLayout)view.findViewById(R.id.lay_mark);
        drag_view = (DragView)view.findViewById(R.id.drag_view);
        initSurfaceViewBig( true);
        drag_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so it is not also delivered as a click.
                return true;
            }
        });
        drag_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two taps less than 1000 ms apart call onTMixCal, and resetting to 0 makes the
                // next tap start a new pair. For example, taps 600 ms apart fire once, and a third
                // tap 300 ms later only records its time.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    if (mMyListener != null) {
                        mMyListener.onTMixCal();
                    }
                    lastClickTime = 0;
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        return view;
    }


    public CameraPanel(Context mContext, Activity mActivity) {
        super(mContext, mActivity);
    }



    /**
     * A null bitmap or a missing surface view leaves the frame undrawn. A null mBmp_ExtInf still
     * draws the frame but keeps the previous info and skips counting.
     */
    public void onPreviewResult(Bitmap bitmap, Bmp_ExtInf mBmp_ExtInf) {
        if(bitmap == null){
            return;
        }

        try{
            if(mSurfaceViewBig == null){
                return;
            }
            mSurfaceViewBig.appendBitmap(bitmap);
            if(mBmp_ExtInf != null){
                this.mBmp_ExtInf = mBmp_ExtInf;
                // drag_view reports 0 by 0 before it is laid out, so the display size follows
                // whatever the overlay measures at this frame.
                int width = drag_view.getWidth();
                int height = drag_view.getHeight();
                this.mBmp_ExtInf.setDisplaySize(width, height);
                this.mBmp_ExtInf.updateDisplaySize(mContext, width, height);
                if(System.currentTimeMillis() - lastUpdateTime > 1000){
                    // A new counter handler is made for each counting pass over the info just
                    // stored.
                    new InHandler_AreaCounter(this).doCount(this.mBmp_ExtInf);
                    mInHandler_Refresh.doRefresh();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }


    public void setMyListener(MyListener mMyListener) {
        this.mMyListener = mMyListener;
    }


    /**
     * 主图SurfaceView：先移除旧的，再按需创建新的
     *
     * @param horizontal 是否创建新的SurfaceView
     */
    private void initSurfaceViewBig(boolean horizontal) {
        if (mSurfaceViewBig != null){
            mSurfaceViewBig.stop();
            LayoutUtil.removeView(mSurfaceViewBig);
            mSurfaceViewBig = null;
        }

        if(horizontal == true){
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Built on mActivity rather than mContext, filling camera_contend and pinned to its
            // top-left.
            mSurfaceViewBig = new BitmapSurfaceView(mActivity);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mSurfaceViewBig.setVisibility(View.VISIBLE);
            camera_contend.addView(mSurfaceViewBig, mParams);
        }


    }

    public BitmapSurfaceView getSurfaceViewBig(){
        return mSurfaceViewBig;
    }


    @Override
    protected void updateTheme() {

    }



    public Bitmap getScreenShot(){
        try{
            //拿原始框位置数据+高宽
            int targetWidth = drag_view.getWidth();
            int targetHeight = drag_view.getHeight();
            //底图
            Bitmap backBitmap = getSurfaceViewBig().getmCurBitmap();
            //上层图
            Bitmap topBitmap = BitmapUtil.getViewBitmap(drag_view);
            if(topBitmap != null){
                //底图拉伸为拖拽面板的尺寸后与上层图合并
                backBitmap = BitmapUtil.getScaleBitmap(backBitmap, targetWidth, targetHeight);
                topBitmap = BitmapUtil.mergeBitmap(backBitmap, topBitmap, mActivity.getWindowManager());
                return topBitmap;
            }else{
                // With no overlay bitmap, the frame is returned at its own size, not scaled.
                return backBitmap;
            }
        }catch (Exception e){
            // Any failure, such as a missing surface view, yields null.
            e.printStackTrace();
            return null;
        }
    }



    public Bitmap getDragViewBitmap(){
        try{
            Bitmap topBitmap = BitmapUtil.getViewBitmap(drag_view);
            return topBitmap;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }




    public void showColorBar(final boolean value){
        // Posted so it runs on the UI thread after pending work, whichever thread calls it.
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                mInHandler_HotBar.showHotBar(value);
            }
        });

    }



    public void cleanFocusStatus(){
        getRoot().post(new Runnable() {
            @Override
            public void run() {
                try{
                    // Clears both outer and inner focus; a failure is only logged.
                    mInHandler_DragView.mDragView.cleanFocusStatus();
                    mInHandler_DragView.mDragView.cleanFocusStatus_Inner();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }



    public void showInnerBox(final boolean value){

        getRoot().post(new Runnable() {
            @Override
            public void run() {
                try{
                    mInHandler_DragView.mDragView.showInnerBox(value);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    public List<DataObj> getDataList(){
        //克隆的时候，必须深拷贝！不然别人拿到的就是我们当前使用的引用
        List<DataObj> result = new ArrayList<>();
        List<DataObj> temp = mInHandler_DataPanel.mDataPanel.getDataList();
        for(DataObj data : temp){
            // Copies only name, type, bounds, the two flags and the three temperatures. maxPix,
            // minPix and parentObj stay as a new DataObj has them, and children are copied one
            // level deep into openNew.childList.
            DataObj openNew = new DataObj();
            openNew.name = data.name;
            openNew.type = data.type;
            openNew.right = data.right;
            openNew.left = data.left;
            openNew.bottom = data.bottom;
            openNew.top = data.top;
            openNew.isParent = data.isParent;
            openNew.isFixedSize = data.isFixedSize;

            openNew.maxTemp = data.maxTemp;
            openNew.minTemp = data.minTemp;
            openNew.averageTemp = data.averageTemp;

            if(data.childList != null){
                for(DataObj kid : data.childList){
                    DataObj kidNew = new DataObj();
                    kidNew.name = kid.name;
                    kidNew.type = kid.type;
                    kidNew.right = kid.right;
                    kidNew.left = kid.left;
                    kidNew.bottom = kid.bottom;
                    kidNew.top = kid.top;
                    kidNew.isParent = kid.isParent;
                    kidNew.isFixedSize = kid.isFixedSize;

                    kidNew.maxTemp = kid.maxTemp;
                    kidNew.minTemp = kid.minTemp;
                    kidNew.averageTemp = kid.averageTemp;
                    openNew.childList.add(kidNew);
                }
            }
            result.add(openNew);
        }
        return result;
    }


    public List<CompareBean> getDataList_Compare(){
        //克隆的时候，必须深拷贝！不然别人拿到的就是我们当前使用的引用
        List<CompareBean> result = new ArrayList<>();
        List<CompareBean> temp = mInHandler_DataPanel.mDataPanel_Compare.getDataList();
        // A JSON round trip through Gson builds a separate CompareBean for each entry, carrying
        // the fields Gson serializes.
        Gson mGson = new Gson();
        for(CompareBean data : temp){
            result.add(mGson.fromJson(mGson.toJson(data), CompareBean.class));
        }
        return result;
    }



    public interface MyListener{

        public void onObjectFocusChange(int index, boolean focus);  //聚焦状态改变

        /**
         * Fired by the double tap on drag_view.
         */
        public void onTMixCal(); //2次点击

        public void onLevelValueChange(float value, float des);
    }

}
