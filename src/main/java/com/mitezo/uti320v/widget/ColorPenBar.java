/*
 * Builds a horizontal bar of six pen-color tabs plus one button and reports the chosen color as an
 * ARGB int. initView inflates the layout, creates the tabs, fills the parallel colorList so index
 * i matches tab i+1 (mId i+1), checks the black tab, and then attaches one check listener per tab.
 * Each listener clears the other tabs through unCheckOther and forwards its color to the listener
 * set by setmColorSelectListioner. Clicks on lay_btn go to the undo listener given to
 * setClickListener_Redo.
 */
package com.mitezo.uti320v.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320v.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 颜色选择条
 */

public class ColorPenBar extends BaseWidget {
    /**
     * Container that receives the six tab views in display order.
     */
    private LinearLayout tabgroup;
    private LinearLayout lay_btn;
    /**
     * Holds the tabs in the same order as colorList, so position i here and colorList[i] describe
     * the same pen.
     */
    private List<ComTabItem> itemList;
    /**
     * Called on a single click of lay_btn; null means the click does nothing.
     */
    private View.OnClickListener clickListener_Undo;
    private View.OnClickListener clickListener_Redo;
    private int[] colorList;

    /**
     * Receives the color of a newly checked tab; stays null until setmColorSelectListioner is
     * called, and the tab handlers skip the call while it is null.
     */
    private ColorSelectListioner mColorSelectListioner;

    public interface ColorSelectListioner {
        void onColorSelected(int ARGB);
    }

    public ColorPenBar(Context context) {
        super(context);
    }

    /**
     * Set by setColorDefault to the default pen's ARGB value.
     */
    private int colorDefault;

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._320v_color_pen_bar, null);
        tabgroup = view.findViewById(R.id.lay_tabgroup);
        lay_btn = view.findViewById(R.id.lay_btn);

        itemList = new ArrayList<>();
        colorList = new int[6];


        ComTabItem tab_1 = new ComTabItem(mContext);
        tab_1.setDrawableTop(null, null);
        tab_1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_white));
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

        // One 45dp by 45dp square, converted to pixels for this device and shared by all six tabs.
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

        colorList[0] =mContext.getColor(R.color.white);
        colorList[1] = mContext.getColor(R.color.black);
        colorList[2] = mContext.getColor(R.color.blue);
        colorList[3] = mContext.getColor(R.color.green);
        colorList[4] = mContext.getColor(R.color.yellow);
        colorList[5] = mContext.getColor(R.color.red);

        //默认是黑色
        setColorDefault(1);

        // Tab handlers differ only in their index: checking tab_1 clears every other tab and sends
        // colorList[0].
        tab_1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabBtn) {
                unCheckOther(itemList.get(0));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[0]);
                }

            }

            // An unchecked report is answered by checking this tab again, so this handler never
            // leaves the tab unchecked.
            @Override
            public void unChecked(ComTabItem comTabBtn) {
                tab_1.setCheckStatus(true);
            }
        });

        tab_2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabBtn) {
                unCheckOther(itemList.get(1));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[1]);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabBtn) {
                tab_2.setCheckStatus(true);
            }
        });

        tab_3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabBtn) {
                unCheckOther(itemList.get(2));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[2]);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabBtn) {
                tab_3.setCheckStatus(true);
            }
        });

        tab_4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabBtn) {
                unCheckOther(itemList.get(3));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[3]);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabBtn) {
                tab_4.setCheckStatus(true);
            }
        });

        tab_5.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabBtn) {
                unCheckOther(itemList.get(4));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[4]);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabBtn) {
                tab_5.setCheckStatus(true);
            }
        });

        tab_6.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabBtn) {
                unCheckOther(itemList.get(5));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[5]);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabBtn) {
                tab_6.setCheckStatus(true);
            }
        });

        // Only onSingleClick is acted on; onFastClick is left empty, so those clicks reach no
        // listener.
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

        return view;


    }
    /**
     * Expects index 0 to 5, because colorList has six slots and itemList has six tabs. A larger
     * index throws.
     */
    private void setColorDefault(int index){
        colorDefault =  colorList[index];
        itemList.get(index).setCheckStatus(true);
    }


    @Override
    protected void updateTheme() {

    }


    /**
     * Clears one tab, but only when it is checked, so an unchecked tab gets no setCheckStatus
     * call.
     */
    private void unCheckMe(ComTabItem tab) {
        if (tab.isChecked()) {
            tab.setCheckStatus(false);
        }

    }

    /**
     * Walks all six tabs and clears every checked one whose mId differs from tab's. Tabs are
     * matched by mId, not by reference. With a null tab no tab is skipped, so all are cleared.
     */
    private void unCheckOther(ComTabItem tab) {
        for (ComTabItem temp : itemList) {
            if (tab != null && tab.mId == temp.mId) {
                continue;
            }
            if (temp.isChecked()) {
                temp.setCheckStatus(false);
            }
        }
    }

    /**
     * Stores both listeners. Only undo is invoked, from the lay_btn click in initView.
     */
    public void setClickListener_Redo(View.OnClickListener undo, View.OnClickListener redo) {
        this.clickListener_Undo = undo;
        this.clickListener_Redo = redo;
    }

    public void setmColorSelectListioner(ColorSelectListioner mColorSelectListioner) {
        this.mColorSelectListioner = mColorSelectListioner;
    }
}
