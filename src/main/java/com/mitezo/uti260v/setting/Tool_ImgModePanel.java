/*
 * Provides an image-mode picker: four tabs in one row, with a seek bar below them for a blend
 * value. Each tab's listener runs a 500 ms click debounce shared by all tabs. It then makes its
 * tab the checkedItem, clears the other tabs, sets the localized title for the tab's
 * MenuID.ImgMode id, and forwards the event to the caller's listener for that tab position. The
 * seek bar is hidden on every tab change and shown again only when inner_tab is checked while
 * hasFuseBar is true. Seek bar changes are echoed into txt_value and forwarded to mChangeListener.
 */
package com.mitezo.uti260v.setting;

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
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_ImgModePanel extends BaseWidget {
    public Tool_ImgModePanel(Context context) {
        super(context);
        updateTheme();
    }

    public Tool_ImgModePanel(Context context, Activity activity) {
        super(context, activity);
        updateTheme();
    }

    TextView txt_title, txt_value;
    RelativeLayout lay_seekBar;
    LinearLayout tabgroup;
    SeekBar seekBar;
    /**
     * Tabs in display order: infrared, visible, ronghe, inner. Each tab's listener takes its
     * checkedItem from this list by that fixed index.
     */
    List<ComTabItem> itemList;
    /**
     * One forwarding target per tab position. A null entry just skips forwarding for that tab.
     */
    ComTabItem.CheckListioner mCheckListioner_Tab1;
    ComTabItem.CheckListioner mCheckListioner_Tab2;
    ComTabItem.CheckListioner mCheckListioner_Tab3;
    ComTabItem.CheckListioner mCheckListioner_Tab4;
    ComTabItem checkedItem;


    /**
     * Replaces all five listeners at once, so a null argument clears that slot. The listeners are
     * read when events arrive, so calling this after initView is enough.
     */
    public void setCheckListioner(ComTabItem.CheckListioner checkListioner_Tab1,
                                  ComTabItem.CheckListioner checkListioner_Tab2,
                                  ComTabItem.CheckListioner checkListioner_Tab3,
                                  ComTabItem.CheckListioner checkListioner_Tab4,
                                  SeekBar.OnSeekBarChangeListener mBarChangeListener) {
        mCheckListioner_Tab1 = checkListioner_Tab1;
        mCheckListioner_Tab2 = checkListioner_Tab2;
        mCheckListioner_Tab3 = checkListioner_Tab3;
        mCheckListioner_Tab4 = checkListioner_Tab4;
        mChangeListener = mBarChangeListener;

    }

    /**
     * Sets the title and checks the tab whose mId equals id. It does not clear other tabs, change
     * the seek bar or notify any listener. An unknown id leaves the title empty and no tab newly
     * checked.
     */
    public void setDefaultCheckItem(int id) {
        try {
            updateTitle(id);
            for (ComTabItem item : itemList) {
                if (item.mId == id) {
                    checkedItem = item;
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
        root = LayoutInflater.from(mContext).inflate(R.layout._260v_tool_img_mode_panel, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);
        txt_title = root.findViewById(R.id.txt_title);
        lay_seekBar = root.findViewById(R.id.lay_seekBar);
        seekBar = root.findViewById(R.id.seekBar);
        txt_value = root.findViewById(R.id.txt_value);
        // The seek bar starts hidden; only checking inner_tab can show it.
        hideSomeAll();
        ComTabItem infrared_tab = new ComTabItem(mContext);
        infrared_tab.setDrawableTop(null, null);
        infrared_tab.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_infrared));
        infrared_tab.mId = MenuID.ImgMode.Type_infrared;
        ComTabItem visible_tab = new ComTabItem(mContext);
        visible_tab.setDrawableTop(null, null);
        visible_tab.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_vissible));
        visible_tab.mId = MenuID.ImgMode.Type_visible;
        ComTabItem ronghe_tab = new ComTabItem(mContext);
        ronghe_tab.setDrawableTop(null, null);
        ronghe_tab.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_ronghe));
        ronghe_tab.mId = MenuID.ImgMode.Type_ronghe;
        ComTabItem inner_tab = new ComTabItem(mContext);
        inner_tab.setDrawableTop(null, null);
        inner_tab.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_inner));
        inner_tab.mId = MenuID.ImgMode.Type_inner;
        // MATCH_PARENT with weight 1, on one params object shared by all four tabs, splits the tab
        // group equally among them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tabgroup.addView(infrared_tab.getRoot(), params);
        tabgroup.addView(visible_tab.getRoot(), params);
        tabgroup.addView(ronghe_tab.getRoot(), params);
        tabgroup.addView(inner_tab.getRoot(), params);
        // This add order fixes the indices 0 to 3 that the listeners below rely on.
        itemList.add(infrared_tab);
        itemList.add(visible_tab);
        itemList.add(ronghe_tab);
        itemList.add(inner_tab);
        infrared_tab.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // A tap inside the shared 500 ms window is undone on the tab itself, and nothing
                // is forwarded.
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                }
                updateClickTime();
                // Index 0 is infrared_tab, the tab this listener is attached to.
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
        visible_tab.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                }
                updateClickTime();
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
        ronghe_tab.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                }
                updateClickTime();
                checkedItem = itemList.get(2);
                unCheckOther(checkedItem);
                hideSomeAll();
                // With the fuse bar enabled, this tab keeps the seek bar hidden.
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
        inner_tab.setCheckListener(new ComTabItem.CheckListioner() {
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
                // Only inner_tab shows the seek bar, and only while SetFuseBarAble has not
                // disabled it.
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
        // Mirrors every progress change into txt_value before forwarding it, whether it came from
        // the user or from setRongheRate.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                txt_value.setText(i + "");
                if (mChangeListener != null) {
                    mChangeListener.onProgressChanged(seekBar, i, fromUser);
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
     * Set only through setCheckListioner and read at each progress change.
     */
    SeekBar.OnSeekBarChangeListener mChangeListener;

    @Override
    protected void updateTheme() {
    }

    /**
     * Maps a MenuID.ImgMode id to its localized title. Any other id sets an empty title.
     */
    private void updateTitle(int imgType) {
        try {
            String title = "";
            if (MenuID.ImgMode.Type_infrared == imgType) {
                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_thermal);
            } else if (MenuID.ImgMode.Type_visible == imgType) {
                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_digital);
            } else if (MenuID.ImgMode.Type_ronghe == imgType) {
                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_fusion);
            } else if (MenuID.ImgMode.Type_inner == imgType) {
                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_pip);
            }
            txt_title.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setTxt_title(String txt_title) {
        this.txt_title.setText(txt_title);
    }

    /**
     * Defaults to true. It gates whether checking inner_tab shows the seek bar.
     */
    boolean hasFuseBar = true;

    /**
     * Disabling hides the bar at once. Enabling does not show it until inner_tab is next checked.
     */
    public void SetFuseBarAble(boolean enable) {
        this.hasFuseBar = enable;
        if (!enable) {
            showRongheBar(false);
        }
    }

    /**
     * The cast truncates, so 37.9 shows and sets 37. If the value changed, setProgress then fires
     * onProgressChanged with fromUser false, which rewrites txt_value and forwards to
     * mChangeListener.
     */
    public void setRongheRate(float progress) {
        txt_value.setText((int) progress + "");
        seekBar.setProgress((int) progress);
    }

    /**
     * Only hides the seek bar. Each tab handler calls it first, so the bar state is rebuilt from
     * the chosen tab.
     */
    private void hideSomeAll() {
        showRongheBar(false);
    }

    public void showRongheBar(boolean show) {
        if (show) {
            lay_seekBar.setVisibility(View.VISIBLE);
        } else {
            lay_seekBar.setVisibility(View.GONE);
        }
    }


    /**
     * Undoes the check that a rejected tap just set.
     */
    private void unCheckMe(ComTabItem tabitem) {
        try {
            if (tabitem.isChecked()) {
                tabitem.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tabs are compared by mId, not by reference.
     */
    private void unCheckOther(ComTabItem tabitem) {
        try {
            for (ComTabItem item : itemList) {
                if (tabitem.mId == item.mId) {
                    continue;
                } else {
                    if (item.isChecked()) {
                        item.setCheckStatus(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears every tab's check but leaves checkedItem, the title and the seek bar as they are.
     */
    public void cleanStatusAll() {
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
     * Shared by all four tabs, so a tap on one tab can reject a quick tap on another.
     */
    long lastClickTime;

    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    // Accepts a click only if more than 500 ms have passed since the last one
    private boolean checkClickAble() {
        try {
            long now = System.currentTimeMillis();
            // The window is a fixed 500 ms and the comparison is strictly greater. With the last
            // tap at 2000 ms, a tap at 2500 is rejected and one at 2501 is accepted. The caller
            // then stamps the time again via updateClickTime.
            if (now - lastClickTime > 500L) {
                lastClickTime = now;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
