/*
 * Builds a panel of four image-mode tabs (infrared, visible, ronghe, inner), a title, and a seek
 * bar row that is shown only for the ronghe tab. initView inflates the layout and adds the tabs,
 * in that order, to both tabgroup and itemList. It wires each tab's check callback to debounce
 * clicks, keep a single tab checked, refresh the title and bar, then forward to the listener
 * stored for that tab position. setCheckListioner supplies four tab listeners and one seek bar
 * listener for these relays. setDefaultCheckItem and setRongheRate push state in from outside
 * without the debounce, while checkedItem and lastClickTime are shared by all four tab callbacks.
 */
package com.mitezo.uti640q.setting;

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
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_ImgModePanel extends BaseWidget {
    LinearLayout tabgroup;
    TextView txt_title;
    /**
     * Holds the tabs in the order they are added to tabgroup, so indexes 0 to 3 in the callbacks
     * mean infrared, visible, ronghe, inner.
     */
    List<ComTabItem> itemList;
    RelativeLayout lay_seekBar;
    SeekBar seekBar;
    TextView txt_value;

    /**
     * Caller listeners, one per tab position; any may be null, and every relay checks for null
     * before calling.
     */
    ComTabItem.CheckListioner mCheckListioner_Tab1;
    ComTabItem.CheckListioner mCheckListioner_Tab2;
    ComTabItem.CheckListioner mCheckListioner_Tab3;
    ComTabItem.CheckListioner mCheckListioner_Tab4;
    SeekBar.OnSeekBarChangeListener mChangeListener;

    /**
     * Tab last accepted as checked, by a click or by setDefaultCheckItem; null until one of those
     * happens.
     */
    ComTabItem checkedItem;

    public Tool_ImgModePanel(Context context) {
        super(context);
        updateTheme();
    }

    public Tool_ImgModePanel(Context context, Activity activity) {
        super(context, activity);
        updateTheme();
    }

    /**
     * The tab and seek bar callbacks read these fields when events fire, so calling this after
     * initView still takes effect, and passing null silences that relay.
     */
    public void setCheckListioner(ComTabItem.CheckListioner corrListioner_Tab1,
                                  ComTabItem.CheckListioner corrListioner_Tab2,
                                  ComTabItem.CheckListioner corrListioner_Tab3,
                                  ComTabItem.CheckListioner corrListioner_Tab4,
                                  SeekBar.OnSeekBarChangeListener changeListener
    ) {
        mCheckListioner_Tab1 = corrListioner_Tab1;
        mCheckListioner_Tab2 = corrListioner_Tab2;
        mCheckListioner_Tab3 = corrListioner_Tab3;
        mCheckListioner_Tab4 = corrListioner_Tab4;

        mChangeListener=changeListener;
    }
    /**
     * Checks the tab whose mId equals id and unchecks the rest, with no debounce and no
     * hideSomeAll call, so it can show the ronghe bar but never hides it. If no tab matches,
     * checkedItem keeps its earlier value; if none was ever set, reading its mId throws and the
     * catch only prints the trace.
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
            if (checkedItem.mId == MenuID.ImgMode.Type_ronghe)
                showRongheBar(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        View view = LayoutInflater.from(mContext).inflate(R.layout._640q_tool_img_mode_panel, null);
        tabgroup = view.findViewById(R.id.lay_tabgroup);
        txt_title = view.findViewById(R.id.txt_title);

        lay_seekBar =view.findViewById(R.id.lay_seekBar);
        seekBar =view.findViewById(R.id.seekBar);
        txt_value=view.findViewById(R.id.txt_value);

        // The seek bar row starts gone; only the ronghe tab or setDefaultCheckItem shows it again.
        hideSomeAll();

        ComTabItem img_mode_infrared = new ComTabItem(mContext);
        img_mode_infrared.setDrawableTop(null, null);
        img_mode_infrared.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_infrared));
        img_mode_infrared.mId = MenuID.ImgMode.Type_infrared;

        ComTabItem img_mode_visible = new ComTabItem(mContext);
        img_mode_visible.setDrawableTop(null, null);
        img_mode_visible.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_vissible ));
        img_mode_visible.mId = MenuID.ImgMode.Type_visible;

        ComTabItem img_mode_ronghe = new ComTabItem(mContext);
        img_mode_ronghe.setDrawableTop(null, null);
        img_mode_ronghe.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_ronghe ));
        img_mode_ronghe.mId = MenuID.ImgMode.Type_ronghe;

        ComTabItem img_mode_inner = new ComTabItem(mContext);
        img_mode_inner.setDrawableTop(null, null);
        img_mode_inner.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_inner ));
        img_mode_inner.mId = MenuID.ImgMode.Type_inner;

        // One shared params object with weight 1 gives the four tabs equal shares of tabgroup.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight=1;
        tabgroup .addView(img_mode_infrared.getRoot(),layoutParams);
        tabgroup .addView(img_mode_visible.getRoot(),layoutParams);
        tabgroup .addView(img_mode_ronghe.getRoot(),layoutParams);
        tabgroup .addView(img_mode_inner.getRoot(),layoutParams);


        // This order must match the indexes 0 to 3 used by the callbacks below.
        itemList.add(img_mode_infrared);
        itemList.add(img_mode_visible);
        itemList.add(img_mode_ronghe);
        itemList.add(img_mode_inner);

        img_mode_infrared.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem _item) {
                // A click within 500 ms of the last accepted one is undone by unchecking this tab,
                // and nothing else changes or is relayed.
                if (!checkClickAble()) {
                    unCheckMe(_item);
                    return;
                }
                updateClickTime();
                checkedItem=itemList.get(0);
                unCheckOther(checkedItem);
                // Every accepted click hides the bar first; only the ronghe callback shows it
                // again afterwards.
                hideSomeAll();
                updateTitle(checkedItem.mId);
                if (null != mCheckListioner_Tab1)
                    mCheckListioner_Tab1.onChecked(_item);
            }

            @Override
            public void unChecked(ComTabItem _item) {
                // Losing the check hides the bar before relaying.
                hideSomeAll();
                if (null != mCheckListioner_Tab1)
                    mCheckListioner_Tab1.unChecked(_item);
            }
        });
        img_mode_visible.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem _item) {
                if (!checkClickAble()) {
                    unCheckMe(_item);
                    return;
                }
                updateClickTime();
                checkedItem=itemList.get(1);
                unCheckOther(checkedItem);
                hideSomeAll();
                updateTitle(checkedItem.mId);

                if (null != mCheckListioner_Tab2)
                    mCheckListioner_Tab2.onChecked(_item);
            }

            @Override
            public void unChecked(ComTabItem _item) {
                hideSomeAll();
                if (null != mCheckListioner_Tab2)
                    mCheckListioner_Tab2.unChecked(_item);
            }
        });
        img_mode_ronghe.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem _item) {
                if (!checkClickAble()) {
                    unCheckMe(_item);
                    return;
                }
                updateClickTime();
                checkedItem=itemList.get(2);
                unCheckOther(checkedItem);
                hideSomeAll();
                // This must run after hideSomeAll; in the reverse order the bar would end up
                // hidden.
                showRongheBar(true);
                updateTitle(checkedItem.mId);
                if (null != mCheckListioner_Tab3)
                    mCheckListioner_Tab3.onChecked(_item);
            }
            @Override
            public void unChecked(ComTabItem _item) {
                hideSomeAll();
                if (null != mCheckListioner_Tab3)
                    mCheckListioner_Tab3.unChecked(_item);
            }
        });
        img_mode_inner.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem _item) {
                if (!checkClickAble()) {
                    unCheckMe(_item);
                    return;
                }
                updateClickTime();
                checkedItem=itemList.get(3);
                unCheckOther(checkedItem);
                hideSomeAll();
                updateTitle(checkedItem.mId);
                if (null != mCheckListioner_Tab4)
                    mCheckListioner_Tab4.onChecked(_item);
            }

            // Unlike the other three tabs, this one leaves the bar as it is and only relays.
            @Override
            public void unChecked(ComTabItem _item) {
                if (null != mCheckListioner_Tab4)
                    mCheckListioner_Tab4.unChecked(_item);
            }
        });
        // Mirrors progress into txt_value and relays all three events; this also runs for
        // setProgress calls from code, where fromUser is false.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txt_value.setText(""+progress);
                if(mChangeListener!=null)
                    mChangeListener.onProgressChanged(seekBar,progress,fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(mChangeListener!=null)
                    mChangeListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(mChangeListener!=null)
                    mChangeListener.onStopTrackingTouch(seekBar);
            }
        });
        return view;
    }
    /**
     * Maps a mode id to its localized label; an id matching none of the four leaves txt empty and
     * so clears the title. If the lookup throws, the catch prints it and the title keeps its old
     * text.
     */
    private void updateTitle(int typeId){
        try {
            String txt="";
            if (MenuID.ImgMode.Type_infrared==typeId) {
                txt = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_thermal);
            }
            else if (MenuID.ImgMode.Type_visible==typeId) {
                txt = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_digital);
            }
            else if (MenuID.ImgMode.Type_ronghe==typeId) {
                txt = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_fusion);
            }
            else if (MenuID.ImgMode.Type_inner==typeId) {
                txt = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_pip);
            }

            txt_title.setText(txt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the title directly; the next accepted tab click or setDefaultCheckItem replaces it.
     */
    public void setTxt_title(String title) {
        txt_title.setText(title);
    }
    /**
     * The cast truncates toward zero, so 37.9 shows and sets 37; SeekBar clamps out-of-range
     * values while txt_value shows the unclamped number. When the progress changes, setProgress
     * also fires onProgressChanged above, which forwards it with fromUser false.
     */
    public void setRongheRate(float value){
        txt_value.setText(""+(int)value);
        seekBar.setProgress((int)value);
    }

    private void hideSomeAll() {
        showRongheBar(false);
    }
    private void showRongheBar(boolean show){
        if(show)
            lay_seekBar.setVisibility(View.VISIBLE);
        else
            lay_seekBar.setVisibility(View.GONE);
    }
     /**
      * Reverts a tab whose check was rejected; does nothing if it is already unchecked.
      */
     private void unCheckMe(ComTabItem _item) {
        try {
            if (_item.isChecked())
                _item.setCheckStatus(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Skips by mId rather than by reference, so any tab sharing _item's id is also left checked.
     */
    private void unCheckOther(ComTabItem _item) {
        try {
            for (ComTabItem item : itemList) {
                if (_item.mId == item.mId)
                    continue;
                if (item.isChecked())
                    item.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unchecks every tab but leaves checkedItem, the title and the bar as they were.
     */
    public void cleanStatusAll() {
        try {
            for (ComTabItem item : itemList) {
                if (item.isChecked())
                    item.setCheckStatus(false);
            }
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
        // Example: with lastClickTime 1000, a click at 1400 gives 400 and is rejected without
        // moving lastClickTime; one at 1600 gives 600, is accepted and stores 1600. A gap of
        // exactly 500 is rejected because the test is strict.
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
     * Left empty, though both constructors call it after super.
     */
    @Override
    protected void updateTheme() {

    }
}
