/*
 * Shows four mode tabs, a title and a seek bar row, and keeps one tab as the current mode. Each
 * tab's listener rejects taps within 500 ms of the last accepted one and unchecks the other tabs
 * by mId. It then hides the seek bar, sets the title from the chosen mode's language key and calls
 * the matching outer listener given to setCheckListioner. Only the Type_inner tab shows the seek
 * bar again, and only while hasFuseBar is true. Seek bar moves update txt_value and are passed on
 * to the outer OnSeekBarChangeListener.
 */
package com.mitezo.uti260t.setting;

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
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_ImgModePanel extends BaseWidget {
    LinearLayout tabgroup;
    TextView txt_title;
    /**
     * Tab1 to Tab4 follow itemList order: Type_infrared, Type_visible, Type_ronghe, Type_inner.
     * Null entries are skipped.
     */
    ComTabItem.CheckListioner mCheckListioner_Tab1;
    ComTabItem.CheckListioner mCheckListioner_Tab2;
    ComTabItem.CheckListioner mCheckListioner_Tab3;
    ComTabItem.CheckListioner mCheckListioner_Tab4;
    /**
     * Set up once in initView with four tabs in that order; the tab listeners read it by fixed
     * index.
     */
    List<ComTabItem> itemList;
    ComTabItem checkedItem;
    RelativeLayout lay_seekBar;
    SeekBar seekBar;                //融合度调节用
    SeekBar.OnSeekBarChangeListener mChangeListener;
    TextView txt_value;
    /**
     * While false, selecting the Type_inner tab leaves the seek bar hidden.
     */
    boolean hasFuseBar = true;     //是否有融合度调节

    public Tool_ImgModePanel(Context context) {
        super(context);
        updateTheme();
    }

    public Tool_ImgModePanel(Context context, Activity activity) {
        super(context, activity);
        updateTheme();
    }

    /**
     * Replaces all five listeners at once; pass null for any that should not be called. The fields
     * are read at tap time, so this can be called before or after the tabs are used.
     */
    public void setCheckListioner(ComTabItem.CheckListioner tab1,
                                  ComTabItem.CheckListioner tab2,
                                  ComTabItem.CheckListioner tab3,
                                  ComTabItem.CheckListioner tab4,
                                  SeekBar.OnSeekBarChangeListener listener) {
        mCheckListioner_Tab1 = tab1;
        mCheckListioner_Tab2 = tab2;
        mCheckListioner_Tab3 = tab3;
        mCheckListioner_Tab4 = tab4;
        mChangeListener = listener;
    }

    /**
     * Despite the name, position is matched against mId, not the list index. The title is updated
     * first, so an unknown id leaves an empty title and no tab marked. Other tabs are not
     * unchecked, the seek bar is not changed and no listener is called; only the first match is
     * used.
     */
    public void setDefaultCheckItem(int position) {
        try {
            updateTitle(position);
            for (ComTabItem item : itemList) {
                if (item.mId == position) {
                    checkedItem = item;
                    item.setCheckStatus(true);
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
        View view = LayoutInflater.from(mContext).inflate(R.layout._260t_tool_img_mode_panel, null);
        tabgroup = view.findViewById(R.id.lay_tabgroup);
        txt_title = view.findViewById(R.id.txt_title);
        lay_seekBar = view.findViewById(R.id.lay_seekBar);
        seekBar = view.findViewById(R.id.seekBar);
        txt_value = view.findViewById(R.id.txt_value);
        // Hides the seek bar row before any tab is chosen.
        hideSomeAll();
        ComTabItem tab_Main = new ComTabItem(mContext);
        tab_Main.setDrawableTop(null, null);
        tab_Main.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_mode_infrared));
        tab_Main.mId = MenuID.ImgMode.Type_infrared;

        ComTabItem tab_Status = new ComTabItem(mContext);
        tab_Status.setDrawableTop(null, null);
        tab_Status.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_mode_vissible));
        tab_Status.mId = MenuID.ImgMode.Type_visible;

        ComTabItem tab_Measure = new ComTabItem(mContext);
        tab_Measure.setDrawableTop(null, null);
        tab_Measure.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_mode_ronghe));
        tab_Measure.mId = MenuID.ImgMode.Type_ronghe;

        ComTabItem tab_Image = new ComTabItem(mContext);
        tab_Image.setDrawableTop(null, null);
        tab_Image.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_mode_inner));
        tab_Image.mId = MenuID.ImgMode.Type_inner;

        // One LayoutParams object with weight 1 is shared by all four tabs, so each gets equal
        // weight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;

        tabgroup.addView(tab_Main.getRoot(), params);
        tabgroup.addView(tab_Status.getRoot(), params);
        tabgroup.addView(tab_Measure.getRoot(), params);
        tabgroup.addView(tab_Image.getRoot(), params);

        itemList.add(tab_Main);
        itemList.add(tab_Status);
        itemList.add(tab_Measure);
        itemList.add(tab_Image);
        tab_Main.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // A tap inside the 500 ms window is undone and not reported.
                if (checkClickAble()) {
                    updateClickTime();
                } else {
                    unCheckMe(item);
                    return;
                }
                // itemList.get(0) is this same tab, since the list was filled in the order the
                // tabs were created.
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
                // Unlike in the colour panel, an uncheck is not reversed, so this panel can be
                // left with no tab selected; the outer listener is told.
                hideSomeAll();
                if (mCheckListioner_Tab1 != null) {
                    mCheckListioner_Tab1.unChecked(item);
                }
            }
        });
        tab_Status.setCheckListener(new ComTabItem.CheckListioner() {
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
        tab_Measure.setCheckListener(new ComTabItem.CheckListioner() {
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
                // The Type_ronghe tab keeps the seek bar hidden; hideSomeAll above has already
                // hidden it.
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
        tab_Image.setCheckListener(new ComTabItem.CheckListioner() {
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

                // This is the only place a tap makes the seek bar row visible.
                if (hasFuseBar)
                    showRongheBar(true);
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

                // Also runs for programmatic changes, so setRongheRate reaches mChangeListener
                // with fromUser false when the value changes.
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


    /**
     * Maps a mode id to its translated title; any other id gives an empty title. If the lookup
     * throws, the old text stays.
     */
    private void updateTitle(int id) {
        try {
            String str = "";
            if (MenuID.ImgMode.Type_infrared == id) {
                str = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_thermal);
            } else if (MenuID.ImgMode.Type_visible == id) {
                str = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_digital);
            } else if (MenuID.ImgMode.Type_ronghe == id) {
                str = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_fusion);
            } else if (MenuID.ImgMode.Type_inner == id) {
                str = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_pip);
            }
            txt_title.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置主标题
     */
    public void setTxt_title(String string) {
        txt_title.setText(string);
    }


    /**
     * Turning it off hides the bar at once; turning it on does not show it until the Type_inner
     * tab is next selected.
     */
    public void SetFuseBarAble(boolean able) {
        hasFuseBar = able;
        if (!hasFuseBar) {
            showRongheBar(false);
        }
    }

    /**
     * 设置值并显示
     */
    public void setRongheRate(float rate) {
        // The int cast truncates toward zero, so 37.9 is shown and set as 37.
        txt_value.setText("" + (int) rate);
        seekBar.setProgress((int) rate);
    }

    /**
     * 隐藏融合度调节条
     */
    private void hideSomeAll() {
        // Only hides the seek bar row; every tab selection calls it so each starts from a hidden
        // bar.
        showRongheBar(false);
    }

    /**
     * 显示或隐藏调节条
     */
    public void showRongheBar(boolean able) {
        if (able) {
            lay_seekBar.setVisibility(View.VISIBLE);
        } else {
            lay_seekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing to refresh here; titles come from updateTitle on each selection.
     */
    @Override
    protected void updateTheme() {

    }

    /**
     * 取消选中此项
     */
    private void unCheckMe(ComTabItem item) {
        // Reverts a tap refused by checkClickAble.
        try {
            if (item.isChecked()) {
                item.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除其他选中的
     */
    private void unCheckOther(ComTabItem itemChecked) {
        // Compares by mId, so a tab sharing the chosen id would stay checked.
        try {
            for (ComTabItem item : itemList) {
                if (itemChecked.mId == item.mId) {
                    continue;
                }
                if (item.isChecked()) {
                    item.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every tab's check status without touching checkedItem, the title or the seek bar.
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
     * Starts at zero, so the first tap always passes.
     */
    long lastClickTime;

    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Accepts a tap only when strictly more than 500 ms have passed since the last accepted one,
     * and records the new time. With the last tap at 2000, a tap at 2500 is refused and one at
     * 2501 is accepted. Unlike the colour panel, this window cannot be changed.
     */
    private boolean checkClickAble() {
        try {
            long current = System.currentTimeMillis();
            if (current - lastClickTime > 500) {
                lastClickTime = current;
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
