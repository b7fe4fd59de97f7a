/*
 * Adapts a list of RecordBean items into grid cells showing a thumbnail, name, type icon, checkbox
 * and downloaded badge. Selection is kept twice, as each bean's isCheck flag and as membership in
 * list_selected; setDatas, setSelectMode, cleanSelectStatus and setAllSelected change both
 * together. Clicks either toggle that selection or are passed to GridPanel.MyCallback.onItemClick,
 * depending on isSelectMode. Each bind of a remote item queries the local RecordTable to decide
 * whether the downloaded badge shows.
 */
package com.mitezo.uti320e.record;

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
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {

    /**
     * This is the caller's own list, not a copy, so changes made to it elsewhere show up on the
     * next notifyDataSetChanged.
     */
    List<RecordBean> datas;
    //上下文
    Context mContext;

    public GridAdapter(Context context, GridPanel.MyCallback callback) {
        requestOptions = new RequestOptions();
        mContext = context;
        this.mMyCallback = callback;
        // Image thumbnails bypass Glide's memory and disk caches, so a file rewritten under the
        // same path is read again. Video thumbnails are loaded without these options.
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * A new list also drops the old selection, so list_selected never holds beans from the
     * previous list.
     */
    public void setDatas(List<RecordBean> mList) {
        this.datas = mList;
        cleanSelectStatus();
        notifyDataSetChanged();
    }

    public void setMyCallback(GridPanel.MyCallback callback) {
        this.mMyCallback = callback;
    }
    /**
     * 编辑模式
     */
    boolean isSelectMode;

    /**
     * Entering or leaving select mode clears any selection, so both modes start with nothing
     * checked.
     */
    public void setSelectMode(boolean isSelectMode) {
        this.isSelectMode = isSelectMode;
        cleanSelectStatus();
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }


    /**
     * 选中的集合
     */
    List<RecordBean> list_selected = new ArrayList<>();
    GridPanel.MyCallback mMyCallback;

    public List<RecordBean> getList_selected() {
        return list_selected;
    }


    /**
     * Only beans currently in list_selected are unchecked; a bean checked by another path stays
     * checked.
     */
    public void cleanSelectStatus() {
        try {
            for (RecordBean recordBean : list_selected) {
                recordBean.isCheck = false;
            }
            list_selected.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the selection with every bean in datas. If datas is null, the exception is caught
     * after clear(), which leaves nothing selected.
     */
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

    public boolean checkAllSelected() {
        try {
            // Only the sizes are compared. An empty grid with nothing selected counts as all
            // selected, and a null datas returns false.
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
            return (datas == null) ? 0 : datas.size();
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
            RecordBean gData = (RecordBean) getItem(position);
            // Returns the bean's id field, or 0 when the position or item is invalid.
            return gData.id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 在滚动到新区域调用了
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            RecordBean fileData = (RecordBean) getItem(position);
            ViewHolder mHolder;
            // The views and the click listener are created only when a cell is inflated; recycled
            // cells reuse them through the ViewHolder tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout._320e_file_list_item_sub, null);
                mHolder = new ViewHolder();
                mHolder.img = (ImageView) convertView.findViewById(R.id.img);
                mHolder.text = (TextView) convertView.findViewById(R.id.text);
                mHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
                mHolder.img_type = (ImageView) convertView.findViewById(R.id.img_type);
                mHolder.img_status = (ImageView) convertView.findViewById(R.id.img_status);
                convertView.setTag(mHolder);
                convertView.setOnClickListener(new ComClickListener(1500L) {
                    @Override
                    public void onSingleClick(View v) {
                        if (v.getTag() != null) {
                            // The listener reads fileObj from the tag at click time, so a recycled
                            // cell acts on the bean it currently shows, not the one it was created
                            // for.
                            ViewHolder tagHolder = (ViewHolder) v.getTag();
                            if (isSelectMode) {//设置状态
                                if (tagHolder.fileObj.isCheck) {
                                    tagHolder.fileObj.isCheck = false;
                                    list_selected.remove(tagHolder.fileObj);
                                } else {
                                    tagHolder.fileObj.isCheck = true;
                                    list_selected.add(tagHolder.fileObj);
                                }
                                tagHolder.checkBox.setChecked(tagHolder.fileObj.isCheck);
                            } else {
                                // 打开详情
                                if (mMyCallback != null) {
                                    mMyCallback.onItemClick(tagHolder.fileObj);
                                }
                            }
                        }
                    }

                    // Left empty, so any click that ComClickListener routes here within its 1500
                    // ms window has no effect.
                    @Override
                    public void onFastClick(View v) {

                    }
                });
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            mHolder.text.setText(fileData.name_remote + "");
            mHolder.fileObj = fileData;
            // Clearing first cancels a pending Glide load for this ImageView, so a thumbnail from
            // the cell's earlier position cannot land after the default image is set.
            Glide.with(mContext).clear(mHolder.img);
            mHolder.img.setImageDrawable(mContext.getDrawable(R.drawable._com_img_default));
            mHolder.img.setBackground(null);
            if (fileData.fileType == RecordBean.TYPE_VIDEO) {
                mHolder.img_type.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(fileData.imgPath_small)) {
                    Glide.with(mContext).load(Uri.fromFile(new File(fileData.imgPath_small))).into(mHolder.img);
                }
            } else if (fileData.fileType == RecordBean.TYPE_IMG) {
                mHolder.img_type.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(fileData.imgPath_small)) {
                    File mFile = new File(fileData.imgPath_small);
                    Glide.with(mContext).load(mFile).apply(requestOptions).into(mHolder.img);
                }
            } else {
                // Any type other than image or video gets the type icon and the browser background
                // instead of a thumbnail.
                mHolder.img_type.setVisibility(View.VISIBLE);
                mHolder.img.setBackground(mContext.getDrawable(R.drawable._com_btn_browser));
            }
            // The checkbox state is set on every bind, so recycled cells show the current bean's
            // isCheck and not the previous one's.
            mHolder.checkBox.setChecked(fileData.isCheck);
            if (isSelectMode) {
                mHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                mHolder.checkBox.setVisibility(View.INVISIBLE);
            }
//            下载标志
            if (fileData.isRemoteFile) {
                // The downloaded flag is recomputed from the database on each bind, which replaces
                // any value set elsewhere, such as by a batch download.
                fileData.downLoaded = checkDownload(fileData.uId);
                if (fileData.downLoaded) {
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

    public class ViewHolder {
        public ImageView img;
        public TextView text;
        public CheckBox checkBox;
        public ImageView img_go;
        public ImageView img_type;
        public ImageView img_status;
        public RecordBean fileObj;
    }

    RequestOptions requestOptions;




    /**
     * Reports a record as downloaded only when the local-path RecordTable has a row for uId and
     * the file at that row's imgPath_Raw exists. Any exception counts as not downloaded.
     */
    private boolean checkDownload(String uId) {
        try {
            RecordTable sqlHelper = new RecordTable(ModuleConfig.getLocalPath(mContext));
            RecordBean fileRecord = sqlHelper.queryRecord(uId);
            if (fileRecord == null) {
                Log.e("onFinish", ">>>>>>>>>fileRecord Null>>>>>>>>！");
                return false;
            } else {
                boolean fileExit = FileUtil.checkFileExit(fileRecord.imgPath_Raw);
                if (!fileExit) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
