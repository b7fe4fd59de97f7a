/*
 * Binds RecordBean items to grid cells showing a name, a thumbnail, a type marker, a downloaded
 * badge and a checkbox. Taps become either selection changes or GridPanel.MyCallback.onItemClick
 * calls. Selection is kept in two places: the isCheck flag on each bean and list_selected. Every
 * bind happens inline in getView, which cancels any pending Glide load for the cell and checks the
 * download state again each time. Replacing the data or switching select mode clears the
 * selection.
 */
package com.mitezo.uti384g.record;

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
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.bean.RecordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Disables Glide's memory and disk caching for image thumbnails only; video thumbnails load
     * with Glide's defaults.
     */
    RequestOptions requestOptions = new RequestOptions();
    List<RecordBean> datas;
    List<RecordBean> list_selected = new ArrayList<>();
    boolean isSelectMode;
    GridPanel.MyCallback mMyCallback;

    public GridAdapter(Context mContext, GridPanel.MyCallback callback) {
        this.mContext = mContext;
        this.mMyCallback = callback;
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * Clears the selection before the redraw, since beans from the old list would otherwise stay
     * in list_selected and keep their isCheck flags.
     */
    public void setDatas(List<RecordBean> datas) {
        this.datas = datas;
        cleanSelectStatus();
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        cleanSelectStatus();
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * Returns the live list, not a copy; GridPanel hands this same list to its callers.
     */
    public List<RecordBean> getList_selected() {
        return list_selected;
    }

    //清除选中列表
    public void cleanSelectStatus() {
        try {
            for (RecordBean fileObj : list_selected) {
                fileObj.isCheck = false;
            }
            list_selected.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //全选
    public void setAllSelected() {
        try {
            list_selected.clear();
            // Clearing first avoids duplicates; a null datas throws in the loop, is caught, and
            // leaves the selection empty.
            for (RecordBean fileObj : datas) {
                fileObj.isCheck = true;
            }
            list_selected.addAll(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkAllSelected() {
        boolean allSelected = false;
        try {
            // Compares sizes only, so an empty grid with nothing selected counts as all selected;
            // a null datas yields false.
            if (list_selected.size() == datas.size()) {
                allSelected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allSelected;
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

    @Override
    public long getItemId(int i) {
        try {
            // An out-of-range index gives a null item, the field access throws, and 0 is returned.
            return ((RecordBean) getItem(i)).id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            RecordBean list_item = (RecordBean) getItem(i);
            ViewHolder viewHolder = null;
            // The listener is attached only when a cell is inflated and reads the holder from the
            // tag at click time, so a recycled cell acts on the bean it was last bound to.
            if (view == null) {
                view = View.inflate(mContext, R.layout.m384g_file_list_item_sub, null);
                viewHolder = new ViewHolder();
                viewHolder.img = view.findViewById(R.id.img);
                viewHolder.text = view.findViewById(R.id.text);
                viewHolder.checkBox = view.findViewById(R.id.cb);
                viewHolder.img_type = view.findViewById(R.id.img_type);
                viewHolder.img_status = view.findViewById(R.id.img_status);

                view.setTag(viewHolder);

                view.setOnClickListener(new ComClickListener(1500) {
                    @Override
                    public void onSingleClick(View v) {
                        if (v.getTag() != null) {
                            ViewHolder viewHolder = (ViewHolder) v.getTag();
                            if (isSelectMode) {//选择模式
                                // Flips isCheck and list membership together and updates just this
                                // checkbox without redrawing the grid.
                                if (viewHolder.fileObj.isCheck) {
                                    viewHolder.fileObj.isCheck = false;
                                    list_selected.remove(viewHolder.fileObj);
                                } else {
                                    viewHolder.fileObj.isCheck = true;
                                    list_selected.add(viewHolder.fileObj);
                                }

                                viewHolder.checkBox.setChecked(viewHolder.fileObj.isCheck);

                            } else {
                                // With no callback set, taps outside select mode do nothing.
                                if (mMyCallback != null)
                                    mMyCallback.onItemClick(viewHolder.fileObj);
                            }
                        }
                    }

                    @Override
                    public void onFastClick(View v) {

                    }
                });
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Concatenating with an empty string shows a null name as the text null instead of
            // throwing.
            viewHolder.text.setText("" + list_item.name_remote);
            viewHolder.fileObj = list_item;

            // Cancels any load still pending for this recycled cell, so an earlier item's
            // thumbnail cannot arrive after this bind.
            Glide.with(mContext).clear(viewHolder.img);
            // Removes the background that other file types set, since the same cell may have shown
            // one before.
            viewHolder.img.setBackground(null);
            if (list_item.fileType == RecordBean.TYPE_VIDEO) {
                viewHolder.img_type.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(list_item.imgPath_small)) {
                    // With an empty thumbnail path nothing is loaded, and the image view stays
                    // cleared.
                    Glide.with(mContext).load(Uri.fromFile(new File(list_item.imgPath_small))).into(viewHolder.img);
                }
            } else if (list_item.fileType == RecordBean.TYPE_IMG) {
                viewHolder.img_type.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(list_item.imgPath_small)) {
                    File file = new File(list_item.imgPath_small);
                    Glide.with(mContext).load(file).apply(requestOptions).into(viewHolder.img);
                }
            } else {
                // Other file types show a fixed background drawable and the type marker instead of
                // a thumbnail.
                viewHolder.img_type.setVisibility(View.VISIBLE);
                viewHolder.img.setBackground(mContext.getDrawable(R.drawable._com_btn_browser));
            }

            viewHolder.checkBox.setChecked(list_item.isCheck);
            if (isSelectMode) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the checkbox's space, so the cell layout does not shift between
                // modes.
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
            }

            if (list_item.isRemoteFile) {
                // Rechecked on every bind and written back to the bean, so a file that disappears
                // later loses its badge.
                list_item.downLoaded = checkDownload(list_item.uId);
                if (list_item.downLoaded)
                    viewHolder.img_status.setVisibility(View.VISIBLE);
                else
                    viewHolder.img_status.setVisibility(View.GONE);
            } else {
                viewHolder.img_status.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private boolean checkDownload(String uId) {
        // True only when a stored record is found for this uId and its imgPath_Raw file exists;
        // anything else, including an exception, gives false.
        try {
            //查询保存的文件信息
            RecordBean bean = new RecordTable("").queryRecord(uId);
            if (bean == null) {
                Log.e("onFinish", ">>>>>>>>>fileRecord Null>>>>>>>>！");
                return false;
            } else {
                boolean exit = FileUtil.checkFileExit(bean.imgPath_Raw);
                if (!exit)
                    return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Views of one cell plus the bean it currently shows; the click listener reads fileObj.
     */
    public class ViewHolder {
        public TextView text;
        public ImageView img, img_go, img_type, img_status;
        public CheckBox checkBox;
        public RecordBean fileObj;
    }

}
