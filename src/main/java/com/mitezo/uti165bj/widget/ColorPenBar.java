/*
 * Builds a bar of six 45dp pen tabs, each paired by position with one color (white, black, blue,
 * green, yellow, red), plus a button area. itemList and colorList share indices, and each tab's
 * mId is its index plus one, so item03 has mId 3, index 2 and the blue color. Checking a tab
 * unchecks the others by mId and passes its color to the ColorSelectListioner. Each tab's
 * unChecked callback sets that tab back to checked. A single click on the button area is forwarded
 * to the stored undo listener.
 */
package com.mitezo.uti165bj.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti165bj.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPenBar extends BaseWidget {

    /**
     * Row that holds the six tab roots, in the same order as itemList.
     */
    private LinearLayout tabgroup;
    private LinearLayout lay_btn;
    private List<ComTabItem> itemList;
    private View.OnClickListener clickListener_Undo;
    private View.OnClickListener clickListener_Redo;
    private ColorSelectListioner mColorSelectListioner;
    /**
     * Colors in tab order; filled in initView after itemList, so its length matches the six tabs.
     */
    private int[] colorList;
    /**
     * Color of the tab checked at startup, set by setColorDefault.
     */
    private int colorDefault;

    public ColorPenBar(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        // Inflated without a parent, so the caller places the returned root.
        View root = LayoutInflater.from(mContext).inflate(R.layout._165bj_color_pen_bar, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);
        lay_btn = root.findViewById(R.id.lay_btn);

        itemList = new ArrayList<>();
        colorList = new int[6];

        ComTabItem item01 = new ComTabItem(mContext);
        item01.setDrawableTop(null, null);
        item01.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_white));
        item01.mId = 1;

        ComTabItem item02 = new ComTabItem(mContext);
        item02.setDrawableTop(null, null);
        item02.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_black));
        item02.mId = 2;

        ComTabItem item03 = new ComTabItem(mContext);
        item03.setDrawableTop(null, null);
        item03.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_blue));
        item03.mId = 3;

        ComTabItem item04 = new ComTabItem(mContext);
        item04.setDrawableTop(null, null);
        item04.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_green));
        item04.mId = 4;

        ComTabItem item05 = new ComTabItem(mContext);
        item05.setDrawableTop(null, null);
        item05.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_yellow));
        item05.mId = 5;

        ComTabItem item06 = new ComTabItem(mContext);
        item06.setDrawableTop(null, null);
        item06.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_red));
        item06.mId = 6;

        // One 45dp-square LayoutParams is shared by all six addView calls, so every tab gets the
        // same size.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext,45), DeviceUtil.dip2px(mContext,45));
        tabgroup.addView(item01.getRoot(), param);
        tabgroup.addView(item02.getRoot(), param);
        tabgroup.addView(item03.getRoot(), param);
        tabgroup.addView(item04.getRoot(), param);
        tabgroup.addView(item05.getRoot(), param);
        tabgroup.addView(item06.getRoot(), param);

        itemList.add(item01);
        itemList.add(item02);
        itemList.add(item03);
        itemList.add(item04);
        itemList.add(item05);
        itemList.add(item06);

        // Index i here must match itemList.get(i) and tab mId i+1, because each listener reads
        // colorList by that index.
        colorList[0] = mContext.getColor(R.color.white);
        colorList[1] = mContext.getColor(R.color.black);
        colorList[2] = mContext.getColor(R.color.blue);
        colorList[3] = mContext.getColor(R.color.green);
        colorList[4] = mContext.getColor(R.color.yellow);
        colorList[5] = mContext.getColor(R.color.red);

        // Runs after itemList and colorList are filled, since it reads both; index 1 checks the
        // black tab and records black as colorDefault. Check listeners are attached only after
        // this call.
        setColorDefault(1);
        ComTabItem bitem01 = item01;
        item01.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // Clears every other tab first, then reports colorList[0], so the listener gets
                // the color of the tab that is now selected.
                unCheckOther(itemList.get(0));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[0]);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                // bitem01 refers to the same object as item01, so this sets the first tab back to
                // checked.
                bitem01.setCheckStatus(true);
            }
        });

        item02.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(1));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[1]);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                item02.setCheckStatus(true);
            }
        });

        item03.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(2));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[2]);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                item03.setCheckStatus(true);
            }
        });

        item04.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(3));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[3]);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                item04.setCheckStatus(true);
            }
        });

        item05.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(4));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[4]);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                item05.setCheckStatus(true);
            }
        });

        item06.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(5));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[5]);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                item06.setCheckStatus(true);
            }
        });


        // ComClickListener routes a click to onSingleClick or onFastClick; only the single-click
        // path forwards to the undo listener.
        lay_btn.setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View view) {

            }

            @Override
            protected void onSingleClick(View view) {
                // Without an undo listener set, a click on the button area does nothing.
                if (clickListener_Undo != null) {
                    clickListener_Undo.onClick(view);
                }
            }
        });

        return root;
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * index must be 0 to 5, matching both colorList and itemList.
     */
    private void setColorDefault(int index){
        colorDefault = colorList[index];
        itemList.get(index).setCheckStatus(true);
    }

    /**
     * Changes state only for a checked item.
     */
    private void unCheckMe(ComTabItem item) {
        if (item.isChecked()) {
            item.setCheckStatus(false);
        }
    }

    /**
     * Matches on mId, not on object identity, so any item with the same mId as the argument is
     * skipped; a null argument skips none and unchecks every tab.
     */
    private void unCheckOther(ComTabItem item) {
        for (ComTabItem mItem : itemList) {
            if (item != null && item.mId == mItem.mId) {
                continue;
            }
            if(mItem.isChecked()) {
                mItem.setCheckStatus(false);
            }
        }
    }

    /**
     * Stores both listeners; the undo one is called from the button area's single click.
     */
    public void setClickListener_Redo(View.OnClickListener clickListener_Undo, View.OnClickListener clickListener_Redo) {
        this.clickListener_Undo = clickListener_Undo;
        this.clickListener_Redo = clickListener_Redo;
    }

    public void setmColorSelectListioner(ColorSelectListioner l) {
        this.mColorSelectListioner = l;
    }

    public interface ColorSelectListioner{
        void onColorSelected(int color);
    }
}
