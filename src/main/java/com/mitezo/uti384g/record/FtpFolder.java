/*
 * Shows remote records in a three-column GridView and fetches their previews in the background.
 * setData passes the list to FtpFolderAdapter and, when the list is not empty, replaces the
 * preview thread with a new DownloadImgThread_Preview on its own thread. That thread's callbacks
 * post to the UI thread, redrawing a finished item when it is on screen. The whole grid is redrawn
 * when more than two seconds have passed, and once more at the end. Both notify methods update
 * lastRefreshTime, which paces these full redraws.
 */
package com.mitezo.uti384g.record;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti384g.bean.RecordBean;

import java.util.ArrayList;
import java.util.List;

public class FtpFolder extends BaseWidget {

    DeviceBean mDeviceBean;

    List<RecordBean> datas=new ArrayList<>();
    GridView mGridView;
    FtpFolderAdapter mAdapter;
    /**
     * Null until a non-empty setData and again after onDestroy; stop and start calls made in that
     * state throw, and the exception is caught.
     */
    DownloadImgThread_Preview mDownloadImgThread_Preview;

    /**
     * Time of the last redraw, set by both notify methods and read by onFinish_One.
     */
    long lastRefreshTime=System.currentTimeMillis();

    public boolean isSelectMode(){
        boolean b=false;
        try{
            b=mAdapter.isSelectMode();
        }catch(Exception e){
            e.printStackTrace();
        }
        return b;
    }
    public void stopDownload_Preview(){
        try{
            mDownloadImgThread_Preview.stop();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void startDownload_Preview(){
        try{
            mDownloadImgThread_Preview.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void setSelectMode(boolean b){
        try{
            mAdapter.setSelectMode(b);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public List<RecordBean> getSelectedList(){
        List<RecordBean> list=null;
        try{
            list=mAdapter.getList_selected();
        }catch(Exception e){
            e.printStackTrace();
        }
        return list;
    }

    public void notifyDataChange(){
        try{
            if(mAdapter!=null){
                mAdapter.notifyDataSetChanged();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    public void cleanSelectStatus(){
        try{
            mAdapter.cleanSelectStatus();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void setAllSelected(){
        try{
            mAdapter.setAllSelected();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public boolean checkAllSelected(){
        boolean b=false;
        try{
            b=mAdapter.checkAllSelected();
        }catch(Exception e){
            e.printStackTrace();
        }
        return b;
    }
    public void setDeviceBean(DeviceBean deviceBean){
        mDeviceBean = deviceBean;
    }


    public FtpFolder(Context context, Activity activity, MyCallback myCallback) {
        super(context, activity);

        // mGridView has no field initializer, so a GridView that initListView built during the
        // super constructor is kept; datas, by contrast, is assigned only after super returns.
        mAdapter=new FtpFolderAdapter(mContext,myCallback);
        mGridView.setAdapter(mAdapter);
        mAdapter.setDatas(datas);
    }

    public void setData(List<RecordBean> recordList){


        // Keeps the caller's list object; the next preview thread receives this same list.
        this.datas=recordList;

        mAdapter.setDatas(this.datas);

        if(datas!=null && datas.size()>0){

            //开始下载图片线程。
            startDownLoad();
        }


    }

    @Override
    protected View initView() {
        return initListView();
    }

    private View initListView() {

        if(mGridView == null){
            mGridView = new GridView(mContext);
            mGridView.setNumColumns(3);
        }

        return mGridView;
    }

    private void startDownLoad() {

        // Stops the previous preview thread and drops its reference, so the null check below
        // always passes and a new thread is built for the new list.
        onDestroy();

        if (mDownloadImgThread_Preview == null) {

            mDownloadImgThread_Preview = new DownloadImgThread_Preview(mContext, datas, new DownloadImgThread_Preview.DownloadCallBack() {
                @Override
                public void onFinish_One(RecordBean recordBean) {
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            //1 判断当前的是否在可见范围，然后刷新
                            if(checkItemVisible(recordBean)){
                                notifyDataSetChanged_One(recordBean);
                            }

                            //2 所有的隔几秒刷新一次
                            long nowTime=System.currentTimeMillis();
                            // With the last redraw at 10000 ms and a callback at 12500 ms, 2500 >
                            // 2000, so the whole grid redraws and the clock resets; at 11000 ms
                            // only the visible item redraws.
                            if((nowTime-lastRefreshTime)>2000){
                                notifyDataSetChanged();
                            }

                        }
                    });
                }

                @Override
                public void onFinish_All(RecordBean recordBean) {
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            // Closes the dialog that was opened when the thread started.
                            if(mActivity!=null){
                                ((BaseActivity)mActivity).showProgressDialog(false, "xx");
                            }
                            notifyDataSetChanged();
                        }
                    });
                }

            });
            mDownloadImgThread_Preview.setDeviceBean(mDeviceBean);

            // Without an activity, the thread object is created but never started.
            if (mActivity != null) {
                ((BaseActivity) mActivity).showProgressDialog(true, " ");
                new Thread(mDownloadImgThread_Preview).start();
            }
        }
    }

    public void notifyDataSetChanged(){
        mAdapter.notifyDataSetChanged();
        lastRefreshTime=System.currentTimeMillis();
    }
    public void notifyDataSetChanged_One(RecordBean recordBean){
        mAdapter.notifyDataSetChanged_One(recordBean);
        lastRefreshTime=System.currentTimeMillis();
    }

    public boolean checkItemVisible(RecordBean recordBean){
        boolean b=false;
        try{
            int pos_first=mGridView.getFirstVisiblePosition();
            int pos_last=mGridView.getLastVisiblePosition();

            Log.d("checkItemVisible",">>>>>>>>>>>>>>>checkItemVisible:"+pos_first+"-"+pos_last+"-"+recordBean.listPosition);
            // The range is inclusive: with first 3 and last 11, listPosition 5 counts as visible
            // and 12 does not. Any exception, such as a null record, gives false.
            if(recordBean.listPosition>=pos_first && recordBean.listPosition<=pos_last){
                b=true;
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        return b;
    }

    @Override
    protected void updateTheme() {

    }


    public void onDestroy() {

        // Also called by startDownLoad before every new thread, not only on teardown.
        if (mDownloadImgThread_Preview != null) {
            mDownloadImgThread_Preview.onDestroy();
            mDownloadImgThread_Preview = null;
        }
    }

    public interface MyCallback{
        void onItemClick(RecordBean recordBean);
    }
}
