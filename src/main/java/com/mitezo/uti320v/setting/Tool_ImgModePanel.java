/*
 * Shows four image-mode tabs, tagged with MenuID.ImgMode ids, and a hidden seek bar with a numeric
 * readout, and reports tab and slider changes to listeners passed to setCheckListioner. Each tab's
 * listener debounces taps with a fixed 500 ms window, then records the tab as checkedItem and
 * clears the others. It also hides the seek bar and sets the title from the tab's id before
 * forwarding to that tab's own listener. Only checking the fourth tab shows the seek bar, and only
 * while hasFuseBar is true; checking another tab or unchecking any tab hides it. Titles come from
 * updateTitle on each selection, since updateTheme does nothing here.
 */
package com.mitezo.uti320v.setting;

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
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_ImgModePanel extends BaseWidget {

    LinearLayout tabgroup;
    TextView txt_title;
    List<ComTabItem> itemList;
    ComTabItem checkedItem;
    /**
     * Gates whether checking the fourth tab shows the seek bar; starts true.
     */
    boolean hasFuseBar = true;

    RelativeLayout lay_seekBar;
    SeekBar seekBar;
    TextView txt_value;

    public Tool_ImgModePanel(Context context) {
        super(context);
        updateTheme();
    }

    public Tool_ImgModePanel(Context context, Activity activity) {
        super(context, activity);
        updateTheme();
    }

    /**
     * These listeners are read when an event fires, so setCheckListioner may be called after the
     * view is built; any left null is skipped.
     */
    ComTabItem.CheckListioner mCheckListioner_Tab1;
    ComTabItem.CheckListioner mCheckListioner_Tab2;
    ComTabItem.CheckListioner mCheckListioner_Tab3;
    ComTabItem.CheckListioner mCheckListioner_Tab4;
    SeekBar.OnSeekBarChangeListener mChangeListener;

    public void setCheckListioner(ComTabItem.CheckListioner mCheckListioner_Tab1,
                                  ComTabItem.CheckListioner mCheckListioner_Tab2,
                                  ComTabItem.CheckListioner mCheckListioner_Tab3,
                                  ComTabItem.CheckListioner mCheckListioner_Tab4,
                                  SeekBar.OnSeekBarChangeListener mChangeListener) {
        this.mCheckListioner_Tab1 = mCheckListioner_Tab1;
        this.mCheckListioner_Tab2 = mCheckListioner_Tab2;
        this.mCheckListioner_Tab3 = mCheckListioner_Tab3;
        this.mCheckListioner_Tab4 = mCheckListioner_Tab4;
        this.mChangeListener = mChangeListener;
    }

    /**
     * Checks the tab whose mId equals the given MenuID.ImgMode id without clearing other tabs,
     * touching the seek bar or calling a listener. The title is set first, so an id matching no
     * tab changes nothing but the title, which becomes an empty string.
     */
    public void setDefaultCheckItem(int index) {
        try {
            updateTitle(index);
            for (ComTabItem itemTemp : itemList) {
                if (itemTemp.mId == index) {
                    checkedItem = itemTemp;
                    itemTemp.setCheckStatus(true);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        root = LayoutInflater.from(mContext).inflate(R.layout._320v_tool_img_mode_panel, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);
        txt_title = root.findViewById(R.id.txt_title);
        lay_seekBar = root.findViewById(R.id.lay_seekBar);
        seekBar = root.findViewById(R.id.seekBar);
        txt_value = root.findViewById(R.id.txt_value);
        // Runs once lay_seekBar has been found, which showRongheBar needs, so the seek bar starts
        // hidden whatever the layout sets.
        hideSomeAll();
        ComTabItem tab;
        tab = new ComTabItem(mContext);
        tab.setDrawableTop(null, null);
        tab.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_infrared));
        tab.mId = MenuID.ImgMode.Type_infrared;

        ComTabItem tab2;
        tab2 = new ComTabItem(mContext);
        tab2.setDrawableTop(null, null);
        tab2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_vissible));
        tab2.mId = MenuID.ImgMode.Type_visible;

        ComTabItem tab3;
        tab3 = new ComTabItem(mContext);
        tab3.setDrawableTop(null, null);
        tab3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_ronghe));
        tab3.mId = MenuID.ImgMode.Type_ronghe;

        ComTabItem tab4;
        tab4 = new ComTabItem(mContext);
        tab4.setDrawableTop(null, null);
        tab4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_inner));
        tab4.mId = MenuID.ImgMode.Type_inner;

        // One params object with weight 1 is shared by all four tabs, so they split the group's
        // space equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tabgroup.addView(tab.getRoot(), params);
        tabgroup.addView(tab2.getRoot(), params);
        tabgroup.addView(tab3.getRoot(), params);
        tabgroup.addView(tab4.getRoot(), params);

        // Positions 0 to 3 are fixed here, and each tab's listener below reads checkedItem by its
        // own position, so this order must stay in step with the listener wiring.
        itemList.add(tab);
        itemList.add(tab2);
        itemList.add(tab3);
        itemList.add(tab4);

        tab.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // A tap within 500 ms of the last accepted one is reverted through unCheckMe and
                // is not forwarded.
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

            // Unchecking is not undone here, so a tab can be left deselected; only the seek bar is
            // hidden and the event forwarded, while checkedItem and the title keep their values.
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
                // The third tab keeps the seek bar hidden even while hasFuseBar is true.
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
                // The seek bar appears only if SetFuseBarAble has not turned it off.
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
        // The readout mirrors every progress change, including ones caused by setRongheRate,
        // before the outer listener sees it.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
        return root;
    }

    /**
     * Takes a MenuID.ImgMode id, not a tab. Each known id maps to its LangKey_Com name, and an id
     * matching none of the four gives an empty title. Lookup failures are printed and leave the
     * old title.
     */
    private void updateTitle(int checkedItem) {
        try {
            String name = "";
            if(MenuID.ImgMode.Type_infrared ==checkedItem){
                name = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_thermal);
            }else if(MenuID.ImgMode.Type_visible ==checkedItem){
                name = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_digital);
            }else if(MenuID.ImgMode.Type_ronghe ==checkedItem){
                name = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_fusion);
            }else if(MenuID.ImgMode.Type_inner ==checkedItem){
                name = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_pip);
            }
            txt_title.setText(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTxt_title(String string) {
        txt_title.setText(string);
    }

    /**
     * Disabling hides the seek bar at once; enabling does not show it, which happens only at the
     * next check of the fourth tab.
     */
    public void SetFuseBarAble(boolean able) {
        this.hasFuseBar = able;
        if (!able) {
            showRongheBar(false);
        }
    }

    /**
     * The fraction is dropped, so 42.9 shows and sets 42. When the value differs, setProgress also
     * fires onProgressChanged, so the outer listener gets it with fromUser false.
     */
    public void setRongheRate(float rate) {
        txt_value.setText("" + (int) rate);
        seekBar.setProgress((int) rate);
    }

    private void hideSomeAll() {
        showRongheBar(false);
    }

    /**
     * Does not consult hasFuseBar, so a direct call can show the slider even when the fuse bar is
     * disabled.
     */
    public void showRongheBar(boolean b) {
        if (b) {
            lay_seekBar.setVisibility(View.VISIBLE);
        } else {
            lay_seekBar.setVisibility(View.GONE);
        }
    }

    private void unCheckOther(ComTabItem item) {
        try {
            for (ComTabItem itemTemp : itemList) {
                if (item.mId != itemTemp.mId) {
                    if (itemTemp.isChecked()) {
                        itemTemp.setCheckStatus(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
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

    /**
     * Nothing is refreshed here, since the title is rebuilt by updateTitle on each selection.
     */
    @Override
    protected void updateTheme() {

    }

    /**
     * Clears the check mark on every tab but leaves checkedItem, the title and the seek bar as
     * they are, so checkedItem can still name a tab that no longer looks selected.
     */
    public void cleanStatusAll() {
        try {
            for (ComTabItem itemTemp : itemList) {
                if (itemTemp.isChecked()) {
                    itemTemp.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以下防止反复点击
     */
    long lastClickTime;

    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * True only when more than 500 ms have passed since lastClickTime, which is then set to now.
     * lastClickTime starts at 0, so the first tap passes. After a tap accepted at 1000 ms, a tap
     * at 1300 ms returns false.
     */
    private boolean checkClickAble() {
        boolean enable = false;
        try {
            long timeCurrent = System.currentTimeMillis();
            long timeD = timeCurrent - lastClickTime;
            if (timeD > 500) {
                lastClickTime = timeCurrent;
                enable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }
}
