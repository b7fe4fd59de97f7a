/*
 * Binds a list of RecordBean items to rows that show a name, a thumbnail or type icon, a
 * downloaded badge and a checkbox, and handles taps on those rows. In select mode a tap toggles
 * the item's isCheck flag and its place in list_selected; otherwise the tap goes to
 * FtpFolder.MyCallback.onItemClick. getView records each item's holder in recordHolderMap under
 * its uId, so notifyDataSetChanged_One can redraw one visible row without rebinding the whole
 * list. Each selection method changes isCheck on the beans and list_selected together, so checkbox
 * state survives view recycling.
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
import com.mitezo.uti384g.common.ModuleConfig_384G;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FtpFolderAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Turns off both Glide's memory and disk caches for the requests it is applied to, so a
     * thumbnail is read from its file each time; updateHolder applies it only to image items.
     */
    RequestOptions requestOptions = new RequestOptions();
    List<RecordBean> datas;
    /**
     * Holds the same RecordBean objects as datas, in tap order or in datas order after
     * setAllSelected; each bean in it is expected to have isCheck set to true.
     */
    List<RecordBean> list_selected = new ArrayList<>();
    boolean isSelectMode;
    FtpFolder.MyCallback mMyCallback;
    /**
     * Maps a record uId to the holder that last bound it. Holders are recycled, so one holder can
     * sit under several keys, and only an entry whose holder still carries that uId is current.
     */
    HashMap<String, ViewHolder> recordHolderMap = new HashMap<>();

    public FtpFolderAdapter(Context mContext, FtpFolder.MyCallback callback) {
        this.mContext = mContext;
        this.mMyCallback = callback;
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * Keeps the caller's list by reference and leaves list_selected and the beans' isCheck flags
     * as they are.
     */
    public void setDatas(List<RecordBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Switching mode either way drops the current selection before the redraw, so checkboxes
     * reappear unchecked.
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
     * Returns the live list rather than a copy, so a caller's changes to it change the adapter's
     * selection.
     */
    public List<RecordBean> getList_selected() {
        return list_selected;
    }

    //更新指定项
    public void notifyDataSetChanged_One(RecordBean fileObj) {
        // Refreshes the icon and download badge of one visible row. The uId comparison skips a
        // stale entry whose holder has since been rebound to another record; an item with no entry
        // does nothing, and a null argument throws and is caught.
        try {
            ViewHolder obj = recordHolderMap.get(fileObj.uId);
            if (obj != null && obj.fileObj.uId.equals(fileObj.uId)) {
                updateHolder(fileObj, obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //清除选中状态
    public void cleanSelectStatus() {
        // Clears isCheck on each selected bean before emptying the list, so no bean keeps a check
        // mark once it leaves list_selected.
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
            // Clearing first keeps duplicates out when some items were already selected. If datas
            // is null the loop throws and is caught, leaving the selection empty.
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
        boolean allSelected = false;
        try {
            // Compares sizes only: 3 selected out of 3 items gives true, and 0 selected out of 0
            // items also gives true; a null datas throws here and the result stays false.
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
            // An index outside datas makes getItem return null, the field access then throws, and
            // 0 is returned.
            return ((RecordBean) getItem(i)).id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            RecordBean bean = (RecordBean) getItem(i);
            // Stores the current row index on the bean each time it is bound.
            bean.listPosition = i;
            ViewHolder viewHolder = null;
            // A row is inflated only when no recycled view is passed in. The click listener is
            // attached here once and reads the holder from the tag at click time, so it acts on
            // whichever bean the row was last bound to.
            if (view == null) {
                view = View.inflate(mContext, R.layout.m384g_file_list_item_sub, null);
                viewHolder = new ViewHolder();
                viewHolder.img = view.findViewById(R.id.img);
                viewHolder.text = view.findViewById(R.id.text);
                viewHolder.checkBox = view.findViewById(R.id.cb);
                viewHolder.img_type = view.findViewById(R.id.img_type);
                viewHolder.img_status = view.findViewById(R.id.img_status);

                view.setTag(viewHolder);

                // ComClickListener routes taps to onSingleClick or onFastClick; onFastClick is
                // empty, so taps delivered there do nothing.
                view.setOnClickListener(new ComClickListener(1500) {
                    @Override
                    public void onSingleClick(View v) {
                        if (v.getTag() == null) {
                            Log.d("onSingleClick", ">>>>>>>>onSingleClick>>>>>>>>>>>>>null");
                            return;
                        }

                        ViewHolder viewHolder = (ViewHolder) v.getTag();
                        Log.d("onSingleClick", ">>>>>>>>isSelectMode>>>>>>>>>>>>>" + isSelectMode);
                        if (isSelectMode) {//选择模式

                            // Toggles the flag and the list membership together, then updates only
                            // this checkbox without redrawing the list.
                            if (viewHolder.fileObj.isCheck) {
                                viewHolder.fileObj.isCheck = false;
                                list_selected.remove(viewHolder.fileObj);
                            } else {
                                viewHolder.fileObj.isCheck = true;
                                list_selected.add(viewHolder.fileObj);
                            }

                            viewHolder.checkBox.setChecked(viewHolder.fileObj.isCheck);

                        } else {
                            // Outside select mode the tap is passed to the callback; with no
                            // callback it is only logged.
                            if (mMyCallback != null)
                                mMyCallback.onItemClick(viewHolder.fileObj);
                            else {
                                Log.d("onSingleClick", ">>>>>>>>mMyCallback>>>>>>>>>>>>>null");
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
            // Registered on every bind so the map follows recycling: the new uId now points at
            // this holder, while the previous uId's entry may still point at it too.
            recordHolderMap.put(bean.uId, viewHolder);

            // Concatenating with an empty string turns a null name into the text null instead of
            // throwing.
            viewHolder.text.setText("" + bean.name_remote);
            viewHolder.fileObj = bean;

            // Icons and the badge come from updateHolder, the same path that
            // notifyDataSetChanged_One uses for single-row refreshes.
            updateHolder(bean, viewHolder);

            viewHolder.checkBox.setChecked(bean.isCheck);
            if (isSelectMode) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the checkbox's layout space, so the rest of the row stays in
                // place in both modes.
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void updateHolder(RecordBean bean, ViewHolder viewHolder) {
        try {
            // Resets to the default picture first, so a recycled row does not keep the previous
            // item's image while a load is pending or when no load is started.
            viewHolder.img.setImageDrawable(mContext.getDrawable(R.drawable._com_img_default));
            if (bean.fileType == RecordBean.TYPE_VIDEO) {
                viewHolder.img_type.setVisibility(View.VISIBLE);
                // Video thumbnails are loaded without requestOptions, so Glide's default caching
                // applies to them.
                Glide.with(mContext).load(Uri.fromFile(new File(bean.imgPath_small))).into(viewHolder.img);
            } else if (bean.fileType == RecordBean.TYPE_IMG) {
                viewHolder.img_type.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.imgPath_small)) {
                    File file = new File(bean.imgPath_small);
                    Glide.with(mContext).load(file).apply(requestOptions).into(viewHolder.img);
                }
            } else if (bean.fileType == RecordBean.TYPE_FOLDER) {
                viewHolder.img_type.setVisibility(View.GONE);
                viewHolder.img.setImageDrawable(mContext.getDrawable(R.drawable._com_ic_folder));
            } else {
                // Types other than video, image and folder get a generic icon with the type marker
                // shown.
                viewHolder.img_type.setVisibility(View.VISIBLE);
                viewHolder.img.setImageDrawable(mContext.getDrawable(R.drawable._com_ic_img_com));
            }

            if (bean.isRemoteFile) {
                // The assignment inside the condition stores a positive result on the bean. Once
                // downLoaded is true, the table and file are not checked again; a false result is
                // checked again on every bind.
                if (bean.downLoaded || (bean.downLoaded = checkDownloadStatus(bean.uId))) {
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
    }

    //检查本地是否已下载该：远程录播文件
    private boolean checkDownloadStatus(String uId) {
        // Returns true only when a stored record exists for this uId and the file at its
        // imgPath_Raw exists; a missing record, a missing file or any exception gives false.
        try {
            //查询保存的文件信息
            RecordBean bean = new RecordTable(ModuleConfig_384G.getLocalPath(mContext)).queryRecord(uId);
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
     * Views of one row plus the bean it currently shows; fileObj is what the click listener and
     * notifyDataSetChanged_One read.
     */
    public class ViewHolder {
        public TextView text;
        public ImageView img, img_go, img_type, img_status;
        public CheckBox checkBox;
        public RecordBean fileObj;
    }
}
