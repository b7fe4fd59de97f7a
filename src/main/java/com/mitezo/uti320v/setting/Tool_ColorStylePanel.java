/*
 * Builds a row of seven palette tiles, each previewing a colour map from ColorBoard, and tracks
 * which tile is the chosen palette. The constructor's updateTheme call overwrites the "pallet i"
 * labels and the 0 to 6 ids set in initView with localized names and MenuID.ColorMap indices. Item
 * ids, titles and the bitmaps from getDefaultColorMap therefore share one position order. A tap
 * goes through the tile's listener: a debounce on lastClickTime and waitTime either reverts it, or
 * stores the tile in checkedItem, clears the other tiles and forwards it to the CheckListioner
 * given to setCheckListener. The update methods push lists onto the tiles by position, stopping at
 * the shorter list.
 */
package com.mitezo.uti320v.setting;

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
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.common.ColorBoard;
import com.mitezo.uti320v.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_ColorStylePanel extends BaseWidget {

    private LinearLayout container;
    private List<ColorStyleItem> itemList;
    private TextView txt_title;
    /**
     * Stays null until a tap or setDefaultCheckItem sets it; getCheckedItem then falls back to the
     * first tile.
     */
    private ColorStyleItem checkedItem;
    private CheckListioner mCheckListioner;

    /**
     * Stores the first tile as the chosen one when nothing was picked, so later calls return the
     * same tile; itemList.get(0) needs at least one tile.
     */
    public ColorStyleItem getCheckedItem() {
        if (checkedItem == null) {
            checkedItem = itemList.get(0);
        }
        return checkedItem;
    }

    /**
     * Records the item and notifies the listener but changes no tile's check state, so the
     * highlighted tile and checkedItem can differ until a tap or setDefaultCheckItem(int) brings
     * them back in line.
     */
    public void setDefaultCheckItem(ColorStyleItem item) {
        this.checkedItem = item;
        if(mCheckListioner!=null) {
            mCheckListioner.onChecked(item);
        }
    }

    /**
     * Matches by mId, which after updateTheme holds a MenuID.ColorMap index rather than a
     * position. The match is checked, every other tile is cleared, and no listener is called. If
     * nothing matches, all tiles end up unchecked and checkedItem keeps its old value.
     */
    public void setDefaultCheckItem(int index) {
        try {
            for (ColorStyleItem itemTemp : itemList) {
                if (itemTemp.mId == index) {
                    checkedItem = itemTemp;
                    itemTemp.setCheckStatus(true);
                } else {
                    itemTemp.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCheckListener(CheckListioner listener) {
        this.mCheckListioner = listener;
    }

    public void setTxt_title(String string) {
        txt_title.setText(string);
    }

    public Tool_ColorStylePanel(Context context) {
        super(context);
        // updateTheme reads itemList and the tiles, so they must exist by this point.
        updateTheme();
    }

    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        root = LayoutInflater.from(mContext).inflate(R.layout._320v_color_style_bar, null);
        container = root.findViewById(R.id.lay_container);
        txt_title = root.findViewById(R.id.txt_title);

        // Every tile gets a fixed 120 x 90 dp box with 5 dp left and 3 dp right margins, converted
        // to pixels through DeviceUtil.dip2px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), DeviceUtil.dip2px(mContext, 90));
        params.leftMargin = DeviceUtil.dip2px(mContext, 5);
        params.rightMargin = DeviceUtil.dip2px(mContext, 3);

        // Seven tiles pair one to one with the seven names and ids that updateTheme supplies; the
        // "pallet i" label and mId i set below are overwritten there.
        int count = 7;
        for (int i = 0; i < count; i++) {
            ColorStyleItem tab = new ColorStyleItem(mContext);
            tab.setDrawableTop(null, null);
            tab.mId = i;
            tab.setText("pallet " + i);
            tab.setColormap(ColorBoard.getColors_rgb888(mContext, i));
            container.addView(tab.getRoot(), params);
            itemList.add(tab);
            tab.setCheckListener(new ColorStyleItem.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem item) {
                    try {
                        // A tap within waitTime of the last accepted one is undone: the tile is
                        // unchecked again and nothing is recorded or forwarded.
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
                    // unCheckOther compares ids, not references, so ids must be distinct; after
                    // updateItemId with a duplicate id, a second checked tile with that id would
                    // stay checked.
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
        return root;
    }

    private void unCheckOther(ColorStyleItem item) {
        for (ColorStyleItem itemTemp : itemList) {
            if (item.mId != itemTemp.mId) {
                if (itemTemp.isChecked()) {
                    itemTemp.setCheckStatus(false);
                }
            }
        }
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
     * Labels tiles in order up to the shorter list: 3 names on 7 tiles change tiles 0 to 2 only,
     * and 9 names leave the last two names unused. A null or empty list leaves every label as it
     * was.
     */
    public void updateTitle(List<String> strs) {
        if (strs == null || strs.size() == 0) {
            return;
        }
        int len_str = strs.size();
        int len_view = itemList.size();
        int index = 0;
        if (len_str < len_view) {
            for (String waveformName : strs) {
                itemList.get(index).setText("" + waveformName);
                index++;
            }
        } else {
            for (ColorStyleItem viewTemp : itemList) {
                viewTemp.setText("" + strs.get(index));
                index++;
            }
        }
    }

    /**
     * Same pairing as updateTitle, setting each tile's image bitmap.
     */
    public void updateBitmap_imageView(List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.size() == 0) {
            return;
        }
        int len_str = bitmaps.size();
        int len_view = itemList.size();
        int index = 0;
        if (len_str < len_view) {
            for (Bitmap bitmap : bitmaps) {
                itemList.get(index).setBitmap(bitmap);
                index++;
            }
        } else {
            for (ColorStyleItem viewTemp : itemList) {
                viewTemp.setBitmap(bitmaps.get(index));
                index++;
            }
        }
    }

    /**
     * Same pairing as updateTitle, passing each bitmap to the tile's setBitmap_Surface.
     */
    public void updateBitmap_surface(List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.size() == 0) {
            return;
        }
        int len_str = bitmaps.size();
        int len_view = itemList.size();
        int index = 0;
        if (len_str < len_view) {
            for (Bitmap bitmap : bitmaps) {
                itemList.get(index).setBitmap_Surface(bitmap);
                index++;
            }
        } else {
            for (ColorStyleItem viewTemp : itemList) {
                viewTemp.setBitmap_Surface(bitmaps.get(index));
                index++;
            }
        }
    }

    /**
     * Same pairing for ids. Any exception, such as a null list or a null element failing to unbox,
     * is swallowed and leaves the ids set before it in place.
     */
    public void updateItemId(List<Integer> ids) {
        try {
            int len_str = ids.size();
            int len_view = itemList.size();
            int index = 0;
            if (len_str < len_view) {
                for (Integer str : ids) {
                    itemList.get(index).mId = str;
                    index++;
                }
            } else {
                for (ColorStyleItem viewTemp : itemList) {
                    viewTemp.mId = ids.get(index);
                    index++;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Changes the debounce window that checkClickAble compares against; it starts at 500 ms.
     */
    public void setWaitTime(long millsecond) {
        this.waitTime = millsecond;
    }

    /**
     * Returns seven bitmaps in the same order as the names and ids set by updateTheme, ready for
     * updateBitmap_imageView or updateBitmap_surface.
     */
    public List<Bitmap> getDefaultColorMap() {
        List<Bitmap> list = new ArrayList<>();

        Drawable drawable1 = mContext.getDrawable(R.drawable._320v_colormap_whitehot);
        Drawable drawable5 = mContext.getDrawable(R.drawable._320v_colormap_redhot);
        Drawable drawable2 = mContext.getDrawable(R.drawable._320v_colormap_iron);
        Drawable drawable3 = mContext.getDrawable(R.drawable._320v_colormap_blackhot);
        Drawable drawable9 = mContext.getDrawable(R.drawable._320v_colormap_rainbow_hc);
        Drawable drawable6 = mContext.getDrawable(R.drawable._320v_colormap_rainbow);
        Drawable drawable4 = mContext.getDrawable(R.drawable._320v_colormap_lava);

        list.add(drawableToBitamp(drawable1));
        list.add(drawableToBitamp(drawable5));
        list.add(drawableToBitamp(drawable2));
        list.add(drawableToBitamp(drawable3));
        list.add(drawableToBitamp(drawable9));
        list.add(drawableToBitamp(drawable4));
        list.add(drawableToBitamp(drawable6));

        return list;
    }

    @Override
    public void updateTheme() {
        // Names and ids are listed in matching positions, so tile i gets the i-th name and the
        // i-th MenuID.ColorMap index; reordering one list without the other mislabels the ids.
        List<String> list = new ArrayList<>(9);
        list.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_whiteHot));
        list.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_redHot));
        list.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_ironRed));
        list.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_blackHot));
        list.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_2));
        list.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rongyan));
        list.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_1));

        updateTitle(list);
        List<Integer> listItemId = new ArrayList<>(9);

        listItemId.add(MenuID.ColorMap.Index_WhiteHot);
        listItemId.add(MenuID.ColorMap.Index_RedHot);
        listItemId.add(MenuID.ColorMap.Index_Iron);
        listItemId.add(MenuID.ColorMap.Index_BlackHot);
        listItemId.add(MenuID.ColorMap.Index_RainBowHC);
        listItemId.add(MenuID.ColorMap.Index_Lava);
        listItemId.add(MenuID.ColorMap.Index_RainBow);

        updateItemId(listItemId);
    }

    long lastClickTime;
    long waitTime = 500;

    private Bitmap drawableToBitamp(Drawable drawable) {
        // The cast throws ClassCastException for any drawable that is not a BitmapDrawable, such
        // as a vector resource.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bm = bd.getBitmap();
        return bm;
    }

    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Accepts a tap only when more than waitTime ms have passed since lastClickTime, and stamps
     * the new time itself. lastClickTime starts at 0, so the first tap passes. With waitTime 500
     * and a tap accepted at 1000 ms, a tap at 1400 ms gives false and one at 1501 ms gives true.
     */
    private boolean checkClickAble() {
        boolean enable = false;
        try {
            long timeCurrent = System.currentTimeMillis();
            long timeD = timeCurrent - lastClickTime;
            if (timeD > waitTime) {
                lastClickTime = timeCurrent;
                enable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }

    /**
     * Receives the tile chosen by an accepted tap or passed to
     * setDefaultCheckItem(ColorStyleItem).
     */
    public interface CheckListioner {
        void onChecked(ColorStyleItem item);
    }
}
