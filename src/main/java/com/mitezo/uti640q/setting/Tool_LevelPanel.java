/*
 * Builds a title and one tab for color scale mode Type_Scale_640Q, debounces clicks on it, and
 * reports each accepted check to a LevelCheckListener by mode id. initView creates the tab and its
 * callback, and setDefaultCheckItem sets the checked state and title from outside without the
 * debounce. The callback loop and unCheckOther iterate itemList, so they would cover further tabs
 * unchanged, though only one is added.
 */
package com.mitezo.uti640q.setting;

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
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_LevelPanel extends BaseWidget {
    LinearLayout tabgroup;
    TextView txt_title;


    List<ComTabItem> itemList;
    /**
     * Tab last accepted by a click or by setDefaultCheckItem; null until then.
     */
    ComTabItem checkedItem;
    /**
     * May be null; the callback checks it before use.
     */
    LevelCheckListener mCheckListioner;

    public Tool_LevelPanel(Context context) {
        super(context);
    }

    public Tool_LevelPanel(Context context, Activity activity) {
        super(context, activity);
    }

    public void setCheckListener(LevelCheckListener mCheckListioner){
        this.mCheckListioner=mCheckListioner;
    }


    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        View view = LayoutInflater.from(mContext).inflate(R.layout._640q_tool_mark_panel, null);
        tabgroup = view.findViewById(R.id.lay_tabgroup);
        txt_title = view.findViewById(R.id.txt_title);

        // Icon size is 17 by 30 dp, converted with DeviceUtil.dip2px before setImgSize.
        int width = DeviceUtil.dip2px(mContext, 17);
        int height = DeviceUtil.dip2px(mContext, 30);

        ComTabItem img_curr_mode = new ComTabItem(mContext);
        img_curr_mode.setDrawableTop(null, null);
        img_curr_mode.setDrawable_Icon(null);
        img_curr_mode.setImgSize( width, height);
        img_curr_mode.mId = MenuID.ColorScaleMode.Type_Scale_640Q;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        tabgroup.addView(img_curr_mode.getRoot(), layoutParams);


        itemList.add(img_curr_mode);


        // The enhanced-for variable is effectively final, so each callback captures its own tab
        // and assigns it directly instead of indexing itemList.
        for(ComTabItem item:itemList){
            item.setCheckListener(new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem _item) {
                    // A click within 500 ms of the last accepted one is undone by unchecking the
                    // tab, and the listener is not called.
                    if (!checkClickAble()) {
                        unCheckMe(_item);
                        return;
                    }
                    updateClickTime();
                    checkedItem=item;
                    unCheckOther(checkedItem);
                    updateTitle(checkedItem.mId);
                    if (null != mCheckListioner)
                        mCheckListioner.onCheck(checkedItem.mId);
                }

                // Unchecking is not reported to mCheckListioner.
                @Override
                public void unChecked(ComTabItem _item) {
                }
            });
        }
        return view;
    }
    /**
     * Labels only the six listed ids; any other id sets an empty title.
     */
    private void updateTitle(int typeId){
        try {
            String txt="";
            if (MenuID.ColorScaleMode.Type_Scale_Auto==typeId) {
                txt = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_auto);
            }
            else if (MenuID.ColorScaleMode.Type_Scale_Ratio==typeId) {
                txt = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_ratio);
            }

            else if (MenuID.ColorScaleMode.Type_Scale_Down==typeId) {
                txt = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_below );
            }
            else if (MenuID.ColorScaleMode.Type_Scale_UP==typeId) {
                txt = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_above);
            }
            else if (MenuID.ColorScaleMode.Type_Scale_Section==typeId) {
                txt = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_section);
            }
            else if (MenuID.ColorScaleMode.Type_Scale_Menu==typeId) {
                txt = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_manual);
            }
            txt_title.setText(txt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike a click, this neither debounces nor calls mCheckListioner. An id with no matching tab
     * unchecks every tab and leaves checkedItem unchanged.
     */
    public void setDefaultCheckItem(int id) {
        try {
            updateTitle(id);
            for (ComTabItem item : itemList) {
                if (item.mId == id) {
                    checkedItem = item;
                    item.setCheckStatus(true);
                } else
                    item.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTxt_title(String title) {
        txt_title.setText(title);
    }


    /**
     * Skips by mId, and has no catch, so an exception from a tab reaches the click callback.
     */
    private void unCheckOther(ComTabItem _item) {
        for (ComTabItem item : itemList) {
            if (_item.mId == item.mId)
                continue;
            if (item.isChecked())
                item.setCheckStatus(false);
        }
    }

    private void unCheckMe(ComTabItem _item) {
        try {
            if (_item.isChecked())
                _item.setCheckStatus(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts at 0, so the first click passes the 500 ms test.
     */
    long lastClickTime;
    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }
    // Ignores clicks that come within 500 ms of the previous one
    private boolean checkClickAble() {
        // The test is strict, so a gap of exactly 500 ms is rejected, and a rejected click does
        // not move lastClickTime.
        try {
            long currTime = System.currentTimeMillis();
            if (currTime - lastClickTime > 500) {
                lastClickTime = currTime;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Left empty, and neither constructor here calls it.
     */
    @Override
    protected void updateTheme() {

    }

    /**
     * Receives the mId of the tab whose click was accepted.
     */
    public interface LevelCheckListener{
        void onCheck(int typeId);
    }
}
