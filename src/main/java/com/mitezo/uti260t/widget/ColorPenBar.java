/*
 * Builds a bar of six pen-color tabs and one button, where checking a tab clears the others and
 * reports that tab's color. initView inflates the layout, creates the tabs, and fills itemList and
 * colorList in the same order, so index i in both lists describes the same pen. It then checks the
 * second tab and only afterwards registers each tab's listener. Checked tabs call unCheckOther and
 * pass their color to the listener set with setmColorSelectListioner. Single clicks on the button
 * go to the first listener given to setClickListener_Redo.
 */
package com.mitezo.uti260t.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260t.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPenBar extends BaseWidget {

    private LinearLayout tabgroup;
    private LinearLayout lay_btn;

    /**
     * Parallel to colorList: entry i is the tab whose color is colorList[i], and unCheckOther
     * walks this list to clear the other tabs.
     */
    private List<ComTabItem> itemList;

    private View.OnClickListener clickListener_Undo;
    private View.OnClickListener clickListener_Redo;

    private ColorSelectListioner mColorSelectListioner;

    private int[] colorList;
    /**
     * Written only by setColorDefault, with the colorList entry of the tab it checks.
     */
    private int colorDefault;

    public ColorPenBar(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout._260t_color_pen_bar, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);
        lay_btn = root.findViewById(R.id.lay_btn);

        itemList = new ArrayList<>();
        // Sized for exactly the six tabs built below, so adding a pen means growing this array as
        // well as itemList.
        colorList = new int[6];

        final ComTabItem tab_1 = new ComTabItem(mContext);
        tab_1.setDrawableTop(null, null);
        tab_1.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_pen_white));
        // mId runs 1 to 6 while list indices run 0 to 5; unCheckOther compares mId values to
        // recognize the tab that must stay checked.
        tab_1.mId = 1;
        final ComTabItem tab_2 = new ComTabItem(mContext);
        tab_2.setDrawableTop(null, null);
        tab_2.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_pen_black));
        tab_2.mId = 2;
        final ComTabItem tab_3 = new ComTabItem(mContext);
        tab_3.setDrawableTop(null, null);
        tab_3.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_pen_blue));
        tab_3.mId = 3;
        final ComTabItem tab_4 = new ComTabItem(mContext);
        tab_4.setDrawableTop(null, null);
        tab_4.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_pen_green));
        tab_4.mId = 4;
        final ComTabItem tab_5 = new ComTabItem(mContext);
        tab_5.setDrawableTop(null, null);
        tab_5.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_pen_yellow));
        tab_5.mId = 5;
        final ComTabItem tab_6 = new ComTabItem(mContext);
        tab_6.setDrawableTop(null, null);
        tab_6.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_pen_red));
        tab_6.mId = 6;

        // 45dp converted to pixels for the current display density, and this one params object is
        // shared by all six tab views.
        LinearLayout.LayoutParams mParams_btn = new LinearLayout.LayoutParams(
                DeviceUtil.dip2px(mContext, 45.0F),
                DeviceUtil.dip2px(mContext, 45.0F));
        tabgroup.addView(tab_1.getRoot(), mParams_btn);
        tabgroup.addView(tab_2.getRoot(), mParams_btn);
        tabgroup.addView(tab_3.getRoot(), mParams_btn);
        tabgroup.addView(tab_4.getRoot(), mParams_btn);
        tabgroup.addView(tab_5.getRoot(), mParams_btn);
        tabgroup.addView(tab_6.getRoot(), mParams_btn);

        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);
        itemList.add(tab_5);
        itemList.add(tab_6);

        colorList[0] = mContext.getColor(R.color.white);
        colorList[1] = mContext.getColor(R.color.black);
        colorList[2] = mContext.getColor(R.color.blue);
        colorList[3] = mContext.getColor(R.color.green);
        colorList[4] = mContext.getColor(R.color.yellow);
        colorList[5] = mContext.getColor(R.color.red);

        // Must run after itemList and colorList are filled, because it indexes both. Because it
        // runs before any tab listener is registered, checking tab_2 here sends no color to
        // mColorSelectListioner.
        setColorDefault(1);

        // A checked pen cannot be unchecked by tapping it again
        tab_1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // itemList.get(0) is tab_1 itself, so every tab except this one is cleared.
                unCheckOther(itemList.get(0));

                if (mColorSelectListioner != null) {
                    // Sends the resolved color int from colorList, not the tab's index or mId.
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

        // onFastClick is empty, so only clicks that ComClickListener reports as single reach the
        // undo listener.
        lay_btn.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (clickListener_Undo != null) clickListener_Undo.onClick(v);

            }

            @Override
            protected void onFastClick(View v) {
            }
        });


        return root;
    }


    /**
     * idx is a 0-based list index (0 to 5), and values outside that range throw. For example, idx
     * 1 stores colorList[1] (black) and checks itemList[1], which is tab_2 with mId 2.
     */
    private void setColorDefault(int idx) {
        colorDefault = colorList[idx];
        itemList.get(idx).setCheckStatus(true);
    }

    /**
     * Clears the given tab only if it is currently checked.
     */
    private void unCheckMe(ComTabItem me) {
        if (me.isChecked()) me.setCheckStatus(false);
    }

    /**
     * Skips the item whose mId matches me and clears every other checked item. If me is null, the
     * mId check never matches, so every checked tab is cleared.
     */
    private void unCheckOther(ComTabItem me) {


        for (int i = 0; i < itemList.size(); i++) {
            ComTabItem item = itemList.get(i);
            if (me != null && me.mId == item.mId) continue;
            if (item.isChecked()) {
                item.setCheckStatus(false);
            }
        }

    }


    /**
     * Stores both listeners; the button wired in initView calls the first one on a single click.
     */
    public void setClickListener_Redo(View.OnClickListener clickListener_Undo, View.OnClickListener clickListener_Redo) {
        this.clickListener_Undo = clickListener_Undo;
        this.clickListener_Redo = clickListener_Redo;
    }

    @Override
    protected void updateTheme() {

    }

    public void setmColorSelectListioner(ColorSelectListioner mColorSelectListioner) {
        this.mColorSelectListioner = mColorSelectListioner;
    }

    /**
     * Receives an entry of colorList, which is a color int resolved with getColor.
     */
    public interface ColorSelectListioner {
        void onColorSelected(int materialId);
    }
}
