/*
 * Builds a panel with four image-mode tabs (infrared, visible, ronghe and inner), a title line and
 * a seek bar, and forwards each tab's check and uncheck events to a caller-supplied listener for
 * that tab. initView creates the tabs, and each tab's callback finds its tab by a fixed position
 * in itemList. setCheckListioner supplies the outside listeners and may run before or after
 * initView. An accepted tap unchecks the other tabs, hides the seek bar and sets the title from
 * the tab's id. Only the inner tab brings the seek bar back, and only while hasFuseBar is true.
 * Seek bar changes update the value label and go to the outside change listener.
 */
package com.mitezo.uti165bj.setting;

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
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 图像模式
 */
public class Tool_ImgModePanel extends BaseWidget {

    LinearLayout tabgroup;

    RelativeLayout lay_seekBar;

    TextView txt_value, txt_title;

    SeekBar seekBar;

    /**
     * Last tab selected by a tap or setDefaultCheckItem; cleanStatusAll does not reset it.
     */
    ComTabItem checkedItem;

    List<ComTabItem> itemList;

    /**
     * Decides whether checking the inner tab may show the seek bar; set through SetFuseBarAble.
     */
    boolean hasFuseBar = true;

    /**
     * Outside listeners in itemList order; any may be null and is then skipped.
     */
    ComTabItem.CheckListioner mCheckListioner_Tab1;
    ComTabItem.CheckListioner mCheckListioner_Tab2;
    ComTabItem.CheckListioner mCheckListioner_Tab3;
    ComTabItem.CheckListioner mCheckListioner_Tab4;

    SeekBar.OnSeekBarChangeListener mChangeListener;


    public Tool_ImgModePanel(Context context) {
        super(context);
        updateTheme();
    }

    public Tool_ImgModePanel(Context context, Activity activi) {
        super(context, activi);
        updateTheme();
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Only stores references; the tab callbacks read these fields when an event fires, so calling
     * this after initView still takes effect.
     */
    public void setCheckListioner(ComTabItem.CheckListioner checkListioner_Tab1,
                                  ComTabItem.CheckListioner checkListioner_Tab2,
                                  ComTabItem.CheckListioner checkListioner_Tab3,
                                  ComTabItem.CheckListioner checkListioner_Tab4,

                                  SeekBar.OnSeekBarChangeListener changeListener) {
        mCheckListioner_Tab1 = checkListioner_Tab1;
        mCheckListioner_Tab2 = checkListioner_Tab2;
        mCheckListioner_Tab3 = checkListioner_Tab3;
        mCheckListioner_Tab4 = checkListioner_Tab4;

        mChangeListener = changeListener;
    }

    /**
     * Sets the title from the id first, then checks the first tab whose mId equals it. Other tabs
     * are not cleared, no listener is called and the seek bar is left as it is. An unknown id
     * checks no tab and clears the title text.
     */
    public void setDefaultCheckItem(int index) {
        try {
            updateTitle(index);

            for (ComTabItem item : itemList) {
                if (item.mId == index) {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout._165bj_tool_img_mode_panel, null);
        tabgroup = (LinearLayout) view.findViewById(R.id.lay_tabgroup);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        lay_seekBar = (RelativeLayout) view.findViewById(R.id.lay_seekBar);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        txt_value = (TextView) view.findViewById(R.id.txt_value);

        // The seek bar starts hidden until the inner tab is chosen.
        hideSomeAll();

        final ComTabItem tab1 = new ComTabItem(mContext);
        tab1.setDrawableTop(null, null);
        tab1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_infrared));
        tab1.mId = MenuID.ImgMode.Type_infrared;

        final ComTabItem tab2 = new ComTabItem(mContext);
        tab2.setDrawableTop(null, null);
        tab2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_vissible));
        tab2.mId = MenuID.ImgMode.Type_visible;

        final ComTabItem tab3 = new ComTabItem(mContext);
        tab3.setDrawableTop(null, null);
        tab3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_ronghe));
        tab3.mId = MenuID.ImgMode.Type_ronghe;

        final ComTabItem tab4 = new ComTabItem(mContext);
        tab4.setDrawableTop(null, null);
        tab4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_inner));
        tab4.mId = MenuID.ImgMode.Type_inner;

        // Weight 1 on all four tabs splits the row evenly; this one params object is shared.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        tabgroup.addView(tab1.getRoot(), params);
        tabgroup.addView(tab2.getRoot(), params);
        tabgroup.addView(tab3.getRoot(), params);
        tabgroup.addView(tab4.getRoot(), params);

        // The list order must stay tab1 to tab4, because the callbacks below fetch their own tab
        // with get(0) to get(3).
        itemList.add(tab1);
        itemList.add(tab2);
        itemList.add(tab3);
        itemList.add(tab4);

        //------- tab1------
        tab1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void unChecked(ComTabItem v) {
                // Unchecking hides the seek bar and is forwarded; nothing here turns the tab back
                // on.
                hideSomeAll();
                if (mCheckListioner_Tab1 != null) {
                    mCheckListioner_Tab1.unChecked(v);
                }
            }

            @Override
            public void onChecked(ComTabItem v) {
                // A tap within waitTime of the last accepted one is undone and not forwarded.
                if (!checkClickAble()) {
                    unCheckMe(v);
                    return;
                }
                updateClickTime();

                // Position 0 is tab1 as added to itemList.
                checkedItem = itemList.get(0);
                unCheckOther(checkedItem);
                hideSomeAll();
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab1 != null) {
                    mCheckListioner_Tab1.onChecked(v);
                }
            }
        });
        //-------tab2--------
        tab2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void unChecked(ComTabItem v) {
                hideSomeAll();
                if (mCheckListioner_Tab2 != null) {
                    mCheckListioner_Tab2.unChecked(v);
                }
            }

            @Override
            public void onChecked(ComTabItem v) {
                if (!checkClickAble()) {
                    unCheckMe(v);
                    return;
                }
                updateClickTime();

                checkedItem = itemList.get(1);
                unCheckOther(checkedItem);
                hideSomeAll();
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab2 != null) {
                    mCheckListioner_Tab2.onChecked(v);
                }
            }
        });

        //-------tab3--------
        tab3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void unChecked(ComTabItem v) {
                hideSomeAll();
                if (mCheckListioner_Tab3 != null) {
                    mCheckListioner_Tab3.unChecked(v);
                }
            }

            @Override
            public void onChecked(ComTabItem v) {
                if (!checkClickAble()) {
                    unCheckMe(v);
                    return;
                }
                updateClickTime();

                checkedItem = itemList.get(2);
                unCheckOther(checkedItem);
                hideSomeAll();

                // showRongheBar(false) keeps the seek bar hidden for this tab whether or not
                // hasFuseBar is set.
                if (hasFuseBar) {
                    showRongheBar(false);
                }
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab3 != null) {
                    mCheckListioner_Tab3.onChecked(v);
                }
            }
        });

        //-------tab4--------
        tab4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void unChecked(ComTabItem v) {
                hideSomeAll();
                if (mCheckListioner_Tab4 != null) {
                    mCheckListioner_Tab4.unChecked(v);
                }
            }

            @Override
            public void onChecked(ComTabItem v) {
                if (!checkClickAble()) {
                    unCheckMe(v);
                    return;
                }
                updateClickTime();

                checkedItem = itemList.get(3);
                unCheckOther(checkedItem);
                hideSomeAll();

                // Only the inner tab shows the seek bar, and only when hasFuseBar allows it;
                // hideSomeAll just above hid it first.
                if (hasFuseBar) {
                    showRongheBar(true);
                }

                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab4 != null) {
                    mCheckListioner_Tab4.onChecked(v);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every change, including changes made through setProgress; the
                // outside listener gets fromUser to tell them apart.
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

    private void updateTitle(int id) {
        try {
            // Maps a tab id to a localized label; an id that matches none of the four leaves the
            // title empty.
            String str = "";
            if (MenuID.ImgMode.Type_infrared == id) {
                str = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_thermal);
            } else if (MenuID.ImgMode.Type_visible == id) {
                str = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_digital);
            } else if (MenuID.ImgMode.Type_ronghe == id) {
                str = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_fusion);
                // The localized label looked up just above is overwritten with the fixed text
                // T-Mix, so this mode's title is not translated.
                str = "T-Mix";
            } else if (MenuID.ImgMode.Type_inner == id) {
                str = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_pip);
            }
            txt_title.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTxt_title(String title) {
        txt_title.setText(title);
    }


    /**
     * Turning it off hides the seek bar at once; turning it on does not show it until the inner
     * tab is checked again.
     */
    public void SetFuseBarAble(boolean able) {
        hasFuseBar = able;
        if (!hasFuseBar) {
            showRongheBar(false);
        }
    }


    public void setRongheRate(float rongheRate) {
        // The int cast drops fractions, so 42.9 shows and sets 42. When the progress actually
        // changes, the seek bar also reports it through onProgressChanged with fromUser false,
        // which reaches mChangeListener.
        txt_value.setText("" + (int) rongheRate);
        seekBar.setProgress((int) rongheRate);
    }

//-------------------------------------------------------

    private void hideSomeAll() {
        // Hides the seek bar; every tab change and uncheck goes through here.
        showRongheBar(false);
    }

    public void showRongheBar(boolean show) {
        if (show) {
            lay_seekBar.setVisibility(View.VISIBLE);
        } else {
            lay_seekBar.setVisibility(View.GONE);
        }
    }

//-----------------------------------------------------

    /***
     * 取消选择自己
     *
     * @param checked
     */
    private void unCheckMe(ComTabItem checked) {
        try {
            if (checked.isChecked()) {
                checked.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void unCheckOther(ComTabItem check) {
        try {
            for (ComTabItem item : itemList) {
                // Compares ids, so tabs sharing an mId would stay checked together.
                if (check.mId != item.mId) {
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
     * Clears every check mark but keeps checkedItem and leaves the seek bar's visibility
     * unchanged.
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
     * Time of the last accepted tap; starting at 0 lets the first tap through.
     */
    long lastClickTime;
    long waitTime = 500;

    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /***
     * 检查是否可以点击
     *
     * @return
     */
    private boolean checkClickAble() {
        try {
            long new_time = System.currentTimeMillis();
            long subTime = new_time - lastClickTime;
            // Strictly greater: with waitTime 500, a tap 500 ms after the last accepted one is
            // rejected, while one at 501 ms is accepted and becomes the new reference time.
            if (subTime > waitTime) {
                lastClickTime = new_time;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Applies from the next tap on.
     */
    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }
}
