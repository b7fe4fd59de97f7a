/*
 * Shows a row of six icon tabs for choosing a colour-scale mode, with the ratio tab hidden.
 * initView builds the tabs, keeps them in itemList in display order and gives each one a listener.
 * An accepted click passes a 500 ms debounce, unchecks the other tabs, shows the mode's localized
 * title and sends the mode id to LevelCheckListener. setDefaultCheckItem sets the selection and
 * title from code and skips the debounce.
 */
package com.mitezo.uti384h.setting;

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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_LevelPanel extends BaseWidget {
    LinearLayout tabgroup;
    TextView txt_title;
    List<ComTabItem> itemList;
    /**
     * The tab last chosen by an accepted click or by setDefaultCheckItem; null until one of them
     * runs.
     */
    ComTabItem checkedItem;
    /**
     * Time in ms of the last accepted click. It starts at 0, so the first click passes
     * checkClickAble.
     */
    long lastClickTime;

    public Tool_LevelPanel(Context context) {
        super(context);
    }
    public Tool_LevelPanel(Context context, Activity activity) {
        super(context,activity);
    }


    public void setCheckListener(LevelCheckListener mCheckListioner) {
        this.mCheckListioner = mCheckListioner;
    }

    LevelCheckListener mCheckListioner;
    @Override
    protected View initView() {
        itemList = new ArrayList<ComTabItem>();
        View root = LayoutInflater.from(mContext).inflate(R.layout._384h_tool_mark_panel,null);
        tabgroup =root.findViewById(R.id.lay_tabgroup);
        txt_title = root.findViewById(R.id.txt_title);

        // Icon size shared by all six tabs: 17 dp wide by 30 dp tall, converted to pixels for this
        // device.
        int width = DeviceUtil.dip2px(mContext,17);
        int height = DeviceUtil.dip2px(mContext,30);

        ComTabItem tab_1 = new ComTabItem(mContext);
        tab_1.setDrawableTop(null,null);
        tab_1.setDrawable_Icon(mContext.getDrawable(R.drawable._384h_ic_level_auto));
        tab_1.setImgSize(width,height);
        tab_1.mId = MenuID.ColorScaleMode.Type_Scale_Auto;

        ComTabItem tab_2 = new ComTabItem(mContext);
        tab_2.setDrawableTop(null,null);
        tab_2.setDrawable_Icon(mContext.getDrawable(R.drawable._384h_ic_level_ratio));
        tab_2.setImgSize(width,height);
        tab_2.mId = MenuID.ColorScaleMode.Type_Scale_Ratio;

        ComTabItem tab_3 = new ComTabItem(mContext);
        tab_3.setDrawableTop(null,null);
        tab_3.setDrawable_Icon(mContext.getDrawable(R.drawable._384h_ic_level_down));
        tab_3.setImgSize(width,height);
        tab_3.mId = MenuID.ColorScaleMode.Type_Scale_Down;


        ComTabItem tab_4 = new ComTabItem(mContext);
        tab_4.setDrawableTop(null,null);
        tab_4.setDrawable_Icon(mContext.getDrawable(R.drawable._384h_ic_level_up));
        tab_4.setImgSize(width,height);
        tab_4.mId = MenuID.ColorScaleMode.Type_Scale_UP;


        ComTabItem tab_5 = new ComTabItem(mContext);
        tab_5.setDrawableTop(null,null);
        tab_5.setDrawable_Icon(mContext.getDrawable(R.drawable._384h_ic_level_section));
        tab_5.setImgSize(width,height);
        tab_5.mId = MenuID.ColorScaleMode.Type_Scale_Section;

        ComTabItem tab_6 = new ComTabItem(mContext);
        tab_6.setDrawableTop(null,null);
        tab_6.setDrawable_Icon(mContext.getDrawable(R.drawable._384h_ic_level_manu));
        tab_6.setImgSize(width,height);
        tab_6.mId = MenuID.ColorScaleMode.Type_Scale_Menu;

        // -1 is MATCH_PARENT. Weight 1 on every tab makes the visible tabs share the group's space
        // equally, and a GONE tab takes none.
        LinearLayout.LayoutParams _param = new LinearLayout.LayoutParams(-1,-1);
        _param.weight = 1;
        tabgroup.addView(tab_1.getRoot(), _param);
        tabgroup.addView(tab_2.getRoot(), _param);
        tabgroup.addView(tab_3.getRoot(), _param);
        tabgroup.addView(tab_4.getRoot(), _param);
        tabgroup.addView(tab_5.getRoot(), _param);
        tabgroup.addView(tab_6.getRoot(), _param);

        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);
        itemList.add(tab_5);
        itemList.add(tab_6);

        // the ratio mode is not offered in the panel
        tab_2.getRoot().setVisibility(View.GONE);
        for (ComTabItem item : itemList){
            item.setCheckListener(new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem item_check) {
                    // A click inside the debounce window is undone by unchecking the tapped tab.
                    // Nothing is reported, and the other tabs are left as they were.
                    if (!checkClickAble()){
                        unCheckMe(item_check);
                        return;
                    }
                    updateClickTime();
                    // item is the tab this listener was attached to, captured from the loop.
                    checkedItem = item;
                    // The other tabs are cleared before the title is updated and the listener
                    // runs, so the callback sees them already unchecked.
                    unCheckOther(checkedItem);
                    updateTitle(checkedItem.mId);

                    // With no listener set, the click still updates the checks and the title but
                    // is not reported.
                    if (mCheckListioner!= null)
                        mCheckListioner.onCheck(checkedItem.mId);
                }

                @Override
                public void unChecked(ComTabItem item) {

                }
            });
        }
        return root;
    }

    /**
     * Maps a mode id to its localized label, and an id matching none of the six modes blanks the
     * title. Errors, including a null txt_title, are printed and leave the text unchanged.
     */
    private void updateTitle(int id) {
        try {
            String title = "";
            if (MenuID.ColorScaleMode.Type_Scale_Auto == id){
                title = LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_auto);
            }else if (MenuID.ColorScaleMode.Type_Scale_Ratio == id){
                title = LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_ratio);
            }else if (MenuID.ColorScaleMode.Type_Scale_Down == id){
                title = LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_below);
            }else if (MenuID.ColorScaleMode.Type_Scale_UP == id){
                title = LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_above);
            }else if (MenuID.ColorScaleMode.Type_Scale_Section == id){
                title = LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_section);
            }else if (MenuID.ColorScaleMode.Type_Scale_Menu == id){
                title = LangHelp.getValueByKey(mContext,2, LangKey_Com.colorScale_manual);
            }

            txt_title.setText(title);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Checks the tab whose mId equals id and clears the rest, after setting the title. It does not
     * call mCheckListioner itself. If no tab matches, every tab is cleared and checkedItem keeps
     * its old value.
     */
    public void setDefaultCheckItem(int id) {
        try{
            updateTitle(id);
            for (ComTabItem item : itemList){
               if (item.mId == id){
                checkedItem = item;
                item.setCheckStatus(true);
               }else {
                  item.setCheckStatus(false);
               }
           }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Sets the title text directly, without the try guard used in updateTitle; the next selection
     * replaces it.
     */
    public void setTxt_title(String title){
        txt_title.setText(title);
    }

    /**
     * Clears every checked tab whose mId differs from checkMe's.
     */
    private void unCheckOther(ComTabItem checkMe){
        for (ComTabItem item : itemList ){
            if (checkMe.mId == item.mId)
                continue;

            if (item.isChecked())
                item.setCheckStatus(false);
        }
    }

    private void unCheckMe(ComTabItem item){
        try {
            if (item.isChecked())
                item.setCheckStatus(false);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs after checkClickAble has already stamped the time, so lastClickTime is set again to
     * nearly the same value.
     */
    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    // ignores clicks that come within 500 ms of the previous one
    private boolean checkClickAble() {
        try {
            long time = System.currentTimeMillis();
            // The test is strictly greater than 500. If the last accepted click was at 1000 ms,
            // clicks at 1300 ms (gap 300) and 1500 ms (gap 500) are rejected, while one at 1501 ms
            // is accepted and becomes the new reference.
            if (time - lastClickTime > 500) {
                lastClickTime = time;
                return true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Receives the MenuID.ColorScaleMode id of the tab chosen by an accepted click.
     */
    public interface LevelCheckListener{
        void onCheck(int id);
    }
}
