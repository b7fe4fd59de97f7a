/*
 * Binds RecordBeans to thumbnail grid cells and tracks which ones are selected. In select mode a
 * tap toggles the bean's isCheck flag and adds it to or removes it from list_selected; outside
 * select mode the tap goes to the callback's onItemClick. Each bind loads the local small image
 * with Glide and, for remote records, checks the local RecordTable to show a downloaded marker.
 * setDatas and setSelectMode clear the selection, so a new list or mode starts with nothing
 * selected.
 */
package com.mitezo.uti384h.record;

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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.ModuleConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    List<RecordBean> datas;
    Context mContext;
    GridPanel.MyCallback mMyCallback;
    boolean isSelectMode;

    /**
     * Kept in step with each bean's isCheck flag; remove relies on RecordBean.equals.
     */
    List<RecordBean> list_selected = new ArrayList<>();

    public void setDatas(List<RecordBean> datas) {
        this.datas = datas;
        cleanSelectStatus();
        notifyDataSetChanged();
    }

    public GridAdapter(Context mContext, GridPanel.MyCallback mMyCallback) {
        this.mContext = mContext;
        this.mMyCallback = mMyCallback;
        // Field initializers run before the constructor body, so requestOptions already exists
        // here. Images skip Glide's memory and disk caches, so a file rewritten at the same path
        // is loaded again.
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    public void setMyCallback(GridPanel.MyCallback mMyCallback) {
        this.mMyCallback = mMyCallback;
    }

    public void setSelectMode(boolean isSelectMode) {
        this.isSelectMode = isSelectMode;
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
     * Resets isCheck only on beans in list_selected, then empties the list.
     */
    public void cleanSelectStatus() {
        try {
            for (RecordBean record : list_selected) {
                record.isCheck = false;
            }
            list_selected.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAllSelected() {
        try {
            // Clearing first keeps beans that were already selected from being added twice; if
            // datas is null the exception is caught and nothing is selected.
            list_selected.clear();
            for (RecordBean record : datas) {
                record.isCheck = true;
            }
            list_selected.addAll(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean checkAllSelected() {
        try {

            // Only the counts are compared: an empty selection over empty data counts as all
            // selected, and a null datas throws, which is caught and gives false.
            if(list_selected.size()==datas.size()){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    RequestOptions requestOptions = new RequestOptions();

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

    @Override
    public long getItemId(int position) {
        try {
            // A missing item makes the cast or field access throw, and the id falls back to 0.
            return ((RecordBean) getItem(position)).id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        try {
            final RecordBean fileObj = (RecordBean) getItem(position);
            ViewHolder holder;
            // The holder and click listener are created only for new views. Recycled views reuse
            // them, and the listener reads the bean from the holder at click time, so it acts on
            // the record currently bound.
            if (view == null) {
                view = View.inflate(mContext, R.layout._384h_file_list_item_sub, null);
                holder = new ViewHolder();
                holder.img = view.findViewById(R.id.img);
                holder.text = view.findViewById(R.id.text);
                holder.checkBox = view.findViewById(R.id.cb);
                holder.img_type = view.findViewById(R.id.img_type);
                holder.img_status = view.findViewById(R.id.img_status);
                view.setTag(holder);
                // onFastClick does nothing, so only onSingleClick responds.
                view.setOnClickListener(new ComClickListener(1500) {
                    @Override
                    public void onFastClick(View v) {
                    }

                    @Override
                    public void onSingleClick(View v) {
                        if (v.getTag() != null) {
                            ViewHolder holder1 = (ViewHolder) v.getTag();
                            if (isSelectMode) {
                                if (holder1.fileObj.isCheck) {
                                    holder1.fileObj.isCheck = false;
                                    list_selected.remove(holder1.fileObj);
                                } else {
                                    holder1.fileObj.isCheck = true;
                                    list_selected.add(holder1.fileObj);
                                }
                                // Only the checkbox is updated; the adapter is not told that the
                                // data changed.
                                holder1.checkBox.setChecked(holder1.fileObj.isCheck);
                            } else {
                                if (mMyCallback != null) {
                                    mMyCallback.onItemClick(holder1.fileObj);
                                }
                            }
                        }
                    }
                });
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.text.setText(fileObj.name_remote + "");
            holder.fileObj = fileObj;
            // Clearing any pending Glide load and resetting the default image keeps a recycled
            // cell from showing the previous record's thumbnail.
            Glide.with(mContext).clear(holder.img);
            holder.img.setImageDrawable(mContext.getDrawable(R.drawable._com_img_default));
            holder.img.setBackground(null);
            if (fileObj.fileType == RecordBean.TYPE_VIDEO) {
                holder.img_type.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(fileObj.imgPath_small)) {
                    // Video thumbnails are loaded with Glide's default caching, unlike images.
                    Glide.with(mContext).load(Uri.fromFile(new File(fileObj.imgPath_small))).into(holder.img);
                }
            } else if (fileObj.fileType == RecordBean.TYPE_IMG) {
                holder.img_type.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(fileObj.imgPath_small)) {
                    File mFile = new File(fileObj.imgPath_small);
                    Glide.with(mContext).load(mFile).apply(requestOptions).into(holder.img);
                }
            } else {
                // Every other type, such as folders, gets the browser background with the type
                // icon shown.
                holder.img_type.setVisibility(View.VISIBLE);
                holder.img.setBackground(mContext.getDrawable(R.drawable._com_btn_browser));
            }
            holder.checkBox.setChecked(fileObj.isCheck);
            if (isSelectMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }

            if (fileObj.isRemoteFile) {
                // The downloaded state is worked out again on every bind and written back into the
                // bean, so it follows local files that are added or removed.
                fileObj.downLoaded = checkDownload(fileObj.uId);
                if (fileObj.downLoaded) {
                    holder.img_status.setVisibility(View.VISIBLE);
                } else {
                    holder.img_status.setVisibility(View.GONE);
                }
            } else {
                holder.img_status.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Opens the RecordTable at the local path on each call and looks the record up by uId. It
     * returns true only when a record exists and its imgPath_Raw file exists; any exception gives
     * false.
     */
    private boolean checkDownload(String uid) {
        try {
            RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(mContext));
            RecordBean fileRecord = mRecordTable.queryRecord(uid);
            if (fileRecord == null) {
                Log.e("onFinish", ">>>>>>>>>fileRecord Null>>>>>>>>！");
                return false;
            }
            boolean isExit = FileUtil.checkFileExit(fileRecord.imgPath_Raw);
            if (!isExit) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * fileObj is rebound in every getView call, so the shared click listener always finds the bean
     * that is displayed.
     */
    public class ViewHolder {
        public ImageView img;
        public TextView text;
        public ImageView img_type;
        public ImageView img_go;
        public ImageView img_status;
        public CheckBox checkBox;
        public RecordBean fileObj;
    }
}
