/*
 * Builds a horizontal strip of seven palette tiles and lets the user select one at a time, like a
 * radio group with a click debounce. initView creates the tiles with placeholder ids and text, and
 * the constructor then calls updateTheme to give them localized names and MenuID colormap ids in
 * the order iron, rainbow, white hot, red hot, black hot, lava, rainbow HC. A click that checks a
 * tile is accepted only if more than waitTime ms have passed since the last accepted click; the
 * tile then becomes checkedItem, the others are cleared and the panel's listener is told. Preview
 * bitmaps, titles and ids are pushed in by index through the update methods.
 */
package com.mitezo.uti640q.setting;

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
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.common.ColorBoard;
import com.mitezo.uti640q.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_ColorStylePanel extends BaseWidget {
    private LinearLayout container;
    private List<ColorStyleItem> itemList;
    private TextView txt_title;
    private CheckListioner mCheckListioner;
    /**
     * Last accepted tile; null until a click or setDefaultCheckItem sets it, and getCheckedItem
     * then falls back to the first tile.
     */
    private ColorStyleItem checkedItem;
    /**
     * Time in ms of the last accepted click or re-check; waitTime is the minimum gap, 500 ms
     * unless setWaitTime changes it.
     */
    long lastClickTime;
    long waitTime = 500;

    public Tool_ColorStylePanel(Context context) {
        super(context);
        // updateTheme indexes into itemList, which only initView creates, so initView must have
        // run before this line.
        updateTheme();
    }

    /**
     * Lazily picks the first tile when nothing was chosen and caches it, so the seven-tile list
     * always yields a tile.
     */
    public ColorStyleItem getCheckedItem() {
        if (null == checkedItem) {
            checkedItem = itemList.get(0);
        }
        return checkedItem;
    }

    /**
     * Records the tile and notifies the listener, but leaves every tile's check box as it is.
     */
    public void setDefaultCheckItem(ColorStyleItem checkedItem) {
        this.checkedItem = checkedItem;
        if (null != mCheckListioner) {
            mCheckListioner.onChecked(checkedItem);
        }
    }

    /**
     * Checks every tile whose mId matches and clears all others, without notifying the listener;
     * if no id matches, all tiles end unchecked and checkedItem keeps its old value.
     */
    public void setDefaultCheckItem(int checkedId) {
        try {
            for (int i = 0; i < itemList.size(); i++) {
                ColorStyleItem item = itemList.get(i);
                if (item.mId == checkedId) {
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

    public void setCheckListener(CheckListioner listener) {
        this.mCheckListioner = listener;
    }

    public void setTxt_title(String title) {
        txt_title.setText(title);
    }

    /**
     * Copies bitmaps by index into the first min(list size, tile count) tiles: 3 bitmaps fill
     * tiles 0 to 2 and leave the rest, while 9 bitmaps fill all 7 and ignore the last 2. A null or
     * empty list does nothing.
     */
    public void updateBitmap_imageView(List<Bitmap> colormaps) {
        if (null == colormaps || colormaps.size() == 0) {
            return;
        }
        int sourceLength = colormaps.size();
        int destLength = itemList.size();
        if (sourceLength < destLength) {
            int i = 0;
            for (Bitmap map : colormaps) {
                itemList.get(i).setBitmap(map);
                i++;
            }
        } else {
            int i = 0;
            for (ColorStyleItem item : itemList) {
                item.setBitmap(colormaps.get(i));
                i++;
            }
        }
    }

    /**
     * Same index mapping as updateBitmap_imageView, but each tile switches to its surface view and
     * draws there.
     */
    public void updateBitmap_surface(List<Bitmap> colormaps) {
        if (null == colormaps || colormaps.size() == 0) {
            return;
        }
        int sourceLength = colormaps.size();
        int destLength = itemList.size();
        if (sourceLength < destLength) {
            int i = 0;
            for (Bitmap map : colormaps) {
                itemList.get(i).setBitmap_Surface(map);
                i++;
            }
        } else {
            int i = 0;
            for (ColorStyleItem item : itemList) {
                item.setBitmap_Surface(colormaps.get(i));
                i++;
            }
        }
    }

    /**
     * Same index mapping; appending an empty string turns a null entry into the text null instead
     * of letting setText skip it.
     */
    public void updateTitle(List<String> titles) {
        if (null == titles || titles.size() == 0) {
            return;
        }
        int sourceLength = titles.size();
        int destLength = itemList.size();
        if (sourceLength < destLength) {
            int i = 0;
            for (String title : titles) {
                itemList.get(i).setText(title + "");
                i++;
            }
        } else {
            int i = 0;
            for (ColorStyleItem item : itemList) {
                item.setText(titles.get(i) + "");
                i++;
            }
        }
    }

    /**
     * Same index mapping for ids, which must stay distinct because unCheckOther and
     * setDefaultCheckItem match tiles by mId. A null list throws inside the try and leaves all ids
     * unchanged.
     */
    public void updateItemId(List<Integer> ids) {
        try {
            int sourceLength = ids.size();
            int destLength = itemList.size();
            if (sourceLength < destLength) {
                int i = 0;
                for (int id : ids) {
                    itemList.get(i).mId = id;
                    i++;
                }
            } else {
                int i = 0;
                for (ColorStyleItem item : itemList) {
                    item.mId = ids.get(i);
                    i++;
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void updateTheme() {
        // This order must match the id list below and getDefaultColorMap, since all three are
        // applied by tile index.
        List<String> titles = new ArrayList<>(9);
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_ironRed));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_1));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_whiteHot));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_redHot));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_blackHot));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rongyan));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_2));
        updateTitle(titles);
        List<Integer> colormapIds = new ArrayList<>(9);
        colormapIds.add(MenuID.ColorMap.Index_Iron);
        colormapIds.add(MenuID.ColorMap.Index_RainBow);
        colormapIds.add(MenuID.ColorMap.Index_WhiteHot);
        colormapIds.add(MenuID.ColorMap.Index_RedHot);
        colormapIds.add(MenuID.ColorMap.Index_BlackHot);
        colormapIds.add(MenuID.ColorMap.Index_Lava);
        colormapIds.add(MenuID.ColorMap.Index_RainBowHC);
        updateItemId(colormapIds);
    }

    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        root = LayoutInflater.from(mContext).inflate(R.layout._640q_color_style_bar, null);
        container = (LinearLayout) root.findViewById(R.id.lay_container);
        txt_title = (TextView) root.findViewById(R.id.txt_title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120),
                DeviceUtil.dip2px(mContext, 90));
        params.leftMargin = DeviceUtil.dip2px(mContext, 5);
        params.rightMargin = DeviceUtil.dip2px(mContext, 3);
        // The placeholder id i and text are overwritten by updateTheme; the colormap fetched for
        // index i is kept.
        for (int i = 0; i < 7; i++) {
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
                        // A click within waitTime of the last accepted one is undone, so the tile
                        // is cleared again and the listener is not called; for example, with a
                        // click accepted at 1000 ms, a click at 1400 ms is refused because 400 is
                        // not above 500, while one at 1600 ms passes.
                        if (!checkClickAble()) {
                            unCheckMe(item);
                            return;
                        }
                        updateClickTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // tab is the captured tile, the same one passed as item; it is recorded before
                    // the others are cleared and the listener is told.
                    checkedItem = tab;
                    unCheckOther(checkedItem);
                    if (null != mCheckListioner) {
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


    /**
     * Matches by mId rather than by identity, so the tile with the given id, and any tile sharing
     * that id, is left as it is.
     */
    private void unCheckOther(ColorStyleItem another) {
        for (ColorStyleItem item : itemList) {
            if (another.mId == item.mId)
                continue;
            if (item.isChecked())
                item.setCheckStatus(false);
        }
    }

    /**
     * Loads the bundled palette images in the same order as the titles and ids in updateTheme,
     * ready for updateBitmap_imageView or updateBitmap_surface.
     */
    public List<Bitmap> getDefaultColorMap()
    {
        List<Bitmap> bitmaps = new ArrayList<>();
        Drawable drawable_colomap_redhot = mContext.getDrawable(R.drawable._640q_colormap_redhot);
        Drawable drawable_colomap_rainbow_1 = mContext.getDrawable(R.drawable._640q_colormap_rainbow_hc);
        Drawable drawable_colomap_rainbow_2 = mContext.getDrawable(R.drawable._640q_colormap_rainbow);
        Drawable drawable_colomap_lava = mContext.getDrawable(R.drawable._640q_colormap_lava);
        Drawable drawable_colomap_iron = mContext.getDrawable(R.drawable._640q_colormap_iron);
        Drawable drawable_colomap_blackhot = mContext.getDrawable(R.drawable._640q_colormap_blackhot);
        Drawable drawable_colomap_whitehot = mContext.getDrawable(R.drawable._640q_colormap_whitehot);
        bitmaps.add(drawableToBitamp(drawable_colomap_iron));//铁红
        // drawable_colomap_rainbow_2 holds the plain rainbow resource and fills slot 1, matching
        // Index_RainBow; slot 6 gets the rainbow_hc resource, matching Index_RainBowHC.
        bitmaps.add(drawableToBitamp(drawable_colomap_rainbow_2) );//彩虹1
        bitmaps.add(drawableToBitamp(drawable_colomap_whitehot));//白热
        bitmaps.add(drawableToBitamp(drawable_colomap_redhot));//红热
        bitmaps.add(drawableToBitamp(drawable_colomap_blackhot));//黑热
        bitmaps.add(drawableToBitamp(drawable_colomap_lava));//熔岩
        bitmaps.add(drawableToBitamp(drawable_colomap_rainbow_1));//彩虹2
        return bitmaps;
    }

    /**
     * Works only for BitmapDrawable resources; any other drawable type fails the cast with
     * ClassCastException.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bm = bd.getBitmap();
        return bm;
    }

    private void unCheckMe(ColorStyleItem me) {
        try {
            if (me.isChecked()) {
                me.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Returns true and stamps the time only when more than waitTime ms have passed; with a
     * waitTime of 0, any click at least 1 ms after the last one passes.
     */
    private boolean checkClickAble() {
        try {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastClickTime) > waitTime) {
                lastClickTime = currentTime;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public interface CheckListioner {
        void onChecked(ColorStyleItem item);
    }
}
