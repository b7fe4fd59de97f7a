/*
 * Offers four image-mode tabs (infrared, visible, ronghe, inner) plus a seek bar for the fusion
 * rate, and forwards each tab's check and uncheck events to its own external listener. initView
 * inflates the layout, builds the tabs with MenuID.ImgMode ids and wires their callbacks. Each
 * accepted tap unchecks the other tabs, hides the seek bar, then shows it again only for the inner
 * tab while hasFuseBar is true, and finally updates the title text. Taps closer together than
 * waitTime milliseconds are undone. Listeners must be set through setCheckListioner before events
 * are forwarded, and a null listener is simply skipped.
 */
package com.mitezo.uti260bj.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_ImgModePanel extends BaseWidget {

    LinearLayout tabgroup;
    RelativeLayout lay_seekBar;
    List<ComTabItem> itemList;
    ComTabItem checkedItem;
    TextView txt_title;
    SeekBar seekBar;
    TextView txt_value;

    /**
     * One listener per tab, in tab1–tab4 order, as passed to setCheckListioner.
     */
    ComTabItem.CheckListioner mCheckListioner_Tab1;
    ComTabItem.CheckListioner mCheckListioner_Tab2;
    ComTabItem.CheckListioner mCheckListioner_Tab3;
    ComTabItem.CheckListioner mCheckListioner_Tab4;
    SeekBar.OnSeekBarChangeListener mChangeListener;

    /**
     * Gates whether the inner tab may reveal the fusion seek bar; it starts out true.
     */
    boolean hasFuseBar = true;

    public Tool_ImgModePanel(Context context) {
        super(context);
        updateTheme();
    }

    public Tool_ImgModePanel(Context context, Activity activity) {
        super(context, activity);
        updateTheme();
    }


    public void setCheckListioner(ComTabItem.CheckListioner mCheckListioner_Tab1, ComTabItem.CheckListioner mCheckListioner_Tab2, ComTabItem.CheckListioner mCheckListioner_Tab3, ComTabItem.CheckListioner mCheckListioner_Tab4, SeekBar.OnSeekBarChangeListener mChangeListener) {
        this.mCheckListioner_Tab1 = mCheckListioner_Tab1;
        this.mCheckListioner_Tab2 = mCheckListioner_Tab2;
        this.mCheckListioner_Tab3 = mCheckListioner_Tab3;
        this.mCheckListioner_Tab4 = mCheckListioner_Tab4;
        this.mChangeListener = mChangeListener;
    }

    /**
     * Sets the title and checks the first tab with a matching id. It neither unchecks other tabs,
     * fires listeners nor changes the seek bar's visibility, so callers may need cleanStatusAll
     * first.
     */
    public void setDefaultCheckItem(int itemId) {
        try {
            updateTitle(itemId);
            for (ComTabItem tempItem : itemList) {
                if (tempItem.mId == itemId) {
                    checkedItem = tempItem;
                    tempItem.setCheckStatus(true);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        View view = LayoutInflater.from(mContext).inflate(R.layout._260bj_tool_img_mode_panel, null);
        tabgroup = (LinearLayout) view.findViewById(R.id.lay_tabgroup);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        lay_seekBar = (RelativeLayout) view.findViewById(R.id.lay_seekBar);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        txt_value = (TextView) view.findViewById(R.id.txt_value);
        // Hidden before any tab exists, so the seek bar starts out invisible.
        hideSomeAll();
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
        // Weight 1 with MATCH_PARENT gives the four tabs equal shares of the tab group.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tabgroup.addView(tab1.getRoot(), params);
        tabgroup.addView(tab2.getRoot(), params);
        tabgroup.addView(tab3.getRoot(), params);
        tabgroup.addView(tab4.getRoot(), params);
        itemList.add(tab1);
        itemList.add(tab2);
        itemList.add(tab3);
        itemList.add(tab4);
        tab1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // A tap within waitTime of the last accepted one is undone and not forwarded. The
                // same pattern repeats for every tab below.
                if (checkClickAble()) {
                    updateClickTime();
                } else {
                    unCheckMe(item);
                    return;
                }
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
                hideSomeAll();
                if (mCheckListioner_Tab1 != null) {
                    mCheckListioner_Tab1.unChecked(item);
                }
            }
        });
        tab2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (checkClickAble()) {
                    updateClickTime();
                } else {
                    unCheckMe(item);
                    return;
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
        tab3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (checkClickAble()) {
                    updateClickTime();
                } else {
                    unCheckMe(item);
                    return;
                }
                checkedItem = itemList.get(2);
                unCheckOther(checkedItem);
                hideSomeAll();
                // The ronghe tab always leaves the seek bar hidden, since hideSomeAll has just
                // hidden it and this call hides it again.
                if (hasFuseBar) {
                    showRongheBar(false);
                }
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
                if (checkClickAble()) {
                    updateClickTime();
                } else {
                    unCheckMe(item);
                    return;
                }
                checkedItem = itemList.get(3);
                unCheckOther(checkedItem);
                hideSomeAll();
                // Only the inner tab reveals the rate seek bar, and only while hasFuseBar is true.
                if (hasFuseBar) {
                    showRongheBar(true);
                }
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab4 != null) {
                    mCheckListioner_Tab4.onChecked(item);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                hideSomeAll();
                if (mCheckListioner_Tab4 != null) {
                    mCheckListioner_Tab4.unChecked(item);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Mirrors every progress change into txt_value before forwarding it, whether the
                // change came from the user or from code.
                txt_value.setText("" + progress);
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
        return view;
    }

    private void updateTitle(int itemId) {
        try {
            // An id matching none of the four modes leaves the title empty.
            String title = "";
            if (MenuID.ImgMode.Type_infrared == itemId) {
                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_thermal);
            } else if (MenuID.ImgMode.Type_visible == itemId) {
                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_digital);
            } else if (MenuID.ImgMode.Type_ronghe == itemId) {
                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_fusion);
                title = "T-Mix";
            } else if (MenuID.ImgMode.Type_inner == itemId) {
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

    /**
     * Disabling hides the bar at once; enabling does not show it until the inner tab is checked
     * again.
     */
    public void SetFuseBarAble(boolean able) {
        hasFuseBar = able;
        if (!hasFuseBar) {
            showRongheBar(false);
        }
    }

    /**
     * The float is truncated, so 37.9 becomes 37. If the progress actually changes, the SeekBar
     * listener also fires with fromUser false and forwards the value to mChangeListener.
     */
    public void setRongheRate(float value) {
        txt_value.setText("" + ((int) value));
        seekBar.setProgress((int) value);
    }

    private void hideSomeAll() {
        showRongheBar(false);
    }

    public void showRongheBar(boolean isShow) {
        if (isShow) {
            lay_seekBar.setVisibility(View.VISIBLE);
        } else {
            lay_seekBar.setVisibility(View.GONE);
        }
    }


    private void unCheckMe(ComTabItem checkedItem) {
        try {
            if (checkedItem.isChecked()) {
                checkedItem.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by mId, so the four tab ids must stay distinct for exactly one tab to stay checked.
     */
    private void unCheckOther(ComTabItem checkedItem) {
        try {
            for (ComTabItem tempItem : itemList) {
                if (checkedItem.mId == tempItem.mId) {
                    continue;
                } else {
                    if (tempItem.isChecked()) {
                        tempItem.setCheckStatus(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消全部选择
     */
    public void cleanStatusAll() {
        // Only the visual states are cleared; checkedItem still points at the last chosen tab.
        try {
            for (ComTabItem item : itemList) {
                if (item.isChecked()) {
                    item.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上次点击的时间戳
     */
    long lastClickTime;
    long waitTime = 500;

    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Passes only when more than waitTime milliseconds have elapsed since the last accepted tap,
     * and then records the current time. With the default of 500, a tap at 300 ms after the
     * previous one is rejected.
     */
    private boolean checkClickAble() {
        try {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > waitTime) {
                lastClickTime = currentTime;
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }
}
