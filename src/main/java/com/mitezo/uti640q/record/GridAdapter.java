/*
 * Binds RecordBean items to grid tiles showing the name, thumbnail, checkbox and downloaded badge.
 * Selection lives in two places: each bean's isCheck flag and list_selected. Taps,
 * cleanSelectStatus and setAllSelected update both together. datas is the exact list handed to
 * setDatas, so GridPanel can append to it and just call notifyDataSetChanged. Thumbnails come from
 * the local imgPath_small through Glide, and the downloaded badge is worked out on every bind from
 * a RecordTable lookup.
 */
package com.mitezo.uti640q.record;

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
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.ModuleConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 跟数据结合的适配器
 */
public class GridAdapter extends BaseAdapter {

    Context mContext;

    /**
     * Not copied: GridPanel holds the same list object, so changes made there show up after a
     * notify.
     */
    List<RecordBean> datas;

    GridPanel.MyCallback mMyCallback;


    boolean isSelectMode;
    /**
     * Beans picked in select mode; remove relies on RecordBean's equals to find the tapped bean.
     */
    List<RecordBean> list_selected=new ArrayList<>();

     /**
      * Skips both Glide caches, so each bind of an image tile reads the file from disk again
      * instead of using a cached bitmap.
      */
     RequestOptions requestOptions = new RequestOptions();

    public GridAdapter(Context context, GridPanel.MyCallback mMyCallback) {


        this.mContext = context;
        this.mMyCallback = mMyCallback;

        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }


    /**
     * Clears the selection before redrawing; cleanSelectStatus only resets the beans in
     * list_selected, so beans of the new list keep whatever isCheck they carry.
     */
    public void setDatas(List<RecordBean> datas) {
        this.datas = datas;
        cleanSelectStatus();
        notifyDataSetChanged();
    }
    public void setMyCallback(GridPanel.MyCallback myCallback) {
        this.mMyCallback = myCallback;

    }

    /**
     * Switching into or out of select mode always clears the selection.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        cleanSelectStatus();
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    public List<RecordBean> getList_selected() {
        return list_selected;
    }

    /**
     * Unchecks only the beans that are currently selected, then empties the list.
     */
    public void cleanSelectStatus()
    {
        try {
            for(RecordBean recordBean:list_selected)
            {
                recordBean.isCheck=false;
            }
            list_selected.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears first, so if datas is null the exception is caught and the selection is left empty.
     */
    public void setAllSelected()
    {
        try {
            list_selected.clear();
            for(RecordBean recordBean:datas)
            {
                recordBean.isCheck=true;
            }
            list_selected.addAll(datas);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares sizes only, so an empty grid with nothing selected counts as all selected (0 == 0);
     * a null datas gives false.
     */
    public boolean checkAllSelected()
    {
        boolean isAllSelected=false;

        try {

            if(list_selected.size()==datas.size())
            {
                isAllSelected=true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAllSelected;
    }

    @Override
    public int getCount() {

        try {
            return datas == null ? 0 : datas.size();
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
     * Falls back to 0 when the position is out of range.
     */
    @Override
    public long getItemId(int position) {

        try {
            RecordBean info = (RecordBean) getItem(position);
            return info.id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Uses the ViewHolder pattern. The click listener is attached once per new view and reads the
     * holder from the tag, so a recycled tile acts on whichever bean was bound last, because
     * fileObj is reassigned on every bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            RecordBean fileObj = (RecordBean) getItem(position);
            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout._640q_file_list_item_sub, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.text = (TextView) convertView.findViewById(R.id.text);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
                viewHolder.img_type = (ImageView) convertView.findViewById(R.id.img_type);

                viewHolder.img_status = (ImageView) convertView.findViewById(R.id.img_status);


                convertView.setTag(viewHolder);

                // Taps are routed through ComClickListener with 1500; taps delivered to
                // onFastClick do nothing.
                convertView.setOnClickListener(new ComClickListener(1500){
                    @Override
                    public void onSingleClick(View view) {
                         if (view.getTag() != null) {

                            ViewHolder vh = (ViewHolder) view.getTag();


                            // In select mode a tap toggles the bean's flag and list_selected
                            // together and updates only this checkbox; otherwise the tap goes to
                            // the callback.
                            if (isSelectMode) {
                                if (vh.fileObj.isCheck) {
                                    vh.fileObj.isCheck = false;

                                    list_selected.remove(vh.fileObj);

                                } else {
                                    vh.fileObj.isCheck = true;

                                    list_selected.add(vh.fileObj);

                                }
                                vh.checkBox.setChecked(vh.fileObj.isCheck);
                            } else {

                                if (mMyCallback != null) {
                                    mMyCallback.onItemClick(vh.fileObj);
                                }
                            }


                        }

                    }

                    @Override
                    public void onFastClick(View view) {

                    }


                });
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.text.setText(fileObj.name_remote + "");

            viewHolder.fileObj = fileObj;

            // Cancels any Glide load still pending for this recycled view, so an older item's
            // image cannot land on this tile, and then shows the default image.
            Glide.with(mContext).clear(viewHolder.img);
            viewHolder.img.setImageDrawable(mContext.getDrawable(R.drawable._com_img_default));
            viewHolder.img.setBackground(null);





            // Video thumbnails load without requestOptions, so Glide's default caching applies to
            // them, unlike image tiles. img_type is hidden in every branch.
            if (fileObj.fileType == RecordBean.TYPE_VIDEO) {

                if(fileObj.isRemoteFile)
                {
                    viewHolder.img_type.setVisibility(View.GONE);

                }else{

                    viewHolder.img_type.setVisibility(View.GONE);

                }

                if (!TextUtils.isEmpty(fileObj.imgPath_small)) {
                    Glide.with(mContext).load(Uri.fromFile(new File(fileObj.imgPath_small))).into(viewHolder.img);
                }

            } else if (fileObj.fileType == RecordBean.TYPE_IMG) {
                viewHolder.img_type.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(fileObj.imgPath_small)) {
                    File newPreview = new File(fileObj.imgPath_small);

                    Glide.with(mContext).load(newPreview).apply(requestOptions).into((ImageView) viewHolder.img);
                }
            } else {
                // Folders and undefined types get the browser drawable as the tile background
                // instead of a thumbnail.
                viewHolder.img_type.setVisibility(View.GONE);
                viewHolder.img.setBackground(mContext.getDrawable(R.drawable._com_btn_browser));

            }


            // The check state is reset on every bind so a recycled checkbox cannot show the
            // previous item's state; INVISIBLE keeps its space in the layout.
            viewHolder.checkBox.setChecked(fileObj.isCheck);
            if (isSelectMode) {

                viewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {


                viewHolder.checkBox.setVisibility(View.INVISIBLE);
            }

            // Recomputed on every bind with a fresh table query, and the result is written back to
            // the bean.
            if (fileObj.isRemoteFile) {

                fileObj.downLoaded=checkDownload(fileObj.uId);
                if (fileObj.downLoaded) {
                    viewHolder.img_status.setVisibility(View.VISIBLE);

                } else {

                    viewHolder.img_status.setVisibility(View.GONE);
                }

            } else {
                viewHolder.img_status.setVisibility(View.GONE);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * Returns true only when RecordTable has a record for the uId and that record's imgPath_Raw
     * exists; a missing record or any exception gives false.
     */
    private boolean checkDownload(String uId) {
        boolean isDownLoad=false;
        try {

            RecordTable mRecoedTable=new RecordTable(ModuleConfig.getLocalPath(mContext));

            RecordBean fileRecord=mRecoedTable.queryRecord(uId);

            if(fileRecord==null)
            {
                Log.e("onFinish", ">>>>>>>>>fileRecord Null>>>>>>>>！");

                return false;
            }


            if(!FileUtil.checkFileExit(fileRecord.imgPath_Raw))
            {
                return false;
            }

            isDownLoad=true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDownLoad;
    }

    public class ViewHolder {
        public CheckBox checkBox;
        public RecordBean fileObj;
        public ImageView img;
        public ImageView img_type;
        public ImageView img_status;
        public TextView text;
        public ImageView img_go;


    }

}
