/*
 * A horizontal strip of seven ColorStyleItem palette tiles under a title, which keeps exactly one
 * tile selected and reports the selection to a CheckListioner. initView creates the tiles with
 * temporary ids 0 to 6; updateTheme then gives them localized names and ColorMap ids in one shared
 * order, which getDefaultColorMap also follows for its preview bitmaps. Each tile click passes a
 * time-based debounce before it becomes the new checkedItem and the other tiles are cleared. A
 * click on the tile that is already selected is reverted, so a tile cannot be deselected by
 * tapping it.
 */
package com.mitezo.uti320e.setting;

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
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.common.ColorBoard;
import com.mitezo.uti320e.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_ColorStylePanel extends BaseWidget {

    /**
     * Stays null until a tile is clicked or setDefaultCheckItem is called; getCheckedItem falls
     * back to the first tile in that case.
     */
    private ColorStyleItem checkedItem;
    private CheckListioner mCheckListioner;
    private List<ColorStyleItem> itemList;
    private LinearLayout container;
    /**
     * Text name for toolbar.
     */
    private TextView txt_title;

    public Tool_ColorStylePanel(Context context) {
        super(context);
        updateTheme();
    }

    /**
     * The fallback is stored, so later calls return the first tile until another selection
     * replaces it.
     */
    public ColorStyleItem getCheckedItem() {
        if (checkedItem == null)
            checkedItem = itemList.get(0);
        return checkedItem;
    }

    /**
     * Records the item and notifies the listener, but leaves every tile's checkbox as it was.
     */
    public void setDefaultCheckItem(ColorStyleItem item) {
        checkedItem = item;
        if (mCheckListioner != null)
            mCheckListioner.onChecked(checkedItem);
    }


    /**
     * Matches against mId, which after construction holds the ColorMap ids from updateTheme, not 0
     * to 6. It checks the match and unchecks every other tile without notifying the listener. If
     * nothing matches, all tiles end unchecked and checkedItem stays unchanged.
     */
    public void setDefaultCheckItem(int itemId) {
        try {
            for (ColorStyleItem item : itemList) {
                if (item.mId == itemId) {
                    checkedItem = item;
                    item.setCheckStatus(true);
                } else
                    item.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCheckListener(CheckListioner listener) {
        mCheckListioner = listener;
    }

    public void setTxt_title(String text) {
        txt_title.setText(text);
    }

    /**
     * Pairs bitmaps with tiles by position. With 3 bitmaps and 7 tiles, tiles 0 to 2 change and 3
     * to 6 keep their previews. With 9 bitmaps, all 7 tiles change and bitmaps 7 and 8 are
     * ignored. Each call puts the changed tiles into image mode.
     */
    public void updateBitmap_imageView(List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.size() == 0)
            return;

        int colormapSize = bitmaps.size();
        int itemSize = itemList.size();
        int i = 0;
        if (colormapSize < itemSize) {
            for (Bitmap bt : bitmaps) {
                ColorStyleItem item = itemList.get(i);
                item.setBitmap(bt);
                i++;
            }
        } else {
            for (ColorStyleItem item : itemList) {
                item.setBitmap(bitmaps.get(i));
                i++;
            }
        }
    }

    /**
     * Same positional pairing as updateBitmap_imageView, but each tile draws on its surface view
     * and hides its image view.
     */
    public void updateBitmap_surface(List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.size() == 0)
            return;

        int colormapSize = bitmaps.size();
        int itemSize = itemList.size();
        int i = 0;
        if (colormapSize < itemSize) {
            for (Bitmap bt : bitmaps) {
                ColorStyleItem item = itemList.get(i);
                item.setBitmap_Surface(bt);
                i++;
            }
        } else {
            for (ColorStyleItem item : itemList) {
                item.setBitmap_Surface(bitmaps.get(i));
                i++;
            }
        }
    }


    /**
     * Positional pairing as for the bitmaps. The "" + name concatenation turns a null entry into
     * the text "null" instead of skipping it.
     */
    public void updateTitle(List<String> title) {
        if (title == null || title.size() == 0)
            return;

        int currentSize = title.size();
        int itemSize = itemList.size();
        int i = 0;
        if (currentSize < itemSize) {
            for (String name : title) {
                ColorStyleItem item = itemList.get(i);
                item.setText("" + name);
                i++;
            }
        } else {
            for (ColorStyleItem item : itemList) {
                item.setText("" + title.get(i));
                i++;
            }
        }
    }

    /**
     * Positional pairing of ids to tiles. Any exception, including a null list, is swallowed
     * without a trace, and ids assigned before the failure remain.
     */
    public void updateItemId(List<Integer> itemIds) {
        try {
            int currentSize = itemIds.size();
            int itemSize = itemList.size();
            int i = 0;
            if (currentSize < itemSize) {
                for (int id : itemIds) {
                    ColorStyleItem item = itemList.get(i);
                    item.mId = id;
                    i++;
                }
            } else {
                for (ColorStyleItem item : itemList) {
                    item.mId = itemIds.get(i);
                    i++;
                }
            }
        } catch (Exception e) {
        }

    }


    /**
     * Names and ids are added in the same order, so tile i gets both the name and the id of one
     * palette. That order also matches getDefaultColorMap. Seven entries fill the seven tiles
     * exactly; 9 is only the initial list capacity.
     */
    @Override
    public void updateTheme() {
        //1.update titles
        List<String> names = new ArrayList<>(9);
        names.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_whiteHot));
        names.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_redHot));
        names.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_ironRed));
        names.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_blackHot));
        names.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_2));
        names.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rongyan));
        names.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_1));
        updateTitle(names);
        //2.update IDs
        List<Integer> idlIST = new ArrayList<>(9);
        idlIST.add(MenuID.ColorMap.Index_WhiteHot);
        idlIST.add(MenuID.ColorMap.Index_RedHot);
        idlIST.add(MenuID.ColorMap.Index_Iron);
        idlIST.add(MenuID.ColorMap.Index_BlackHot);
        idlIST.add(MenuID.ColorMap.Index_RainBowHC);
        idlIST.add(MenuID.ColorMap.Index_Lava);
        idlIST.add(MenuID.ColorMap.Index_RainBow);
        updateItemId(idlIST);
    }

    @Override
    protected View initView() {
        // The list is created here rather than at its declaration, because the constructor calls
        // updateTheme, which needs the tiles that exist only after this method runs.
        itemList = new ArrayList<>();
        //1. Inflate root
        root = LayoutInflater.from(mContext).inflate(R.layout._320e_color_style_bar, null);
        //2.Init toolbar layout
        container = root.findViewById(R.id.lay_container);
        txt_title = root.findViewById(R.id.txt_title);
        //3.Init components
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120), DeviceUtil.dip2px(mContext, 90));
        params.leftMargin = DeviceUtil.dip2px(mContext, 5);
        params.rightMargin = DeviceUtil.dip2px(mContext, 3);

        // Ids 0 to 6 also pick the ColorBoard colour array for each tile. updateTheme later
        // replaces these ids but not the colour arrays.
        for (int i = 0; i < 7; i++) {
            final ColorStyleItem tab = new ColorStyleItem(mContext);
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
                        // A click that arrives within waitTime of the last accepted one is undone
                        // on the tile, and no selection change or listener call happens.
                        if (!checkClickAble()) {
                            unCheckMe(item);
                            return;
                        } else
                            updateClickTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The tile becomes the selection, every tile with a different mId is
                    // unchecked, and only then is the listener told.
                    checkedItem = tab;
                    unCheckOther(checkedItem);
                    if (mCheckListioner != null)
                        mCheckListioner.onChecked(checkedItem);
                }

                // Reached when the selected tile is clicked again; it is re-checked at once, so
                // one tile stays selected. The click time is refreshed, which starts a new
                // debounce window.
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
     * Compares by mId rather than identity, so tiles sharing an id with the selected one would
     * stay checked too. Ids need to stay unique.
     */
    private void unCheckOther(ColorStyleItem checkedItem) {
        for (ColorStyleItem item1 : itemList) {
            if (checkedItem.mId == item1.mId)
                continue;
            if (item1.isChecked())
                item1.setCheckStatus(false);
        }
    }


    /**
     * Returns the bitmaps in the same palette order as updateTheme, so index i previews tile i
     * when passed to updateBitmap_imageView or updateBitmap_surface.
     */
    public List<Bitmap> getDefaultColorMap() {
        List<Bitmap> bitmaps = new ArrayList<>();

        Drawable d_redHot = mContext.getDrawable(R.drawable._320e_colormap_redhot);
        Drawable d_rainBow_HC = mContext.getDrawable(R.drawable._320e_colormap_rainbow_hc);
        Drawable d_rainbow = mContext.getDrawable(R.drawable._320e_colormap_rainbow);
        Drawable d_lavar = mContext.getDrawable(R.drawable._320e_colormap_lava);
        Drawable d_iron = mContext.getDrawable(R.drawable._320e_colormap_iron);
        Drawable d_blackhot = mContext.getDrawable(R.drawable._320e_colormap_blackhot);

        //01.WhiteHot
        bitmaps.add(drawableToBitamp(mContext.getDrawable(R.drawable._320e_colormap_whitehot)));
        //02.Redhot
        bitmaps.add(drawableToBitamp(d_redHot));
        //03.Iron
        bitmaps.add(drawableToBitamp(d_iron));
        //04.Blackhot
        bitmaps.add(drawableToBitamp(d_blackhot));
        //05.Rainbow HC
        bitmaps.add(drawableToBitamp(d_rainBow_HC));
        //06.Lava
        bitmaps.add(drawableToBitamp(d_lavar));
        //07.Rainbow
        bitmaps.add(drawableToBitamp(d_rainbow));
        return bitmaps;
    }

    /**
     * Works only for drawables that are BitmapDrawable; any other type throws ClassCastException.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }

    private void unCheckMe(ColorStyleItem item) {
        try {
            if (item.isChecked())
                item.setCheckStatus(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * lastClickTime starts at 0, so the first click always passes. The default window is 500 ms.
     */
    long lastClickTime;
    long waitTime = 500;

    /**
     * Update the click time
     */
    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Check if the button is clickable.
     *
     * @return true. clickable, false.not clickable
     */
    private boolean checkClickAble() {
        // Accepts a click and records its time only when more than waitTime has passed. With the
        // last accepted click at 1000 and the default 500, a click at 1400 is rejected and one at
        // 1501 is accepted.
        boolean clickable = false;
        try {
            long current = System.currentTimeMillis();
            if (current - lastClickTime > waitTime) {
                lastClickTime = current;
                clickable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clickable;
    }

    /**
     * Changes the debounce window used by checkClickAble for all later clicks.
     */
    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Only selections are reported; tile deselection never reaches this listener.
     */
    public interface CheckListioner {
        void onChecked(ColorStyleItem item);
    }
}
