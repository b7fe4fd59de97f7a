/*
 * Shows a row of six pen-color tabs plus an undo button and reports the chosen pen color to a
 * listener. The tabs are kept in itemList and their colors in colorList, matched by index.
 * Checking a tab first clears every other checked tab through unCheckOther, then reports that
 * tab's color. Unchecking a tab reports colorDefault instead. A click on lay_btn is passed on to
 * the undo listener. Listeners are null-checked each time an event fires, so they may be set at
 * any point after construction.
 */
package com.mitezo.uti320e.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320e.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPenBar extends BaseWidget
{
    /**
     * Holds the six tabs in the order they were added, so itemList.get(i) pairs with colorList[i]
     * and with mId i+1.
     */
    private List<ComTabItem> itemList;
    private LinearLayout tabgroup;
    private LinearLayout lay_btn;
    /**
     * Indices 0..5 hold white, black, blue, green, yellow and red, the same order as the tab
     * icons.
     */
    private int[] colorList;
    /**
     * Color reported whenever a tab is unchecked; it is set to colorList[1], the black entry.
     */
    private int colorDefault;
    private View.OnClickListener clickListener_Undo;
    private View.OnClickListener clickListener_Redo;
    /**
     * May be null; each callback checks it before calling.
     */
    private ColorSelectListioner mColorSelectListioner;

    public ColorPenBar(Context context)
    {
        super(context);
    }

    @Override
    protected View initView()
    {
        View view= LayoutInflater.from(mContext).inflate(R.layout._320e_color_pen_bar,null);
        tabgroup=view.findViewById(R.id.lay_tabgroup);
        lay_btn=view.findViewById(R.id.lay_btn);
        itemList=new ArrayList<>();
        colorList=new int[6];
        ComTabItem tabitem_1=new ComTabItem(mContext);
        tabitem_1.setDrawableTop(null,null);
        tabitem_1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_white));
        // unCheckOther tells tabs apart by mId alone, so each tab needs a distinct value.
        tabitem_1.mId=1;

        ComTabItem tabitem_2=new ComTabItem(mContext);
        tabitem_2.setDrawableTop(null,null);
        tabitem_2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_black));
        tabitem_2.mId=2;
        ComTabItem tabitem_3=new ComTabItem(mContext);
        tabitem_3.setDrawableTop(null,null);
        tabitem_3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_blue));
        tabitem_3.mId=3;
        ComTabItem tabitem_4=new ComTabItem(mContext);
        tabitem_4.setDrawableTop(null,null);
        tabitem_4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_green));
        tabitem_4.mId=4;
        ComTabItem tabitem_5=new ComTabItem(mContext);
        tabitem_5.setDrawableTop(null,null);
        tabitem_5.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_yellow));
        tabitem_5.mId=5;
        ComTabItem tabitem_6=new ComTabItem(mContext);
        tabitem_6.setDrawableTop(null,null);
        tabitem_6.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pen_red));
        tabitem_6.mId=6;

        // A single params object gives every tab the same 45dp square, converted to pixels for
        // this device.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DeviceUtil.dip2px(mContext,45),
                DeviceUtil.dip2px(mContext,45));
        tabgroup.addView(tabitem_1.getRoot(),params);
        tabgroup.addView(tabitem_2.getRoot(),params);
        tabgroup.addView(tabitem_3.getRoot(),params);
        tabgroup.addView(tabitem_4.getRoot(),params);
        tabgroup.addView(tabitem_5.getRoot(),params);
        tabgroup.addView(tabitem_6.getRoot(),params);
        // The add order fixes each tab's list index, and the listeners below rely on it: tabitem_1
        // is at index 0 and tabitem_6 at index 5.
        itemList.add(tabitem_1);
        itemList.add(tabitem_2);
        itemList.add(tabitem_3);
        itemList.add(tabitem_4);
        itemList.add(tabitem_5);
        itemList.add(tabitem_6);
        // 设置颜色
        colorList[0]=mContext.getColor(R.color.white);
        colorList[1]=mContext.getColor(R.color.black);
        colorList[2]=mContext.getColor(R.color.blue);
        colorList[3]=mContext.getColor(R.color.green);
        colorList[4]=mContext.getColor(R.color.yellow);
        colorList[5]=mContext.getColor(R.color.red);

        // For example, unchecking the red tab reports this black value, not red.
        colorDefault=colorList[1];
        // 设置状态监听
        tabitem_1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view)
            {
                // The other tabs are cleared before the color is sent, so the listener gets this
                // tab's color after that clearing step.
                unCheckOther(itemList.get(0));
                if(mColorSelectListioner!=null)
                    mColorSelectListioner.onColorSelected(colorList[0]);
            }
            @Override
            public void unChecked(ComTabItem view)
            {
                // With no tab selected, the listener gets colorDefault.
                if(mColorSelectListioner!=null)
                    mColorSelectListioner.onColorSelected(colorDefault);
            }
        });
        tabitem_2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view)
            {
                unCheckOther(itemList.get(1));
                if(mColorSelectListioner!=null)
                    mColorSelectListioner.onColorSelected(colorList[1]);
            }
            @Override
            public void unChecked(ComTabItem view)
            {
                if(mColorSelectListioner!=null)
                    mColorSelectListioner.onColorSelected(colorDefault);
            }
        });
        tabitem_3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view)
            {
                unCheckOther(itemList.get(2));
                if(mColorSelectListioner!=null)
                    mColorSelectListioner.onColorSelected(colorList[2]);
            }
            @Override
            public void unChecked(ComTabItem view)
            {
                if(mColorSelectListioner!=null)
                    mColorSelectListioner.onColorSelected(colorDefault);
            }
        });
        tabitem_4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view)
            {
                unCheckOther(itemList.get(3));
                if(mColorSelectListioner!=null)
                    mColorSelectListioner.onColorSelected(colorList[3]);
            }
            @Override
            public void unChecked(ComTabItem view)
            {
                if(mColorSelectListioner!=null)
                    mColorSelectListioner.onColorSelected(colorDefault);
            }
        });
        tabitem_5.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view)
            {
                unCheckOther(itemList.get(4));
                if(mColorSelectListioner!=null)
                    mColorSelectListioner.onColorSelected(colorList[4]);
            }
            @Override
            public void unChecked(ComTabItem view)
            {
                if(mColorSelectListioner!=null)
                    mColorSelectListioner.onColorSelected(colorDefault);
            }
        });
        tabitem_6.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view)
            {
                unCheckOther(itemList.get(5));
                if(mColorSelectListioner!=null)
                    mColorSelectListioner.onColorSelected(colorList[5]);
            }
            @Override
            public void unChecked(ComTabItem view)
            {
                if(mColorSelectListioner!=null)
                    mColorSelectListioner.onColorSelected(colorDefault);
            }
        });

        // 设置撤回点击监听
        lay_btn.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v)
            {
                if(clickListener_Undo!=null)
                    clickListener_Undo.onClick(v);
            }

            @Override
            protected void onFastClick(View v)
            {

            }
        });
        return view;
    }
    @Override
    protected void updateTheme()
    {

    }
    /**
     * Clears the check only when the item is checked.
     */
    private void unCheckMe(ComTabItem view){
        if(view.isChecked())
            view.setCheckStatus(false);
    }
    /**
     * Clears every tab except the one passed in, comparing by mId. For example, passing the tab
     * with mId 3 unchecks tabs 1, 2, 4, 5 and 6 if they are checked.
     */
    private void unCheckOther(ComTabItem view)
    {
        for(int i=0;i<itemList.size();i++)
        {
            ComTabItem check_bt=itemList.get(i);
            // A null view makes this test false for every item, so all checked tabs are cleared.
            if((view!=null&&view.mId==check_bt.mId))
            {
            }
            else
            {
                // Tabs that are already unchecked are left alone.
                if(check_bt.isChecked())
                {
                    check_bt.setCheckStatus(false);
                }
            }
        }
    }
    /**
     * Stores both listeners; lay_btn calls the undo one.
     */
    public void setClickListener_Redo(View.OnClickListener clickListener_Undo,
                                      View.OnClickListener clickListener_Redo)
    {
        this.clickListener_Undo = clickListener_Undo;
        this.clickListener_Redo =clickListener_Redo;
    }
    public void setmColorSelectListioner(ColorSelectListioner listioner)
    {
        this.mColorSelectListioner = listioner;
    }
    /**
     * Receives a color int as returned by Context.getColor, either a tab's color or colorDefault.
     */
    public interface  ColorSelectListioner
    {
        void onColorSelected(int color);
    }
}
