/*
 * Binds FolderBean records to grid cells showing a thumbnail, a name, a type badge and a checkbox,
 * and keeps the multi-select state. Selection is held twice: the isCheck flag on each bean drives
 * the checkbox, and list_selected is what callers read. Each method here that changes one also
 * changes the other. Each cell's click listener is attached once, when the cell is inflated, and
 * reads the current bean from the ViewHolder in its tag, so it follows view recycling. Taps
 * outside select mode are reported as onItemClick, and selection changes as onItemModify.
 */
package com.mitezo.thermal_link.folder;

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
import com.mitezo.thermal_link.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Held by reference, not copied. It is the list GridPanel passes in, so edits made there
     * appear after notifyDataSetChanged.
     */
    List<FolderBean> datas;
    GridPanel.MyCallback mMyCallback;
    boolean isSelectMode;

    /**
     * Replacing the data also clears any selection. It then reports a selection change through
     * onItemModify with a null bean and position 0.
     */
    public void setDatas(List<FolderBean> datas) {
        this.datas = datas;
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
     * Entering or leaving select mode always starts from an empty selection.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        cleanSelectStatus();
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    public List<FolderBean> getList_selected() {
        return list_selected;
    }

    /**
     * Holds the same bean objects as datas, in the order they were checked. getList_selected hands
     * out this list itself.
     */
    List<FolderBean> list_selected = new ArrayList<>();

    /**
     * Resets isCheck only on beans in list_selected, then empties the list. The grid is not
     * redrawn here; callers notify it.
     */
    public void cleanSelectStatus() {
        try {
            for (FolderBean bean : list_selected) {
                bean.isCheck = false;
            }
            list_selected.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list first so beans that were already selected are not added twice.
     */
    public void setAllSelected() {
        try {
            list_selected.clear();
            for (FolderBean bean : datas) {
                bean.isCheck = true;
            }
            list_selected.addAll(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares counts only: with 5 items and 5 selected it returns true. Empty data with an empty
     * selection also gives true. A null datas throws, is caught, and gives false.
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

    /**
     * requestOptions is already initialised here, because field initialisers run before the
     * constructor body. These options make image thumbnails skip Glide's memory and disk caches.
     */
    public GridAdapter(Context context, GridPanel.MyCallback myCallback) {
        mContext = context;
        mMyCallback = myCallback;
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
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
            return ((FolderBean) getItem(i)).id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            final FolderBean item = (FolderBean) getItem(i);
            ViewHolder holder = null;
            // A newly inflated cell gets its holder and click listener once; recycled cells reuse
            // both.
            if (view == null) {
                view = View.inflate(mContext, R.layout._app_folder_grid_item, null);
                holder = new ViewHolder();
                holder.img = view.findViewById(R.id.img);
                holder.text = view.findViewById(R.id.text);
                holder.checkBox = view.findViewById(R.id.cb);
                holder.img_type = view.findViewById(R.id.img_type);
                holder.img_status = view.findViewById(R.id.img_status);
                view.setTag(holder);
                view.setOnClickListener(new ComClickListener(1500L) {
                    @Override
                    public void onSingleClick(View v) {
                        // The holder is read from the clicked view rather than captured at bind
                        // time. After recycling, a tap therefore acts on the bean most recently
                        // bound to that cell.
                        if (v.getTag() != null) {
                            ViewHolder holder = (ViewHolder) v.getTag();
                            if (isSelectMode) {
                                // In select mode a tap toggles the bean, keeps list_selected in
                                // step and reports the change. Only this cell's checkbox is
                                // updated; the grid is not redrawn.
                                if (holder.fileObj.isCheck) {
                                    // 取消选中
                                    holder.fileObj.isCheck = false;
                                    list_selected.remove(holder.fileObj);
                                } else {
                                    holder.fileObj.isCheck = true;
                                    list_selected.add(holder.fileObj);
                                }
                                holder.checkBox.setChecked(holder.fileObj.isCheck);
                                if (mMyCallback != null) {
                                    mMyCallback.onItemModify(holder.fileObj, 0);
                                }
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
                });

            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.text.setText(item.name_remote + "");
            // Updated on every bind so the shared click listener sees the current bean.
            holder.fileObj = item;
            // Cancels any pending load on a recycled cell so a previous item's thumbnail cannot
            // land on this one. The default image then shows until the new load completes.
            Glide.with(mContext).clear(holder.img);
            holder.img.setImageDrawable(mContext.getDrawable(R.drawable._com_img_default));
            holder.img.setBackground(null);
            // Videos show the type badge unless hideFileType is set, and load their thumbnail with
            // default caching. Images hide the badge and load with requestOptions, bypassing the
            // caches. Any other type shows the badge over the default background and loads
            // nothing.
            if (item.fileType == FolderType.TYPE_VIDEO) {
                holder.img_type.setVisibility(View.VISIBLE);
                if (item.hideFileType) {
                    holder.img_type.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.imgPath_small)) {
                    Glide.with(mContext).load(Uri.fromFile(new File(item.imgPath_small))).into(holder.img);
                }
            } else if (item.fileType == FolderType.TYPE_IMG) {
                holder.img_type.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.imgPath_small)) {
                    File f = new File(item.imgPath_small);
                    Glide.with(mContext).load(f).apply(requestOptions).into(holder.img);
                }
            } else {
                holder.img_type.setVisibility(View.VISIBLE);
                holder.img.setBackground(mContext.getDrawable(R.drawable._com_img_default));
            }

            // Set on every bind, so a recycled cell never shows the previous bean's check state.
            holder.checkBox.setChecked(item.isCheck);

            if (isSelectMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the space the checkbox occupies, so cells keep
                // their layout when select mode toggles.
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
            // The status icon is hidden for every item.
            holder.img_status.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    RequestOptions requestOptions = new RequestOptions();

    public class ViewHolder {
        public FolderBean fileObj;
        public ImageView img;
        public CheckBox checkBox;
        public TextView text;
        public ImageView img_type;
        public ImageView img_go;
        public ImageView img_status;

    }
}
