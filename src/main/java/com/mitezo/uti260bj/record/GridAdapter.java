/*
 * Grid adapter that binds RecordBean items to cells, showing a thumbnail, name, type badge,
 * checkbox and downloaded marker. Selection is kept in two places that must agree: each bean's
 * isCheck flag and the list_selected list. setDatas, setSelectMode and cleanSelectStatus reset
 * both. Each cell's click listener reads the holder from the view tag when clicked. In select mode
 * it toggles the bean, and otherwise it forwards the bean to the panel callback.
 */
package com.mitezo.uti260bj.record;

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
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.ModuleConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    Context mContext;
    GridPanel.MyCallback mMyCallback;
    List<RecordBean> datas;
    boolean isSelectMode;
    RequestOptions requestOptions;
    /**
     * Holds the same bean objects as datas; checkAllSelected compares only its size with datas.
     */
    List<RecordBean> list_selected = new ArrayList<>();

    public GridAdapter(Context context, GridPanel.MyCallback mMyCallback) {
        mContext = context;
        this.mMyCallback = mMyCallback;
        // Still images are loaded with memory and disk caching turned off, so a thumbnail
        // rewritten at the same path is read again.
        requestOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * Keeps the caller's list itself, so later changes to that list appear after a notify. Any
     * earlier selection is dropped.
     */
    public void setDatas(List<RecordBean> datas) {
        this.datas = datas;
        cleanSelectStatus();
        notifyDataSetChanged();
    }


    public void setMyCallback(GridPanel.MyCallback myCallback) {
        mMyCallback = myCallback;
    }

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
     * Unchecks only the beans in list_selected, so a bean flagged isCheck but absent from the list
     * would keep its flag.
     */
    public void cleanSelectStatus() {
        try {
            for (RecordBean bean : list_selected) {
                bean.isCheck = false;
            }
            list_selected.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setAllSelected() {
        try {
            list_selected.clear();
            for (RecordBean bean : datas) {
                bean.isCheck = true;
            }
            list_selected.addAll(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true when the counts match, for example 5 selected of 5 items. A null datas throws,
     * and that is caught, giving false.
     */
    public boolean checkAllSelected() {
        try {

            if (list_selected.size() == datas.size()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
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
     * Uses the bean's id; a missing bean gives 0.
     */
    @Override
    public long getItemId(int position) {
        try {
            RecordBean mBean = (RecordBean) getItem(position);
            return mBean.id;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        try {
            RecordBean mBean = (RecordBean) getItem(position);
            ViewHolder mHolder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout._260bj_file_list_item_sub, null);
                mHolder = new ViewHolder();
                mHolder.img = convertView.findViewById(R.id.img);
                mHolder.text = convertView.findViewById(R.id.text);
                mHolder.checkBox = convertView.findViewById(R.id.cb);
                mHolder.img_type = convertView.findViewById(R.id.img_type);
                mHolder.img_status = convertView.findViewById(R.id.img_status);

                convertView.setTag(mHolder);
                // The listener is created only when the view is inflated. It reads the holder from
                // the tag when clicked, so recycled cells act on whatever bean was bound last. The
                // empty onFastClick means only onSingleClick reacts.
                ComClickListener mComClickListener = new ComClickListener(1500) {
                    @Override
                    public void onSingleClick(View v) {
                        if (v.getTag() != null) {
                            ViewHolder holder = (ViewHolder) v.getTag();
                            if (isSelectMode) {

                                // Keeps the flag, list_selected and the visible checkbox in step
                                // without a full notify.
                                if (holder.fileObj.isCheck) {
                                    holder.fileObj.isCheck = false;
                                    list_selected.remove(holder.fileObj);
                                } else {
                                    holder.fileObj.isCheck = true;
                                    list_selected.add(holder.fileObj);
                                }
                                holder.checkBox.setChecked(holder.fileObj.isCheck);
                            } else {
                                if (mMyCallback != null) {
                                    mMyCallback.onItemClick(holder.fileObj);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFastClick(View v) {

                    }
                };
                convertView.setOnClickListener(mComClickListener);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            mHolder.text.setText(mBean.name_remote + "");
            // Rebinding updates the bean that the click listener will use for this recycled cell.
            mHolder.fileObj = mBean;

            // Cancels any load still pending from the cell's previous bean and resets it to the
            // default image, so a late result cannot show the wrong thumbnail.
            Glide.with(mContext).clear(mHolder.img);
            mHolder.img.setBackground(null);
            mHolder.img.setImageDrawable(mContext.getDrawable(R.drawable._com_img_default));
            if (mBean.fileType == RecordBean.TYPE_VIDEO) {
                mHolder.img_type.setVisibility(View.VISIBLE);
                // The video badge is hidden for the ".avi" suffix only.
                if (".avi".equals(mBean.sufFIX)) {
                    mHolder.img_type.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mBean.imgPath_small)) {
                    File file = new File(mBean.imgPath_small);
                    // Video thumbnails load from a file Uri without requestOptions, so Glide's
                    // default caching applies to them.
                    Glide.with(mContext).load(Uri.fromFile(file)).into(mHolder.img);
                }
            } else if (mBean.fileType == RecordBean.TYPE_IMG) {
                mHolder.img_type.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mBean.imgPath_small)) {
                    File file = new File(mBean.imgPath_small);
                    Glide.with(mContext).load(file).apply(requestOptions).into(mHolder.img);
                }

            } else {
                mHolder.img_type.setVisibility(View.VISIBLE);
                mHolder.img.setBackground(mContext.getDrawable(R.drawable._com_btn_browser));
            }
            mHolder.checkBox.setChecked(mBean.isCheck);
            if (isSelectMode) {
                mHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                mHolder.checkBox.setVisibility(View.INVISIBLE);
            }

            // For remote items the downloaded marker is computed again on every bind, and the
            // result is also stored in bean.downLoaded.
            if (mBean.isRemoteFile) {
                boolean downLoaded = checkDownload(mBean.uId);
                mBean.downLoaded = downLoaded;
                if (downLoaded) {
                    mHolder.img_status.setVisibility(View.VISIBLE);
                } else {
                    mHolder.img_status.setVisibility(View.GONE);
                }
            } else {
                mHolder.img_status.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;


    }

    /**
     * Returns true only when the local-path RecordTable has a row for uId and the file at its
     * imgPath_Raw exists. A missing row or any error gives false.
     */
    private boolean checkDownload(String uId) {

        try {

            RecordTable fileRecordDao = new RecordTable(ModuleConfig.getLocalPath(mContext));
            RecordBean fileRecord = fileRecordDao.queryRecord(uId);
            if (fileRecord == null) {
                Log.e("onFinish", ">>>>>>>>>fileRecord Null>>>>>>>>！");
                return false;
            }

            return FileUtil.checkFileExit(fileRecord.imgPath_Raw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Cached child views of one cell plus the bean bound to it; stored as the view tag.
     */
    public class ViewHolder {
        public ImageView img;
        public TextView text;
        public CheckBox checkBox;
        public ImageView img_go;
        public ImageView img_status;
        public ImageView img_type;

        public RecordBean fileObj;


    }
}
