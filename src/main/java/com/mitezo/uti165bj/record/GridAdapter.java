/*
 * Adapter that shows RecordBeans as grid cells with a thumbnail, name, type badge, check box and
 * downloaded badge, and keeps the multi-select state. Selection is held twice, in each bean's
 * isCheck flag and in list_selected, and the methods here change both together. A cell click
 * toggles selection in select mode and otherwise passes the bean to the panel callback. For remote
 * records, the downloaded badge is worked out again on every bind from the local-path record table
 * and a check that the raw image file exists.
 */
package com.mitezo.uti165bj.record;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.ModuleConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Holds the caller's list itself, so changes made to that list show on the next notify.
     */
    List<RecordBean> datas;

    //当前选中的列表
    List<RecordBean> list_selected = new ArrayList<>();


    /**
     * Clears the old selection before redrawing; the clear walks list_selected, so the beans from
     * the previous list also have their flags reset.
     */
    public void setDatas(List<RecordBean> datas) {
        this.datas = datas;
        cleanSelectStatus();
        notifyDataSetChanged();
    }

    public void setMyCallback(GridPanel.MyCallback myCallback) {
        this.mMyCallback = myCallback;
    }

    GridPanel.MyCallback mMyCallback;
    //是否是多选模式
    boolean isSelectMode;

    /**
     * Entering or leaving select mode always starts with nothing selected.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        cleanSelectStatus();
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * Returns the live list, so callers see later toggles.
     */
    public List<RecordBean> getList_selected() {
        return list_selected;
    }

    public void cleanSelectStatus() {
        try {
            for (RecordBean item:list_selected) {
                item.isCheck = false;
            }
            list_selected.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears first so no bean is added twice, then flags and adds every data item.
     */
    public void setAllSelected() {
        try {
            list_selected.clear();
            for (RecordBean item:datas) {
                item.isCheck = true;
            }
            list_selected.addAll(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Compares only the sizes: with no data and nothing selected (0 == 0) it returns true, and if
     * datas is null it falls to false.
     */
    public boolean checkAllSelected() {
        try {
            if(list_selected.size() == datas.size() ){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Cached views of one cell plus the bean that cell shows now; the click listener reads fileObj
     * through the tag, so it follows view recycling.
     */
    public class ViewHolder{
        public ImageView img_status;
        public ImageView img_go;
        public CheckBox checkBox;
        public ImageView img_type;
        public ImageView img;
        public TextView text;
        public RecordBean fileObj;

    }
    /**
     * Image thumbnails skip Glide's memory and disk caches, so a file replaced at the same path is
     * loaded again.
     */
    public GridAdapter(Context mContext, GridPanel.MyCallback myCallback) {
        this.mContext = mContext;
        this.mMyCallback = myCallback;

        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }
    /**
     * Zero until data has been set.
     */
    @Override
    public int getCount() {
        try {
            if(datas == null){
                return 0;
            }else{
                return datas.size();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    @Override
    public Object getItem(int position) {
        try {
            return datas.get(position);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Uses the bean's id field; returns 0 when the position is out of range.
     */
    @Override
    public long getItemId(int position) {
        try {
            RecordBean item = (RecordBean) getItem(position);
            return item.id;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Reuses a recycled cell when one is given; otherwise it inflates a cell and attaches a single
     * click listener that lasts for the cell's life. Each bind cancels any pending Glide load and
     * resets the image to the default, so a recycled cell never shows the previous item's picture.
     * If anything throws, the cell is still returned as filled so far.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view_holder = convertView;
        try{

            RecordBean item = (RecordBean) getItem(position);
            ViewHolder viewHolder = null;
            if(convertView == null){
                view_holder = View.inflate(mContext, R.layout._165bj_file_list_item_sub, null);
                viewHolder = new ViewHolder();
                viewHolder.img = view_holder.findViewById(R.id.img);
                viewHolder.text = view_holder.findViewById(R.id.text);
                viewHolder.checkBox = view_holder.findViewById(R.id.cb);
                viewHolder.img_type = view_holder.findViewById(R.id.img_type);
                viewHolder.img_status = view_holder.findViewById(R.id.img_status);
                view_holder.setTag(viewHolder);

                // onFastClick is left empty, so any click the listener classes as fast is dropped.
                view_holder.setOnClickListener(new ComClickListener(1500) {
                    @Override
                    public void onSingleClick(View v) {
                        if(v.getTag() != null){
                            ViewHolder vh = (ViewHolder)v.getTag();
                            // In select mode a click toggles the flag and the list membership
                            // together; outside select mode the callback receives the bean.
                            if(isSelectMode){
                                if(vh.fileObj.isCheck){
                                    vh.fileObj.isCheck = false;
                                    list_selected.remove(vh.fileObj);
                                }else{
                                    vh.fileObj.isCheck = true;
                                    list_selected.add(vh.fileObj);
                                }
                                vh.checkBox.setChecked(vh.fileObj.isCheck);
                            }else{
                                if(mMyCallback != null){
                                    mMyCallback.onItemClick(vh.fileObj);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFastClick(View v) {
                    }
                });

            }else{
                viewHolder = (ViewHolder)view_holder.getTag();
            }
            viewHolder.text.setText(item.name_remote+"");
            viewHolder.fileObj = item;
            Glide.with(mContext).clear(viewHolder.img);
            viewHolder.img.setImageDrawable(mContext.getDrawable(R.drawable._com_img_default));
            viewHolder.img.setBackground(null);

            if(item.fileType == RecordBean.TYPE_VIDEO){
                viewHolder.img_type.setVisibility(View.VISIBLE);
                // An AVI video hides the type badge that was just shown, so only non-AVI videos
                // keep it.
                if(".avi".equals(item.sufFIX)){
                    viewHolder.img_type.setVisibility(View.GONE);

                }
                if(!TextUtils.isEmpty(item.imgPath_small)){
                    // Video thumbnails use Glide's default caching, unlike the image branch below,
                    // which uses requestOptions.
                    Glide.with(mContext).load(Uri.fromFile(new File(item.imgPath_small))).into(viewHolder.img);
                }
            }else if(item.fileType == RecordBean.TYPE_IMG){
                viewHolder.img_type.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(item.imgPath_small)){
                    File file = new File(item.imgPath_small);
                    Glide.with(mContext).load(file).apply(requestOptions).into(viewHolder.img);
                }
            }else {
                // Folders and undefined types show the badge and the browser background instead of
                // a thumbnail.
                viewHolder.img_type.setVisibility(View.VISIBLE);
                viewHolder.img.setBackground(mContext.getDrawable(R.drawable._com_btn_browser));
            }
            viewHolder.checkBox.setChecked(item.isCheck);
            if(isSelectMode){
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the check box's space, so the cell layout does not shift when
                // select mode toggles.
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
            }


            if (item.isRemoteFile) {
                // Recomputed on every bind, so a record table lookup runs each time a remote cell
                // is drawn.
                item.downLoaded = checkDownload(item.uId);
                if(item.downLoaded){
                    //已经加载
                    viewHolder.img_status.setVisibility(View.VISIBLE);
                }else{
                    //未加载
                    viewHolder.img_status.setVisibility(View.GONE);
                }
            } else {
                //已经存在 本地
                viewHolder.img_status.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view_holder;
    }
    RequestOptions requestOptions = new RequestOptions();

    /**
     * True only when the local-path record table has this uId and its raw image path points to an
     * existing file; any exception counts as not downloaded.
     */
    private boolean checkDownload(String uid) {
        try {
            RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(mContext));
            RecordBean localRecord = recordTable.queryRecord(uid);
            if(localRecord == null){
                Log.e("onFinish", ">>>>>>>>>fileRecord Null>>>>>>>>！");
                return false;
            }
            String path = localRecord.imgPath_Raw;
            boolean isFile = FileUtil.checkFileExit(path);
            if(!isFile){
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


}
