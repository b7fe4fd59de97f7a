/*
 * Builds a tab row for choosing a color-scale mode and reports the choice. initView inflates the
 * layout and creates six ComTabItem tabs tagged with MenuID.ColorScaleMode ids. It adds them to
 * the tab group with equal weight and keeps them in itemList in on-screen order. Each tab's check
 * callback first applies a 500 ms debounce, then records checkedItem, clears the other tabs, shows
 * the mode's localized name as the title and passes the id to the LevelCheckListener.
 * setDefaultCheckItem sets the same title and check state without calling that listener itself; it
 * and the other public methods rely on initView having already filled itemList and txt_title.
 */
package com.mitezo.uti260v.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_LevelPanel extends BaseWidget
{
    
    public Tool_LevelPanel(Context context)
    {
        super(context);
    }
    
    public Tool_LevelPanel(Context _mContext, Activity _activity)
    {
        super(_mContext, _activity);
    }
    
    /**
     * Tabs in the order they were added to tabgroup. The check callbacks, setDefaultCheckItem and
     * unCheckOther all search it by mId, and it stays null until initView runs.
     */
    List<ComTabItem> itemList;
    
    LinearLayout tabgroup;
    TextView txt_title;
    
    @Override
    protected View initView()
    {
        itemList=new ArrayList<>();
    
        View view= LayoutInflater.from(mContext).inflate(R.layout._260v_tool_mark_panel,null);
        tabgroup=view.findViewById(R.id.lay_tabgroup);
        txt_title=view.findViewById(R.id.txt_title);
        // Sizes given in dp are converted to pixels for this screen, so the 17 dp icon and 30 dp
        // frame keep the same physical size across densities; all six tabs share these two values.
        int inner_width_height=DeviceUtil.dip2px(mContext,17);
        int outter_width_height=DeviceUtil.dip2px(mContext,30);
        //自动
        ComTabItem tab_1=new ComTabItem(mContext);
        tab_1.setDrawableTop(null,null);
        tab_1.setDrawable_Icon(mContext.getDrawable(R.drawable._260v_ic_level_auto));
        tab_1.setImgSize(inner_width_height,outter_width_height);
        tab_1.mId= MenuID.ColorScaleMode.Type_Scale_Auto;
        //百分比
        ComTabItem tab_2=new ComTabItem(mContext);
        tab_2.setDrawableTop(null,null);
        tab_2.setDrawable_Icon(mContext.getDrawable(R.drawable._260v_ic_level_ratio));
        tab_2.setImgSize(inner_width_height,outter_width_height);
        tab_2.mId= MenuID.ColorScaleMode.Type_Scale_Ratio;
        //低于
        ComTabItem tab_3=new ComTabItem(mContext);
        tab_3.setDrawableTop(null,null);
        tab_3.setDrawable_Icon(mContext.getDrawable(R.drawable._260v_ic_level_down));
        tab_3.setImgSize(inner_width_height,outter_width_height);
        tab_3.mId= MenuID.ColorScaleMode.Type_Scale_Down;
        // 高于
        ComTabItem tab_4=new ComTabItem(mContext);
        tab_4.setDrawableTop(null,null);
        tab_4.setDrawable_Icon(mContext.getDrawable(R.drawable._260v_ic_level_up));
        tab_4.setImgSize(inner_width_height,outter_width_height);
        tab_4.mId= MenuID.ColorScaleMode.Type_Scale_UP;
        // 区间
        ComTabItem tab_5=new ComTabItem(mContext);
        tab_5.setDrawableTop(null,null);
        tab_5.setDrawable_Icon(mContext.getDrawable(R.drawable._260v_ic_level_section));
        tab_5.setImgSize(inner_width_height,outter_width_height);
        tab_5.mId= MenuID.ColorScaleMode.Type_Scale_Section;
        // 手动
        ComTabItem tab_6=new ComTabItem(mContext);
        tab_6.setDrawableTop(null,null);
        tab_6.setDrawable_Icon(mContext.getDrawable(R.drawable._260v_ic_level_manu));
        tab_6.setImgSize(inner_width_height,outter_width_height);
        tab_6.mId= MenuID.ColorScaleMode.Type_Scale_Menu;
        
        
        // One LayoutParams with weight 1 is shared by all six tabs, so each receives an equal
        // share of the group's space along its axis.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight=1;
        tabgroup.addView(tab_1.getRoot(),params);
        tabgroup.addView(tab_2.getRoot(),params);
        tabgroup.addView(tab_3.getRoot(),params);
        tabgroup.addView(tab_4.getRoot(),params);
        tabgroup.addView(tab_5.getRoot(),params);
        tabgroup.addView(tab_6.getRoot(),params);
        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);
        itemList.add(tab_5);
        itemList.add(tab_6);
    
        // The loop variable is final, so each anonymous listener captures its own tab; checkedItem
        // is taken from that captured tab rather than from the callback argument.
        for(final ComTabItem item:itemList)
        {
            item.setCheckListener(new ComTabItem.CheckListioner()
            {
                @Override
                public void onChecked(ComTabItem clickedItem)
                {
                    // A tap within 500 ms of the last accepted one is refused. The tab that just
                    // turned checked is turned back off, and the title, checkedItem and listener
                    // are left untouched, so the previous selection still shows.
                    if(!checkClickAble()){
                        unCheckMe(clickedItem);
                        return;
                    }
                    updateClickTime();
                    checkedItem=item;
                    // Clearing every other tab keeps the selection single; the comparison is by
                    // mId, so two tabs sharing an id would both stay checked.
                    unCheckOther(checkedItem);
                    updateTitle(checkedItem.mId);
                    if(mCheckListioner!=null){
                        mCheckListioner.onCheck(checkedItem.mId);
                    }
                }
                
                @Override
                public void unChecked(ComTabItem item)
                {
                
                }
            });
        }
    
    
        return view;
    }
    
    /**
     * Most recent selection, set by an accepted tap or by setDefaultCheckItem; it stays null until
     * one of them happens.
     */
    ComTabItem checkedItem;
    
    /**
     * Maps a color-scale id to its localized label through LangHelp and shows it in txt_title. An
     * id matching none of the six modes leaves the title empty, and any exception is printed
     * rather than thrown.
     */
    private void updateTitle(int id)
    {
        try
        {
            String val="";
            if(MenuID.ColorScaleMode.Type_Scale_Auto==id){
                val= LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_auto);
            }else if(MenuID.ColorScaleMode.Type_Scale_Ratio==id){
                val= LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_ratio);
            }else if(MenuID.ColorScaleMode.Type_Scale_Down==id){
                val= LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_below);
            }else if(MenuID.ColorScaleMode.Type_Scale_UP==id){
                val= LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_above);
            }else if(MenuID.ColorScaleMode.Type_Scale_Section==id){
                val= LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_section);
            }else if(MenuID.ColorScaleMode.Type_Scale_Menu==id){
                val= LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_manual);
            }
            txt_title.setText(val);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        
    }
    
    LevelCheckListener mCheckListioner;
    
    public void setCheckListener(LevelCheckListener _mCheckListioner)
    {
        mCheckListioner=_mCheckListioner;
    }
    
    /**
     * Updates the title first, then checks the tab whose mId equals id and unchecks all others. An
     * id matching no tab unchecks every tab, keeps the previous checkedItem and shows an empty
     * title. Called before initView, itemList is null and the exception is caught and printed.
     */
    public void setDefaultCheckItem(final int id){
        try
        {
            updateTitle(id);
            for(ComTabItem item:itemList){
                if(item.mId==id){
                    checkedItem=item;
                    item.setCheckStatus(true);
                }else{
                    item.setCheckStatus(false);
                }
                
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    
    }
    
    
    /**
     * Replaces the title text directly; the next accepted tap or setDefaultCheckItem call
     * overwrites it with a mode label.
     */
    public void setTxt_title(String txt_title)
    {
        this.txt_title.setText(txt_title);
    }
    
    public interface LevelCheckListener {
        void onCheck(int id);
    }
    
    
    /**
     * Time in milliseconds of the last accepted tap. It starts at 0, so the first tap always
     * passes the debounce.
     */
    long lastClickTime;
    
    private void unCheckOther(ComTabItem item){
        for(ComTabItem subItem:itemList){
            if(item.mId==subItem.mId){
                continue;
            }
            if(subItem.isChecked()){
                subItem.setCheckStatus(false);
            }
        }
    }
    
    /**
     * Undoes a refused tap, calling setCheckStatus(false) only when the tab reports being checked.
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
    
    private void updateClickTime(){
        lastClickTime=System.currentTimeMillis();
    }
    
    /**
     * Returns true only when more than 500 ms have passed since lastClickTime, and stores the
     * current time when it does. Example: after an accepted tap at 1000, a tap at 1300 gives 300
     * and is refused, 1500 gives exactly 500 and is still refused, and 1501 is accepted. A refused
     * tap does not move lastClickTime, so the window always counts from the last accepted tap.
     */
    private boolean checkClickAble(){
        try
        {
            long now_time=System.currentTimeMillis();
            if((now_time-lastClickTime)>500){
                lastClickTime=now_time;
                return true;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        
        return false;
    }
    
    @Override
    protected void updateTheme()
    {
    
    }
}
