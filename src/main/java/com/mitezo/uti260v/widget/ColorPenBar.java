/*
 * Builds a pen-colour picker bar of six icon tabs and reports the chosen colour, plus a button
 * that forwards clicks to a caller-supplied listener. initView inflates the layout and creates
 * each tab with its own id. It keeps the tabs in itemList and their colours in colorList, both in
 * the same order. Checking a tab clears every other tab through unCheckOther and passes that tab's
 * colour to mColorSelectListioner. Callers register listeners with the two setters; each callback
 * checks for null, so no listener is required.
 */
package com.mitezo.uti260v.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260v.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPenBar extends BaseWidget {
    /**
     * Colour of the pen picked by setColorDefault; this class only writes it.
     */
    private int colorDefault;
    private LinearLayout tabgroup;
    private LinearLayout lay_btn;
    /**
     * Holds the tabs in the same index order as colorList, so index i pairs tab i with colour i.
     */
    private List<ComTabItem> itemList;
    private int[] colorList;
    /**
     * Stays null until setmColorSelectListioner is called; every use checks for null.
     */
    private ColorSelectListioner mColorSelectListioner;
    private View.OnClickListener clickListener_Undo;
    private View.OnClickListener clickListener_Redo;

    public ColorPenBar(Context mContext) {
        super(mContext);
    }

    @Override
    protected View initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout._260v_color_pen_bar, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);
        lay_btn = root.findViewById(R.id.lay_btn);
        itemList = new ArrayList<>();
        // The array size 6 must match the number of tabs added below, because each tab's listener
        // indexes it directly.
        colorList = new int[6];

        ComTabItem tab_1 = new ComTabItem(mContext);
        tab_1.setDrawableTop(null, null);
        tab_1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_white));
        // mId is what unCheckOther compares, so each tab needs its own value; ids run 1 to 6, one
        // more than the tab's list index.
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

        // Every tab gets the same square size, 45dp converted to pixels for this device.
        LinearLayout.LayoutParams lytParams = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 45),
                DeviceUtil.dip2px(mContext, 45));

        tabgroup.addView(tab_1.getRoot(), lytParams);
        tabgroup.addView(tab_2.getRoot(), lytParams);
        tabgroup.addView(tab_3.getRoot(), lytParams);
        tabgroup.addView(tab_4.getRoot(), lytParams);
        tabgroup.addView(tab_5.getRoot(), lytParams);
        tabgroup.addView(tab_6.getRoot(), lytParams);
        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);
        itemList.add(tab_5);
        itemList.add(tab_6);

        // Each colour's index must match its tab's position in itemList, for example index 3 is
        // green for tab_4 with mId 4.
        colorList[0] = mContext.getColor(R.color.white);
        colorList[1] = mContext.getColor(R.color.black);
        colorList[2] = mContext.getColor(R.color.blue);
        colorList[3] = mContext.getColor(R.color.green);
        colorList[4] = mContext.getColor(R.color.yellow);
        colorList[5] = mContext.getColor(R.color.red);

        // This must run after both lists are filled, since it reads index 1 of each. It checks
        // tab_2 (black) before any check listener is attached, so no onChecked callback reports
        // this default.
        setColorDefault(1);
        // Each of the six tabs uses the same pattern with its own index, for example tab_4 clears
        // every tab whose mId is not 4 and reports colorList[3]. When a tab reports unChecked, it
        // sets itself back to checked.
        tab_1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckOther(itemList.get(0));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[0]);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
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

        // Only a single click reaches the undo listener; onFastClick is left empty, so fast clicks
        // do nothing.
        lay_btn.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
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
     * postion is a 0-based index into both lists and must be 0 to 5; anything else throws. For
     * example 1 picks black and checks tab_2.
     */
    private void setColorDefault(int postion) {
        colorDefault = colorList[postion];
        itemList.get(postion).setCheckStatus(true);
    }

    /**
     * Changes the item only if it is currently checked.
     */
    private void unCheckMe(ComTabItem itemSrc) {
        if (itemSrc.isChecked()) {
            itemSrc.setCheckStatus(false);
        }
    }

    /**
     * Tabs are matched by mId, not by reference. A null itemSrc clears every tab, and otherwise
     * every checked tab except the source is cleared.
     */
    private void unCheckOther(ComTabItem itemSrc) {
        for (ComTabItem item : itemList) {
            if (itemSrc == null || itemSrc.mId != item.mId) {
                if (item.isChecked()) {
                    item.setCheckStatus(false);
                }
            }
        }
    }

    /**
     * Stores both listeners; in this class only the first is called, from the lay_btn single-click
     * handler.
     */
    public void setClickListener_Redo(
            View.OnClickListener clickListener_Undo
            , View.OnClickListener clickListener_Redo) {
        this.clickListener_Undo = clickListener_Undo;
        this.clickListener_Redo = clickListener_Redo;
    }

    /**
     * Replaces any earlier listener; passing null stops colour reports.
     */
    public void setmColorSelectListioner(ColorSelectListioner mColorSelectListioner) {
        this.mColorSelectListioner = mColorSelectListioner;
    }

    public interface ColorSelectListioner {
        void onColorSelected(int color);
    }

    /**
     * Empty: a theme change does not restyle this bar.
     */
    @Override
    protected void updateTheme() {

    }
}
