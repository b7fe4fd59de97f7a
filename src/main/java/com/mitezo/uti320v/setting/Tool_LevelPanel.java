/*
 * Builds a row of six color-scale mode tabs under a title, unchecks the others whenever one is
 * chosen, and reports the chosen mode to a registered LevelCheckListener. initView inflates the
 * layout, creates the tabs with icons and MenuID.ColorScaleMode ids, and gives each tab a
 * listener. A user check must first pass a 500 ms debounce; it then records checkedItem, unchecks
 * the other tabs, rewrites the title from the language table and calls onCheck with the tab's id.
 * setDefaultCheckItem sets the same selection and title from code, and itemList and txt_title
 * exist only after initView has run.
 */
package com.mitezo.uti320v.setting;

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
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_LevelPanel extends BaseWidget {

    LinearLayout tabgroup;
    TextView txt_title;
    List<ComTabItem> itemList;

    /**
     * Tab last selected by the user or by setDefaultCheckItem; it stays null until one of those
     * happens and is never cleared here.
     */
    ComTabItem checkedItem;
    /**
     * Receives the selected mode id and may be null, in which case selections still update the
     * tabs and title but notify nobody.
     */
    LevelCheckListener mCheckListioner;
    public interface LevelCheckListener{
        void onCheck(int type);
    }
    public void setCheckListener(LevelCheckListener listioner){
        mCheckListioner = listioner;
    }

    public Tool_LevelPanel(Context context) {
        super(context);
    }

    public Tool_LevelPanel(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {

        itemList = new ArrayList<>();
        View view = LayoutInflater.from(mContext).inflate(R.layout._320v_tool_mark_panel, null);
        tabgroup = view.findViewById(R.id.lay_tabgroup);
        txt_title = view.findViewById(R.id.txt_title);

        // Icon box of 17 by 30 dp, converted to pixels for this screen's density and applied to
        // every tab through setImgSize.
        int w=DeviceUtil.dip2px(mContext, 17);
        int h=DeviceUtil.dip2px(mContext,30);

        ComTabItem tab_1 = new ComTabItem(mContext);
        tab_1.setDrawableTop(null,null);
        tab_1.setDrawable_Icon(mContext.getDrawable(R.drawable._320v_ic_level_auto));
        tab_1.setImgSize(w,h);
        tab_1.mId = MenuID.ColorScaleMode.Type_Scale_Auto;

        final ComTabItem tab_2 = new ComTabItem(mContext);
        tab_2.setDrawableTop(null,null);
        tab_2.setDrawable_Icon(mContext.getDrawable(R.drawable._320v_ic_level_ratio));
        tab_2.setImgSize(w,h);
        tab_2.mId = MenuID.ColorScaleMode.Type_Scale_Ratio;



        final ComTabItem tab_3 = new ComTabItem(mContext);
        tab_3.setDrawableTop(null,null);
        tab_3.setDrawable_Icon(mContext.getDrawable(R.drawable._320v_ic_level_down));
        tab_3.setImgSize(w,h);
        tab_3.mId = MenuID.ColorScaleMode.Type_Scale_Down;


        final ComTabItem tab_4 = new ComTabItem(mContext);
        tab_4.setDrawableTop(null,null);
        tab_4.setDrawable_Icon(mContext.getDrawable(R.drawable._320v_ic_level_up));
        tab_4.setImgSize(w,h);
        tab_4.mId = MenuID.ColorScaleMode.Type_Scale_UP;

        final ComTabItem tab_5 = new ComTabItem(mContext);
        tab_5.setDrawableTop(null,null);
        tab_5.setDrawable_Icon(mContext.getDrawable(R.drawable._320v_ic_level_section));
        tab_5.setImgSize(w,h);
        tab_5.mId = MenuID.ColorScaleMode.Type_Scale_Section;


        final ComTabItem tab_6 = new ComTabItem(mContext);
        tab_6.setDrawableTop(null,null);
        tab_6.setDrawable_Icon(mContext.getDrawable(R.drawable._320v_ic_level_manu));
        tab_6.setImgSize(w,h);
        tab_6.mId = MenuID.ColorScaleMode.Type_Scale_Menu;


        // All six tabs share one params object, and weight 1 gives each an equal share of
        // lay_tabgroup's space along its orientation.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;

        tabgroup.addView(tab_1.getRoot(), params);
        tabgroup.addView(tab_2.getRoot(), params);
        tabgroup.addView(tab_3.getRoot(), params);
        tabgroup.addView(tab_4.getRoot(), params);
        tabgroup.addView(tab_5.getRoot(), params);
        tabgroup.addView(tab_6.getRoot(), params);

        // List order matches the on-screen order, and setDefaultCheckItem and unCheckOther walk
        // this list.
        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);
        itemList.add(tab_5);
        itemList.add(tab_6);

        // Each listener captures its own loop item, so checkedItem becomes the tab that was
        // tapped.
        for (final ComTabItem item:itemList) {
            item.setCheckListener(new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem tab) {
                    // A check within 500 ms of the last accepted one is reverted, so the previous
                    // selection and title stay as they were.
                    if (!checkClickAble()) {
                        unCheckMe(tab);
                        return;
                    }
                    updateClickTime();
                    checkedItem = item;
                    unCheckOther(checkedItem);
                    // The title is updated before the external listener runs, so onCheck sees the
                    // new title already in place.
                    updateTitle(checkedItem.mId);
                    if(mCheckListioner!=null){
                        mCheckListioner.onCheck(checkedItem.mId);
                    }
                }

                // Unchecking a tab neither notifies the listener nor changes checkedItem or the
                // title.
                @Override
                public void unChecked(ComTabItem item) {

                }
            });
        }
        return view;
    }
    /**
     * Maps a ColorScaleMode id to a localized label through LangHelp. An id that matches none of
     * the six branches clears the title to an empty string, and an exception is printed and leaves
     * the old text in place.
     */
    private void updateTitle(int type){
        try {
            String title="";
            if(MenuID.ColorScaleMode.Type_Scale_Auto==type){
                title=LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_auto);
            }else if(MenuID.ColorScaleMode.Type_Scale_Ratio==type){
                title=LangHelp.getValueByKey(mContext, 2,  LangKey_Com.colorScale_ratio);
            }else if(MenuID.ColorScaleMode.Type_Scale_Down==type){
                title=LangHelp.getValueByKey(mContext, 2,  LangKey_Com.colorScale_below);
            }else if(MenuID.ColorScaleMode.Type_Scale_UP==type){
                title=LangHelp.getValueByKey(mContext, 2,  LangKey_Com.colorScale_above);
            }else if(MenuID.ColorScaleMode.Type_Scale_Section==type){
                title=LangHelp.getValueByKey(mContext, 2,  LangKey_Com.colorScale_section);
            }else if(MenuID.ColorScaleMode.Type_Scale_Menu==type){
                title=LangHelp.getValueByKey(mContext, 2,  LangKey_Com.colorScale_manual);
            }
            txt_title.setText(title);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Checks the tab whose mId equals type and unchecks every other one, bypassing the debounce
     * and without calling mCheckListioner itself. For an unknown type the title becomes empty and
     * all tabs are unchecked, while checkedItem keeps its previous value. If this runs before
     * initView, both steps fail on null fields and the exceptions are only printed.
     */
    public void setDefaultCheckItem(int type){
        try {
            updateTitle(type);
            for (ComTabItem item:itemList) {
                if(item.mId==type){
                    checkedItem=item;
                    item.setCheckStatus(true);
                }else{
                    item.setCheckStatus(false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Replaces the localized text set by updateTitle; txt_title is assigned in initView, so a call
     * made earlier throws.
     */
    public void setTxt_title(String title) {
        this.txt_title.setText(title);
    }

    /**
     * Skips tabs by mId rather than by identity, so any tab that shares the given id keeps its
     * check.
     */
    private void unCheckOther(ComTabItem item){
        for (ComTabItem it:itemList ) {

            if(item.mId==it.mId){
                continue;
            }
            if(it.isChecked()){
                it.setCheckStatus(false);
            }
        }
    }

    /**
     * Reverts a check that the debounce rejected; exceptions are printed and swallowed.
     */
    private void unCheckMe(ComTabItem item){
        try {
            if(item.isChecked()){
                item.setCheckStatus(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Time of the last accepted click in epoch milliseconds. It starts at 0, so the first click
     * passes, and a single window covers all six tabs.
     */
    long lastClickTime ;

    private void updateClickTime(){
        lastClickTime = System.currentTimeMillis();
    }

    // Ignores clicks that follow the previous one within 500 ms
    private boolean checkClickAble() {
        // The gap must be strictly greater than 500. With lastClickTime at 1000, a click at 1500
        // is rejected and one at 1501 is accepted. Rejected clicks leave lastClickTime unchanged,
        // so the window runs from the last accepted click.
        try {
            long cur = System.currentTimeMillis();
            if (cur - lastClickTime > 500) {
                lastClickTime = cur;
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // This point is reached for rejected clicks and after a caught exception, so a failure
        // counts as a rejection.
        return false;
    }
}
