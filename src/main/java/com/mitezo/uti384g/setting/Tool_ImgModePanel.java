/*
 * Builds a panel with one row of four image-mode tabs, a title and a seek bar, and relays tab and
 * seek bar events to listeners supplied from outside. When a tab is tapped, its listener records
 * it in checkedItem and clears the other tabs by mId. It then hides the seek bar layout, sets the
 * title for that mode and calls the outer listener for that tab position. Only the Type_ronghe tab
 * shows the seek bar again. Seek bar progress is copied into txt_value and forwarded, and
 * setRongheRate pushes a value from code into both views. initView must have built itemList and
 * the views before setDefaultCheckItem, setRongheRate, setTxt_title or cleanStatusAll are used.
 */
package com.mitezo.uti384g.setting;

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
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.bean.MenuBean;
import com.mitezo.uti384g.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_ImgModePanel extends BaseWidget{


    /**
     * Tabs in display order infrared, visible, Type_ronghe, inner; the fixed indices 0 to 3 used
     * in the tab listeners rely on this order.
     */
    List<ComTabItem> itemList;
    /**
     * Last tab selected by a tap or by setDefaultCheckItem; cleanStatusAll unchecks the tabs but
     * does not reset this field.
     */
    ComTabItem checkedItem;
    LinearLayout tabgroup;
    TextView txt_title;
    /**
     * Holds the seek bar and its value text; hideSomeAll hides it, and only checking the
     * Type_ronghe tab shows it.
     */
    RelativeLayout lay_seekBar;
    SeekBar seekBar;
    TextView txt_value;
    public Tool_ImgModePanel(Context mContext) {
        super(mContext);
        updateTheme();
    }

    public Tool_ImgModePanel(Context mContext, Activity mActivity) {
        super(mContext, mActivity);
        updateTheme();

    }

    /**
     * Outer callbacks, one per tab position in itemList order, plus one for the seek bar; each may
     * be null and is checked before every call.
     */
    ComTabItem.CheckListioner mCheckListioner_Tab1;
    ComTabItem.CheckListioner mCheckListioner_Tab2;
    ComTabItem.CheckListioner mCheckListioner_Tab3;
    ComTabItem.CheckListioner mCheckListioner_Tab4;
    SeekBar.OnSeekBarChangeListener mChangeListener;

    /**
     * Only stores the listeners; the callbacks built in initView read these fields when an event
     * fires, so this can be called before or after the views exist.
     */
    public void setCheckListioner(ComTabItem.CheckListioner mCheckListioner_Tab1, ComTabItem.CheckListioner mCheckListioner_Tab2
            , ComTabItem.CheckListioner mCheckListioner_Tab3, ComTabItem.CheckListioner mCheckListioner_Tab4
            , SeekBar.OnSeekBarChangeListener mChangeListener) {
        this.mCheckListioner_Tab1 = mCheckListioner_Tab1;
        this.mCheckListioner_Tab2 = mCheckListioner_Tab2;
        this.mCheckListioner_Tab3 = mCheckListioner_Tab3;
        this.mCheckListioner_Tab4 = mCheckListioner_Tab4;
        this.mChangeListener = mChangeListener;
    }


    /**
     * Checks the first tab whose mId equals id and stops there, but leaves the other tabs as they
     * are and does not show the seek bar, even for Type_ronghe. An id that matches no tab only
     * sets an empty title, and any exception is printed rather than thrown.
     */
    public void setDefaultCheckItem(int id) {
        try {
            updateTitle(id);
            for (ComTabItem item:itemList){
                if (item.mId == id){
                    checkedItem = item;
                    item.setCheckStatus(true);
                    break;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected View initView() {
        itemList = new ArrayList<>();

        // Inflated with a null parent, so the layout_ attributes on the XML root are not applied
        // at this point.
        View view  = LayoutInflater.from(mContext).inflate(R.layout.m384g_tool_img_mode_panel,null);
        tabgroup = (LinearLayout) view.findViewById(R.id.lay_tabgroup);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        lay_seekBar = (RelativeLayout) view.findViewById(R.id.lay_seekBar);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        txt_value = (TextView) view.findViewById(R.id.txt_value);

        // The panel starts with the seek bar hidden and no tab checked.
        hideSomeAll();
        ComTabItem _comTabItem1 = new ComTabItem(mContext);
        _comTabItem1.setDrawableTop(null,null );
        _comTabItem1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_infrared));
        _comTabItem1.mId = MenuBean.ImgMode.Type_infrared;
        ComTabItem _comTabItem2 = new ComTabItem(mContext);
        _comTabItem2.setDrawableTop(null,null );
        _comTabItem2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_vissible));
        _comTabItem2.mId = MenuBean.ImgMode.Type_visible;
        ComTabItem _comTabItem3 = new ComTabItem(mContext);
        _comTabItem3.setDrawableTop(null,null );
        _comTabItem3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_ronghe));
        _comTabItem3.mId = MenuBean.ImgMode.Type_ronghe;
        ComTabItem _comTabItem4 = new ComTabItem(mContext);
        _comTabItem4.setDrawableTop(null,null );
        _comTabItem4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mode_inner));
        _comTabItem4.mId = MenuBean.ImgMode.Type_inner;
        // One params object with weight 1 is shared by all four tabs, giving each an equal share
        // of the group's length.
        LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        _params.weight = 1f;
        tabgroup.addView(_comTabItem1.getRoot(),_params);
        tabgroup.addView(_comTabItem2.getRoot(),_params);
        tabgroup.addView(_comTabItem3.getRoot(),_params);
        tabgroup.addView(_comTabItem4.getRoot(),_params);
        // The order added here must match the get(0) to get(3) indices used in the listeners
        // below.
        itemList.add(_comTabItem1);
        itemList.add(_comTabItem2);
        itemList.add(_comTabItem3);
        itemList.add(_comTabItem4);



        // Every tab listener follows the same order: record the tab, clear the other tabs, hide
        // the seek bar, set the title, then notify the outer listener, so outer code sees the
        // panel already updated.
        _comTabItem1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                checkedItem = itemList.get(0);
                unCheckOther(checkedItem);
                hideSomeAll();
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab1 != null)
                    mCheckListioner_Tab1.onChecked(item);
            }

            @Override
            public void unChecked(ComTabItem item) {
                hideSomeAll();
                if (mCheckListioner_Tab1 != null)
                    mCheckListioner_Tab1.unChecked(item);
            }
        });
        _comTabItem2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                checkedItem = itemList.get(1);
                unCheckOther(checkedItem);
                hideSomeAll();
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab2 != null)
                    mCheckListioner_Tab2.onChecked(item);

            }

            @Override
            public void unChecked(ComTabItem item) {
                hideSomeAll();
                if (mCheckListioner_Tab2 != null)
                    mCheckListioner_Tab2.unChecked(item);
            }
        });
        _comTabItem3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                checkedItem = itemList.get(2);
                unCheckOther(checkedItem);
                hideSomeAll();
                // The bar is hidden just above and then shown here, so the Type_ronghe tab always
                // ends with the seek bar visible, whatever its earlier state.
                showRongheBar(true);
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab3 != null)
                    mCheckListioner_Tab3.onChecked(item);

            }

            @Override
            public void unChecked(ComTabItem item) {
                hideSomeAll();
                if (mCheckListioner_Tab3 != null)
                    mCheckListioner_Tab3.unChecked(item);

            }
        });

        _comTabItem4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                checkedItem = itemList.get(3);
                unCheckOther(checkedItem);
                hideSomeAll();
                updateTitle(checkedItem.mId);
                if (mCheckListioner_Tab4 != null)
                    mCheckListioner_Tab4.onChecked(item);
            }

            // Unlike the other three tabs, unchecking this tab does not call hideSomeAll, so the
            // seek bar's visibility is left unchanged.
            @Override
            public void unChecked(ComTabItem item) {
                if (mCheckListioner_Tab4 != null)
                    mCheckListioner_Tab4.unChecked(item);
            }
        });

        // Writes the progress as decimal text before forwarding, e.g. progress 42 shows "42". This
        // also runs for changes made from code, such as setRongheRate.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txt_value.setText(""+progress);
                if (mChangeListener != null)
                    mChangeListener.onProgressChanged(seekBar,progress,fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mChangeListener != null)
                    mChangeListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mChangeListener != null)
                    mChangeListener.onStopTrackingTouch(seekBar);
            }
        });

        return  view;
    }
    /**
     * Maps a mode id to its localized title through LangHelp. Ids outside the four modes produce
     * an empty title. If the lookup throws, the exception is caught before setText runs, so the
     * previous title stays.
     */
    private void updateTitle(int id) {

        try {
            String _title = "";
            if (MenuBean.ImgMode.Type_infrared == id) {
                _title = LangHelp.getValueByKey(mContext, 2,LangKey_Com.imgMode_thermal);
            } else if (MenuBean.ImgMode.Type_visible == id) {
                _title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_digital);

            } else if (MenuBean.ImgMode.Type_ronghe == id) {
                _title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_fusion);

            } else if (MenuBean.ImgMode.Type_inner == id) {
                _title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.imgMode_pip);

            }
            txt_title.setText(_title);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void setTxt_title(String _title){
        txt_title.setText(_title);
    }
    /**
     * The cast truncates toward zero, so 37.9 becomes 37. When the progress actually changes,
     * setProgress calls the seek bar listener above with fromUser false, which writes the same
     * text again and forwards the value.
     */
    public void setRongheRate(float rate){
        int _v = (int)rate;
        txt_value.setText(""+_v);
        seekBar.setProgress(_v);
    }
    /**
     * Hides only the seek bar layout; tabs and title are left untouched.
     */
    private void hideSomeAll(){
        showRongheBar(false);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden bar takes up no space in the layout.
     */
    private void showRongheBar(boolean val){
        if (val){
            lay_seekBar.setVisibility(View.VISIBLE);
        }else {
            lay_seekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the given tab only if it is checked, and prints any exception instead of throwing it.
     */
    private  void  unCheckMe(ComTabItem item){

        try {
            if (item.isChecked()){
                item.setCheckStatus(false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Compares tabs by mId, not by reference, so a tab sharing me's id would stay checked. Only
     * tabs that are already checked receive a setCheckStatus(false) call.
     */
    private  void unCheckOther(ComTabItem me){

        try {
            for (ComTabItem item : itemList) {
                if (me.mId != item.mId){
                    if (item.isChecked()){
                        item.setCheckStatus(false);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Unchecks every tab but leaves checkedItem, the title and the seek bar's visibility
     * unchanged.
     */
    public void cleanStatusAll(){

        try {
            for (ComTabItem item : itemList) {
                if (item.isChecked()){
                    item.setCheckStatus(false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Empty, so the calls to it in both constructors have no effect.
     */
    @Override
    protected void updateTheme() {

    }


}
