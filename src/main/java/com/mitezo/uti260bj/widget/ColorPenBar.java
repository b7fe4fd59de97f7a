/*
 * Builds a row of six pen-colour tabs and one button, and makes the tabs act as a single-choice
 * group. initView fills itemList and colorList in the same order, so tab n (mId n) maps to
 * colorList[n-1]. Checking a tab first unchecks the others through unCheckOther and then passes
 * that tab's colour value to the registered ColorSelectListioner. Unchecking the current tab
 * checks it again, so one tab always stays selected. The button hands single clicks to the
 * listener stored by setClickListener_Redo.
 */
package com.mitezo.uti260bj.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260bj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 画线转换颜色的条
 */
public class ColorPenBar extends BaseWidget {

    private LinearLayout tabgroup, lay_btn;
    private View.OnClickListener clickListener_Undo, clickListener_Redo;
    /**
     * Colour value of the tab picked by setColorDefault, taken from colorList at the same index.
     */
    private int colorDefault;
    /**
     * Resolved colour ints, index-aligned with itemList, so position i is the colour of tab i.
     */
    private int[] colorList;
    private List<ComTabItem> itemList;
    private ColorSelectListioner mColorSelectListioner;

    /**
     * Gets the resolved colour int from colorList, not the tab's mId, even though the parameter is
     * named colorId.
     */
    public interface ColorSelectListioner {
        void onColorSelected(int colorId);
    }

    public ColorPenBar(Context context) {
        super(context);
    }

    @Override
    protected void updateTheme() {
    }

    @Override
    protected View initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout._260bj_color_pen_bar, null);

        tabgroup = root.findViewById(R.id.lay_tabgroup);
        lay_btn = root.findViewById(R.id.lay_btn);

        itemList = new ArrayList<>();

        // Six slots, one per tab; the index order must match the order the tabs are added to
        // itemList below.
        colorList = new int[6];

        ComTabItem tab_1 = new ComTabItem(mContext);
        tab_1.setDrawableTop(null, null);
        tab_1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_white));
        // The mId values 1 to 6 are what unCheckOther compares to tell tabs apart, so each tab
        // needs a distinct id.
        tab_1.mId = 1;

        ComTabItem tab_2 = new ComTabItem(mContext);
        tab_2.setDrawableTop(null, null);
        tab_2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_black));
        tab_2.mId = 2;

        ComTabItem tab_3 = new ComTabItem(mContext);
        tab_3.setDrawableTop(null, null);
        tab_3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_blue));
        tab_3.mId = 3;

        ComTabItem tab_4 = new ComTabItem(mContext);
        tab_4.setDrawableTop(null, null);
        tab_4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_green));
        tab_4.mId = 4;

        ComTabItem tab_5 = new ComTabItem(mContext);
        tab_5.setDrawableTop(null, null);
        tab_5.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_yellow));
        tab_5.mId = 5;

        ComTabItem tab_6 = new ComTabItem(mContext);
        tab_6.setDrawableTop(null, null);
        tab_6.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_red));
        tab_6.mId = 6;


        // A single LayoutParams object is shared by all six tabs; 45 dp is converted to pixels for
        // the current screen density by DeviceUtil.dip2px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 45), DeviceUtil.dip2px(mContext, 45));

        tabgroup.addView(tab_1.getRoot(), lp);
        tabgroup.addView(tab_2.getRoot(), lp);
        tabgroup.addView(tab_3.getRoot(), lp);
        tabgroup.addView(tab_4.getRoot(), lp);
        tabgroup.addView(tab_5.getRoot(), lp);
        tabgroup.addView(tab_6.getRoot(), lp);
        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);
        itemList.add(tab_5);
        itemList.add(tab_6);

        // The colour order has to match the icon order of tab_1 to tab_6 (white, black, blue,
        // green, yellow, red), because each listener reads colorList by its tab's position.
        colorList[0] = mContext.getColor(R.color.white);
        colorList[1] = mContext.getColor(R.color.black);
        colorList[2] = mContext.getColor(R.color.blue);
        colorList[3] = mContext.getColor(R.color.green);
        colorList[4] = mContext.getColor(R.color.yellow);
        colorList[5] = mContext.getColor(R.color.red);

        // Index 1 selects the black pen. This runs before any tab has a check listener attached,
        // so this starting choice is not passed to ColorSelectListioner.
        setColorDefault(1);


        tab_1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // Other tabs are cleared before the colour is reported, so by the time the
                // listener runs, only this tab is checked.
                unCheckOther(itemList.get(0));

                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[0]);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                // Checking the tab again when it would be cleared means tapping the active colour
                // never leaves the group with nothing selected.
                tab_1.setCheckStatus(true);
            }
        });
        tab_2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(1));

                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[1]);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                tab_2.setCheckStatus(true);
            }
        });
        tab_3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(2));

                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[2]);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                tab_3.setCheckStatus(true);
            }
        });

        tab_4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(3));

                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[3]);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                tab_4.setCheckStatus(true);
            }
        });

        tab_5.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(4));

                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[4]);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                tab_5.setCheckStatus(true);
            }
        });

        tab_6.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(5));

                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[5]);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                tab_6.setCheckStatus(true);
            }
        });

        // ComClickListener separates single clicks from fast repeats. Only single clicks reach the
        // undo listener, and fast repeats are dropped.
        lay_btn.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The undo listener is read at click time, so it can be set before or after
                // initView; while it is null, clicks do nothing.
                if (clickListener_Undo != null) {
                    clickListener_Undo.onClick(v);
                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        return root;
    }

    /**
     * index must be between 0 and 5. Anything else makes the colorList lookup throw
     * ArrayIndexOutOfBoundsException before any tab changes.
     */
    private void setColorDefault(int index) {
        colorDefault = colorList[index];
        itemList.get(index).setCheckStatus(true);
    }



    /**
     * Calls setCheckStatus(false) only when the item is checked, so an unchecked item is left
     * alone.
     */
    private void unCheckMe(ComTabItem item) {
        if (item.isChecked()) {
            item.setCheckStatus(false);
        }
    }

    /**
     * Passing null clears every tab. Otherwise a tab keeps its state only when its mId equals the
     * given item's mId, so two tabs sharing an id would both stay checked.
     */
    private void unCheckOther(ComTabItem item) {
        for (ComTabItem iItem : itemList) {
            if (item == null || item.mId != iItem.mId) {
                if (iItem.isChecked()) {
                    iItem.setCheckStatus(false);
                }
            }
        }
    }

    //撤销、重做
    public void setClickListener_Redo(View.OnClickListener clickListener_Undo, View.OnClickListener clickListener_Redo) {
        this.clickListener_Undo = clickListener_Undo;
        this.clickListener_Redo = clickListener_Redo;
    }

    /**
     * Can be null; every tab callback checks for null before calling it.
     */
    public void setmColorSelectListioner(ColorSelectListioner mColorSelectListioner) {
        this.mColorSelectListioner = mColorSelectListioner;
    }
}
