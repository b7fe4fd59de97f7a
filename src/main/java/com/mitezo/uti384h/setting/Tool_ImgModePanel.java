/*
 * Drives four image-mode tabs with ids infrared, visible, ronghe and inner, plus a rate seek bar,
 * and forwards tab and seek bar events to listeners supplied through setCheckListioner. Each tab's
 * onChecked handler runs the same sequence: it debounces through the shared lastClickTime, records
 * its own tab by fixed index, unchecks the others, and sets the seek bar row's visibility. It then
 * refreshes the title from the tab's id and calls that tab's external listener.
 * setDefaultCheckItem and setRongheRate let callers restore a saved mode and rate without going
 * through the debounce.
 */
package com.mitezo.uti384h.setting;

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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel of four image-mode tabs with a title and a seek bar. The seek bar row starts hidden, and
 * every onChecked handler hides it again, except the fusion tab, which then shows it.
 */
public class Tool_ImgModePanel extends BaseWidget {

    LinearLayout tabgroup;
    /**
     * Tabs in the order infrared, visible, ronghe, inner; the handlers pick checkedItem by index 0
     * to 3, so this order and the add order below must stay in step.
     */
    List<ComTabItem> itemList;
    /**
     * Set by an accepted click or by setDefaultCheckItem; cleanStatusAll does not reset it.
     */
    ComTabItem checkedItem;
    TextView txt_title;
    SeekBar seekBar;
    /**
     * Per-tab external listeners, each called only by its own tab's handlers; any of them may be
     * null.
     */
    ComTabItem.CheckListioner mCheckListioner_Tab1;
    ComTabItem.CheckListioner mCheckListioner_Tab2;
    ComTabItem.CheckListioner mCheckListioner_Tab3;
    ComTabItem.CheckListioner mCheckListioner_Tab4;
    /**
     * Receives every seek bar progress change after txt_value has been updated.
     */
    SeekBar.OnSeekBarChangeListener mChangeListener;
    /**
     * Shared by all four tabs, so a click on any tab within 500 ms of the last accepted click on
     * another is rejected; it starts at 0, so the first click passes.
     */
    long lastClickTime;
    TextView txt_value;
    RelativeLayout lay_seekBar;

    public Tool_ImgModePanel(Context context) {
        super(context);
        updateTheme();
    }

    public Tool_ImgModePanel(Context context, Activity activity) {
        super(context, activity);
        updateTheme();
    }

    /**
     * Left empty; the title here depends on the selected mode and is set by updateTitle instead.
     */
    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {
        itemList = new ArrayList();
        View root = LayoutInflater.from(mContext).inflate(R.layout._384h_tool_img_mode_panel, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);
        txt_title = root.findViewById(R.id.txt_title);
        lay_seekBar = root.findViewById(R.id.lay_seekBar);
        seekBar = root.findViewById(R.id.seekBar);
        txt_value = root.findViewById(R.id.txt_value);
        // Runs before any tab exists, so the row stays gone until the fusion tab is clicked.
        hideSomeAll();
        // Each tab's mId is a MenuID.ImgMode type, which updateTitle and setDefaultCheckItem match
        // against.
        ComTabItem tab1 = new ComTabItem(mContext);
        tab1.setDrawableTop(null, null);
        tab1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_infrared));
        tab1.mId = MenuID.ImgMode.Type_infrared;

        ComTabItem tab2 = new ComTabItem(mContext);
        tab2.setDrawableTop(null, null);
        tab2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_vissible));
        tab2.mId = MenuID.ImgMode.Type_visible;

        ComTabItem tab3 = new ComTabItem(mContext);
        tab3.setDrawableTop(null, null);
        tab3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_ronghe));
        tab3.mId = MenuID.ImgMode.Type_ronghe;

        ComTabItem tab4 = new ComTabItem(mContext);
        tab4.setDrawableTop(null, null);
        tab4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_inner));
        tab4.mId = MenuID.ImgMode.Type_inner;

        // The same params go to all four tabs; weight 1 each makes them split the group's space
        // equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        tabgroup.addView(tab1.getRoot(), layoutParams);
        tabgroup.addView(tab2.getRoot(), layoutParams);
        tabgroup.addView(tab3.getRoot(), layoutParams);
        tabgroup.addView(tab4.getRoot(), layoutParams);
        itemList.add(tab1);
        itemList.add(tab2);
        itemList.add(tab3);
        itemList.add(tab4);
        tab1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // A click within 500 ms of the last accepted one is reverted, and the external
                // listener is not called.
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                }
                updateClickTime();

                // itemList.get(0) is tab1 by construction; the handler records its tab by
                // position, not from the item argument.
                checkedItem = itemList.get(0);
                unCheckOther(checkedItem);
                // Hides the seek bar row in case the fusion tab was selected before.
                hideSomeAll();
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab1 != null) {
                    mCheckListioner_Tab1.onChecked(item);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                // Only hides the row and forwards the event; checkedItem is not cleared.
                hideSomeAll();
                if (mCheckListioner_Tab1 != null) {
                    mCheckListioner_Tab1.unChecked(item);
                }
            }
        });
        tab2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                }
                updateClickTime();
                // Index 1 is tab2, so the visible mode becomes checkedItem.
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
        tab3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                }
                updateClickTime();
                checkedItem = itemList.get(2);
                unCheckOther(checkedItem);
                // Calling hideSomeAll and then showRongheBar(true) leaves the row visible; no
                // other handler shows it.
                hideSomeAll();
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
        tab4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                }
                updateClickTime();
                checkedItem = itemList.get(3);
                unCheckOther(checkedItem);
                hideSomeAll();
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab4 != null) {
                    mCheckListioner_Tab4.onChecked(item);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                // Unlike the other three unChecked handlers, this one leaves the seek bar row's
                // visibility as it is.
                if (mCheckListioner_Tab4 != null) {
                    mCheckListioner_Tab4.unChecked(item);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Mirrors every change into txt_value, including changes caused by setRongheRate,
                // before forwarding.
                txt_value.setText(""+progress);
                if (mChangeListener != null) {
                    mChangeListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return root;
    }

    /**
     * Maps a MenuID.ImgMode type to its localized title; an unknown type leaves the title blank,
     * since result starts empty.
     */
    private void updateTitle(int type) {
        try {
            String result = "";
            if (MenuID.ImgMode.Type_infrared == type) {
                result = LangHelp.getValueByKey(mContext, 2,LangKey_Com.imgMode_thermal);
            } else if (MenuID.ImgMode.Type_visible == type) {
                result = LangHelp.getValueByKey(mContext, 2,LangKey_Com.imgMode_digital);
            } else if (MenuID.ImgMode.Type_ronghe == type) {
                result = LangHelp.getValueByKey(mContext, 2,LangKey_Com.imgMode_fusion);
            } else if (MenuID.ImgMode.Type_inner == type) {
                result = LangHelp.getValueByKey(mContext, 2,LangKey_Com.imgMode_pip);
            }
            txt_title.setText(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTxt_title(String title) {
        txt_title.setText(title);
    }

    /**
     * Replaces all five listeners at once; passing null for any one stops forwarding for that tab
     * or for the seek bar.
     */
    public void setCheckListioner(ComTabItem.CheckListioner checkListioner_Tab1, ComTabItem.CheckListioner checkListioner_Tab2,
                                  ComTabItem.CheckListioner checkListioner_Tab3, ComTabItem.CheckListioner checkListioner_Tab4,
                                  SeekBar.OnSeekBarChangeListener changeListener) {
        mCheckListioner_Tab1 = checkListioner_Tab1;
        mCheckListioner_Tab2 = checkListioner_Tab2;
        mCheckListioner_Tab3 = checkListioner_Tab3;
        mCheckListioner_Tab4 = checkListioner_Tab4;
        mChangeListener = changeListener;
    }


    /**
     * Checks the first tab whose mId matches and updates the title, but does not uncheck other
     * tabs, change the seek bar row or call any listener, so restoring the fusion mode leaves the
     * row as it was. With no match the title goes blank and checkedItem is unchanged.
     */
    public void setDefaultCheckItem(int type) {
        try {
            updateTitle(type);
            for(ComTabItem tab : itemList){
                if(tab.mId == type){
                    this.checkedItem = tab;
                    tab.setCheckStatus(true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast truncates toward zero, so 37.9 puts 37 on both the text and the bar. setProgress
     * clamps to the bar's range; if the value changes, onProgressChanged also runs and forwards it
     * with fromUser false.
     */
    public void setRongheRate(float rate) {
        txt_value.setText(""+(int)rate);
        seekBar.setProgress((int)rate);
    }

    private void hideSomeAll() {
        showRongheBar(false);
    }

    private void showRongheBar(boolean isShow) {
        if (isShow) {
            lay_seekBar.setVisibility(View.VISIBLE);
        } else {
            lay_seekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reverts a rejected click; a tab that is already unchecked is left alone.
     */
    private void unCheckMe(ComTabItem item) {
        try {
            if (item.isChecked()) {
                item.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by mId, so a tab that shares the checked tab's id is left checked.
     */
    private void unCheckOther(ComTabItem checkedItem) {
        try {
            for (ComTabItem tab : itemList) {
                if (checkedItem.mId == tab.mId) {
                    continue;
                }
                if (tab.isChecked()) {
                    tab.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unchecks every tab but leaves checkedItem, the title and the seek bar row unchanged.
     */
    public void cleanStatusAll() {
        try {
            for (ComTabItem tab : itemList) {
                if (tab.isChecked()) {
                    tab.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * In the click handlers this runs right after checkClickAble has recorded the time, so it only
     * moves lastClickTime forward by the gap between the two calls.
     */
    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    // Ignores clicks that come within 500 ms of the previous one
    private boolean checkClickAble() {

        try {
            long time = System.currentTimeMillis();
            // The comparison is strict: with the last accepted click at 2000 ms, a click at 2500
            // is rejected and one at 2501 is accepted and recorded.
            if ((time - lastClickTime) > 500) {
                lastClickTime = time;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }
}
