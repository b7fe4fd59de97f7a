/*
 * Builds a bar of six pen-color tabs and one button from an inflated layout. Each tab, its mId (1
 * to 6), its slot in itemList and its entry in colorList share the same position. Checking a tab
 * unchecks the others and reports that tab's color to the registered ColorSelectListioner;
 * unchecking a tab reports colorDefault instead. A single click on lay_btn is forwarded to the
 * stored undo listener. Listener fields are read only when an event fires, so the setters can run
 * before or after initView.
 */
package com.mitezo.uti384h.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti384h.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPenBar extends BaseWidget {

    private LinearLayout tabgroup;
    private View.OnClickListener clickListener_Undo, clickListener_Redo;
    private List<ComTabItem> itemList;
    /**
     * Six colors whose index matches itemList, so the tab with mId k reports colorList[k - 1]; for
     * example, tab3 (mId 3) reports colorList[2], the blue entry.
     */
    private int colorList[];
    private ColorPenBar.ColorSelectListioner mColorSelectListioner;
    /**
     * Color reported whenever any tab becomes unchecked; initView sets it to the black entry,
     * colorList[1].
     */
    private int colorDefault;
    private LinearLayout lay_btn;

    public ColorPenBar(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        // Inflated without a parent, so the caller is responsible for attaching the returned root
        // view.
        View root = LayoutInflater.from(mContext).inflate(R.layout._384h_color_pen_bar, null);

        tabgroup = root.findViewById(R.id.lay_tabgroup);
        lay_btn = root.findViewById(R.id.lay_btn);

        itemList = new ArrayList<>();

        colorList = new int[6];

        // Tabs get mId 1 to 6 in the same order as the colors below; unCheckOther tells tabs apart
        // only by mId, so the ids must stay unique.
        final ComTabItem tab1 = new ComTabItem(mContext);
        tab1.setDrawableTop(null,null);
        tab1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_white));
        tab1.mId = 1;

        final ComTabItem tab2 = new ComTabItem(mContext);
        tab2.setDrawableTop(null,null);
        tab2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_black));
        tab2.mId = 2;

        final ComTabItem tab3 = new ComTabItem(mContext);
        tab3.setDrawableTop(null,null);
        tab3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_blue));
        tab3.mId = 3;

        final ComTabItem tab4 = new ComTabItem(mContext);
        tab4.setDrawableTop(null,null);
        tab4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_green));
        tab4.mId = 4;

        final ComTabItem tab5 = new ComTabItem(mContext);
        tab5.setDrawableTop(null,null);
        tab5.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_yellow));
        tab5.mId = 5;

        final ComTabItem tab6 = new ComTabItem(mContext);
        tab6.setDrawableTop(null,null);
        tab6.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_red));
        tab6.mId = 6;

        // One params object is shared by all six tabs, so each tab is a 45dp by 45dp square
        // converted to pixels by DeviceUtil.
        LinearLayout.LayoutParams params_item = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 45),
                DeviceUtil.dip2px(mContext, 45));

        tabgroup.addView(tab1.getRoot(), params_item);
        tabgroup.addView(tab2.getRoot(), params_item);
        tabgroup.addView(tab3.getRoot(), params_item);
        tabgroup.addView(tab4.getRoot(), params_item);
        tabgroup.addView(tab5.getRoot(), params_item);
        tabgroup.addView(tab6.getRoot(), params_item);

        // The list order must match the colorList indexes used by the check listeners below.
        itemList.add(tab1);
        itemList.add(tab2);
        itemList.add(tab3);
        itemList.add(tab4);
        itemList.add(tab5);
        itemList.add(tab6);

        colorList[0] = mContext.getColor(R.color.white);
        colorList[1] = mContext.getColor(R.color.black);
        colorList[2] = mContext.getColor(R.color.blue);
        colorList[3] = mContext.getColor(R.color.green);
        colorList[4] = mContext.getColor(R.color.yellow);
        colorList[5] = mContext.getColor(R.color.red);

        // Must run after colorList is filled; taking colorList[1] earlier would read 0.
        colorDefault = colorList[1];

        // Each tab's listener follows the same pattern with its own index: on check, clear the
        // other tabs first, then report colorList at that index; on uncheck, report colorDefault.
        // With no color listener set, only the unchecking of other tabs happens.
        tab1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(0));
                if (mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorList[0]);
                }
            }
            @Override
            public void unChecked(ComTabItem item) {
                if (mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });

        tab2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(1));
                if (mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorList[1]);
                }
            }
            @Override
            public void unChecked(ComTabItem item) {
                if (mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });

        tab3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(2));
                if (mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorList[2]);
                }
            }
            @Override
            public void unChecked(ComTabItem item) {
                if (mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });

        tab4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(3));
                if (mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorList[3]);
                }
            }
            @Override
            public void unChecked(ComTabItem item) {
                if (mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });

        tab5.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(4));
                if (mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorList[4]);
                }
            }
            @Override
            public void unChecked(ComTabItem item) {
                if (mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });

        tab6.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(5));
                if (mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorList[5]);
                }
            }
            @Override
            public void unChecked(ComTabItem item) {
                if (mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });

        // Only onSingleClick acts; onFastClick has an empty body, so clicks that ComClickListener
        // routes there are dropped.
        lay_btn.setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                if (clickListener_Undo != null){
                    clickListener_Undo.onClick(v);
                }
            }
        });

        return root;
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Clears the check only when the tab is currently checked, so an unchecked tab gets no
     * setCheckStatus call.
     */
    private void unCheckMe(ComTabItem rawComTabItem){
        if(rawComTabItem.isChecked()){
            rawComTabItem.setCheckStatus(false);
        }
    }

    /**
     * Unchecks every tab whose mId differs from the given tab's; passing null unchecks all six.
     * Tabs that are already unchecked are left alone.
     */
    private void unCheckOther(ComTabItem rawComTabItem){
        for (ComTabItem item : itemList){
            if (rawComTabItem != null){
                if (rawComTabItem.mId == item.mId){
                    continue;
                }
            }

            if (item.isChecked()){
                item.setCheckStatus(false);
            }
        }
    }

    /**
     * Stores both listeners; lay_btn's single-click handler reads clickListener_Undo at click time
     * and skips it when null.
     */
    public void setClickListener_Redo(View.OnClickListener clickListener_Undo, View.OnClickListener clickListener_Redo) {
        this.clickListener_Undo = clickListener_Undo;
        this.clickListener_Redo = clickListener_Redo;
    }

    /**
     * Passing null turns off color reporting; tabs still uncheck each other.
     */
    public void setmColorSelectListioner(ColorSelectListioner mColorSelectListioner) {
        this.mColorSelectListioner = mColorSelectListioner;
    }

    /**
     * Receives a color int taken from Context.getColor or colorDefault.
     */
    public interface ColorSelectListioner{
        void onColorSelected(int colorRGB);
    }
}
