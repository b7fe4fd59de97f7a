/*
 * Builds a horizontal palette of six pen colors (white, black, blue, green, yellow, red) plus a
 * button area, and reports color changes through ColorSelectListioner. A tab's position in
 * itemList matches the slot of its color in colorList, and its mId is that position plus one.
 * Checking a tab first clears every other checked tab, then reports that tab's color. Unchecking a
 * tab reports colorDefault, which is black. Clicks on the button area go to the undo listener set
 * through setClickListener_Redo.
 */
package com.mitezo.uti384g.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti384g.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPenBar extends BaseWidget {
    private LinearLayout tabgroup;
    private LinearLayout lay_btn;
    private View.OnClickListener clickListener_Undo;
    private View.OnClickListener clickListener_Redo;
    /**
     * Tabs in palette order; index i goes with colorList[i] and with mId i + 1.
     */
    private List<ComTabItem> itemList;
    private ColorSelectListioner mColorSelectListioner;
    /**
     * Resolved color ints, filled from resources in the same order as itemList.
     */
    private int[] colorList;
    /**
     * Color reported whenever a tab is unchecked; set to colorList[1], black.
     */
    private int colorDefault;

    public ColorPenBar(Context context) {
        super(context);
    }

    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {
        // Inflated with no parent, so the returned root carries no layout params yet.
        View root = LayoutInflater.from(mContext).inflate(R.layout.m384g_color_pen_bar, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);
        lay_btn = root.findViewById(R.id.lay_btn);

        itemList = new ArrayList<>();
        colorList = new int[6];

        // The mId values 1 to 6 are what unCheckOther compares, so each tab needs a distinct one.
        ComTabItem white = new ComTabItem(mContext);
        white.setDrawableTop(null, null);
        white.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_white));
        white.mId = 1;
        ComTabItem black = new ComTabItem(mContext);
        black.setDrawableTop(null, null);
        black.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_black));
        black.mId = 2;
        ComTabItem blue = new ComTabItem(mContext);
        blue.setDrawableTop(null, null);
        blue.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_blue));
        blue.mId = 3;
        ComTabItem green = new ComTabItem(mContext);
        green.setDrawableTop(null, null);
        green.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_green));
        green.mId = 4;
        ComTabItem yellow = new ComTabItem(mContext);
        yellow.setDrawableTop(null, null);
        yellow.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_yellow));
        yellow.mId = 5;
        ComTabItem red = new ComTabItem(mContext);
        red.setDrawableTop(null, null);
        red.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_red));
        red.mId = 6;

        // One 45 dp by 45 dp params object is shared by all six tabs, so they all get the same
        // size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 45), DeviceUtil.dip2px(mContext, 45));
        tabgroup.addView(white.getRoot(), layoutParams);
        tabgroup.addView(black.getRoot(), layoutParams);
        tabgroup.addView(blue.getRoot(), layoutParams);
        tabgroup.addView(green.getRoot(), layoutParams);
        tabgroup.addView(yellow.getRoot(), layoutParams);
        tabgroup.addView(red.getRoot(), layoutParams);

        // Added in the same order as the views above and the colors below; the index-based lookups
        // in the listeners depend on that order.
        itemList.add(white);
        itemList.add(black);
        itemList.add(blue);
        itemList.add(green);
        itemList.add(yellow);
        itemList.add(red);

        colorList[0] = mContext.getColor(R.color.white);
        colorList[1] = mContext.getColor(R.color.black);
        colorList[2] = mContext.getColor(R.color.blue);
        colorList[3] = mContext.getColor(R.color.green);
        colorList[4] = mContext.getColor(R.color.yellow);
        colorList[5] = mContext.getColor(R.color.red);

        // Unchecking any tab falls back to this color.
        colorDefault = colorList[1];

        // The six listeners differ only in their index. onChecked clears the other tabs and sends
        // colorList at that index, and unChecked sends colorDefault. For example, checking blue
        // clears whichever tab was checked and then sends colorList[2].
        ComTabItem.CheckListioner mCheckListioner_white = new ComTabItem.CheckListioner() {
            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }

            @Override
            public void onChecked(ComTabItem comTabItem) {
                // Clearing the others comes before the callback, so the chosen color is the last
                // value this handler sends.
                unCheckOther(itemList.get(0));

                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[0]);
                }
            }
        };
        ComTabItem.CheckListioner mCheckListioner_black = new ComTabItem.CheckListioner() {
            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }

            @Override
            public void onChecked(ComTabItem comTabItem) {
                unCheckOther(itemList.get(1));

                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[1]);
                }
            }
        };
        ComTabItem.CheckListioner mCheckListioner_blue = new ComTabItem.CheckListioner() {
            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }

            @Override
            public void onChecked(ComTabItem comTabItem) {
                unCheckOther(itemList.get(2));

                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[2]);
                }
            }
        };
        ComTabItem.CheckListioner mCheckListioner_green = new ComTabItem.CheckListioner() {
            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }

            @Override
            public void onChecked(ComTabItem comTabItem) {
                unCheckOther(itemList.get(3));

                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[3]);
                }
            }
        };
        ComTabItem.CheckListioner mCheckListioner_yellow = new ComTabItem.CheckListioner() {
            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }

            @Override
            public void onChecked(ComTabItem comTabItem) {
                unCheckOther(itemList.get(4));

                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[4]);
                }
            }
        };
        ComTabItem.CheckListioner mCheckListioner_red = new ComTabItem.CheckListioner() {
            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }

            @Override
            public void onChecked(ComTabItem comTabItem) {
                unCheckOther(itemList.get(5));

                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[5]);
                }
            }
        };

        white.setCheckListener(mCheckListioner_white);
        black.setCheckListener(mCheckListioner_black);
        blue.setCheckListener(mCheckListioner_blue);
        green.setCheckListener(mCheckListioner_green);
        yellow.setCheckListener(mCheckListioner_yellow);
        red.setCheckListener(mCheckListioner_red);

        // Only the single-click path acts, forwarding to the undo listener if one is set; the
        // fast-click path is empty.
        lay_btn.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if (clickListener_Undo != null) {
                    clickListener_Undo.onClick(view);
                }
            }

            @Override
            protected void onFastClick(View view) {
            }
        });

        return root;
    }

    /**
     * Clears the given tab only when it is checked, so an already clear tab gets no setCheckStatus
     * call.
     */
    private void unCheckMe(ComTabItem comTabItem) {
        if (comTabItem.isChecked()) {
            comTabItem.setCheckStatus(false);
        }
    }

    /**
     * Clears every checked tab whose mId differs from that of me, and clears all of them when me
     * is null. For example, me = blue (mId 3) keeps blue and unchecks any of the other five.
     */
    private void unCheckOther(ComTabItem me) {
        for (ComTabItem comTabItem : itemList) {
            if ((me == null) || me.mId != comTabItem.mId) {
                if (comTabItem.isChecked()) {
                    comTabItem.setCheckStatus(false);
                }
            }
        }
    }

    /**
     * Stores both listeners; the button area built in initView calls only clickListener_Undo.
     */
    public void setClickListener_Redo(View.OnClickListener clickListener_Undo, View.OnClickListener clickListener_Redo) {
        this.clickListener_Undo = clickListener_Undo;
        this.clickListener_Redo = clickListener_Redo;
    }

    /**
     * Null turns off color reports, since every call site checks for null.
     */
    public void setmColorSelectListioner(ColorSelectListioner colorSelectListioner) {
        this.mColorSelectListioner = colorSelectListioner;
    }

    /**
     * Receives a resolved color int: the checked tab's color, or colorDefault on uncheck.
     */
    public interface ColorSelectListioner {
        void onColorSelected(int color);
    }
}
