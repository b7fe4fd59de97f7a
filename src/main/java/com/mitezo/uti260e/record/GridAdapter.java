/*
 * Binds RecordBean rows into grid cells that show a name, a thumbnail, a type badge, a checkbox
 * and a downloaded mark, and keeps the selection for select mode. The selection lives in two
 * places kept in step: each bean's isCheck flag and list_selected. setDatas, setSelectMode and
 * cleanSelectStatus reset both, setAllSelected sets both, and a tap in select mode toggles both.
 * Outside select mode a tap goes to the callback's onItemClick. For remote rows, each bind queries
 * the local RecordTable to decide the downloaded mark.
 */
package com.mitezo.uti260e.record;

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
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.ModuleConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {

    /**
     * Cached child views of one cell plus the bean it currently shows; the click listener reads
     * fileObj from here, so it follows the row after recycling.
     */
    public class ViewHolder {
        public ImageView img, img_status,img_type;
        public TextView text;
        public RecordBean fileObj;
        public CheckBox checkBox;
        public ImageView img_go;
    }

    Context mContext;
    GridPanel.MyCallback mMyCallback;
     /**
      * Held by reference; setDatas keeps the list it is given, so later changes to it show after
      * notifyDataSetChanged.
      */
     List<RecordBean> datas;
    boolean isSelectMode;
    /**
     * Beans whose isCheck is true; checkAllSelected compares its size with the row count.
     */
    List<RecordBean> list_selected = new ArrayList<>();


    RequestOptions requestOptions = new RequestOptions();
    public GridAdapter(Context mContext, GridPanel.MyCallback mMyCallback) {
        super();
        this.mContext = mContext;
        this.mMyCallback = mMyCallback;
        requestOptions
                .skipMemoryCache(true)//跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存到SDCARD中
        ;

    }

    /**
     * The old selection is cleared before the redraw; list_selected still holds beans from the
     * previous data, so their isCheck flags are reset too.
     */
    public void setDatas(List<RecordBean> datas) {
        this.datas = datas;
        cleanSelectStatus();
        notifyDataSetChanged();
    }

    public void setMyCallback(GridPanel.MyCallback mMyCallback) {
        this.mMyCallback = mMyCallback;
    }
    public void setSelectMode(boolean isSelect) {
        this.isSelectMode = isSelect;
        cleanSelectStatus();
        notifyDataSetChanged();

    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    public  List<RecordBean> getList_selected() {
        return list_selected;
    }

    /**
     * Unchecks only the beans in list_selected, so a bean flagged isCheck in some other way stays
     * flagged.
     */
    public void cleanSelectStatus() {

        try {
            for (RecordBean bean : list_selected) {
                bean.isCheck=false;
            }
            list_selected.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Clearing first keeps list_selected free of duplicates when this is called twice. With datas
     * null the loop throws, the catch prints it and the list stays empty.
     */
    public void setAllSelected() {
        try {
            list_selected.clear();
            for (RecordBean bean : datas) {
                bean.isCheck=true;
            }
            list_selected.addAll(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares counts only: 4 selected out of 4 rows gives true, and no rows with no selection
     * also gives true (0 == 0). With datas null the exception yields false.
     */
    public boolean checkAllSelected() {
        boolean isAll=false;
        try {
            if (list_selected.size()==datas.size()){
                isAll=true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAll;
    }

    /**
     * Reports a file as downloaded when the local-path RecordTable has a record for uId and its
     * imgPath_Raw exists on disk; no record or any error gives false. A new RecordTable is built
     * on every call.
     */
    private boolean checkDownload(String uId) {

        boolean isDown=false;
        try {
            RecordTable fileTable= new RecordTable(ModuleConfig.getLocalPath(mContext));
            RecordBean fileRecord = fileTable.queryRecord(uId);
            if(fileRecord==null){
                Log.e("onFinish", ">>>>>>>>>fileRecord Null>>>>>>>>！");
                return false;
            }
            isDown= FileUtil.checkFileExit(fileRecord.imgPath_Raw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDown;
    }

    /**
     * Null data counts as zero rows.
     */
    @Override
    public int getCount() {
        try {
             if (datas == null)
                return 0;
            return datas.size();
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
     * Falls back to 0 when the row is missing.
     */
    @Override
    public long getItemId(int position) {
        try {
            RecordBean fileObj = (RecordBean) getItem(position);
            return fileObj.id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Recycles convertView: a new cell is inflated with its holder and one click listener, and
     * later binds only reassign holder.fileObj. The whole bind sits inside one try, so an error
     * leaves the cell partly updated instead of stopping the list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            RecordBean fileObj = (RecordBean) getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                int layoutID = R.layout._260e_file_list_item_sub;
                convertView = View.inflate(mContext, layoutID, null);
                holder = new ViewHolder();

                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.checkBox= (CheckBox) convertView.findViewById(R.id.cb);
                holder.img_type= (ImageView) convertView.findViewById(R.id.img_type);
                holder.img_status= (ImageView) convertView.findViewById(R.id.img_status);
                convertView.setTag(holder);
                // Taps go through ComClickListener with 1500 and are handled in onSingleClick;
                // onFastClick does nothing.
                convertView.setOnClickListener(new ComClickListener(1500) {
                    @Override
                    public void onSingleClick(View convertView) {
                        if (convertView.getTag()!=null){
                            ViewHolder holder=(ViewHolder) convertView.getTag();
                            // In select mode a tap flips isCheck and list_selected together and
                            // updates only this checkbox, without notifyDataSetChanged.
                            if (isSelectMode){
                                if (holder.fileObj.isCheck){
                                    holder.fileObj.isCheck=false;
                                    list_selected.remove(holder.fileObj);
                                }else {
                                    holder.fileObj.isCheck=true;
                                    list_selected.add(holder.fileObj);
                                }
                                holder.checkBox.setChecked(holder.fileObj.isCheck);


                            }else {
                                if (mMyCallback!=null)
                                    mMyCallback.onItemClick(holder.fileObj);
                            }

                        }
                    }

                    @Override
                    public void onFastClick(View convertView) {

                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(fileObj.name_remote + "");
            holder.fileObj = fileObj;

            // Cancels any image load still aimed at this recycled view and resets it to the
            // default image, so the previous row's picture cannot land here.
            Glide.with(mContext).clear(holder.img);
            holder.img.setImageDrawable(mContext.getDrawable(R.drawable._com_img_default));
            holder.img.setBackground(null);
            //默认没有图片
            if (fileObj.fileType == RecordBean.TYPE_VIDEO) {
                holder.img_type.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(fileObj.imgPath_small)) {
                    Uri imgUri = Uri
                            .fromFile(new File(fileObj.imgPath_small));

                    Glide.with(mContext)
                            .load(imgUri)


                            .into(holder.img);
                }

            } else
            if (fileObj.fileType == RecordBean.TYPE_IMG) {
                holder.img_type.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(fileObj.imgPath_small)) {
                    File smallFile = new File(fileObj.imgPath_small);

                    Glide.with(mContext)
                            .load(smallFile)
                            .apply(requestOptions)//设置跳过内存和硬盘缓存
                            .into(holder.img);

                }
            }else {
                // Any other type gets the browser drawable as its background, with the type badge
                // shown.
                holder.img_type.setVisibility(View.VISIBLE);
                holder.img.setBackground(mContext.getDrawable(R.drawable._com_btn_browser));
            }

            holder.checkBox.setChecked(fileObj.isCheck);
            // INVISIBLE rather than GONE keeps the checkbox's space, so the cell layout stays the
            // same in both modes.
            if (isSelectMode){
                holder.checkBox.setVisibility(View.VISIBLE);
            }else {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
            // downLoaded is recomputed on every bind from checkDownload, replacing any value set
            // elsewhere, such as by batch downloads; local rows never show the mark.
            if (fileObj.isRemoteFile){
                fileObj.downLoaded= checkDownload(fileObj.uId);
                if (fileObj.downLoaded){
                    holder.img_status.setVisibility(View.VISIBLE);
                }else {
                    holder.img_status.setVisibility(View.GONE);
                }
            }else {
                holder.img_status.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
