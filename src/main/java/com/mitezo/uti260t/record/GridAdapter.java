/*
 * Adapts a list of records to grid cells that show a thumbnail, the name, a type badge, a
 * selection checkbox and a downloaded marker. list_selected mirrors the items' isCheck flags: cell
 * clicks in select mode, setAllSelected and cleanSelectStatus change both together, and setDatas
 * and setSelectMode clear them. A cell click goes to the panel callback, as onItemModify in select
 * mode and as onItemClick otherwise. Each time a remote item is bound, it is checked against the
 * local record table to decide whether the downloaded marker shows.
 */
package com.mitezo.uti260t.record;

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
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    Context mContext;
    List<RecordBean> datas;
    boolean isSelectMode;
    /**
     * Holds the same RecordBean objects as datas, kept in step with each item's isCheck flag.
     */
    List<RecordBean> list_selected = new ArrayList<>();
    GridPanel.MyCallback mMyCallback;
    /**
     * Image thumbnails skip both the memory and the disk cache, so a file rewritten at the same
     * path is loaded again.
     */
    RequestOptions requestOptions = new RequestOptions();

    public GridAdapter(Context context, GridPanel.MyCallback callback) {
        this.mContext = context;
        this.mMyCallback = callback;
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    public void setDatas(List<RecordBean> datas) {
        this.datas = datas;
        // The selection is cleared before the swap is shown, so no stale item stays checked; the
        // callback then gets onItemModify with null and 0.
        cleanSelectStatus();
        notifyDataSetChanged();
        if (mMyCallback != null) {
            mMyCallback.onItemModify(null, 0);
        }
    }

    public void setMyCallback(GridPanel.MyCallback callback) {
        this.mMyCallback = callback;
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

    public void cleanSelectStatus() {
        try {
            // Unchecks only the items in list_selected; an item checked without being in that list
            // keeps its flag.
            for (RecordBean fileObj : list_selected) {
                fileObj.isCheck = false;
            }
            list_selected.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAllSelected() {
        try {
            // Cleared first so that repeated calls do not add duplicates.
            list_selected.clear();
            for (RecordBean fileObj : datas) {
                fileObj.isCheck = true;
            }
            list_selected.addAll(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkAllSelected() {
        boolean check = false;
        try {
            // Compares counts only, e.g. 0 selected of 0 items counts as all selected; a null
            // datas is caught and gives false.
            if (list_selected.size() == datas.size()) {
                check = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return check;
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
            // For an out-of-range position getItem returns null, the field access then throws, and
            // 0 is returned.
            return ((RecordBean) getItem(position)).id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            RecordBean data = (RecordBean) getItem(position);
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout._260t_file_list_item_sub, null);
                holder = new ViewHolder();
                holder.img = convertView.findViewById(R.id.img);
                holder.text = convertView.findViewById(R.id.text);
                holder.checkBox = convertView.findViewById(R.id.cb);
                holder.img_type = convertView.findViewById(R.id.img_type);
                holder.img_status = convertView.findViewById(R.id.img_status);
                convertView.setTag(holder);
                // The listener is set once per inflated view and reads the current item from the
                // view's tag, so it still acts on the right item after the view is reused for
                // another position.
                convertView.setOnClickListener(new ComClickListener(1500L) {
                    @Override
                    public void onFastClick(View v) {

                    }

                    @Override
                    public void onSingleClick(View v) {
                        if (v.getTag() != null) {
                            ViewHolder holder = (ViewHolder) v.getTag();
                            if (isSelectMode) {
                                //切换选择状态
                                if (!holder.fileObj.isCheck) {
                                    holder.fileObj.isCheck = true;
                                    list_selected.add(holder.fileObj);
                                } else {
                                    holder.fileObj.isCheck = false;
                                    list_selected.remove(holder.fileObj);
                                }
                                holder.checkBox.setChecked(holder.fileObj.isCheck);
                                if (mMyCallback != null) {
                                    mMyCallback.onItemModify(holder.fileObj, 0);
                                }
                            } else {
                                //非选择模式，预览或 下载操作
                                if (mMyCallback != null) {
                                    mMyCallback.onItemClick(holder.fileObj);
                                }
                            }
                        }
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText("" + data.name_remote);
            // The holder's item has to be updated on every bind, because the click listener reads
            // it from the holder.
            holder.fileObj = data;
            // Cancels any pending load into the reused view before the default image is set, so an
            // old thumbnail cannot land on the new item.
            Glide.with(mContext).clear(holder.img);
            //先显示默认图片
            holder.img.setImageDrawable(mContext.getDrawable(com.mitezo.common.R.drawable._com_img_default));
            holder.img.setBackground(null);
            if (data.fileType == RecordBean.TYPE_VIDEO) {
                holder.img_type.setVisibility(View.VISIBLE);
                // Videos show the type badge, except .avi videos, which hide it.
                if (".avi".equals(data.sufFIX)) {
                    holder.img_type.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(data.imgPath_small)) {
                    // Video thumbnails are loaded without requestOptions, so Glide's normal
                    // caching applies to them.
                    Glide.with(mContext).load(Uri.fromFile(new File(data.imgPath_small))).into(holder.img);
                }
            } else if (data.fileType == RecordBean.TYPE_IMG) {
                holder.img_type.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.imgPath_small)) {
                    File imgFile_Jpg = new File(data.imgPath_small);
                    Glide.with(mContext).load(imgFile_Jpg).apply(requestOptions).into(holder.img);
                }
            } else {
                // Any other type, such as a folder, keeps the badge visible and uses the browser
                // drawable as the background.
                holder.img_type.setVisibility(View.VISIBLE);
                holder.img.setBackground(mContext.getDrawable(com.mitezo.common.R.drawable._com_btn_browser));
            }
            holder.checkBox.setChecked(data.isCheck);
            if (isSelectMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the cell layout stays the same in both modes.
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
            if (data.isRemoteFile) {
                //标记是否已下载到本地
                data.downLoaded = checkDownload(data.uId);
                if (data.downLoaded) {
                    holder.img_status.setVisibility(View.VISIBLE);
                } else {
                    holder.img_status.setVisibility(View.GONE);
                }
            } else {
                //本地
                holder.img_status.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        public RecordBean fileObj;
        public ImageView img;
        public TextView text;
        public CheckBox checkBox;
        public ImageView img_go;
        public ImageView img_type;
        public ImageView img_status;
    }

    //判断文件是否已下载到本地
    private boolean checkDownload(String uId) {
        // An item counts as downloaded only when the local table has a record for the id and that
        // record's imgPath_Raw file exists; any exception gives false.
        try {
            //依据数据库判断
            RecordTable recordTable_local = new RecordTable(ModuleConfig.getLocalPath(mContext));
            RecordBean fileRecord = recordTable_local.queryRecord(uId);
            if (fileRecord == null) {
                Log.e("onFinish", ">>>>>>>>>fileRecord Null>>>>>>>>！");
                return false;
            }
            //依据数据库 判断文件拍摄是否存在
            boolean checkImgSrc_Jpg = FileUtil.checkFileExit(fileRecord.imgPath_Raw);
            if (!checkImgSrc_Jpg) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
