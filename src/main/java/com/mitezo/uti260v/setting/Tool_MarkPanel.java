/*
 * Builds a row of four independently toggled tabs, one per MenuID.MarkMode id, and forwards each
 * toggle to a CheckListioner. initView inflates the same _260v_tool_mark_panel layout used by the
 * level panel and adds the tabs with equal weight. It then gives every tab its own callback, which
 * reports that tab's id with true on check and false on uncheck. Unlike the level panel, the
 * callbacks apply no debounce and no single-selection rule, so several tabs can be on at once.
 * setItemCheck lets callers set a tab's state from outside, and like setTxt_title it needs
 * initView to have run first.
 */
package com.mitezo.uti260v.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.MenuID;

import java.util.ArrayList;
import java.util.List;

public class Tool_MarkPanel extends BaseWidget
{
    
    public Tool_MarkPanel(Context context)
    {
        super(context);
    }
    
    public Tool_MarkPanel(Context _mContext, Activity _activity)
    {
        super(_mContext, _activity);
    }
    
    /**
     * Tabs in on-screen order; setItemCheck and the two private helpers find tabs here by mId.
     */
    private List<ComTabItem> itemList;
    
    private LinearLayout tabgroup;
    private TextView txt_title;
    
    @Override
    protected View initView()
    {
        itemList=new ArrayList<>();
    
        View view= LayoutInflater.from(mContext).inflate(R.layout._260v_tool_mark_panel,null);
        tabgroup=view.findViewById(R.id.lay_tabgroup);
        txt_title=view.findViewById(R.id.txt_title);
        //标记
        ComTabItem tab_1=new ComTabItem(mContext);
        tab_1.setDrawableTop(null,null);
        tab_1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mark));
        tab_1.mId= MenuID.MarkMode.Type_markAble_Cent;
        // 最大
        ComTabItem tab_2=new ComTabItem(mContext);
        tab_2.setDrawableTop(null,null);
        tab_2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_alarm_height));
        tab_2.mId= MenuID.MarkMode.Type_markAble_Max;
        // 最小
        ComTabItem tab_3=new ComTabItem(mContext);
        tab_3.setDrawableTop(null,null);
        tab_3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_alarm_low));
        tab_3.mId= MenuID.MarkMode.Type_markAble_Min;
        // 数据
        ComTabItem tab_4=new ComTabItem(mContext);
        tab_4.setDrawableTop(null,null);
        tab_4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_data));
        tab_4.mId= MenuID.MarkMode.Type_markAble_Data;
        
        // One LayoutParams with weight 1 is shared by all four tabs, so each takes an equal share
        // of the group's space along its axis.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight=1;
        tabgroup.addView(tab_1.getRoot(),params);
        tabgroup.addView(tab_2.getRoot(),params);
        tabgroup.addView(tab_3.getRoot(),params);
        tabgroup.addView(tab_4.getRoot(),params);
        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);
        // Each callback reports its own tab's fixed id rather than reading it from the argument.
        // When no listener is set, the panel ignores the toggle.
        tab_1.setCheckListener(new ComTabItem.CheckListioner()
        {
            @Override
            public void onChecked(ComTabItem item)
            {
                if(mCheckListener==null){
                    return;
                }
                mCheckListener.onChecked(tab_1.mId,true);
            }
            
            @Override
            public void unChecked(ComTabItem item)
            {
                if(mCheckListener==null){
                    return;
                }
                mCheckListener.onChecked(tab_1.mId,false);
            }
        });
        tab_2.setCheckListener(new ComTabItem.CheckListioner()
        {
            @Override
            public void onChecked(ComTabItem item)
            {
                if(mCheckListener==null){
                    return;
                }
                mCheckListener.onChecked(tab_2.mId,true);
            }
            
            @Override
            public void unChecked(ComTabItem item)
            {
                if(mCheckListener==null){
                    return;
                }
                mCheckListener.onChecked(tab_2.mId,false);
            }
        });
        tab_3.setCheckListener(new ComTabItem.CheckListioner()
        {
            @Override
            public void onChecked(ComTabItem item)
            {
                if(mCheckListener==null){
                    return;
                }
                mCheckListener.onChecked(tab_3.mId,true);
            }
            
            @Override
            public void unChecked(ComTabItem item)
            {
                if(mCheckListener==null){
                    return;
                }
                mCheckListener.onChecked(tab_3.mId,false);
            }
        });
        tab_4.setCheckListener(new ComTabItem.CheckListioner()
        {
            @Override
            public void onChecked(ComTabItem item)
            {
                if(mCheckListener==null){
                    return;
                }
                mCheckListener.onChecked(tab_4.mId,true);
            }
            
            @Override
            public void unChecked(ComTabItem item)
            {
                if(mCheckListener==null){
                    return;
                }
                mCheckListener.onChecked(tab_4.mId,false);
            }
        });
        
        return view;
    }
    
    
    /**
     * Sets the check state of the first tab whose mId equals id and stops there; an unknown id
     * changes nothing. Exceptions, including the null itemList before initView, are printed rather
     * than thrown.
     */
    public void setItemCheck(int id,boolean flag)
    {
        try
        {
            for(ComTabItem item:itemList){
                if(item.mId==id){
                    item.setCheckStatus(flag);
                    break;
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    
    public void setTxt_title(String txt_title)
    {
        // txt_title is null until initView runs, so calling this earlier throws.
        this.txt_title.setText(txt_title);
    }
    
    /**
     * Receives the MarkMode id of the toggled tab, with true when it was checked and false when it
     * was unchecked.
     */
    public interface CheckListioner {
        void onChecked(int menuId,boolean flag);
    }
    
    /**
     * May stay null; every tab callback checks for null before calling it.
     */
    private CheckListioner mCheckListener;
    
    public void setCheckListener(CheckListioner _mCheckListener)
    {
        mCheckListener=_mCheckListener;
    }
    
    @Override
    protected void updateTheme()
    {
    
    }
    
    /**
     * Unchecks every tab except those sharing item's mId, skipping tabs that are already off;
     * errors are printed rather than thrown.
     */
    private void unCheckOther(ComTabItem item)
    {
        try
        {
            for(ComTabItem subItem:itemList){
                if(item.mId==subItem.mId){
                    continue;
                }
                if(subItem.isChecked()){
                    subItem.setCheckStatus(false);
                }
            }
    
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Turns item off only if it reports being checked; errors are printed rather than thrown.
     */
    private void unCheckMe(ComTabItem item){
        try
        {
            if(item.isChecked()){
                item.setCheckStatus(false);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        
        
    }
    
}
