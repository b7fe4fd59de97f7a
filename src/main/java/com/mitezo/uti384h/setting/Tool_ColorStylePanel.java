/*
 * Builds a strip of seven colour-map tabs, tracks which one the user has picked, and reports each
 * accepted pick to one external CheckListioner. initView creates the tabs with index ids and
 * placeholder text. updateTheme, called from the constructor, then replaces each tab's title and
 * id by position from two parallel seven-entry lists. Every update method maps a list onto the
 * tabs by index and stops at whichever of the two is shorter. Clicks are debounced through
 * lastClickTime and waitTime, which all tabs share, so a click that comes too soon is reverted
 * instead of reported.
 */
package com.mitezo.uti384h.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.common.ColorBoard;
import com.mitezo.uti384h.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_ColorStylePanel extends BaseWidget {

    private TextView txt_title;
    private LinearLayout container;
    /**
     * Tabs in creation order; index i here is the index every update method uses to pair a list
     * entry with a tab.
     */
    private List<ColorStyleItem> itemList;
    /**
     * Last tab accepted by a click or set by setDefaultCheckItem; null until then, in which case
     * getCheckedItem falls back to the first tab.
     */
    private ColorStyleItem checkedItem;
    private CheckListioner mCheckListioner;
    /**
     * Time of the last accepted click, starting at 0 so the first click passes checkClickAble;
     * shared by all seven tabs, so the debounce also spans clicks on different tabs.
     */
    long lastClickTime ;
    long waitTime = 500;

    public Tool_ColorStylePanel(Context context) {
        super(context);
        updateTheme();
    }

    public ColorStyleItem getCheckedItem() {
        // Returns the first tab when nothing has been picked yet and keeps it as the pick; with an
        // empty itemList the get(0) call throws.
        if(checkedItem == null){
            checkedItem = itemList.get(0);
        }
        return checkedItem;
    }

    /**
     * Stores the item and notifies the external listener, but leaves every tab's check status as
     * it is, so the highlighted tab can differ from checkedItem.
     */
    public void setDefaultCheckItem(ColorStyleItem checkedItem) {
        this.checkedItem = checkedItem;
        if(mCheckListioner != null){
            mCheckListioner.onChecked(checkedItem);
        }
    }

    /**
     * Checks each tab whose mId equals id and unchecks the rest, without notifying the listener.
     * With no match every tab ends unchecked and checkedItem keeps its old value; with duplicate
     * ids every match is checked and the last one becomes checkedItem.
     */
    public void setDefaultCheckItem(int id) {
        try {
            for(ColorStyleItem tab : itemList){
                if(tab.mId == id){
                    this.checkedItem = tab;
                    tab.setCheckStatus(true);
                }else {
                    tab.setCheckStatus(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCheckListener(CheckListioner checkListener) {
        this.mCheckListioner = checkListener;
    }

    public void setTxt_title(String title) {
        this.txt_title.setText(title);
    }

    /**
     * Gives tab i the bitmap at index i: with 3 bitmaps and 7 tabs, tabs 0 to 2 change and tabs 3
     * to 6 keep theirs; with 9 bitmaps only the first 7 are used. A null or empty list changes
     * nothing.
     */
    public void updateBitmap_imageView(List<Bitmap> bitmap_imageViews) {
        if(bitmap_imageViews == null || bitmap_imageViews.size() == 0){
            return;
        }
        int voucherSize = bitmap_imageViews.size();
        int tabSize = itemList.size();
        int i = 0;
        if(voucherSize < tabSize){
            for(Bitmap voucher : bitmap_imageViews){
                ColorStyleItem colorStyleItem = itemList.get(i);
                colorStyleItem.setBitmap(voucher);
                i ++ ;
            }
        }else{
            for(ColorStyleItem colorStyleItem : itemList){
                colorStyleItem.setBitmap(bitmap_imageViews.get(i));
                i ++ ;
            }
        }

    }

    /**
     * Same index pairing as updateBitmap_imageView, but sets each tab's surface bitmap.
     */
    public void updateBitmap_surface(List<Bitmap> bitmap_surfaceViews) {
        if(bitmap_surfaceViews == null || bitmap_surfaceViews.size() == 0){
            return;
        }
        int voucherSize = bitmap_surfaceViews.size();
        int tabSize = itemList.size();
        int i = 0;
        if(voucherSize < tabSize){
            for(Bitmap voucher : bitmap_surfaceViews){
                itemList.get(i).setBitmap_Surface(voucher);
                i ++ ;
            }
        }else{
            for(ColorStyleItem item : itemList){
                item.setBitmap_Surface(bitmap_surfaceViews.get(i));
                i ++ ;
            }
        }
    }


    /**
     * Same index pairing, applied to tab texts; the "" + concatenation turns a null entry into the
     * text "null" instead of failing.
     */
    public void updateTitle(List<String> titleList) {
        if(titleList == null || titleList.size() == 0){
            return;
        }
        int voucherSize = titleList.size();
        int tabSize = itemList.size();
        int i = 0;
        if(voucherSize < tabSize){
            for(String voucher : titleList){
                itemList.get(i).setText(""+voucher);
                i ++ ;
            }
        }else{
            for(ColorStyleItem item : itemList){
                item.setText(""+titleList.get(i));
                i ++ ;
            }
        }

    }
    /**
     * Assigns ids by index like the other update methods, but has no null or empty check. A null
     * list, or a null element failing to unbox, throws NullPointerException, which the empty catch
     * swallows, so the remaining tabs keep their previous ids.
     */
    public void updateItemId(List<Integer> IdList) {
        try {
            int voucherSize = IdList.size();
            int tabSize = itemList.size();
            int i = 0;
            if(voucherSize < tabSize){
                for(Integer voucher : IdList){
                    int id = voucher;
                    ColorStyleItem item = itemList.get(i);
                    item.mId = id;
                    i ++ ;
                }
            }else{
                for(ColorStyleItem item : itemList){
                    item.mId = IdList.get(i);
                    i ++ ;
                }
            }
        } catch (Exception e) {

        }
    }
    /**
     * Titles and ids are built in the same order, so tab i receives title i and id i; both lists
     * must keep seven entries in matching order. Because this runs from the constructor, itemList
     * must already exist, or updateTitle throws on itemList.size().
     */
    @Override
    public void updateTheme() {
        List<String> titlList = new ArrayList(9);
        titlList.add(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_colName_redHot));
        titlList.add(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_colName_rainBow_2));
        titlList.add(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_colName_rainBow_1));
        titlList.add(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_colName_rongyan));
        titlList.add(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_colName_ironRed));
        titlList.add(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_colName_blackHot));
        titlList.add(LangHelp.getValueByKey(mContext,0,LangKey_Com.com_colName_whiteHot));
        updateTitle(titlList);
        List<Integer> IdList = new ArrayList(9);
        IdList.add(MenuID.ColorMap.Index_RedHot);
        IdList.add(MenuID.ColorMap.Index_RainBowHC);
        IdList.add(MenuID.ColorMap.Index_RainBow);
        IdList.add(MenuID.ColorMap.Index_Lava);
        IdList.add(MenuID.ColorMap.Index_Iron);
        IdList.add(MenuID.ColorMap.Index_BlackHot);
        IdList.add(MenuID.ColorMap.Index_WhiteHot);
        updateItemId(IdList);
    }

    @Override
    protected View initView() {
        itemList = new ArrayList();
        View view = LayoutInflater.from(mContext).inflate(R.layout._384h_color_style_bar, null);
        root = view;
        container = view.findViewById(R.id.lay_container);
        txt_title = view.findViewById(R.id.txt_title);
        // One LayoutParams object is shared by all seven tabs, so each is 120 by 90 dp with a 5 dp
        // left and 3 dp right margin, converted to pixels by DeviceUtil.dip2px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext,120),DeviceUtil.dip2px(mContext,90));
        layoutParams.leftMargin = DeviceUtil.dip2px(mContext,5);
        layoutParams.rightMargin = DeviceUtil.dip2px(mContext,3);
        // The id i and the text "pallet i" are placeholders that updateTheme overwrites; the
        // colour map is taken from ColorBoard for the same index i and is not replaced there.
        for(int i = 0 ; i < 7 ; i ++ ){
            ColorStyleItem tab = new ColorStyleItem(mContext);
            tab.setDrawableTop(null,null);
            tab.mId = i;
            tab.setText("pallet "+i);
            tab.setColormap(ColorBoard.getColors_rgb888(mContext,i));
            container.addView(tab.getRoot(),layoutParams);
            itemList.add(tab);
            tab.setCheckListener(new ColorStyleItem.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem item) {
                    try {
                        // A click within waitTime of the last accepted one is reverted through
                        // unCheckMe and never reaches the external listener.
                        if(!checkClickAble()){
                            unCheckMe(item);
                            return;
                        }
                        updateClickTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // checkedItem is the tab this listener was created for; unCheckOther clears
                    // the other tabs before the external listener is told.
                    checkedItem = tab;
                    unCheckOther(checkedItem);
                    if(mCheckListioner != null){
                        mCheckListioner.onChecked(checkedItem);
                    }
                }

                @Override
                public void unChecked(ColorStyleItem item) {
                    try {
                        // A deselect puts the check back on, so tapping the selected tab leaves it
                        // selected; refreshing the click time also pushes back the next accepted
                        // click.
                        item.setCheckStatus(true);
                        updateClickTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        return view;
    }

    /**
     * Compares by mId, not by reference, so any other tab that shares the checked tab's id stays
     * checked.
     */
    private void unCheckOther(ColorStyleItem checkedItem) {
        for(ColorStyleItem tab : itemList){
            if(checkedItem.mId == tab.mId){
                continue;
            }
            if(tab.isChecked()){
                tab.setCheckStatus(false);
            }
        }

    }

    /**
     * Loads seven colour-map drawables listed in the same order of names as updateTheme's titles
     * and ids, so entry i can go to updateBitmap_imageView or updateBitmap_surface for tab i.
     */
    public List<Bitmap> getDefaultColorMap() {
        List<Bitmap> bitmapList = new ArrayList<>();
        Drawable  drawable1= mContext.getDrawable(R.drawable._384h_colormap_redhot);
        Drawable  drawable2= mContext.getDrawable(R.drawable._384h_colormap_rainbow_hc);
        Drawable  drawable3= mContext.getDrawable(R.drawable._384h_colormap_rainbow);
        Drawable  drawable4= mContext.getDrawable(R.drawable._384h_colormap_lava);
        Drawable  drawable5= mContext.getDrawable(R.drawable._384h_colormap_iron);
        Drawable  drawable6= mContext.getDrawable(R.drawable._384h_colormap_blackhot);
        Drawable  drawable7= mContext.getDrawable(R.drawable._384h_colormap_whitehot);
        bitmapList.add(drawableToBitamp(drawable1));
        bitmapList.add(drawableToBitamp(drawable2));
        bitmapList.add(drawableToBitamp(drawable3));
        bitmapList.add(drawableToBitamp(drawable4));
        bitmapList.add(drawableToBitamp(drawable5));
        bitmapList.add(drawableToBitamp(drawable6));
        bitmapList.add(drawableToBitamp(drawable7));

        return bitmapList;
    }

    private Bitmap drawableToBitamp(Drawable drawable) {
        // The cast holds only for bitmap-backed drawables; any other drawable type throws
        // ClassCastException here.
        Bitmap bm = ((BitmapDrawable)drawable).getBitmap();
        return bm;

    }
    /**
     * Reverts a click that checkClickAble rejected; an item that is already unchecked is left
     * alone.
     */
    private void unCheckMe(ColorStyleItem item) {
        try {
            if(item.isChecked()){
                item.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public interface CheckListioner{
        void onChecked(ColorStyleItem item);
    }

    private void updateClickTime(){
        lastClickTime = System.currentTimeMillis();
    }

    // Ignores clicks that come within waitTime ms of the previous one
    private boolean checkClickAble() {
        try {
            long time = System.currentTimeMillis();
            // The comparison is strict: with waitTime 500 and the last click at 1000 ms, a click
            // at 1500 is rejected and one at 1501 is accepted and recorded.
            if ((time - lastClickTime) > (waitTime)) {
                lastClickTime = time;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Changes the window for later clicks; with 0, only a click in the same millisecond as the
     * last accepted one is rejected.
     */
    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }
}
