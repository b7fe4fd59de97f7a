/*
 * Binds a list of FileViewItem into rows built by MyRecyclerAdapter's convert, using header,
 * folder, file and ending-spacer layouts. Row clicks come back through the position-based
 * handlers. Outside choose mode they go to ItemClickCallback. In choose mode they toggle a
 * per-position flag and report it to ItemCheckCallback. A long press, once enabled, switches into
 * choose mode. The mode and the flag array are the shared state. Call updateList after every list
 * change, and getChoosePaths turns the flags into file paths.
 */
package com.mitezo.device.x640.page.fileManager.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mybasemodule.utils.other.DebugLog;
import com.mitezo.device.R;
import com.mitezo.device.x640.page.fileManager.bean.FileViewItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyAdapter extends MyRecyclerAdapter<FileViewItem> implements MyRecyclerAdapter.OnItemClickListener, MyRecyclerAdapter.OnItemLongClickListener {
    String TAG = "ImageAdapter";
    boolean DEBUG = true;

    // callback
    private ChoseModeCallback       callback_ChoseMode      ;
    private ItemClickCallback       callback_ItemClick      ;
    private ItemCheckCallback       callback_ItemCheck      ;


    // data self
    public  boolean mChooseMode     = false                 ;   // choose mode flag
    /**
     * Flags are indexed by list position, not by item. updateList grows the array to the list size
     * and resets every entry, so it must run whenever the list changes.
     */
    public  boolean []mCheckedFlags = new boolean [100000]  ;   // multi chooser (Checkbox) flags
    /**
     * updateList copies this value into every flag. It is forced to false outside choose mode, so
     * it can only select all through setSelectMode or an updateList call made in choose mode.
     */
    public  boolean allChoose       ;   // all chooser an item flag

    /**
     * Off by default, so long presses are ignored until a caller sets it.
     */
    public  boolean enableLongClick = false                 ;   // enable(make sure) long click item change to choose mode

    /**
     * Pixel width forced onto the header TextView of every bound row.
     */
    public int screenWidth = 0;




    /**
     * mContext, mList and mLayoutId belong to MyRecyclerAdapter. The adapter registers itself as
     * both click listeners, so every row event passes through the position-based handlers before
     * it reaches any callback.
     */
    public MyAdapter(Context mContext, List<FileViewItem> mData, int ScreenWidth) {
        this.mContext = mContext;
        this.mList = mData;
        mLayoutId =  R.layout.fileview_item_layout;
        this.screenWidth = ScreenWidth;

        setOnItemClickListener(this);
        setOnItemLongClickListener(this);

        if(mCheckedFlags.length < mList.size()){
            mCheckedFlags = new boolean [mList.size()];
        }
        updateList();
    }

    @Override
    public void convert(ViewHolder holder, FileViewItem itemObject, int position) {
        Log.d("xx",">>>>>>>FileViewItem:"+itemObject.getName()+"_"+itemObject.getType()+"_"+itemObject.getLB_text());
        ImageView icon = (ImageView) holder.getView(R.id.iv_item);
        CheckBox cb  = (CheckBox) holder.getView(R.id.cb_item);
        TextView tv  = (TextView) holder.getView(R.id.tv_item_title);
        TextView nm  = (TextView) holder.getView(R.id.itemName);
        tv.setWidth(screenWidth);

        icon.setImageBitmap(itemObject.getIcon());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Folder names use 16sp text and file names use 12sp.
        if(itemObject.getType() == FileViewItem.Type.Folder ||
                itemObject.getType() == FileViewItem.Type.Folder_system){
            nm.setTextSize(16);
        }else{
            nm.setTextSize(12);
        }


        nm.setMinimumHeight(0);
        if (itemObject.getName() != null && !itemObject.getName().equals("")) {
            // An EndingView item shows no text but reserves at least 200dp of height, for example
            // 400px at density 2.0, as a blank spacer.
            if(itemObject.getType() == FileViewItem.Type.EndingView)
            {
                nm.setVisibility(View.INVISIBLE);
                nm.setMinimumHeight(dpToPx(200));
            }
            else
            {
                nm.setText(truncateMiddle(itemObject.getName()));
                nm.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // INVISIBLE rather than GONE keeps the name's layout space for rows with a null or
            // empty name.
            nm.setVisibility(View.INVISIBLE);
        }

        if (itemObject.isHeader()){
            tv.setText(itemObject.getHeaderText());
        }
        // Header rows show only the header text and hide the icon; other rows do the reverse.
        tv.setVisibility(itemObject.isHeader()?View.VISIBLE:View.GONE);
        icon.setVisibility(itemObject.isHeader()? View.GONE: View.VISIBLE);

        // The checkbox appears only in choose mode, and never for headers or Folder_system items.
        cb.setVisibility((!mChooseMode || itemObject.isHeader() ||  itemObject.getType() == FileViewItem.Type.Folder_system) ? View.GONE:View.VISIBLE);
        // The listener is replaced before setChecked because the holder may be recycled. If
        // setChecked ran while the old listener was still attached, it would write into the
        // previous position's flag.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCheckedFlags[position] = isChecked;
            }
        });
        cb.setChecked(mCheckedFlags[position]);

    }
    /**
     * Converts dp to pixels, e.g. 200dp at density 2.0 gives 400px.
     */
    public int dpToPx(int value) {
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }
    /**
     * Names up to 12 characters pass through unchanged. Longer names keep the first 4 and last 8
     * characters: "thermal_capture_01.jpg" becomes "ther...e_01.jpg".
     */
    public String truncateMiddle(String text) {
        if (text.length() <= 12) {
            return text;
        }

        String truncatedString = text.substring(0, 4) + "..." + text.substring(text.length() - 8, text.length());
        return truncatedString;
    }
    public void updateList()
    {
        // A null or empty list returns before notifyDataSetChanged, so the flags keep their old
        // values.
        if(mList == null || mList.size() == 0){
            return ;
        }

        if(mCheckedFlags.length < mList.size()){
            mCheckedFlags = new boolean [mList.size()];
        }

        // 非选择模式 则 初始化
        if(!mChooseMode)
        {
            allChoose = false;
        }

        Arrays.fill(mCheckedFlags,allChoose);
        notifyDataSetChanged();

    }






    // callback 001 OnItemClick
    @Override
    public void onItemClick(View view, int position) {
        DebugLog.d("registerItemClickCallback itemObject-position:"+position);
        // Header rows ignore clicks. In choose mode Folder_system rows also ignore them, matching
        // their hidden checkbox.
        if (mList.get(position).isHeader()) {
            return;
        }
        else if (mChooseMode) {
            if (mList.get(position).getType() == FileViewItem.Type.Folder_system) {
                return;
            } else {
                // The row's checkbox is updated directly instead of rebinding. Its listener then
                // writes the same value back into the flag.
                mCheckedFlags[position] = !mCheckedFlags[position];
                CheckBox cb  = view.findViewById(R.id.cb_item);
                cb.setChecked(mCheckedFlags[position]);
                onCheck(mList.get(position),mCheckedFlags[position]);
            }
        }
        else
        {
            // Calls the FileViewItem overload, which only reaches the registered
            // ItemClickCallback.
            onItemClick(mList.get(position));
        }
    }
    @Override
    public void onItemLongClick(View view, int position) {
        if(!enableLongClick)
            return ;

        // Header and Folder_system rows never start choose mode. The first valid long press enters
        // the mode with the pressed item already checked.
        if(mList.get(position).isHeader() || mList.get(position).getType() == FileViewItem.Type.Folder_system){
            return;
        }
        else if(!mChooseMode)
        {
            mChooseMode = true;
            mCheckedFlags[position] = true;
            notifyDataSetChanged();
        }

        // The mode is reported even when already in choose mode, so the callback can receive true
        // repeatedly.
        onChoseMode(mChooseMode);
    }

    /**
     * Outside choose mode this returns an empty list whatever the flags hold. Header rows are
     * skipped even if flagged.
     */
    public ArrayList<String> getChoosePaths(){
        if(!mChooseMode)
            return new ArrayList<>();
        ArrayList<String> choose = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if(mCheckedFlags[i] && !mList.get(i).isHeader()){
                choose.add(mList.get(i).getFilePath());
            }
        }
        return choose;
    }
    public void setSelectMode(){
        mChooseMode = true;

        updateList();
    }
    public boolean isChooseMode(){
        return mChooseMode;
    }
    /**
     * The callback fires before the flags are cleared and the rows rebound.
     */
    public void quitMode(){
        mChooseMode = false;
        onChoseMode(mChooseMode);
        Arrays.fill(mCheckedFlags,false);
        notifyDataSetChanged();
    }





    // callback 002 OnChoseMode
    public interface ChoseModeCallback
    {
        void onCallback(boolean Mode);
    }
    /**
     * Only one callback of each kind is kept. Registering again replaces it, and the matching on…
     * method does nothing while none is set.
     */
    public void registerChoseModeCallback(ChoseModeCallback callback) {
        this.callback_ChoseMode = callback;
    }
    public void onChoseMode(boolean mode) {
        if (callback_ChoseMode != null) {
            callback_ChoseMode.onCallback(mode);
        }
    }




    // callback 003 ItemClick
    public interface ItemClickCallback
    {
        void onCallback(FileViewItem itemObject);
    }
    public void registerItemClickCallback(ItemClickCallback callback) {
        this.callback_ItemClick = callback;
    }
    public void onItemClick(FileViewItem itemObject) {
        if (callback_ItemClick != null) {
            callback_ItemClick.onCallback(itemObject);
        }
    }




    // callback 004 ItemCheck
    public interface ItemCheckCallback
    {
        void onCallback(FileViewItem itemObject, boolean isChecked);
    }
    public void registerItemCheckCallback(ItemCheckCallback callback) {
        this.callback_ItemCheck = callback;
    }
    public void onCheck(FileViewItem itemObject, boolean isChecked) {
        if (callback_ItemCheck != null) {
            callback_ItemCheck.onCallback(itemObject, isChecked);
        }
    }


}
