/*
 * Builds a horizontal strip of seven palette cards and keeps one of them selected. initView
 * creates the cards with placeholder titles and ColorBoard colormaps. updateTheme, run from the
 * constructor, then replaces their titles and ids position by position with localized names and
 * MenuID.ColorMap values. When a card is tapped, its listener runs the shared click debounce,
 * records the card as checkedItem, clears the other cards and reports the choice to the outer
 * CheckListioner. The bitmap, title and id update methods all map list entries onto cards by
 * position.
 */
package com.mitezo.uti260v.setting;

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
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.common.ColorBoard;
import com.mitezo.uti260v.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_ColorStylePanel extends BaseWidget {
    private LinearLayout container;
    private TextView txt_title;
    /**
     * Cards in display order. Every update method pairs its list with this list by index, so
     * callers must pass entries in the same order.
     */
    private List<ColorStyleItem> itemList;
    private CheckListioner mCheckListioner;
    /**
     * Holds the last card accepted by a tap or by a default setter. It stays null until then, and
     * getCheckedItem falls back to the first card while it is null.
     */
    private ColorStyleItem checkedItem;

    public Tool_ColorStylePanel(Context context) {
        super(context);
        updateTheme();
    }

    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        root = LayoutInflater.from(mContext).inflate(R.layout._260v_color_style_bar, null);
        container = root.findViewById(R.id.lay_container);
        txt_title = root.findViewById(R.id.txt_title);
        int dividing_width_height = DeviceUtil.dip2px(mContext, 3f);
        // One LayoutParams instance is shared by all seven cards: 120x90 dp with a 5 dp left and 3
        // dp right margin, so each card takes 128 dp of width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120f), DeviceUtil.dip2px(mContext, 90f));
        params.leftMargin = DeviceUtil.dip2px(mContext, 5f);
        params.rightMargin = dividing_width_height;
        for (int i = 0; i < 7; i++) {
            ColorStyleItem tab = new ColorStyleItem(mContext);
            tab.setDrawableTop(null, null);
            // mId starts as the loop index, and the colormap is fetched with that same index.
            // updateTheme later replaces mId with a menu id but leaves the colormap untouched.
            tab.mId = i;
            tab.setText("pallet " + i);
            tab.setColormap(ColorBoard.getColors_rgb888(mContext, i));
            container.addView(tab.getRoot(), params);
            itemList.add(tab);
            tab.setCheckListener(new ColorStyleItem.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem item) {
                    try {
                        // A tap inside the debounce window undoes the check the card just gave
                        // itself and reports nothing, so the previous selection stands.
                        if (!checkClickAble()) {
                            unCheckMe(item);
                            return;
                        }
                        updateClickTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // checkedItem must be set before unCheckOther runs, because unCheckOther
                    // compares the other cards against its mId.
                    checkedItem = tab;
                    unCheckOther(checkedItem);
                    if (mCheckListioner != null) {
                        mCheckListioner.onChecked(checkedItem);
                    }
                }

                @Override
                public void unChecked(ColorStyleItem tabItem) {
                    // An item cannot be unchecked by tapping it again
                    try {
                        // Re-checking restores the selected look. Stamping the time also means a
                        // re-tap starts a fresh debounce window for the next card tapped.
                        tabItem.setCheckStatus(true);
                        updateClickTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        return root;
    }

    public ColorStyleItem getCheckedItem() {
        // Falls back to the first card without changing any card's checked look, so callers get a
        // value even before any selection.
        if (checkedItem == null) {
            checkedItem = itemList.get(0);
        }
        return checkedItem;
    }

    /**
     * Records the card and notifies the listener, but leaves every card's checked state as it is.
     */
    public void setDefaultCheckItem(ColorStyleItem tabItem) {
        this.checkedItem = tabItem;
        if (mCheckListioner != null) {
            mCheckListioner.onChecked(checkedItem);
        }
    }

    /**
     * Matches against mId, which after updateTheme holds MenuID.ColorMap values, not positions. It
     * checks the matching card and clears the rest without notifying the listener. If no card
     * matches, all cards end up unchecked and checkedItem keeps its earlier value.
     */
    public void setDefaultCheckItem(int mId) {
        try {
            for (ColorStyleItem item : itemList) {
                if (item.mId == mId) {
                    checkedItem = item;
                    item.setCheckStatus(true);
                } else {
                    item.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCheckListener(CheckListioner mCheckListioner) {
        this.mCheckListioner = mCheckListioner;
    }


    public void setTxt_title(String txt_title) {
        this.txt_title.setText(txt_title);
    }

    /**
     * Pairs bitmaps with cards by position and stops at the shorter list. For example, 3 bitmaps
     * fill cards 0 to 2, while 9 bitmaps fill all 7 cards and the last 2 are ignored. A null or
     * empty list changes nothing.
     */
    public void updateBitmap_imageView(List<Bitmap> bm) {
        if (bm == null || bm.size() == 0) {
            return;
        }
        int max = bm.size();
        int base = itemList.size();
        int i = 0;
        if (max < base) {
            for (Bitmap item : bm) {
                itemList.get(i).setBitmap(item);
                i++;
            }
        } else {
            for (ColorStyleItem tabItem : itemList) {
                tabItem.setBitmap(bm.get(i));
                i++;
            }
        }
    }

    /**
     * Uses the same positional pairing as updateBitmap_imageView, but sets each card's surface
     * bitmap.
     */
    public void updateBitmap_surface(List<Bitmap> bm) {
        if (bm == null || bm.size() == 0) {
            return;
        }
        int max = bm.size();
        int base = itemList.size();
        int i = 0;
        if (max < base) {
            for (Bitmap item : bm) {
                itemList.get(i).setBitmap_Surface(item);
                i++;
            }
        } else {
            for (ColorStyleItem tabItem : itemList) {
                tabItem.setBitmap_Surface(bm.get(i));
                i++;
            }
        }
    }

    public void updateTitle(List<String> titles) {
        if (titles == null || titles.size() == 0) {
            return;
        }
        int max = titles.size();
        int base = itemList.size();
        int i = 0;
        if (max < base) {
            for (String item : titles) {
                // The concatenation turns a null title into the text "null" rather than failing.
                itemList.get(i).setText("" + item);
                i++;
            }
        } else {
            for (ColorStyleItem tabItem : itemList) {
                tabItem.setText("" + titles.get(i));
                i++;
            }
        }
    }

    public void updateItemId(List<Integer> mIds) {
        try {
            // A null list throws here, and the empty catch turns the call into a no-op. Otherwise
            // ids are paired to cards by position, as in the other update methods.
            int max = mIds.size();
            int base = itemList.size();
            int i = 0;
            if (max < base) {
                for (Integer item : mIds) {
                    itemList.get(i).mId = item;
                    i++;
                }
            } else {
                for (ColorStyleItem tabItem : itemList) {
                    tabItem.mId = mIds.get(i);
                    i++;
                }
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void updateTheme() {
        // Titles and ids are built in the same order, so position k gets a matching name and id,
        // and that order also lines up with getDefaultColorMap. The capacity 9 is only an initial
        // size; seven entries are added. itemList must already be filled by initView.
        List<String> titles = new ArrayList<>(9);
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_whiteHot));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_redHot));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_ironRed));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_blackHot));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_2));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rongyan));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_1));
        updateTitle(titles);
        List<Integer> mIds = new ArrayList<>(9);
        mIds.add(MenuID.ColorMap.Index_WhiteHot);
        mIds.add(MenuID.ColorMap.Index_RedHot);
        mIds.add(MenuID.ColorMap.Index_Iron);
        mIds.add(MenuID.ColorMap.Index_BlackHot);
        mIds.add(MenuID.ColorMap.Index_RainBowHC);
        mIds.add(MenuID.ColorMap.Index_Lava);
        mIds.add(MenuID.ColorMap.Index_RainBow);
        updateItemId(mIds);
    }

    /**
     * Cards are told apart by mId, not by reference, so any card sharing the chosen card's id
     * would stay checked.
     */
    private void unCheckOther(ColorStyleItem tabItem) {
        for (ColorStyleItem item : itemList) {
            if (tabItem.mId == item.mId) {
                continue;
            } else {
                if (item.isChecked()) {
                    item.setCheckStatus(false);
                }
            }
        }
    }

    public List<Bitmap> getDefaultColorMap() {
        List<Bitmap> bitmaps = new ArrayList<>();
        // By resource, the add order below is whitehot, redhot, iron, blackhot, rainbow_hc, lava,
        // rainbow. This lines up with the titles and ids that updateTheme assigns by position.
        Drawable iron = mContext.getDrawable(R.drawable._260v_colormap_redhot);
        Drawable rainbow_hc = mContext.getDrawable(R.drawable._260v_colormap_rainbow_hc);
        Drawable rainbow = mContext.getDrawable(R.drawable._260v_colormap_rainbow);
        Drawable lava = mContext.getDrawable(R.drawable._260v_colormap_lava);
        Drawable warm = mContext.getDrawable(R.drawable._260v_colormap_iron);
        Drawable gray = mContext.getDrawable(R.drawable._260v_colormap_blackhot);
        Drawable white = mContext.getDrawable(R.drawable._260v_colormap_whitehot);
        bitmaps.add(drawableToBitamp(white));
        bitmaps.add(drawableToBitamp(iron));
        bitmaps.add(drawableToBitamp(warm));
        bitmaps.add(drawableToBitamp(gray));
        bitmaps.add(drawableToBitamp(rainbow_hc));
        bitmaps.add(drawableToBitamp(lava));
        bitmaps.add(drawableToBitamp(rainbow));
        return bitmaps;
    }

    private Bitmap drawableToBitamp(Drawable drawable) {
        // Each resource must load as a BitmapDrawable, or the cast throws ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }

    private void unCheckMe(ColorStyleItem tabitem) {
        try {
            // Undoes the check that a rejected tap just set on the card.
            if (tabitem.isChecked()) {
                tabitem.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    long lastClickTime;
    /**
     * Debounce window in ms, shared by all seven cards. A tap on any card within this time of the
     * last stamped tap is rejected.
     */
    long waitTime = 500;

    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    // Accepts a click only if more than waitTime ms have passed since the last one
    private boolean checkClickAble() {
        try {
            long now = System.currentTimeMillis();
            // The comparison is strictly greater. With waitTime 500 and the last tap at 1000 ms, a
            // tap at 1500 is rejected and one at 1501 is accepted. An accepted tap also stamps
            // lastClickTime here.
            if (now - lastClickTime > waitTime) {
                lastClickTime = now;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes effect on the next tap. At 0, only taps in the same millisecond as the last stamp are
     * rejected.
     */
    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Receives the newly selected card after debouncing, or the card passed to
     * setDefaultCheckItem(ColorStyleItem).
     */
    public interface CheckListioner {
        void onChecked(ColorStyleItem tabItem);
    }

}
