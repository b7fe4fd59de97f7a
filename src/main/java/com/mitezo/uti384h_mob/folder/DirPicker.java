/*
 * A wheel picker of NamedItem entries that keeps the entry the wheel settles on in selectedItem
 * and passes it to an optional listener. setData replaces the list and returns the wheel to its
 * first entry.
 */
package com.mitezo.uti384h_mob.folder;

import android.content.Context;
import android.util.AttributeSet;

import app.thermal.NamedItem;
import com.mitezo.common.widget.WheelPicker;

import java.util.List;

public class DirPicker extends WheelPicker<NamedItem> {
    /**
     * 监听回调接口
     */
    public interface OnSelectedListener{
        void onSelected(NamedItem item);
        void onSubmit(NamedItem item);
    }

    public NamedItem selectedItem;
    public OnSelectedListener onSelectedListener;


    public DirPicker(Context context) {
        this(context,null);
    }

    public DirPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DirPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置Item最宽显示的文字
        setItemMaximumWidthText("xxxxxxxxxxxxxxxxxxx");
        //设置滚轮监听
        setOnWheelChangeListener(new OnWheelChangeListener() {
            @Override
            public void onWheelSelected(Object item, int position) {
                // selectedItem is stored before the listener runs, so it already matches the item
                // the listener receives.
                selectedItem = (NamedItem) item;
                if(onSelectedListener != null){
                    //current selected item
                    onSelectedListener.onSelected((NamedItem) item);
                }
            }
        });
    }

    /**
     * 设置数据源
     */
    public void setData(List<NamedItem> list){
        setDataList(list);
        // Each new list resets the selection to the first entry instead of keeping the old
        // position.
        setCurrentPosition(0,false);
    }

    /**
     * 设置选择监听器
     */
    public void setOnSelectedListener(OnSelectedListener listener){
        this.onSelectedListener = listener;
    }

}
