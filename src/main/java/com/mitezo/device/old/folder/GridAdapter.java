/*
 * Binds folder beans to grid cells and keeps track of which are selected. A bean's isCheck flag
 * and the list_selected list change together on tap, select-all and clear. In select mode a tap
 * toggles the bean and reports onItemModify; otherwise a tap reports onItemClick. The adapter
 * keeps the caller's list by reference, and every setDatas clears the selection and notifies the
 * callback.
 */
package com.mitezo.device.old.folder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.common.bean.folder.FolderType;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.device.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Shared with GridPanel. It is null until setDatas runs, and getCount treats that as zero
     * items.
     */
    List<FolderBean> datas;
    GridPanel.MyCallback mMyCallback;
    boolean isSelectMode;
    /**
     * Holds exactly the beans with isCheck set, as long as all changes go through this class.
     */
    List<FolderBean> list_selected = new ArrayList<>();
    /**
     * Applied to still images only. It turns off both memory and disk caching, so each bind
     * decodes the file again.
     */
    RequestOptions requestOptions;

    public GridAdapter(Context c, GridPanel.MyCallback c2) {
        requestOptions = new RequestOptions();
        mContext = c;
        mMyCallback = c2;
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * Fires onItemModify with a null bean and 0 after every data change, once the selection has
     * been dropped and the view notified.
     */
    public void setDatas(List<FolderBean> datas) {
        this.datas = datas;
        // Unchecks the beans from the previous selection, which may belong to the old list.
        cleanSelectStatus();
        notifyDataSetChanged();
        if (mMyCallback != null) {
            mMyCallback.onItemModify(null, 0);
        }
    }

    public void setMyCallback(GridPanel.MyCallback mMyCallback) {
        this.mMyCallback = mMyCallback;
    }

    /**
     * Entering and leaving select mode both start with an empty selection.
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
     * Returns the live list, not a copy.
     */
    public List<FolderBean> getList_selected() {
        return list_selected;
    }

    /***
     * 清理选择状态
     */
    public void cleanSelectStatus() {
        try {
            // Resets only the beans that are in the selection list.
            for (FolderBean obj : list_selected) {
                obj.isCheck = false;
            }
            list_selected.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 全选
     */
    public void setAllSelected() {
        try {
            // Cleared first so that beans already selected are not added twice. If datas is null,
            // the loop throws and the selection stays empty.
            list_selected.clear();
            for (FolderBean obj : datas) {
                obj.isCheck = true;
            }
            list_selected.addAll(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 是否全选
     */
    public boolean checkAllSelected() {
        try {
            // Compares counts only: 5 selected of 5 loaded gives true, and 0 of 0 also gives true.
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
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        try {
            obj = datas.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        try {
            // Uses the bean's id field. For a position out of range, getItem returns null, the
            // field access throws, and 0 is returned.
            return ((FolderBean) getItem(position)).id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderBean obj = null;
        try {
            obj = (FolderBean) getItem(position);

            ViewHolder holder = null;
            // The click listener is attached only when a cell is inflated, and recycled cells keep
            // it. It reads the bean from the holder tag, so it acts on whichever bean was bound
            // last.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout._app_folder_grid_item, null);
                holder = new ViewHolder();
                holder.img = convertView.findViewById(R.id.img);
                holder.text = convertView.findViewById(R.id.text);
                holder.checkBox = convertView.findViewById(R.id.cb);
                holder.img_type = convertView.findViewById(R.id.img_type);
                holder.img_status = convertView.findViewById(R.id.img_status);
                convertView.setTag(holder);

                convertView.setOnClickListener(new ComClickListener(1500L) {
                    @Override
                    public void onSingleClick(View v) {
                        if (v.getTag() == null) {
                            return;
                        }
                        ViewHolder myHolder = (ViewHolder) v.getTag();
                        if (isSelectMode) {
                            // isCheck and list_selected change together. The checkbox is updated
                            // directly instead of redrawing the whole grid.
                            if (!myHolder.fileObj.isCheck) {
                                myHolder.fileObj.isCheck = true;
                                list_selected.add(myHolder.fileObj);
                            } else {
                                myHolder.fileObj.isCheck = false;
                                list_selected.remove(myHolder.fileObj);
                            }
                            myHolder.checkBox.setChecked(myHolder.fileObj.isCheck);
                            if (mMyCallback != null) {
                                mMyCallback.onItemModify(myHolder.fileObj, 0);
                            }
                        } else {
                            if (mMyCallback != null) {
                                mMyCallback.onItemClick(myHolder.fileObj);
                            }
                        }
                    }

                    @Override
                    public void onFastClick(View v) {

                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The "" + makes a null name display as the text null instead of throwing.
            holder.text.setText("" + obj.name_remote);
            holder.fileObj = obj;
            // Reset to the default picture before loading, so a recycled cell does not keep the
            // previous item's image while the new one loads.
            Glide.with(mContext).clear(holder.img);
            holder.img.setImageDrawable(mContext.getDrawable(com.mitezo.common.R.drawable._com_img_default));
            holder.img.setBackground(null);

            // Videos show the type badge unless hideFileType is set. Their thumbnail loads without
            // requestOptions, so Glide's default caching applies.
            if (obj.fileType == FolderType.TYPE_VIDEO) {
                holder.img_type.setVisibility(View.VISIBLE);
                if (obj.hideFileType) {
                    holder.img_type.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(obj.imgPath_small)) {
                    Uri uri = Uri.fromFile(new File(obj.imgPath_small));
                    Glide.with(mContext).load(uri).into(holder.img);
                }
            } else if (obj.fileType == FolderType.TYPE_IMG) {
                holder.img_type.setVisibility(View.GONE);
                // An image with an empty path keeps the default picture.
                if (!TextUtils.isEmpty(obj.imgPath_small)) {
                    File file = new File(obj.imgPath_small);
                    Glide.with(mContext).load(file).apply(requestOptions).into(holder.img);
                }
            } else {
                // Other file types keep the badge and also get the default picture as the
                // background.
                holder.img_type.setVisibility(View.VISIBLE);
                holder.img.setBackground(mContext.getDrawable(com.mitezo.common.R.drawable._com_img_default));
            }

            // Checkbox state is read from the bean on every bind. Hiding uses INVISIBLE, so cells
            // keep the same layout in and out of select mode.
            holder.checkBox.setChecked(obj.isCheck);
            if (isSelectMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
            holder.img_status.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        public CheckBox checkBox;
        public ImageView img_go;
        public ImageView img_status;
        public ImageView img;
        public ImageView img_type;
        public TextView text;
        public FolderBean fileObj;
    }
}
