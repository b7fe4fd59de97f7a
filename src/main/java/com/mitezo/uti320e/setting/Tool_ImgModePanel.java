/*
 * Builds a settings panel of four icon tabs for choosing an image mode, with a title line and a
 * seek bar row that is shown only while the third tab is checked. initView inflates the layout,
 * creates the tabs in a fixed order and stores them in itemList, and the tab handlers read that
 * list back by index. Each handler drops clicks that come within 500 ms of the last accepted one.
 * Otherwise it unchecks the other tabs, updates the title and forwards the event to the matching
 * outside listener given through setCheckListioner. Seek bar moves are echoed into txt_value and
 * passed to mChangeListener.
 */
package com.mitezo.uti320e.setting;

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
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_ImgModePanel extends BaseWidget {
    LinearLayout tabgroup;
    TextView txt_title;
    RelativeLayout lay_seekBar;
    SeekBar seekBar;
    TextView txt_value;
    /**
     * Tabs in the order infrared, visible, ronghe, inner. The onChecked handlers fetch them by
     * index 0 to 3, so adding or reordering tabs must keep both places in step.
     */
    List<ComTabItem> itemList;
    /**
     * The tab most recently checked through a handler or setDefaultCheckItem. cleanStatusAll does
     * not reset it.
     */
    ComTabItem checkedItem;

    /**
     * Outside listeners, one per tab in itemList order, plus one for the seek bar. Any of them may
     * be null, and each is null-checked before use.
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

    public Tool_ImgModePanel(Context context, Activity activity) {
        super(context, activity);
        updateTheme();
    }

    /**
     * Only stores the listeners. The handlers read these fields when an event happens, so calling
     * this after initView still takes effect, and passing null silences that tab.
     */
    public void setCheckListioner(ComTabItem.CheckListioner mCheckListioner_Tab1, ComTabItem.CheckListioner mCheckListioner_Tab2, ComTabItem.CheckListioner mCheckListioner_Tab3, ComTabItem.CheckListioner mCheckListioner_Tab4, SeekBar.OnSeekBarChangeListener changeListener) {
        this.mCheckListioner_Tab1 = mCheckListioner_Tab1;
        this.mCheckListioner_Tab2 = mCheckListioner_Tab2;
        this.mCheckListioner_Tab3 = mCheckListioner_Tab3;
        this.mCheckListioner_Tab4 = mCheckListioner_Tab4;
        this.mChangeListener = changeListener;
    }

    /**
     * Sets the title for id and checks the first tab whose mId matches. It does not uncheck the
     * other tabs or change the seek bar row. An id with no matching tab leaves the title empty and
     * nothing newly checked. Any exception, for example itemList not yet built, is printed and
     * swallowed.
     */
    public void setDefaultCheckItem(int id) {
        try {
            updateTitle(id);
            for (ComTabItem item : itemList) {
                if (item.mId == id) {
                    checkedItem = item;
                    checkedItem.setCheckStatus(true);
                    break;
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
        View layout = LayoutInflater.from(mContext).inflate(R.layout._320e_tool_img_mode_panel, null);
        tabgroup = (LinearLayout) layout.findViewById(R.id.lay_tabgroup);
        txt_title = (TextView) layout.findViewById(R.id.txt_title);
        lay_seekBar = (RelativeLayout) layout.findViewById(R.id.lay_seekBar);
        seekBar = (SeekBar) layout.findViewById(R.id.seekBar);
        txt_value = (TextView) layout.findViewById(R.id.txt_value);
        // Starts with the seek bar row hidden, because no tab is checked yet.
        hideSomeAll();

        // Each tab gets null top drawables, one icon and its MenuID.ImgMode id. updateTitle and
        // unCheckOther match on that id.
        ComTabItem item_infrared = new ComTabItem(mContext);
        item_infrared.setDrawableTop(null, null);
        item_infrared.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_infrared));
        item_infrared.mId = MenuID.ImgMode.Type_infrared;

        ComTabItem item_visible = new ComTabItem(mContext);
        item_visible.setDrawableTop(null, null);
        item_visible.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_vissible));
        item_visible.mId = MenuID.ImgMode.Type_visible;

        ComTabItem item_ronghe = new ComTabItem(mContext);
        item_ronghe.setDrawableTop(null, null);
        item_ronghe.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_ronghe));
        item_ronghe.mId = MenuID.ImgMode.Type_ronghe;

        ComTabItem item_inner = new ComTabItem(mContext);
        item_inner.setDrawableTop(null, null);
        item_inner.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_inner));
        item_inner.mId = MenuID.ImgMode.Type_inner;

        // One shared params object with weight 1 gives each of the four tabs an equal share of
        // tabgroup.
        LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        item_params.weight = 1;
        tabgroup.addView(item_infrared.getRoot(), item_params);
        tabgroup.addView(item_visible.getRoot(), item_params);
        tabgroup.addView(item_ronghe.getRoot(), item_params);
        tabgroup.addView(item_inner.getRoot(), item_params);
        itemList.add(item_infrared);
        itemList.add(item_visible);
        itemList.add(item_ronghe);
        itemList.add(item_inner);

        // Every onChecked handler runs in the same order: throttle check, record the time, set
        // checkedItem, uncheck the rest, reset the seek bar row, set the title, then notify. A
        // rejected click unchecks the tapped tab again and forwards nothing.
        item_infrared.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                if (!checkClickAble()) {
                    unCheckMe(comTabItem);
                    return;
                }
                updateClickTime();
                checkedItem = itemList.get(0);
                unCheckOther(checkedItem);
                // hideSomeAll hides the seek bar row, which belongs only to the third tab.
                hideSomeAll();
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab1 != null) {
                    mCheckListioner_Tab1.onChecked(comTabItem);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                // Unchecking this tab also hides the seek bar row before the outside listener is
                // told.
                hideSomeAll();
                if (mCheckListioner_Tab1 != null) {
                    mCheckListioner_Tab1.unChecked(comTabItem);
                }
            }
        });
        item_visible.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                if (!checkClickAble()) {
                    unCheckMe(comTabItem);
                    return;
                }
                updateClickTime();
                checkedItem = itemList.get(1);
                unCheckOther(checkedItem);
                hideSomeAll();
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab2 != null) {
                    mCheckListioner_Tab2.onChecked(comTabItem);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                hideSomeAll();
                if (mCheckListioner_Tab2 != null) {
                    mCheckListioner_Tab2.unChecked(comTabItem);
                }
            }
        });
        item_ronghe.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                if (!checkClickAble()) {
                    unCheckMe(comTabItem);
                    return;
                }
                updateClickTime();
                checkedItem = itemList.get(2);
                unCheckOther(checkedItem);
                hideSomeAll();
                // Shown after hideSomeAll, so the third tab is the only one that leaves the seek
                // bar row visible.
                showRongheBar(true);
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab3 != null) {
                    mCheckListioner_Tab3.onChecked(comTabItem);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                hideSomeAll();
                if (mCheckListioner_Tab3 != null) {
                    mCheckListioner_Tab3.unChecked(comTabItem);
                }
            }
        });
        item_inner.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                if (!checkClickAble()) {
                    unCheckMe(comTabItem);
                    return;
                }
                updateClickTime();
                checkedItem = itemList.get(3);
                unCheckOther(checkedItem);
                hideSomeAll();
                // The row is hidden twice, once by hideSomeAll and once here. The result is the
                // same either way.
                showRongheBar(false);
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab4 != null) {
                    mCheckListioner_Tab4.onChecked(comTabItem);
                }
            }

            // Unlike the other three tabs, unchecking this one leaves the seek bar row as it is
            // and only notifies.
            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mCheckListioner_Tab4 != null) {
                    mCheckListioner_Tab4.unChecked(comTabItem);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Echoes the raw progress, so 37 shows as "37". This happens both for user drags
                // and for progress set by setRongheRate.
                txt_value.setText(progress + "");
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

        return layout;
    }

    /**
     * Maps a MenuID.ImgMode id to its localized label through LangHelp. An unmatched id sets the
     * title to the empty string. If an exception occurs it is printed and the title is left as it
     * was.
     */
    private void updateTitle(int type) {
        try {
            String text = "";
            if (MenuID.ImgMode.Type_infrared == type) {
                text = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_thermal);
            } else if (MenuID.ImgMode.Type_visible == type) {
                text = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_digital);
            } else if (MenuID.ImgMode.Type_ronghe == type) {
                text = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_fusion);
            } else if (MenuID.ImgMode.Type_inner == type) {
                text = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_pip);
            }
            txt_title.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTxt_title(String text) {
        txt_title.setText(text);
    }

    /**
     * The cast truncates toward zero, so 45.9 shows "45" and sets progress 45. When the value
     * changes, setProgress also reports to the seek bar listener with fromUser false, so
     * mChangeListener hears it too.
     */
    public void setRongheRate(float rate) {
        txt_value.setText(((int) rate) + "");
        seekBar.setProgress((int) rate);
    }

    private void hideSomeAll() {
        showRongheBar(false);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the row takes no space while hidden.
     */
    public void showRongheBar(boolean show) {
        if (show) {
            lay_seekBar.setVisibility(View.VISIBLE);
        } else {
            lay_seekBar.setVisibility(View.GONE);
        }
    }

    private void unCheckMe(ComTabItem comTabItem) {
        try {
            if (comTabItem.isChecked()) {
                comTabItem.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by mId rather than by reference, so any tab that shares the kept tab's id is also
     * left checked.
     */
    private void unCheckOther(ComTabItem comTabItem) {
        try {
            for (ComTabItem item : itemList) {
                if (comTabItem.mId == item.mId) {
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
     * Unchecks every tab that is checked. checkedItem and the seek bar row are not touched here.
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
     * Time in milliseconds of the last accepted tab click. It starts at 0, so the first click
     * always passes the check.
     */
    long lastClickTime;

    /**
     * Called right after checkClickAble has succeeded, and that call already stored nearly the
     * same moment. This only moves the time forward by the few milliseconds between the two calls.
     */
    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Accepts a click only if more than 500 ms have passed since the last accepted one, and
     * records the new time. Example: a click accepted at 1000, then a click at 1300 gives 300 and
     * is rejected without updating the time, then a click at 1600 gives 600 and passes. A gap of
     * exactly 500 is rejected.
     */
    private boolean checkClickAble() {
        boolean isAble = false;
        try {
            long ms = System.currentTimeMillis();
            //两次点击间隔需大于500ms
            if (ms - lastClickTime > 500) {
                isAble = true;
                lastClickTime = ms;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAble;
    }

}
