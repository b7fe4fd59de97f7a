/*
 * Turns RecordBean items into grid cells showing name, thumbnail, type icon, checkbox and a
 * downloaded mark, and tracks a multiple selection. datas comes from the owner. list_selected
 * holds the same bean objects whose isCheck is true, and each selection change updates both
 * together. A cell click toggles selection in select mode and otherwise passes the bean to the
 * GridPanel callback. Thumbnails load with Glide from local small-image paths. The downloaded mark
 * is worked out again on every bind from the local record table and the raw file.
 */
package com.mitezo.uti320v.record;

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
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.ModuleConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    Context mContext;
    /**
     * The caller's list is stored as given; null yields zero cells.
     */
    List<RecordBean> datas;
    GridPanel.MyCallback mMyCallback;
    /**
     * When true, clicks toggle selection and checkboxes are visible; when false, clicks go to
     * mMyCallback.
     */
    boolean isSelectMode;
    /**
     * Kept in step with each bean's isCheck flag; clearing it without unchecking would leave stale
     * checks drawn.
     */
    List<RecordBean> list_selected = new ArrayList<>();

    public GridAdapter(Context context, GridPanel.MyCallback callback) {
        mContext = context;
        mMyCallback = callback;

        // requestOptions is a field initializer, so it already exists here. These calls change it
        // in place to skip Glide's memory and disk caches, so a new image written at the same path
        // is read again. Only image thumbnails use it.
        requestOptions
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * Replacing the data also clears the old selection, unchecking the beans that were selected.
     */
    public void setDatas(List<RecordBean> datas) {
        this.datas = datas;
        cleanSelectStatus();
        notifyDataSetChanged();
    }

    public void setMyCallback(GridPanel.MyCallback mMyCallback) {
        this.mMyCallback = mMyCallback;
    }

    /**
     * Switching mode either way always clears the selection.
     */
    public void setSelectMode(boolean enable) {
        this.isSelectMode = enable;
        cleanSelectStatus();
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    /*
获取复选操作集合
 */
    public List<RecordBean> getList_selected() {
        // Returns the live list, not a copy.
        return list_selected;
    }

    /*
    清空复选状态
     */
    public void cleanSelectStatus() {
        // Unchecks only beans currently in list_selected; a bean checked without being added here
        // keeps its flag.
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
     * Checks every bean and copies them all into the selection. If datas is null, the exception is
     * caught after the clear, leaving the selection empty.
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
            // Compares counts only: an empty grid with nothing selected counts as all selected.
            // Null datas is caught and gives false.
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
            if (datas == null) {
                return 0;
            }
            return datas.size();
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
            // Gives 0 when the position is out of range or the item is null.
            return ((RecordBean) getItem(i)).id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    RequestOptions requestOptions = new RequestOptions();

    /**
     * Uses the view-holder pattern. The click listener is attached once per new cell and reads the
     * bean from the holder tag, so a recycled cell always acts on the bean bound to it last.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            final RecordBean fileObj = (RecordBean) getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout._320v_file_list_item_sub, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
                holder.img_type = (ImageView) convertView.findViewById(R.id.img_type);
                holder.img_status = (ImageView) convertView.findViewById(R.id.img_status);

                convertView.setTag(holder);
                // Clicks that ComClickListener routes to onFastClick do nothing.
                convertView.setOnClickListener(new ComClickListener(1500) {//防重复点击
                    @Override
                    public void onSingleClick(View view) {
                        Object obj = view.getTag();
                        if (obj != null) {
                            ViewHolder holder_po = (ViewHolder) obj;
                            // The flag and the list change together, and only this checkbox is
                            // updated, without a full redraw.
                            if (isSelectMode) {
                                if (holder_po.fileObj.isCheck) {
                                    holder_po.fileObj.isCheck = false;
                                    list_selected.remove(holder_po.fileObj);

                                } else {
                                    holder_po.fileObj.isCheck = true;
                                    list_selected.add(holder_po.fileObj);
                                }

                                holder_po.checkBox.setChecked(holder_po.fileObj.isCheck);
                            } else {
                                if (mMyCallback != null) {
                                    mMyCallback.onItemClick(holder_po.fileObj);
                                }
                            }

                        }

                    }

                    @Override
                    public void onFastClick(View view) {

                    }
                });

            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            holder.text.setText(fileObj.name_remote + "");
            holder.fileObj = fileObj;//结合 holder
            // Cancels any load still running for this recycled cell so a late result cannot
            // overwrite the new thumbnail.
            Glide.with(mContext).clear(holder.img);
            // Any pending load is cleared and the default image and background are reset first so a
            // recycled row does not show the previous item's thumbnail while the new one loads.
            holder.img.setImageDrawable(mContext.getDrawable(R.drawable._com_img_default));//显示缺省图
            holder.img.setBackground(null);

            // Videos show the type icon unless sufFIX is ".avi". Their thumbnail loads without
            // requestOptions, so Glide's default caching applies.
            if (fileObj.fileType == RecordBean.TYPE_VIDEO) {
                holder.img_type.setVisibility(View.VISIBLE);

                if (".avi".equals(fileObj.sufFIX)) {
                    holder.img_type.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(fileObj.imgPath_small)) {
                    Glide.with(mContext)
                            .load(Uri.fromFile(new File(fileObj.imgPath_small)))
                            .into(holder.img);
                }

            } else if (fileObj.fileType == RecordBean.TYPE_IMG) {
                holder.img_type.setVisibility(View.GONE);

                // Images without a small path keep the default image.
                if (!TextUtils.isEmpty(fileObj.imgPath_small)) {

                    File file = new File(fileObj.imgPath_small);
                    Glide.with(mContext)
                            .load(file)
                            .apply(requestOptions)
                            .into(holder.img);
                }
            } else {
                // Folders and undefined types show the type icon and the browse background instead
                // of a thumbnail.
                holder.img_type.setVisibility(View.VISIBLE);

                holder.img.setBackground(mContext.getDrawable(R.drawable._com_btn_browser));//显示 浏览
            }

            // Set on every bind so a recycled cell does not keep the previous item's check.
            holder.checkBox.setChecked(fileObj.isCheck);
            if (isSelectMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }

            //是否显示 下载标记
            {
                // For remote beans the mark is worked out again on each bind, replacing any
                // downloaded value set by download callbacks.
                if (fileObj.isRemoteFile) {
                    fileObj.downLoaded = checkDownload(fileObj.uId);
                    if (fileObj.downLoaded) {
                        holder.img_status.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_status.setVisibility(View.GONE);
                    }

                } else {
                    holder.img_status.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * True only when the local record table under getLocalPath has a record for uId and its
     * imgPath_Raw file still exists on disk. A missing record or any exception gives false.
     */
    private boolean checkDownload(String uId) {
        boolean rightFile = false;

        try {
            //查询本地  uId 看看有没有
            RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(mContext));//客户端 基本路径
            RecordBean fileRecord = recordTable.queryRecord(uId);//补充字段

            if (fileRecord != null) {

                boolean exits = FileUtil.checkFileExit(fileRecord.imgPath_Raw);
                if (exits) {//同时确认本地文件是否存在!为避免 手动删除文件，
                    rightFile = true;
                }
            } else {

                Log.e("onFinish", ">>>>>>>>>fileRecord Null>>>>>>>>！");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rightFile;
    }


    /**
     * The child views of one cell and the bean bound to it last, stored as the cell's tag for
     * reuse and for the click listener.
     */
    public class ViewHolder {
        public ImageView img_go;
        public ImageView img_status;
        public ImageView img;
        public ImageView img_type;
        public TextView text;
        public CheckBox checkBox;
        public RecordBean fileObj;//存储 最新数据

    }

}
