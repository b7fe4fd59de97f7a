/*
 * Builds a bar of six pen-colour tabs and one button, and reports colour choices through
 * ColorSelectListioner. initView inflates the layout, creates the tabs, and fills itemList and
 * colorList in the same order, so index i pairs a tab (mId i + 1) with its colour. Checking a tab
 * unchecks every other tab through unCheckOther and reports that tab's colour; unchecking a tab
 * reports colorDefault. The button forwards single clicks to the first listener given to
 * setClickListener_Redo. Listeners can be set at any time, since each callback reads its field
 * when it fires.
 */
package com.mitezo.uti640q.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti640q.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPenBar extends BaseWidget {
    private LinearLayout tabgroup, lay_btn;
    /**
     * Tabs in display order; index i matches colorList[i], and each check handler finds its own
     * tab by that index.
     */
    private List<ComTabItem> itemList;


    private View.OnClickListener clickListener_Undo, clickListener_Redo;

    private ColorSelectListioner mColorSelectListioner;

    /**
     * Six colours resolved from resources in initView; entry i is reported when tab i is checked.
     */
    private int[] colorList;

    public ColorPenBar(Context context) {
        super(context);
    }

    /**
     * Colour reported whenever any tab is unchecked; initView sets it to colorList[1], the
     * R.color.black entry.
     */
    private int colorDefault;

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._640q_color_pen_bar, null);
        tabgroup = view.findViewById(R.id.lay_tabgroup);
        lay_btn = view.findViewById(R.id.lay_btn);
        itemList = new ArrayList<>();
        colorList = new int[6];
        ComTabItem item_white = new ComTabItem(mContext);
        item_white.setDrawableTop(null, null);
        item_white.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_white));
        // The mId values 1 to 6 must stay distinct, because unCheckOther skips only the tab whose
        // mId equals the caller's.
        item_white.mId = 1;
        ComTabItem item_black = new ComTabItem(mContext);
        item_black.setDrawableTop(null, null);
        item_black.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_black));
        item_black.mId = 2;
        ComTabItem item_blue = new ComTabItem(mContext);
        item_blue.setDrawableTop(null, null);
        item_blue.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_blue));
        item_blue.mId = 3;
        ComTabItem item_green = new ComTabItem(mContext);
        item_green.setDrawableTop(null, null);
        item_green.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_green));
        item_green.mId = 4;
        ComTabItem item_yellow = new ComTabItem(mContext);
        item_yellow.setDrawableTop(null, null);
        item_yellow.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_yellow));
        item_yellow.mId = 5;
        ComTabItem item_red = new ComTabItem(mContext);
        item_red.setDrawableTop(null, null);
        item_red.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_red));
        item_red.mId = 6;
        // One 45 dp square params object is reused for all six tabs, so every tab gets the same
        // size, added in the order below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 45), DeviceUtil.dip2px(mContext, 45));
        tabgroup.addView(item_white.getRoot(), layoutParams);
        tabgroup.addView(item_black.getRoot(), layoutParams);
        tabgroup.addView(item_blue.getRoot(), layoutParams);
        tabgroup.addView(item_green.getRoot(), layoutParams);
        tabgroup.addView(item_yellow.getRoot(), layoutParams);
        tabgroup.addView(item_red.getRoot(), layoutParams);

        itemList.add(item_white);
        itemList.add(item_black);
        itemList.add(item_blue);
        itemList.add(item_green);
        itemList.add(item_yellow);
        itemList.add(item_red);

        colorList[0] =mContext.getColor(R.color.white);
        colorList[1] = mContext.getColor(R.color.black);
        colorList[2] =mContext.getColor(R.color.blue);
        colorList[3] =mContext.getColor(R.color.green);
        colorList[4] =mContext.getColor(R.color.yellow);
        colorList[5] = mContext.getColor(R.color.red);

        colorDefault = colorList[1];

        // Each of the six handlers repeats one pattern with its own index: on check, clear the
        // other tabs first, then report colorList[index]; on uncheck, report colorDefault. The
        // listener may be null, so every call is guarded.
        item_white.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                // Example: checking white while red is checked sets red's status to false, then
                // reports colorList[0].
                unCheckOther(itemList.get(0));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[0]);
                }
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                // Reports colorDefault rather than this tab's colour, so clearing any tab reports
                // the black entry.
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });
        item_black.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                unCheckOther(itemList.get(1));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[1]);
                }
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });
        item_blue.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                unCheckOther(itemList.get(2));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[2]);
                }
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });
        item_green.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                unCheckOther(itemList.get(3));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[3]);
                }
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });
        item_yellow.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                unCheckOther(itemList.get(4));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[4]);
                }
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });
        item_red.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                unCheckOther(itemList.get(5));
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorList[5]);
                }
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                if (mColorSelectListioner != null) {
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });
        // Only single clicks are forwarded, to clickListener_Undo; onFastClick is empty, so those
        // clicks do nothing here. Nothing is forwarded until setClickListener_Redo supplies a
        // listener.
        lay_btn.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (clickListener_Undo != null)
                    clickListener_Undo.onClick(v);
            }

            @Override
            protected void onFastClick(View v) {

            }
        });


        return view;
    }

    @Override
    protected void updateTheme() {

    }

    private void unCheckMe(ComTabItem tabItem) {
        if (tabItem.isChecked())
            tabItem.setCheckStatus(false);
    }

    /**
     * Unchecks every tab except the one with the same mId as tabItem; tabs already unchecked are
     * left alone. A null tabItem skips no tab, so all checked tabs are cleared. Matching uses mId,
     * not object identity.
     */
    private void unCheckOther(ComTabItem tabItem) {
        for (ComTabItem otherItem : itemList) {
            if (tabItem != null && (tabItem.mId == otherItem.mId)) continue;
            if (otherItem.isChecked())
                otherItem.setCheckStatus(false);
        }

    }

    /**
     * The first argument becomes the handler for lay_btn's single clicks; the second is kept in
     * clickListener_Redo. Either may be null.
     */
    public void setClickListener_Redo(View.OnClickListener clickListener_Undo, View.OnClickListener clickListener_Redo) {
        this.clickListener_Undo = clickListener_Undo;
        this.clickListener_Redo = clickListener_Redo;
    }


    /**
     * Null is allowed and silences colour reports, since every handler checks the field first.
     */
    public void setmColorSelectListioner(ColorSelectListioner colorSelectListioner) {
        this.mColorSelectListioner = colorSelectListioner;
    }

    /**
     * Receives colour ints from Context.getColor, that is, packed ARGB values, including
     * colorDefault when a tab is unchecked.
     */
    public interface ColorSelectListioner {
        void onColorSelected(int color);
    }
}
