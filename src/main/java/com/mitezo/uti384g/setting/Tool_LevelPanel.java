/*
 * Builds a row of six colour-scale tabs with a title, and reports the mId of the chosen tab to a
 * single LevelCheckListener. Tapping a tab records it in checkedItem, clears the other tabs by
 * mId, sets the title and then calls onCheck; unchecking a tab does nothing. setDefaultCheckItem
 * sets the selection from code by checking the matching tab and clearing all the others. initView
 * must have built itemList and the views before setDefaultCheckItem or setTxt_title are used.
 */
package com.mitezo.uti384g.setting;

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
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.bean.MenuBean;
import com.mitezo.uti384g.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_LevelPanel extends BaseWidget{


    /**
     * Tabs in on-screen order: Auto, UP, Down, Section_out, Section, Menu. Section_out and Section
     * are in the opposite order to the one in which they are created.
     */
    List<ComTabItem> itemList;
    ComTabItem checkedItem;
    LinearLayout tabgroup;
    TextView txt_title;
    public Tool_LevelPanel(Context mContext) {
        super(mContext);

    }

    public Tool_LevelPanel(Context mContext, Activity mActivity) {
        super(mContext, mActivity);


    }

    /**
     * The single outer listener; it may be null and is checked before each call.
     */
    LevelCheckListener mCheckListioner;

    public void setCheckListener(LevelCheckListener listener){
        mCheckListioner = listener;
    }

    /**
     * Receives the mId of the tab just checked, which is one of the MenuBean.ColorScaleMode
     * constants assigned in initView.
     */
    public interface LevelCheckListener{
        void  onCheck(int id);
    }
    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        View view  = LayoutInflater.from(mContext).inflate(R.layout.m384g_tool_mark_panel,null);
        tabgroup = (LinearLayout) view.findViewById(R.id.lay_tabgroup);
        txt_title = (TextView) view.findViewById(R.id.txt_title);

        // Every icon gets the same size, computed by DeviceUtil.dip2px from the values 17 and 30.
        int _w = DeviceUtil.dip2px(mContext,17f);
        int _h = DeviceUtil.dip2px(mContext,30f);
        ComTabItem _comTabItem_1 = new ComTabItem(mContext);
        _comTabItem_1.setDrawableTop(null,null );
        _comTabItem_1.setDrawable_Icon(mContext.getDrawable(R.drawable._m384g_ic_level_auto));
        _comTabItem_1.setImgSize(_w,_h);
        _comTabItem_1.mId = MenuBean.ColorScaleMode.Type_Scale_Auto;
        ComTabItem _comTabItem_2 = new ComTabItem(mContext);
        _comTabItem_2.setDrawableTop(null,null );
        _comTabItem_2.setDrawable_Icon(mContext.getDrawable(R.drawable._m384g_ic_level_up));
        _comTabItem_2.setImgSize(_w,_h);
        _comTabItem_2.mId = MenuBean.ColorScaleMode.Type_Scale_UP;
        ComTabItem _comTabItem_3 = new ComTabItem(mContext);
        _comTabItem_3.setDrawableTop(null,null );
        _comTabItem_3.setDrawable_Icon(mContext.getDrawable(R.drawable._m384g_ic_level_down));
        _comTabItem_3.setImgSize(_w,_h);
        _comTabItem_3.mId = MenuBean.ColorScaleMode.Type_Scale_Down;
        ComTabItem _comTabItem_4 = new ComTabItem(mContext);
        _comTabItem_4.setDrawableTop(null,null );
        _comTabItem_4.setDrawable_Icon(mContext.getDrawable(R.drawable._m384g_ic_level_section));
        _comTabItem_4.setImgSize(_w,_h);
        _comTabItem_4.mId = MenuBean.ColorScaleMode.Type_Scale_Section;
        ComTabItem _comTabItem_5 = new ComTabItem(mContext);
        _comTabItem_5.setDrawableTop(null,null );
        _comTabItem_5.setDrawable_Icon(mContext.getDrawable(R.drawable._m384g_ic_level_section_out));
        _comTabItem_5.setImgSize(_w,_h);
        _comTabItem_5.mId = MenuBean.ColorScaleMode.Type_Scale_Section_out;
        ComTabItem _comTabItem_6 = new ComTabItem(mContext);
        _comTabItem_6.setDrawableTop(null,null );
        _comTabItem_6.setDrawable_Icon(mContext.getDrawable(R.drawable._m384g_ic_level_manu));
        _comTabItem_6.setImgSize(_w,_h);
        _comTabItem_6.mId = MenuBean.ColorScaleMode.Type_Scale_Menu;

        // One params object with weight 1 is shared by all six tabs, giving each an equal share of
        // the group's length.
        LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        _params.weight = 1f;
        tabgroup.addView(_comTabItem_1.getRoot(),_params);
        tabgroup.addView(_comTabItem_2.getRoot(),_params);
        tabgroup.addView(_comTabItem_3.getRoot(),_params);
        // Section_out is added before Section. itemList is filled in the same order below, so list
        // order matches screen order.
        tabgroup.addView(_comTabItem_5.getRoot(),_params);
        tabgroup.addView(_comTabItem_4.getRoot(),_params);
        tabgroup.addView(_comTabItem_6.getRoot(),_params);

        itemList.add(_comTabItem_1);
        itemList.add(_comTabItem_2);
        itemList.add(_comTabItem_3);
        itemList.add(_comTabItem_5);
        itemList.add(_comTabItem_4);
        itemList.add(_comTabItem_6);
        // One listener is created per tab. The anonymous class captures the loop variable item, so
        // onChecked records that tab and does not use its checked argument.
        for(ComTabItem item:itemList){
            item.setCheckListener(new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem checked) {
                    checkedItem = item;
                    unCheckOther(checkedItem);
                    updateTitle(checkedItem.mId);
                    if (mCheckListioner != null)
                        mCheckListioner.onCheck(checkedItem.mId);
                }

                // Unchecking a tab keeps the title and checkedItem and does not notify the outer
                // listener. The parameter named item here hides the captured tab.
                @Override
                public void unChecked(ComTabItem item) {

                }
            });
        }
        return  view;
    }
    /**
     * Ids outside the six constants give an empty title. If the lookup throws, the exception is
     * caught and the previous title stays.
     */
    private void updateTitle(int id) {

        try {
            String _title = "";
            if (MenuBean.ColorScaleMode.Type_Scale_Auto == id) {
                _title = LangHelp.getValueByKey(mContext, 2,LangKey_Com.colorScale_auto);
            } else if (MenuBean.ColorScaleMode.Type_Scale_UP == id) {
                _title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_above);

            } else if (MenuBean.ColorScaleMode.Type_Scale_Down == id) {
                _title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_below);

            } else if (MenuBean.ColorScaleMode.Type_Scale_Section == id) {
                _title = LangHelp.getValueByKey(mContext, 2,LangKey_Com.colorScale_section);
            } else if(MenuBean.ColorScaleMode.Type_Scale_Section_out == id){
                _title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_section_out);

            }
            else if (MenuBean.ColorScaleMode.Type_Scale_Menu == id) {
                _title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_manual);

            }
            txt_title.setText(_title);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Checks every tab whose mId equals id and clears all the others. An unknown id therefore
     * leaves no tab checked and an empty title, while checkedItem keeps its old value; onCheck is
     * not called directly here.
     */
    public void setDefaultCheckItem(int id) {
        try {
            updateTitle(id);
            for (ComTabItem item:itemList){
                if (item.mId == id){
                    checkedItem = item;
                    item.setCheckStatus(true);
                }else {
                    item.setCheckStatus(false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setTxt_title(String _title){
        txt_title.setText(_title);
    }

    /**
     * Clears only the checked tabs whose mId differs from me's; any tab sharing me's id is left
     * alone. There is no try block here, so exceptions reach the caller.
     */
    private  void unCheckOther(ComTabItem me){

        for (ComTabItem item:itemList){
            if (me.mId != item.mId){
                if (item.isChecked()){
                    item.setCheckStatus(false);
                }
            }
        }
    }

    /**
     * Empty override; neither constructor in this class calls it.
     */
    @Override
    protected void updateTheme() {

    }





}
