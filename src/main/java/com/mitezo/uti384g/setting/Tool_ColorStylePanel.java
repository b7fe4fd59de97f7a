/*
 * Shows a row of seven palette tiles, each with an id, title, colormap and bitmaps, and keeps
 * exactly one tile selected. initView creates the tiles with ids 0 to 6 and placeholder titles,
 * and updateTheme then replaces those with localized names and ColorBoard_384g index constants, in
 * the same order as getDefaultColorMap's bitmaps. A tap on another tile is accepted only after a
 * 500 ms pause by default. When accepted, that tile becomes checkedItem, every other tile is
 * cleared and the listener is told. Tapping the already selected tile re-checks it, so the
 * selection never goes empty.
 */
package com.mitezo.uti384g.setting;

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
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.common.ColorBoard_384g;
import com.mitezo.uti384g.home.ColorStyleItem;
import com.mitezo.uti384g.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_ColorStylePanel extends BaseWidget {
    private LinearLayout container;
    private TextView txt_title;
    /**
     * Stays null until a tap or setDefaultCheckItem sets it; getCheckedItem then falls back to the
     * first tile.
     */
    private ColorStyleItem checkedItem;
    private CheckListioner mCheckListioner;
    /**
     * Created in initView. Every update method pairs its entries with this list by index.
     */
    private List<ColorStyleItem> itemList;


    /**
     * updateTheme reads itemList, which initView creates, so initView must already have run by
     * this point.
     */
    public Tool_ColorStylePanel(Context context) {
        super(context);
        updateTheme();
    }

    /**
     * Lazily picks the first tile and keeps it, so the result is not null as long as initView has
     * added tiles.
     */
    public ColorStyleItem getCheckedItem() {
        if (null == checkedItem) {
            checkedItem = itemList.get(0);
        }
        return checkedItem;
    }

    /**
     * Records the item and notifies the listener, but does not change any tile's checked state;
     * the int overload does that instead.
     */
    public void setDefaultCheckItem(ColorStyleItem item) {
        this.checkedItem = item;
        if (null != mCheckListioner) {
            mCheckListioner.onChecked(item);
        }
    }

    /**
     * Checks every tile whose mId equals Id and clears all others, without notifying the listener.
     * If none match, all tiles end up cleared and checkedItem keeps its old value.
     */
    public void setDefaultCheckItem(int Id) {
        try {
            for (ColorStyleItem item : itemList) {
                if (item.mId == Id) {
                    this.checkedItem = item;
                    item.setCheckStatus(true);
                } else {
                    item.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCheckListener(CheckListioner listioner) {
        this.mCheckListioner = listioner;
    }

    public void setTxt_title(String txt) {
        this.txt_title.setText(txt);
    }

    /**
     * Pairs bitmaps with tiles by index up to the shorter length. For example, 5 bitmaps for 7
     * tiles update tiles 0 to 4 and leave 5 and 6 unchanged, while 9 bitmaps update all 7 and
     * ignore the last 2.
     */
    public void updateBitmap_imageView(List<Bitmap> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        int data_size = list.size();
        int item_size = itemList.size();
        int incremental = 0;
        if (data_size < item_size) {
            for (Bitmap temp_bitmap : list) {
                ColorStyleItem colorStyleItem = itemList.get(incremental);
                colorStyleItem.setBitmap(temp_bitmap);
                incremental++;
            }
        } else {
            for (ColorStyleItem colorStyleItem : itemList) {
                colorStyleItem.setBitmap(list.get(incremental));
                incremental++;
            }
        }
    }

    /**
     * Uses the same index pairing as updateBitmap_imageView, but sets the surface bitmap instead.
     */
    public void updateBitmap_surface(List<Bitmap> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        int data_size = list.size();
        int item_size = itemList.size();
        int incremental = 0;
        if (data_size < item_size) {
            for (Bitmap temp_bitmap : list) {
                ColorStyleItem colorStyleItem = itemList.get(incremental);
                colorStyleItem.setBitmap_Surface(temp_bitmap);
                incremental++;
            }
        } else {
            for (ColorStyleItem colorStyleItem : itemList) {
                colorStyleItem.setBitmap_Surface(list.get(incremental));
                incremental++;
            }
        }
    }

    /**
     * Uses the same index pairing. A null element becomes the text "null" through the string
     * concatenation.
     */
    public void updateTitle(List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        int data_size = list.size();
        int item_size = itemList.size();
        int incremental = 0;
        if (data_size < item_size) {
            for (String temp_txt : list) {
                ColorStyleItem colorStyleItem = itemList.get(incremental);
                colorStyleItem.setText("" + temp_txt);
                incremental++;
            }
        } else {
            for (ColorStyleItem colorStyleItem : itemList) {
                colorStyleItem.setText("" + list.get(incremental));
                incremental++;
            }
        }
    }

    /**
     * A null list, or a null element that fails to unbox, throws inside the try and is swallowed;
     * ids written before that point stay changed.
     */
    public void updateItemId(List<Integer> list) {
        try {
            int data_size = list.size();
            int item_size = itemList.size();
            int incremental = 0;
            if (data_size < item_size) {
                for (int temp_id : list) {
                    ColorStyleItem colorStyleItem = itemList.get(incremental);
                    colorStyleItem.mId = temp_id;
                    incremental++;
                }
            } else {
                for (ColorStyleItem colorStyleItem : itemList) {
                    colorStyleItem.mId = list.get(incremental);
                    incremental++;
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void updateTheme() {
        // The seven titles follow the order of getDefaultColorMap: red hot, rainbow 2, rainbow 1,
        // lava, iron, black hot, white hot.
        List<String> titlelist = new ArrayList<String>(9);
        titlelist.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_redHot));
        titlelist.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_2));
        titlelist.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_1));
        titlelist.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rongyan));
        titlelist.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_ironRed));
        titlelist.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_blackHot));
        titlelist.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_whiteHot));
        updateTitle(titlelist);

        // Replaces the 0 to 6 ids from initView with palette index constants in the same order, so
        // mId, setDefaultCheckItem(int) and unCheckOther all work with these constants afterward.
        List<Integer> idlist = new ArrayList<Integer>(9);
        idlist.add(ColorBoard_384g.Index_RedHot);
        idlist.add(ColorBoard_384g.Index_RainBowHC);
        idlist.add(ColorBoard_384g.Index_RainBow);
        idlist.add(ColorBoard_384g.Index_Lava);
        idlist.add(ColorBoard_384g.Index_Iron);
        idlist.add(ColorBoard_384g.Index_BlackHot);
        idlist.add(ColorBoard_384g.Index_WhiteHot);
        updateItemId(idlist);
    }

    @Override
    protected View initView() {
        // Created before the tiles are added, since the loop below appends to it.
        itemList = new ArrayList<ColorStyleItem>();
        root = LayoutInflater.from(mContext).inflate(R.layout.m384g_color_style_bar, null);
        container = root.findViewById(R.id.lay_container);
        txt_title = root.findViewById(R.id.txt_title);

        // Each tile is 120 by 90 dp, with a 5 dp left margin and a 3 dp right margin.
        LinearLayout.LayoutParams layoutParams_item = new LinearLayout.LayoutParams(
                DeviceUtil.dip2px(mContext, 120f),
                DeviceUtil.dip2px(mContext, 90f));
        layoutParams_item.leftMargin = DeviceUtil.dip2px(mContext, 5f);
        layoutParams_item.rightMargin = DeviceUtil.dip2px(mContext, 3f);

        int temp_length = 7;
        for (int idx = 0; idx < temp_length; idx++) {
            final ColorStyleItem tab = new ColorStyleItem(mContext);
            tab.setDrawableTop(null, null);
            // Temporary id and title; the colormap below is looked up by this loop index, and
            // updateTheme later changes only mId and title.
            tab.mId = idx;
            tab.setText("pallet " + idx);
            tab.setColormap(ColorBoard_384g.getColors_rgb888(mContext, idx));

            container.addView(tab.getRoot(), layoutParams_item);
            itemList.add(tab);

            // The fixed count of 7 here must match the 7 titles, 7 ids and 7 default bitmaps, or
            // the index pairing leaves some tiles unset.
            tab.setCheckListener(new ColorStyleItem.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem item) {
                    try {
                        // A tap within waitTime of the last accepted one is undone and not
                        // reported, so checkedItem and the other tiles stay as they were.
                        if (checkClickAble() == false) {
                            unCheckMe(item);
                            return;
                        } else {
                            updateClickTime();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The checked tile is captured from the loop, so checkedItem refers to this
                    // tile whatever item object is passed in.
                    checkedItem = tab;
                    unCheckOther(checkedItem);
                    if (null != mCheckListioner) {
                        mCheckListioner.onChecked(checkedItem);
                    }

                }

                @Override
                public void unChecked(ColorStyleItem item) {
                    try {
                        // Re-checks a tile that was cleared, so tapping the selected tile cannot
                        // leave the row with no selection. It also restarts the wait window.
                        item.setCheckStatus(true);//必须是选中状态
                        updateClickTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return root;
    }

    //取消其他的的选择
    private void unCheckOther(ColorStyleItem item) {
        // Compares by mId, so this relies on the ids being distinct for exactly one tile to stay
        // checked.
        for (ColorStyleItem compare : itemList) {
            if (item.mId == compare.mId) {//同类，不管
                continue;
            }
            if (compare.isChecked()) {
                compare.setCheckStatus(false);
            }
        }
    }


    //这里默认了 7 个checkBox，所以在背景设置的时候 也要 进行 7 次填充；
    public List<Bitmap> getDefaultColorMap() {
        // Index i in this list feeds tile i through updateBitmap_*, matching the order of
        // updateTheme's titles and ids.
        List<Bitmap> list = new ArrayList<>();
        Drawable drawable_redhot = mContext.getDrawable(R.drawable._384g_colormap_redhot);//0
        Drawable drawable_rainbowhc = mContext.getDrawable(R.drawable._384g_colormap_rainbow_hc);//1
        Drawable drawable_rainbow = mContext.getDrawable(R.drawable._384g_colormap_rainbow);//2

        Drawable drawable_lava = mContext.getDrawable(R.drawable._384g_colormap_lava);//3
        Drawable drawable_iron = mContext.getDrawable(R.drawable._384g_colormap_iron);//4
        Drawable drawable_blackhot = mContext.getDrawable(R.drawable._384g_colormap_blackhot);//5
        Drawable drawable_whitehot = mContext.getDrawable(R.drawable._384g_colormap_whitehot);//6


        list.add(drawableToBitamp(drawable_redhot));
        list.add(drawableToBitamp(drawable_rainbowhc));
        list.add(drawableToBitamp(drawable_rainbow));

        list.add(drawableToBitamp(drawable_lava));
        list.add(drawableToBitamp(drawable_iron));
        list.add(drawableToBitamp(drawable_blackhot));
        list.add(drawableToBitamp(drawable_whitehot));
        return list;
    }

    /**
     * The cast throws ClassCastException if a resource does not load as a BitmapDrawable.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }


    /**
     * Any exception from the item is printed and swallowed, leaving the tile in whatever state it
     * had.
     */
    private void unCheckMe(ColorStyleItem item) {
        try {
            if (item.isChecked() == true) {
                item.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface CheckListioner {
        void onChecked(ColorStyleItem item);
    }

    /**
     * Starts at 0, so the first tap after creation always passes checkClickAble.
     */
    long lastClickTime;

    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Minimum gap in milliseconds between accepted taps, changeable through setWaitTime.
     */
    long waitTime = 500;

    /**
     * Accepts a tap only when strictly more than waitTime has passed, and records that time
     * itself. With lastClickTime 700 and waitTime 500, a tap at 1000 has a gap of 300 and is
     * rejected, while a tap at 1201 has a gap of 501 and is accepted. A rejected tap does not move
     * the window.
     */
    private boolean checkClickAble() {
        boolean able = false;
        try {
            long nowTime = System.currentTimeMillis();
            if (nowTime - lastClickTime > waitTime) {
                lastClickTime = nowTime;
                able = true;
            } else {
                able = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return able;
    }

    /**
     * A value of 0 or less makes every tap pass, provided the clock does not go backwards.
     */
    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }
}
