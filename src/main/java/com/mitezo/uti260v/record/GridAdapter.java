/*
 * Binds RecordBean items to grid cells for GridPanel, showing a thumbnail, the name, a type badge,
 * a check box and a downloaded mark. In select mode a tap toggles the bean's isCheck flag together
 * with its membership in list_selected; otherwise the tap goes to the MyCallback item handler.
 * Replacing the data or switching modes clears the selection and redraws. The downloaded mark is
 * recomputed at each bind by looking the bean's uId up in the local RecordTable.
 */
package com.mitezo.uti260v.record;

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
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    /**
     * The adapter keeps the list it was given, so changes made to it elsewhere show after
     * notifyDataSetChanged.
     */
    List<RecordBean> datas;
    Context mContext;
    GridPanel.MyCallback mMyCallback;
    boolean isSelectMode;
    /**
     * Beans that are currently checked; each should also have isCheck set, and the methods below
     * update both together.
     */
    List<RecordBean> list_selected = new ArrayList<>();
    /**
     * skipMemoryCache and DiskCacheStrategy.NONE make image thumbnails load from their file at
     * each bind instead of from a Glide cache.
     */
    RequestOptions requestOptions = new RequestOptions();

    public GridAdapter(Context context, GridPanel.MyCallback callback) {
        mContext = context;
        mMyCallback = callback;
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * The old selection is cleared before redrawing, so no check marks carry over to the new list.
     */
    public void setDatas(List<RecordBean> list) {
        datas = list;
        cleanSelectStatus();
        notifyDataSetChanged();
    }

    public void setMyCallback(GridPanel.MyCallback myCallback) {
        mMyCallback = myCallback;
    }

    public void setSelectMode(boolean isSelectMode) {
        this.isSelectMode = isSelectMode;
        cleanSelectStatus();
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * Returns the adapter's own list, not a copy, so callers see and can change the selection.
     */
    public List<RecordBean> getList_selected() {
        return list_selected;
    }

    /**
     * Unchecks only the beans held in list_selected; a bean whose isCheck is true but which is not
     * in the list keeps its flag.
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

    /**
     * Replaces the selection with every bean in datas. If datas is null, the loop throws after the
     * clear and the selection is left empty. Callers must notify the adapter for the change to
     * show.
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

    /**
     * Compares counts only: with no items and nothing selected it returns true (0 == 0), and it
     * returns false when datas is null.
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
    public Object getItem(int i) {
        try {
            return datas.get(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the bean's id field, or 0 when the position is out of range and getItem yields null.
     */
    @Override
    public long getItemId(int i) {
        long id = 0;
        try {
            RecordBean cameraMediaFile = (RecordBean) getItem(i);
            id = cameraMediaFile.id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            RecordBean cameraMediaFile = (RecordBean) getItem(i);

            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(mContext, R.layout._260v_file_list_item_sub, null);
                holder = new ViewHolder();
                holder.img = view.findViewById(R.id.img);
                holder.text = view.findViewById(R.id.text);
                holder.checkBox = view.findViewById(R.id.cb);
                holder.img_type = view.findViewById(R.id.img_type);
                holder.img_status = view.findViewById(R.id.img_status);
                view.setTag(holder);
                // The listener is attached once per inflated cell and reads the bean from the
                // holder tag at click time, so a recycled cell acts on the bean it was last bound
                // to. It is built with 1500L, and onFastClick ignores the tap.
                view.setOnClickListener(new ComClickListener(1500L) {

                    @Override
                    public void onSingleClick(View view) {
                        if (view.getTag() != null) {
                            ViewHolder vh = (ViewHolder) view.getTag();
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
                holder = (ViewHolder) view.getTag();
            }

            holder.text.setText("" + cameraMediaFile.name_remote);
            // Must be set at each bind because the shared click listener reads fileObj.
            holder.fileObj = cameraMediaFile;

            // Clearing cancels any load still pending for a recycled cell, so an earlier item's
            // thumbnail cannot land on it; the default image shows until the new load finishes.
            Glide.with(mContext).clear(holder.img);
            holder.img.setImageDrawable(mContext.getDrawable(R.drawable._com_img_default));
            holder.img.setBackground(null);
            // Videos show the type badge except for avi, and their cover loads with Glide's
            // default caching. Images hide the badge, and any other type shows it over the default
            // background. Nothing loads when imgPath_small is empty.
            if (cameraMediaFile.fileType == RecordBean.TYPE_VIDEO) {
                holder.img_type.setVisibility(View.VISIBLE);
                if (".avi".equals(cameraMediaFile.sufFIX)) {
                    holder.img_type.setVisibility(View.GONE);
                }
                //加载视频封面
                if (!TextUtils.isEmpty(cameraMediaFile.imgPath_small)) {
                    Glide.with(mContext).load(Uri.fromFile(new File(cameraMediaFile.imgPath_small))).into(holder.img);
                }
            } else if (cameraMediaFile.fileType == RecordBean.TYPE_IMG) {
                holder.img_type.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(cameraMediaFile.imgPath_small)) {
                    File cacheImgFile = new File(cameraMediaFile.imgPath_small);
                    Glide.with(mContext).load(cacheImgFile).apply(requestOptions).into(holder.img);
                }
            } else {
                holder.img_type.setVisibility(View.VISIBLE);
                holder.img.setBackground(mContext.getDrawable(R.drawable._com_img_default));
            }

            holder.checkBox.setChecked(cameraMediaFile.isCheck);
            if (isSelectMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }

            // downLoaded is recalculated from RecordTable each time the cell binds, so the mark
            // follows the local files; this costs one lookup per bound cell.
            if (cameraMediaFile.isRemoteFile) {
                cameraMediaFile.downLoaded = checkDownload(cameraMediaFile.uId);
                if (cameraMediaFile.downLoaded) {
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
     * Counts a file as downloaded only when a record with this uId exists under the local path and
     * its imgPath_Raw file exists; any exception yields false.
     */
    private boolean checkDownload(String uId) {
        boolean downLoaded = false;
        try {
            RecordBean fileRecord = new RecordTable(ModuleConfig.getLocalPath(mContext)).queryRecord(uId);
            if (fileRecord == null) {
                Log.e("onFinish", ">>>>>>>>>fileRecord Null>>>>>>>>！");
                return false;
            }
            if (FileUtil.checkFileExit(fileRecord.imgPath_Raw)) {
                downLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downLoaded;
    }


    public class ViewHolder {
        public ImageView img;
        public ImageView img_type;
        public ImageView img_go;
        public ImageView img_status;
        public TextView text;
        public CheckBox checkBox;
        public RecordBean fileObj;
    }
}
