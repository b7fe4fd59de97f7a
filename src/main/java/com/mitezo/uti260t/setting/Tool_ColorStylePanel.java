/*
 * Shows a row of seven colour-palette items under one title and keeps one of them as the current
 * choice. Each item takes its colormap from ColorBoard by its position. The constructor relies on
 * the items already existing when updateTheme gives them translated names and replaces their ids
 * with MenuID.ColorMap values. Those ids follow the same order as the bitmaps from
 * getDefaultColorMap, so title, id and picture line up by index. A tap goes through the item's
 * listener, is dropped if it comes within waitTime of the last accepted one, unchecks the others
 * by id and is then passed to the panel's own CheckListioner.
 */
package com.mitezo.uti260t.setting;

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
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.common.ColorBoard;
import com.mitezo.uti260t.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 调色板选择条
 */

public class Tool_ColorStylePanel extends BaseWidget {
    /**
     * Holds every item's root view, added in list order.
     */
    private LinearLayout container;
    private TextView txt_title;
    /**
     * Filled once in initView with seven items; every update method pairs its input with this list
     * by index.
     */
    private List<ColorStyleItem> itemList;
    /**
     * Null until a tap, a default call or getCheckedItem picks one.
     */
    private ColorStyleItem checkedItem;
    private CheckListioner mCheckListioner;

    public Tool_ColorStylePanel(Context context) {
        super(context);
        // itemList must already hold the seven items here, because updateTitle indexes it without
        // a null check.
        updateTheme();
    }

    /**
     * The first time nothing is chosen, this falls back to the first item and keeps it, without
     * changing that item's check status. An empty list throws.
     */
    public ColorStyleItem getCheckedItem() {
        if (checkedItem == null) {
            checkedItem = itemList.get(0);
        }
        return checkedItem;
    }

    /**
     * Records the item and notifies the listener, but leaves every item's check status as it is,
     * unlike the int overload.
     */
    public void setDefaultCheckItem(ColorStyleItem item) {
        checkedItem = item;
        if (mCheckListioner != null) {
            mCheckListioner.onChecked(item);
        }
    }

    /**
     * Matches on mId, not on position: the item with that id is checked and all others are
     * unchecked. With no match every item ends unchecked while checkedItem keeps its old value;
     * with repeated ids the last match wins. The listener is not called.
     */
    public void setDefaultCheckItem(int itemID) {
        try {
            for (ColorStyleItem item : itemList) {
                if (item.mId == itemID) {
                    checkedItem = item;
                    item.setCheckStatus(true);
                } else {
                    item.setCheckStatus(false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setCheckListener(CheckListioner listioner) {
        mCheckListioner = listioner;
    }

    public void setTxt_title(String text) {
        txt_title.setText(text);
    }

    /**
     * 更新每个item的图片
     */
    public void updateBitmap_imageView(List<Bitmap> bitmaps) {
        // Null or empty input leaves the images unchanged.
        if (null == bitmaps || bitmaps.size() == 0) {
            return;
        }
        int srcCount = bitmaps.size();
        int targetCount = itemList.size();
        int count = 0;
        // Pairs entries by index up to the shorter length. With 3 bitmaps and 7 items, items 0 to
        // 2 change and 3 to 6 keep their images; with 9 bitmaps only the first 7 are used.
        if (srcCount < targetCount) {
            //样式数量少于item 数量 (依次赋值)
            for (Bitmap bitmap : bitmaps) {
                ColorStyleItem colorStyleItem = itemList.get(count);
                colorStyleItem.setBitmap(bitmap);
                count++;
            }
        } else {
            //全部赋值
            for (ColorStyleItem item : itemList) {
                item.setBitmap(bitmaps.get(count));
                count++;
            }
        }
    }

    /**
     * 更新每个item的图片
     */
    public void updateBitmap_surface(List<Bitmap> bitmaps) {
        // Same pairing as updateBitmap_imageView, but sets each item's surface image.
        if (null == bitmaps || bitmaps.size() == 0) {
            return;
        }
        int srcCount = bitmaps.size();
        int targetCount = itemList.size();
        int count = 0;
        if (srcCount < targetCount) {
            //样式数量少于item 数量 (依次赋值)
            for (Bitmap bitmap : bitmaps) {
                ColorStyleItem colorStyleItem = itemList.get(count);
                colorStyleItem.setBitmap_Surface(bitmap);
                count++;
            }
        } else {
            //全部赋值
            for (ColorStyleItem item : itemList) {
                item.setBitmap_Surface(bitmaps.get(count));
                count++;
            }
        }
    }

    /**
     * 更新每个item的标题
     */
    public void updateTitle(List<String> strings) {
        if (strings == null || strings.size() == 0) {
            return;
        }
        int srcCount = strings.size();
        int targetCount = itemList.size();
        int count = 0;
        if (srcCount < targetCount) {
            //样式数量少于item 数量 (依次赋值)
            for (String title : strings) {
                ColorStyleItem colorStyleItem = itemList.get(count);
                // String concatenation turns a null title into the text "null" rather than
                // failing.
                colorStyleItem.setText("" + title);
                count++;
            }
        } else {
            //全部赋值
            for (ColorStyleItem item : itemList) {
                item.setText("" + strings.get(count));
                count++;
            }
        }

    }

    /**
     * Same pairing as the other update methods. A null list or a null element throws, and the
     * catch ends the loop silently, so earlier items keep their new ids.
     */
    public void updateItemId(List<Integer> ids) {
        try {
            int srcCount = ids.size();
            int targetCount = itemList.size();
            int count = 0;
            if (srcCount < targetCount) {
                //样式数量少于item 数量 (依次赋值)
                for (int id : ids) {
                    ColorStyleItem colorStyleItem = itemList.get(count);
                    colorStyleItem.mId = id;
                    count++;
                }
            } else {
                //全部赋值
                for (ColorStyleItem item : itemList) {
                    item.mId = ids.get(count);
                    count++;
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void updateTheme() {
        // Nine is only the starting capacity; seven names are added.
        List<String> items = new ArrayList<>(9);
        items.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_whiteHot));
        items.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_redHot));
        items.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_ironRed));
        items.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_blackHot));
        items.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_2));
        items.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rongyan));
        items.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_1));
        updateTitle(items);
        // This order must match the titles above and getDefaultColorMap, as all three are paired
        // with the items by index.
        List<Integer> ids = new ArrayList<>(9);
        ids.add(MenuID.ColorMap.Index_WhiteHot);
        ids.add(MenuID.ColorMap.Index_RedHot);
        ids.add(MenuID.ColorMap.Index_Iron);
        ids.add(MenuID.ColorMap.Index_BlackHot);
        ids.add(MenuID.ColorMap.Index_RainBowHC);
        ids.add(MenuID.ColorMap.Index_Lava);
        ids.add(MenuID.ColorMap.Index_RainBow);
        updateItemId(ids);
    }

    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        View view = LayoutInflater.from(mContext).inflate(R.layout._260t_color_style_bar, null);
        root = view;
        container = view.findViewById(R.id.lay_container);
        txt_title = view.findViewById(R.id.txt_title);
        // One LayoutParams object, 120 by 90 dp with a 5 dp left and 3 dp right margin, is shared
        // by all seven items.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DeviceUtil.dip2px(mContext, 120)
                , DeviceUtil.dip2px(mContext, 90));
        params.leftMargin = DeviceUtil.dip2px(mContext, 5);
        params.rightMargin = DeviceUtil.dip2px(mContext, 3);
        for (int i = 0; i < 7; i++) {
            ColorStyleItem tab = new ColorStyleItem(mContext);
            tab.setDrawableTop(null, null);
            // Id and colormap both start from position i. updateTheme later overwrites the id,
            // while the colormap stays the one for index i.
            tab.mId = i;
            // Placeholder text, replaced by updateTheme.
            tab.setText("pallet " + i);
            tab.setColormap(ColorBoard.getColors_rgb888(mContext, i));
            container.addView(tab.getRoot(), params);
            itemList.add(tab);
            tab.setCheckListener(new ColorStyleItem.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem item) {
                    try {
                        // A tap inside the wait window is undone so the item does not stay
                        // checked.
                        if (!checkClickAble()) {
                            unCheckMe(item);
                            return;
                        } else {
                            updateClickTime();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Uses the captured tab, which is the item this listener was attached to.
                    checkedItem = tab;
                    unCheckOther(checkedItem);
                    if (mCheckListioner != null) {
                        mCheckListioner.onChecked(checkedItem);
                    }
                }

                @Override
                public void unChecked(ColorStyleItem item) {
                    try {
                        // Re-checks the item, so tapping the chosen palette again cannot leave
                        // none selected; the click time is refreshed as well.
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
     * Compares by mId, so another item sharing the chosen id stays checked.
     */
    private void unCheckOther(ColorStyleItem itemChecked) {
        for (ColorStyleItem item : itemList) {
            if (itemChecked.mId == item.mId) {
                continue;
            }
            if (item.isChecked()) {
                item.setCheckStatus(false);
            }
        }
    }

    /**
     * The order matches the ids set in updateTheme, so the result can go straight to
     * updateBitmap_imageView or updateBitmap_surface.
     */
    public List<Bitmap> getDefaultColorMap() {
        List<Bitmap> drawables = new ArrayList<>();
        Bitmap bitmap1 = drawableToBitamp(mContext.getDrawable(R.drawable._260t_colormap_whitehot));
        Bitmap bitmap2 = drawableToBitamp(mContext.getDrawable(R.drawable._260t_colormap_redhot));
        Bitmap bitmap3 = drawableToBitamp(mContext.getDrawable(R.drawable._260t_colormap_iron));
        Bitmap bitmap4 = drawableToBitamp(mContext.getDrawable(R.drawable._260t_colormap_blackhot));
        Bitmap bitmap5 = drawableToBitamp(mContext.getDrawable(R.drawable._260t_colormap_rainbow_hc));
        Bitmap bitmap6 = drawableToBitamp(mContext.getDrawable(R.drawable._260t_colormap_lava));
        Bitmap bitmap7 = drawableToBitamp(mContext.getDrawable(R.drawable._260t_colormap_rainbow));
        drawables.add(bitmap1);
        drawables.add(bitmap2);
        drawables.add(bitmap3);
        drawables.add(bitmap4);
        drawables.add(bitmap5);
        drawables.add(bitmap6);
        drawables.add(bitmap7);
        return drawables;
    }


    /**
     * The cast throws ClassCastException if the resource is not a BitmapDrawable, and a null
     * drawable throws NullPointerException.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bm = bd.getBitmap();
        return bm;
    }

    private void unCheckMe(ColorStyleItem item) {
        try {
            if (item.isChecked()) {
                item.setCheckStatus(false);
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

    long waitTime = 500;

    /**
     * Accepts a click only when strictly more than waitTime ms have passed, and records its time.
     * With waitTime 500 and the last click at 1000, a click at 1400 or 1500 is refused and one at
     * 1501 is accepted.
     */
    private boolean checkClickAble() {
        try {
            long current = System.currentTimeMillis();
            if (current - lastClickTime > waitTime) {
                lastClickTime = current;
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Changes the debounce window read by checkClickAble; it applies from the next tap.
     */
    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Called after a tap is accepted and the other items are unchecked, and from
     * setDefaultCheckItem(ColorStyleItem); unchecks are not reported.
     */
    public interface CheckListioner {
        void onChecked(ColorStyleItem item);
    }

}
