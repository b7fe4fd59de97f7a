/*
 * Shows a horizontal strip of seven colour-palette items and tracks which one is selected, telling
 * an outside CheckListioner when the choice changes. initView builds the items with placeholder
 * ids, colour maps and shared layout params, and wires each item's check callback. updateTheme
 * then relabels the items and replaces their ids with MenuID.ColorMap values, so it needs initView
 * to have filled itemList first. A tap is accepted only if more than waitTime milliseconds have
 * passed since the last accepted tap. Otherwise the item is unchecked again, and unCheckOther
 * keeps at most one item checked by comparing mId.
 */
package com.mitezo.uti260bj.setting;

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
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.common.ColorBoard;
import com.mitezo.uti260bj.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_ColorStylePanel extends BaseWidget {

    private LinearLayout container;
    private List<ColorStyleItem> itemList;
    private ColorStyleItem checkedItem;
    private CheckListioner mCheckListioner;
    private TextView txt_title;

    public Tool_ColorStylePanel(Context context) {
        super(context);
        updateTheme();
    }

    /**
     * Lazily falls back to the first item when nothing has been chosen yet, so callers always get
     * an item as long as itemList is not empty.
     */
    public ColorStyleItem getCheckedItem() {
        if (checkedItem == null) {
            checkedItem = itemList.get(0);
        }
        return checkedItem;
    }

    /**
     * Records the item and notifies the listener but leaves the items' checked states as they are,
     * unlike the int overload, which updates visuals but does not notify.
     */
    public void setDefaultCheckItem(ColorStyleItem item) {
        checkedItem = item;
        if (mCheckListioner != null) {
            mCheckListioner.onChecked(item);
        }
    }

    /**
     * Marks only the item whose mId matches as checked and clears the rest. If no id matches,
     * every item is cleared and checkedItem keeps its previous value.
     */
    public void setDefaultCheckItem(int id) {
        try {
            for (ColorStyleItem tempItem : itemList) {
                if (tempItem.mId == id) {
                    checkedItem = tempItem;
                    tempItem.setCheckStatus(true);
                } else {
                    tempItem.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCheckListener(CheckListioner checkListioner) {
        this.mCheckListioner = checkListioner;
    }

    public void setTxt_title(String title) {
        txt_title.setText(title);
    }

    /**
     * Pairs bitmaps with items by position. With 5 bitmaps and 7 items only items 0–4 change; with
     * 9 bitmaps the last 2 are ignored.
     */
    public void updateBitmap_imageView(List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.size() == 0) {
            return;
        }
        int index = 0;
        int total1 = bitmaps.size();
        int total2 = itemList.size();
        if (total1 < total2) {
            for (Bitmap bitmap : bitmaps) {
                ColorStyleItem tempItem = itemList.get(index);
                tempItem.setBitmap(bitmap);
                index++;
            }
        } else {
            for (ColorStyleItem tempItem : itemList) {
                tempItem.setBitmap(bitmaps.get(index));
                index++;
            }
        }
    }

    /**
     * Same positional pairing as updateBitmap_imageView, but it fills each item's surface bitmap
     * instead.
     */
    public void updateBitmap_surface(List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.size() == 0) {
            return;
        }
        int index = 0;
        int total1 = bitmaps.size();
        int total2 = itemList.size();
        if (total1 < total2) {
            for (Bitmap bitmap : bitmaps) {
                ColorStyleItem tempItem = itemList.get(index);
                tempItem.setBitmap_Surface(bitmap);
                index++;
            }
        } else {
            for (ColorStyleItem tempItem : itemList) {
                tempItem.setBitmap_Surface(bitmaps.get(index));
                index++;
            }
        }
    }

    /**
     * Pairs titles with items by position, exactly like the bitmap updates; the empty-string
     * concatenation turns a null entry into the text "null".
     */
    public void updateTitle(List<String> titles) {
        if (titles == null || titles.size() == 0) {
            return;
        }
        int index = 0;
        int total1 = titles.size();
        int total2 = itemList.size();
        if (total1 < total2) {
            for (String title : titles) {
                ColorStyleItem tempItem = itemList.get(index);
                tempItem.setText("" + title);
                index++;
            }
        } else {
            for (ColorStyleItem tempItem : itemList) {
                tempItem.setText("" + titles.get(index));
                index++;
            }
        }
    }

    /**
     * Ids must stay distinct, because unCheckOther and setDefaultCheckItem(int) match items by
     * mId. Any exception, including a null list, is swallowed silently.
     */
    public void updateItemId(List<Integer> mMenuIds) {
        try {
            int index = 0;
            int total1 = mMenuIds.size();
            int total2 = itemList.size();
            if (total1 < total2) {
                for (int id : mMenuIds) {
                    ColorStyleItem tempItem = itemList.get(index);
                    tempItem.mId = id;
                    index++;
                }
            } else {
                for (ColorStyleItem tempItem : itemList) {
                    tempItem.mId = mMenuIds.get(index);
                    index++;
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void updateTheme() {
        // The order of these seven names must match the id order below and the bitmap order in
        // getDefaultColorMap, because all three are paired with items by index.
        List<String> names = new ArrayList<>(9);

        names.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_whiteHot));
        names.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_redHot));
        names.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_ironRed));
        names.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_blackHot));
        names.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_2));
        names.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rongyan));
        names.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_1));

        updateTitle(names);

        List<Integer> mMenuIds = new ArrayList<>(9);
        mMenuIds.add(MenuID.ColorMap.Index_WhiteHot);
        mMenuIds.add(MenuID.ColorMap.Index_RedHot);
        mMenuIds.add(MenuID.ColorMap.Index_Iron);
        mMenuIds.add(MenuID.ColorMap.Index_BlackHot);
        mMenuIds.add(MenuID.ColorMap.Index_RainBowHC);
        mMenuIds.add(MenuID.ColorMap.Index_Lava);
        mMenuIds.add(MenuID.ColorMap.Index_RainBow);
        updateItemId(mMenuIds);

    }

    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        View view = LayoutInflater.from(mContext).inflate(R.layout._260bj_color_style_bar, null);
        root = view;
        container = (LinearLayout) view.findViewById(R.id.lay_container);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // One params object is shared by all seven items: 120×90 dp, with 5 dp on the left and 3
        // dp on the right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), DeviceUtil.dip2px(mContext, 90));
        params.leftMargin = DeviceUtil.dip2px(mContext, 5);
        params.rightMargin = DeviceUtil.dip2px(mContext, 3);
        for (int index = 0; index < 7; index++) {
            ColorStyleItem tempItem = new ColorStyleItem(mContext);
            tempItem.setDrawableTop(null, null);
            // The index is only a placeholder id; updateTheme overwrites it with the MenuID
            // values.
            tempItem.mId = index;
            tempItem.setText("pallet " + index);
            tempItem.setColormap(ColorBoard.getColors_rgb888(mContext, index));
            // The tab captured here is the same object as item, so checkedItem always refers to
            // the tapped entry.
            ColorStyleItem tab = tempItem;
            container.addView(tempItem.getRoot(), params);
            itemList.add(tempItem);
            tempItem.setCheckListener(new ColorStyleItem.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem item) {
                    try {
                        // A tap within waitTime of the last accepted one is rejected by unchecking
                        // the item again, so the visible selection does not change.
                        if (checkClickAble()) {
                            updateClickTime();
                        } else {
                            unCheckMe(item);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    checkedItem = tab;
                    unCheckOther(checkedItem);
                    if (mCheckListioner != null) {
                        mCheckListioner.onChecked(checkedItem);
                    }
                }

                @Override
                public void unChecked(ColorStyleItem item) {
                    try {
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
     * 清除其他几个
     *
     * @param checkedItem
     */
    private void unCheckOther(ColorStyleItem checkedItem) {
        // Items sharing the checked item's mId are skipped, so duplicate ids would leave several
        // items checked.
        for (ColorStyleItem tempItem : itemList) {
            if (checkedItem.mId == tempItem.mId) {
                continue;
            } else {
                if (tempItem.isChecked()) {
                    tempItem.setCheckStatus(false);
                }
            }
        }
    }

    /**
     * Bitmaps are added in whitehot, redhot, iron, blackhot, rainbow_hc, lava, rainbow order,
     * which matches the id order set in updateTheme, so the list can go straight into
     * updateBitmap_imageView.
     */
    public List<Bitmap> getDefaultColorMap() {
        List<Bitmap> bitmaps = new ArrayList<>();
        Drawable drawable_redhot = mContext.getDrawable(R.drawable._260bj_colormap_redhot);
        Drawable drawable_rainbow = mContext.getDrawable(R.drawable._260bj_colormap_rainbow_hc);
        Drawable drawable_rainbow2 = mContext.getDrawable(R.drawable._260bj_colormap_rainbow);
        Drawable drawable_rongyan = mContext.getDrawable(R.drawable._260bj_colormap_lava);
        Drawable drawable_tiehong = mContext.getDrawable(R.drawable._260bj_colormap_iron);
        Drawable drawable_heire = mContext.getDrawable(R.drawable._260bj_colormap_blackhot);
        Drawable drawable_baire = mContext.getDrawable(R.drawable._260bj_colormap_whitehot);
        bitmaps.add(drawableToBitamp(drawable_baire));
        bitmaps.add(drawableToBitamp(drawable_redhot));
        bitmaps.add(drawableToBitamp(drawable_tiehong));
        bitmaps.add(drawableToBitamp(drawable_heire));
        bitmaps.add(drawableToBitamp(drawable_rainbow));
        bitmaps.add(drawableToBitamp(drawable_rongyan));
        bitmaps.add(drawableToBitamp(drawable_rainbow2));
        return bitmaps;
    }

    private android.graphics.Bitmap drawableToBitamp(Drawable drawable) {
        android.graphics.Bitmap bitmap = null;
        // Each resource must load as a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        bitmap = bd.getBitmap();
        return bitmap;
    }

    private void unCheckMe(ColorStyleItem checkedItem) {
        try {
            if (checkedItem.isChecked()) {
                checkedItem.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface CheckListioner {
        void onChecked(ColorStyleItem item);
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
     * Example: if the last accepted tap was at 1000 ms and the current time is 1400 ms with
     * waitTime 500, the gap of 400 is not greater than 500, so the tap is rejected. Because
     * lastClickTime starts at 0, the first tap always passes.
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

    /**
     * Changes the debounce gap in milliseconds for all later taps; a value of 0 still rejects two
     * taps in the same millisecond.
     */
    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }
}
