/*
 * Builds a panel with a title and a row of six equal-width icon tabs, one for each colour-scale
 * mode, and makes it a single-choice selector. initView creates the tabs and hooks each tab's
 * check callback. An accepted check records the tab in checkedItem, turns the other tabs off, sets
 * the title to the mode's localised name and passes the mode ID to the LevelCheckListener. A check
 * that comes within 500 ms of the last accepted one is undone instead. setDefaultCheckItem shows a
 * mode without calling the LevelCheckListener itself, and it needs initView to have run first.
 */
package com.mitezo.uti165bj.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/*
 * 色级菜单面板
 */
public class Tool_LevelPanel extends BaseWidget {

    LinearLayout tabgroup;
    TextView txt_title;
    List<ComTabItem> itemList;
    LevelCheckListener mCheckListioner;

    /**
     * Time in ms of the last accepted click; it starts at 0, so the first click always passes the
     * 500 ms throttle.
     */
    long lastClickTime;
    /**
     * Tab from the last accepted click or the last setDefaultCheckItem match; it keeps its old
     * value when setDefaultCheckItem finds no match.
     */
    ComTabItem checkedItem;
    //定义返回的回调接口
    public interface LevelCheckListener {
        /**
         * Receives one of the MenuID.ColorScaleMode IDs that initView assigns to the tabs.
         */
        void onCheck(int scaleModeID);
    }

    public Tool_LevelPanel(Context context) {
        super(context);
    }

    public Tool_LevelPanel(Context mContext, Activity mActivity) {
        super(mContext, mActivity);
    }

    /**
     * Replaces any earlier listener; null stops notifications, since the tab callback checks for
     * null before calling it.
     */
    public void setCheckListener(LevelCheckListener listioner) {
        this.mCheckListioner = listioner;
    }

    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        // The layout is shared with Tool_MarkPanel; lay_tabgroup must be a LinearLayout, because
        // the tabs are added with weighted LinearLayout params.
        View mRoot = LayoutInflater.from(mContext).inflate(R.layout._165bj_tool_mark_panel, null);
        tabgroup = mRoot.findViewById(R.id.lay_tabgroup);
        txt_title = mRoot.findViewById(R.id.txt_title);
        // Icon size is 17 x 30 dp, converted to pixels for the screen density.
        int img_width =  DeviceUtil.dip2px(mContext, 17);
        int img_height = DeviceUtil.dip2px(mContext,30);

        ComTabItem tab_1 = new ComTabItem(mContext);
        tab_1.setDrawableTop(null,null);
        tab_1.setDrawable_Icon(mContext.getDrawable(R.drawable._165bj_ic_level_auto));
        tab_1.setImgSize(img_width, img_height);
        tab_1.mId = MenuID.ColorScaleMode.Type_Scale_Auto;

        ComTabItem tab_2 = new ComTabItem(mContext);
        tab_2.setDrawableTop(null,null);
        tab_2.setDrawable_Icon(mContext.getDrawable(R.drawable._165bj_ic_level_ratio));
        tab_2.setImgSize(img_width, img_height);
        tab_2.mId = MenuID.ColorScaleMode.Type_Scale_Ratio;

        ComTabItem tab_3 = new ComTabItem(mContext);
        tab_3.setDrawableTop(null,null);
        tab_3.setDrawable_Icon(mContext.getDrawable(R.drawable._165bj_ic_level_down));
        tab_3.setImgSize(img_width, img_height);
        tab_3.mId = MenuID.ColorScaleMode.Type_Scale_Down;

        ComTabItem tab_4 = new ComTabItem(mContext);
        tab_4.setDrawableTop(null,null);
        tab_4.setDrawable_Icon(mContext.getDrawable(R.drawable._165bj_ic_level_up));
        tab_4.setImgSize(img_width, img_height);
        tab_4.mId = MenuID.ColorScaleMode.Type_Scale_UP;

        ComTabItem tab_5 = new ComTabItem(mContext);
        tab_5.setDrawableTop(null,null);
        tab_5.setDrawable_Icon(mContext.getDrawable(R.drawable._165bj_ic_level_section));
        tab_5.setImgSize(img_width, img_height);
        tab_5.mId = MenuID.ColorScaleMode.Type_Scale_Section;

        ComTabItem tab_6 = new ComTabItem(mContext);
        tab_6.setDrawableTop(null,null);
        tab_6.setDrawable_Icon(mContext.getDrawable(R.drawable._165bj_ic_level_manu));
        tab_6.setImgSize(img_width, img_height);
        tab_6.mId = MenuID.ColorScaleMode.Type_Scale_Menu;

        // All six tabs share one params object with weight 1, so each gets an equal share of
        // lay_tabgroup.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tabgroup.addView(tab_1.getRoot(), params);
        tabgroup.addView(tab_2.getRoot(), params);
        tabgroup.addView(tab_3.getRoot(), params);
        tabgroup.addView(tab_4.getRoot(), params);
        tabgroup.addView(tab_5.getRoot(), params);
        tabgroup.addView(tab_6.getRoot(), params);
        // itemList keeps the same order as the row; unCheckOther and setDefaultCheckItem walk it.
        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);
        itemList.add(tab_5);
        itemList.add(tab_6);

        for (ComTabItem item : itemList) {
            item.setCheckListener(new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem tab) {
                    // A check within 500 ms of the last accepted one is reverted and nothing else
                    // happens: no title change and no callback.
                    if(!checkClickAble()){
                        unCheckMe(tab);
                    }else{
                        updateClickTime();
                        // Uses the loop's item, the same tab this listener was registered on.
                        checkedItem = item;
                        unCheckOther(checkedItem);//不同时点亮两个Item，假如勾选新选中itm,则要取消当前选中的Item
                        updateTitle(checkedItem.mId);
                        if (mCheckListioner != null)
                            mCheckListioner.onCheck(checkedItem.mId);
                    }
                }

                // Unchecking is ignored, so no callback fires when a tab goes off.
                @Override
                public void unChecked(ComTabItem item) {

                }
            });

        }
        return mRoot;
    }



    /**
     * Maps a mode ID to its localised name; an ID matching none of the six leaves txt empty, which
     * blanks the title. If the lookup throws, the exception is printed and the title stays as it
     * was.
     */
    private void updateTitle(int ID){
        try{
            String txt = "";
            if( MenuID.ColorScaleMode.Type_Scale_Auto == ID){
                txt = LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_auto);
            }else if(MenuID.ColorScaleMode.Type_Scale_Ratio == ID){
                txt = LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_ratio);
            }else if(MenuID.ColorScaleMode.Type_Scale_Down == ID){
                txt = LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_below);
            }else if(MenuID.ColorScaleMode.Type_Scale_UP == ID){
                txt = LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_above);
            }else if(MenuID.ColorScaleMode.Type_Scale_Section == ID){
                txt = LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_section);
            }else if(MenuID.ColorScaleMode.Type_Scale_Menu == ID){
                txt = LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_manual);
            }
            txt_title.setText(txt);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the title first, so it changes even when no tab matches. It then turns on the tab whose
     * mId equals scaleModeID and turns off every other one. With no match all tabs end up off.
     * Before initView the fields are null, and the exception is caught and printed.
     */
    public void setDefaultCheckItem(int scaleModeID){
        try{
            updateTitle(scaleModeID);
            for (ComTabItem item : itemList) {
                if(item.mId == scaleModeID){
                    checkedItem = item;
                    item.setCheckStatus(true);
                }else{
                    item.setCheckStatus(false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setTxt_title(String txt){
        txt_title.setText(txt);
    }

    /**
     * Compares by mId rather than by object, so any tab sharing me_item's ID is left as it is.
     */
    private void unCheckOther(ComTabItem me_item) {
        for (ComTabItem item : itemList) {
            if(me_item.mId == item.mId)continue;
            if(item.isChecked())item.setCheckStatus(false);//将其它Item取消
        }
    }

    private void unCheckMe(ComTabItem me_item) {
        try{
            if(me_item.isChecked()){
                me_item.setCheckStatus(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Runs right after checkClickAble has already stored the time, so it only moves the stamp
     * forward by the few ms in between.
     */
    private void updateClickTime(){
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Returns true only if more than 500 ms have passed since lastClickTime, and then stores the
     * new time itself. Example: after a click accepted at 1000 ms, a click at 1300 gives 300 and
     * is refused without moving the stamp, while one at 1501 gives 501 and is accepted. A gap of
     * exactly 500 is refused.
     */
    private boolean checkClickAble(){
        try{
            long nowClickTime = System.currentTimeMillis();
            long waiteTime = nowClickTime - lastClickTime ;
            if(waiteTime > 500){
                lastClickTime = nowClickTime;
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Left empty, so a theme update does not change this panel.
     */
    @Override
    protected void updateTheme() {

    }
}
