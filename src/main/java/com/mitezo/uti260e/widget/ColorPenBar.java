/*
 * Builds a pen-colour bar of six colour tabs and a button area inside a BaseWidget. initView
 * inflates the layout and creates the six tabs with mId values 1 to 6. It fills itemList and
 * colorList in the same order, so index i in both refers to the same pen. Each tab's check
 * listener first clears every other checked tab and then reports that tab's colour to the
 * ColorSelectListioner; unchecking a tab reports colorDefault, which is black. A single click on
 * the button area is forwarded to the undo listener given to setClickListener_Redo.
 */
package com.mitezo.uti260e.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260e.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPenBar extends BaseWidget {
    private LinearLayout tabgroup; //画笔颜色标签组
    private LinearLayout lay_btn; //按钮区域

    private List<ComTabItem> itemList;//记录颜色切换列表
    /**
     * Called from the button area's single-click handler; while it is null, clicks on that area do
     * nothing.
     */
    private View.OnClickListener clickListener_Undo;//按钮切换监听
    private View.OnClickListener clickListener_Redo;//按钮切换监听
    /**
     * Receives every colour change from the tabs; while it is null, checking tabs only changes
     * their visual state.
     */
    private ColorSelectListioner mColorSelectListioner;

    /**
     * Index i here matches itemList index i and the tab whose mId is i + 1.
     */
    private int[] colorList;//6种颜色列表

    private int colorDefault; //默认颜色

    public ColorPenBar(Context context) {
        super(context);
    }



    @Override
    protected View initView() {
        // Inflated with a null parent, so the layout_ parameters on the XML root are ignored until
        // the caller attaches the returned view.
        View root = LayoutInflater.from(mContext).inflate(R.layout._260e_color_pen_bar, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);
        lay_btn = root.findViewById(R.id.lay_btn);

        // Both collections are recreated here, so the index alignment depends only on the add
        // order and assignments below.
        itemList = new ArrayList<ComTabItem>();
        colorList = new int[6];

        // Each tab clears its top drawable and shows only a pen icon; the mId values 1 to 6 are
        // what unCheckOther compares, so they must stay distinct.
        ComTabItem tabItem_white = new ComTabItem(mContext);
        tabItem_white.setDrawableTop(null,null);
        tabItem_white.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_white));
        tabItem_white.mId = 1;
        ComTabItem tabItem_black = new ComTabItem(mContext);
        tabItem_black.setDrawableTop(null,null);
        tabItem_black.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_black));
        tabItem_black.mId = 2;
        ComTabItem tabItem_blue = new ComTabItem(mContext);
        tabItem_blue.setDrawableTop(null,null);
        tabItem_blue.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_blue));
        tabItem_blue.mId = 3;
        ComTabItem tabItem_green = new ComTabItem(mContext);
        tabItem_green.setDrawableTop(null,null);
        tabItem_green.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_green));
        tabItem_green.mId = 4;
        ComTabItem tabItem_yellow = new ComTabItem(mContext);
        tabItem_yellow.setDrawableTop(null,null);
        tabItem_yellow.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_yellow));
        tabItem_yellow.mId = 5;
        ComTabItem tabItem_red = new ComTabItem(mContext);
        tabItem_red.setDrawableTop(null,null);
        tabItem_red.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_red));
        tabItem_red.mId= 6;

        // One shared params object gives each tab a 45dp square, converted to pixels by
        // DeviceUtil.dip2px.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                DeviceUtil.dip2px(mContext, 45), DeviceUtil.dip2px(mContext, 45));

        tabgroup.addView(tabItem_white.getRoot(),p);
        tabgroup.addView(tabItem_black.getRoot(),p);
        tabgroup.addView(tabItem_blue.getRoot(),p);
        tabgroup.addView(tabItem_green.getRoot(),p);
        tabgroup.addView(tabItem_yellow.getRoot(),p);
        tabgroup.addView(tabItem_red.getRoot(),p);

        // The add order must match the colorList indices and the itemList.get(n) calls in the
        // listeners: black is itemList.get(1) and colorList[1].
        itemList.add(tabItem_white);
        itemList.add(tabItem_black);
        itemList.add(tabItem_blue);
        itemList.add(tabItem_green);
        itemList.add(tabItem_yellow);
        itemList.add(tabItem_red);

        colorList[0] = mContext.getColor(R.color.white);
        colorList[1] = mContext.getColor(R.color.black);
        colorList[2] = mContext.getColor(R.color.blue);
        colorList[3] = mContext.getColor(R.color.green);
        colorList[4] = mContext.getColor(R.color.yellow);
        colorList[5] = mContext.getColor(R.color.red);
        // Black (colorList[1]) is the colour reported whenever any tab reports being unchecked.
        colorDefault = colorList[1];
        // Every tab listener has the same shape and differs only in index. onChecked clears the
        // other tabs before reporting, so at most one tab stays checked. Any callback that
        // clearing triggers on the old tab arrives before the new colour, so the new colour is the
        // last one delivered.
        tabItem_white.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                // itemList.get(0) is tabItem_white itself, so unCheckOther skips it by mId and
                // clears only the others.
                unCheckOther(itemList.get(0));
                if(mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorList[0]);
                }
            }

            // Reverts the pen to colorDefault rather than leaving the white colour selected.
            @Override
            public void unChecked(ComTabItem comTabItem) {
                //打回默认色
                if(mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });

        tabItem_black.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                unCheckOther(itemList.get(1));
                if(mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorList[1]);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                //打回默认色
                if(mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });

        tabItem_blue.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                // Index 2 selects blue in both itemList and colorList; changing one index without
                // the other would pair the wrong tab with the wrong colour.
                unCheckOther(itemList.get(2));
                if(mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorList[2]);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                //打回默认色
                if(mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });

        tabItem_green.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                unCheckOther(itemList.get(3));
                if(mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorList[3]);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                //打回默认色
                if(mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });

        tabItem_yellow.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                unCheckOther(itemList.get(4));
                if(mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorList[4]);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                //打回默认色
                if(mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });

        tabItem_red.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                // Red is the last slot, index 5, which is mId 6.
                unCheckOther(itemList.get(5));
                if(mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorList[5]);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                //打回默认色
                if(mColorSelectListioner != null){
                    mColorSelectListioner.onColorSelected(colorDefault);
                }
            }
        });

        // Only single clicks reach the undo listener; the fast-click hook has an empty body, so
        // fast clicks have no effect.
        lay_btn.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if(clickListener_Undo!= null){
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
     * No theme-dependent state is refreshed by this widget.
     */
    @Override
    protected void updateTheme() {

    }

    /**
     * Clears the tab only if it is checked, so setCheckStatus(false) is not called on a tab that
     * is already unchecked.
     */
    private void unCheckMe(ComTabItem item){
        if(item.isChecked()){
            item.setCheckStatus(false);
        }
    }

    //但只能一个按钮处于被勾选状态
    private void unCheckOther(ComTabItem item){
        // Matches by mId, not by reference. For example, item mId 3 clears any checked tab among
        // 1, 2, 4, 5 and 6; a null item clears every checked tab.
        for (ComTabItem mItem : itemList) {
            if((item == null || item.mId != mItem.mId) && mItem.isChecked()){
                mItem.setCheckStatus(false);
            }
        }
    }


    /**
     * Stores both listeners. Only the first one, listener_undo, is invoked by the button area in
     * this class.
     */
    public void setClickListener_Redo(View.OnClickListener listener_undo,View.OnClickListener listener_redo) {
        this.clickListener_Undo = listener_undo;
        this.clickListener_Redo = listener_redo;
    }

    /**
     * Passing null stops all colour reports.
     */
    public void setmColorSelectListioner(ColorSelectListioner listioner){
        mColorSelectListioner = listioner;
    }

    /**
     * color is an ARGB int taken from Context.getColor, or colorDefault after an uncheck.
     */
    public interface ColorSelectListioner{
        void onColorSelected(int color);
    }


}
