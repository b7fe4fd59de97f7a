/*
 * Shows four image-mode tabs, for infrared, visible, ronghe and inner modes, along with a title
 * line and a blend seek bar. The tab handlers reveal the seek bar only for the ronghe tab. Each
 * tab's handler runs the same sequence. A fixed 500 ms gate reverts too-quick taps. The tab is
 * then recorded by list position as checkedItem, the others are unchecked by id, the seek bar is
 * reset, the title is refreshed, and the call is forwarded to the matching outside listener given
 * to setCheckListioner. Seek bar events update the value label and are relayed to one outside
 * change listener.
 */
package com.mitezo.uti260e.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 图像模式面板
 */
public class Tool_ImgModePanel extends BaseWidget {
    LinearLayout tabgroup;
    RelativeLayout lay_seekBar;
    SeekBar seekBar;
    TextView txt_value;
    TextView txt_title;
    List<ComTabItem> itemList;
    /**
     * Starts at 0, so the first tap always passes the 500 ms gate.
     */
    long lastClickTime;
    ComTabItem checkedItem;
    /**
     * Tab1 to Tab4 correspond to the infrared, visible, ronghe and inner tabs in that order; any
     * of them may be null and is then skipped.
     */
    ComTabItem.CheckListioner mCheckListioner_Tab1;
    ComTabItem.CheckListioner mCheckListioner_Tab2;
    ComTabItem.CheckListioner mCheckListioner_Tab3;
    ComTabItem.CheckListioner mCheckListioner_Tab4;
    SeekBar.OnSeekBarChangeListener mChangeListener;

    public Tool_ImgModePanel(Context mContext, Activity mActivity) {
        super(mContext, mActivity);
        updateTheme();
    }

    public Tool_ImgModePanel(Context mContext) {
        super(mContext);
        updateTheme();
    }

    /**
     * Replaces all five listeners at once, so a caller setting only one must pass the others again
     * or they become null.
     */
    public void setCheckListioner(ComTabItem.CheckListioner listener_Tab1, ComTabItem.CheckListioner listener_Tab2, ComTabItem.CheckListioner listener_Tab3, ComTabItem.CheckListioner listener_Tab4, SeekBar.OnSeekBarChangeListener changeListener) {
        this.mCheckListioner_Tab1 = listener_Tab1;
        this.mCheckListioner_Tab2 = listener_Tab2;
        this.mCheckListioner_Tab3 = listener_Tab3;
        this.mCheckListioner_Tab4 = listener_Tab4;
        this.mChangeListener = changeListener;
    }

    /**
     * 设置默认选中
     *
     * @param mId 项ID
     */
    public void setDefaultCheckItem(int mId) {
        // The title is updated even when no tab has the given id; in that case it becomes empty.
        try {
            updateTitle(mId);
            for (ComTabItem item :
                    itemList) {
                if (item.mId == mId) {
                    checkedItem = item;
                    // Unlike a tap, this does not uncheck other tabs, notify any listener or show
                    // the seek bar, and it stops at the first matching id.
                    item.setCheckStatus(true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        View v = LayoutInflater.from(mContext).inflate(R.layout._260e_tool_img_mode_panel, null);
        tabgroup = v.findViewById(R.id.lay_tabgroup);
        txt_title = v.findViewById(R.id.txt_title);
        lay_seekBar = v.findViewById(R.id.lay_seekBar);
        seekBar = v.findViewById(R.id.seekBar);
        txt_value = v.findViewById(R.id.txt_value);
        // The seek bar starts hidden until the ronghe tab is chosen.
        hideSomeAll();
        ComTabItem itemThermal = new ComTabItem(mContext);
        itemThermal.setDrawableTop(null, null);
        itemThermal.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_infrared));
        itemThermal.mId=MenuID.ImgMode.Type_infrared;

        ComTabItem itemDigit = new ComTabItem(mContext);
        itemDigit.setDrawableTop(null, null);
        itemDigit.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_vissible));
        itemDigit.mId=MenuID.ImgMode.Type_visible;
        ComTabItem itemFusion = new ComTabItem(mContext);
        itemFusion.setDrawableTop(null, null);
        itemFusion.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_ronghe));
        itemFusion.mId= MenuID.ImgMode.Type_ronghe;
        ComTabItem itemInside = new ComTabItem(mContext);
        itemInside.setDrawableTop(null, null);
        itemInside.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_inner));
        itemInside.mId= MenuID.ImgMode.Type_inner;
        // Width and height of -1 mean MATCH_PARENT; a weight of 1 on every tab splits the row into
        // four equal parts.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,-1);
        lp.weight = 1;
        tabgroup.addView(itemThermal.getRoot(), lp);
        tabgroup.addView(itemDigit.getRoot(), lp);
        tabgroup.addView(itemFusion.getRoot(), lp);
        tabgroup.addView(itemInside.getRoot(), lp);
        // The order of these additions fixes the indices 0 to 3 that the tab handlers use with
        // itemList.get.
        itemList.add(itemThermal);
        itemList.add(itemDigit);
        itemList.add(itemFusion);
        itemList.add(itemInside);
        itemThermal.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // A tap inside the gate is undone and none of the later steps run, so the outside
                // listener hears nothing.
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                } else {
                    updateClickTime();
                }
                // The index must match the add order above; reordering the list without updating
                // these indices would record the wrong tab.
                checkedItem = itemList.get(0);
                unCheckOther(checkedItem);
                hideSomeAll();
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab1 != null) {
                    mCheckListioner_Tab1.onChecked(item);
                }

            }

            @Override
            public void unChecked(ComTabItem item) {
                // Deselecting any of the first three tabs hides the seek bar before the outside
                // listener is told.
                hideSomeAll();
                if (mCheckListioner_Tab1 != null) {
                    mCheckListioner_Tab1.unChecked(item);
                }

            }
        });
        itemDigit.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                } else {
                    updateClickTime();
                }
                checkedItem = itemList.get(1);
                unCheckOther(checkedItem);
                hideSomeAll();
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab2 != null) {
                    mCheckListioner_Tab2.onChecked(item);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                hideSomeAll();
                if (mCheckListioner_Tab2 != null) {
                    mCheckListioner_Tab2.unChecked(item);
                }
            }
        });
        itemFusion.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                } else {
                    updateClickTime();
                }
                checkedItem = itemList.get(2);
                unCheckOther(checkedItem);
                hideSomeAll();
                // hideSomeAll has just hidden the bar, so this call leaves it visible only for the
                // ronghe tab.
                showRongheBar(true);
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab3 != null) {
                    mCheckListioner_Tab3.onChecked(item);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                hideSomeAll();
                if (mCheckListioner_Tab3 != null) {
                    mCheckListioner_Tab3.unChecked(item);
                }
            }
        });
        itemInside.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                } else {
                    updateClickTime();
                }
                checkedItem = itemList.get(3);
                unCheckOther(checkedItem);
                hideSomeAll();
                // The bar is already hidden by hideSomeAll, so this call leaves the same state.
                showRongheBar(false);
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab4 != null) {
                    mCheckListioner_Tab4.onChecked(item);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                // Unlike the other three tabs, this one only forwards the deselection and leaves
                // the seek bar as it is.
                if (mCheckListioner_Tab4 != null) {
                    mCheckListioner_Tab4.unChecked(item);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label mirrors every progress change, including changes set from code, before
                // the outside listener is called.
                txt_value.setText("" +progress);
                if (mChangeListener!=null){
                    mChangeListener.onProgressChanged(seekBar,progress,fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mChangeListener!=null){
                    mChangeListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mChangeListener!=null){
                    mChangeListener.onStopTrackingTouch(seekBar);
                }
            }
        });

        return v;
    }

    private void updateTitle(int mId) {
        try {
            String title = "";
            // Maps each mode id to its localized label; any other id falls through with an empty
            // title.
            if (MenuID.ImgMode.Type_infrared == mId) {
                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_thermal);
            } else if (MenuID.ImgMode.Type_visible == mId) {
                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_digital);
            } else if (MenuID.ImgMode.Type_ronghe == mId) {
                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_fusion);
            } else if (MenuID.ImgMode.Type_inner == mId) {
                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_pip);
            }
            txt_title.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTxt_title(String title) {
        txt_title.setText(title);
    }

    public void setRongheRate(float rate) {
        // Fractions are dropped rather than rounded, so 37.9 shows and sets 37. SeekBar notifies
        // its change listener when the value actually changes, with fromUser false.
        txt_value.setText("" + ((int) rate));
        seekBar.setProgress((int) rate);
    }

    private void hideSomeAll() {
        showRongheBar(false);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
     */
    public void showRongheBar(boolean isShow) {
        if (isShow) {
            lay_seekBar.setVisibility(View.VISIBLE);
        } else {
            lay_seekBar.setVisibility(View.GONE);
        }
    }


    private void unCheckMe(ComTabItem item) {
        try {
            if (item.isChecked()) {
                item.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unCheckOther(ComTabItem item) {
        try {
            for (ComTabItem i :
                    itemList) {
                // Tabs are compared by id, so the recorded tab stays checked while every other
                // checked tab is cleared.
                if (item.mId != i.mId && i.isChecked()) {
                    i.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every tab's check but leaves checkedItem and the seek bar untouched.
     */
    public void cleanStatusAll() {
        try {
            for (ComTabItem i :
                    itemList) {
                if (i.isChecked()) {
                    i.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    private boolean checkClickAble() {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // The gate is fixed at 500 ms here. For example, 1400 ms after an accepted tap at 1000
            // ms gives 400 and is refused. A passing tap stores the current time before the
            // handler stores it again.
            if (currentTimeMillis - lastClickTime > 500) {
                lastClickTime = currentTimeMillis;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void updateTheme() {

    }
}
