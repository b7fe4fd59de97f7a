/*
 * Builds a horizontal bar of seven palette tiles, tracks which one is selected and reports
 * accepted selections to one outside listener. initView creates the tiles and wires their tap
 * callbacks. updateTheme then relabels the tiles with localized palette names and replaces their
 * ids with MenuID.ColorMap values, and the update* methods push titles, ids or preview bitmaps
 * onto the tiles by list position. A tap counts only when more than waitTime milliseconds have
 * passed since the last accepted tap; it then clears the other tiles through unCheckOther.
 * getDefaultColorMap returns preview bitmaps in the same order updateTheme uses for names and ids.
 */
package com.mitezo.uti165bj.setting;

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
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.common.ColorBoard;
import com.mitezo.uti165bj.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 调色板
 */
public class Tool_ColorStylePanel extends BaseWidget {

    private LinearLayout container;

    private TextView txt_title;

    private List<ColorStyleItem> itemList;

    /**
     * Last accepted selection; null until a tap, getCheckedItem or setDefaultCheckItem sets it.
     */
    private ColorStyleItem checkedItem;

    /**
     * Single outside receiver of accepted selections; may be null, in which case selections are
     * only tracked here.
     */
    private CheckListioner mCheckListioner;

    public interface CheckListioner {
        void onChecked(ColorStyleItem v);
    }

    public Tool_ColorStylePanel(Context context) {
        super(context);
        // Relabels the tiles after construction; this needs itemList to be filled already, since
        // updateTitle and updateItemId index into it.
        updateTheme();
    }

    public ColorStyleItem getCheckedItem() {
        // With nothing selected yet, falls back to the first tile and remembers it, so later calls
        // return the same tile even though its check mark is not turned on here.
        if (checkedItem == null) {
            checkedItem = itemList.get(0);
        }
        return checkedItem;
    }

    /**
     * Records the selection and notifies the listener, but leaves every tile's check mark as it
     * is; the int overload does the opposite.
     */
    public void setDefaultCheckItem(ColorStyleItem item) {
        checkedItem = item;
        if (mCheckListioner != null) {
            mCheckListioner.onChecked(item);
        }
    }

    /**
     * Matches on each tile's mId, not its position, so after updateTheme the argument is a
     * MenuID.ColorMap value. The matching tile is checked and all others cleared; with no match
     * every tile ends up unchecked and checkedItem keeps its old value. The listener is not
     * called.
     */
    public void setDefaultCheckItem(int index) {
        try {

            for (ColorStyleItem item : itemList) {
                if (item.mId == index) {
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

    public void setCheckListener(CheckListioner l) {
        mCheckListioner = l;
    }

    public void setTxt_title(String title) {
        txt_title.setText(title);
    }

    /***
     * 根据List<Bitmap> 更新ColorStyleItem列表的ImageView
     *
     * @param bitmaps
     */
    public void updateBitmap_imageView(List<Bitmap> bitmaps) {
        // Pairs bitmaps with tiles by position and stops at the shorter list: with 7 tiles, 3
        // bitmaps update tiles 0 to 2 only, while 9 bitmaps update all 7 and the last 2 are
        // ignored.
        if (bitmaps == null || bitmaps.size() == 0) {
            return;
        }
        int bSize = bitmaps.size();
        int iSize = itemList.size();
        if (bSize < iSize) {
            int index = 0;
            for (Bitmap bitmap : bitmaps) {
                itemList.get(index).setBitmap(bitmap);
                index++;
            }
            return;
        }
        int index = 0;
        for (ColorStyleItem item : itemList) {
            item.setBitmap(bitmaps.get(index));
            index++;
        }
    }

    /***
     * 根据List<Bitmap> 更新ColorStyleItem列表的Surface
     *
     * @param bitmaps
     */
    public void updateBitmap_surface(List<Bitmap> bitmaps) {
        // Same positional pairing as updateBitmap_imageView, but passes each bitmap to
        // setBitmap_Surface.
        if (bitmaps == null || bitmaps.size() == 0) {
            return;
        }
        int bSize = bitmaps.size();
        int iSize = itemList.size();
        if (bSize < iSize) {
            int index = 0;
            for (Bitmap bitmap : bitmaps) {
                itemList.get(index).setBitmap_Surface(bitmap);
                index++;
            }
            return;
        }
        int index = 0;
        for (ColorStyleItem item : itemList) {
            item.setBitmap_Surface(bitmaps.get(index));
            index++;
        }
    }

    public void updateTitle(List<String> titles) {
        if (titles == null || titles.size() == 0)
            return;
        int bSize = titles.size();
        int iSize = itemList.size();
        if (bSize < iSize) {
            int index = 0;
            for (String s : titles) {
                // The concatenation turns a null title into the text "null" instead of failing.
                itemList.get(index).setText("" + s);
                index++;
            }
            return;
        }
        int index = 0;
        for (ColorStyleItem item : itemList) {
            item.setText("" + titles.get(index));
            index++;
        }
    }

    public void updateItemId(List<Integer> ids) {
        // A null list or any failure is swallowed, leaving the ids unchanged or only partly
        // updated.
        try {
            int bSize = ids.size();
            int iSize = itemList.size();
            if (bSize < iSize) {
                int index = 0;
                for (int i : ids) {
                    itemList.get(index).mId = i;
                    index++;
                }
                return;
            }
            int index = 0;
            for (ColorStyleItem item : itemList) {
                item.mId = ids.get(index);
                index++;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void updateTheme() {
        // Names and ids are built in the same order so that position i of each list lands on the
        // same tile; reordering one list without the other would pair a name with the wrong colour
        // map id. getDefaultColorMap follows this order too.
        List<String> colNames = new ArrayList<String>(9);
        colNames.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_whiteHot));
        colNames.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_redHot));
        colNames.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_ironRed));

        colNames.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_blackHot));
        colNames.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_2));

        colNames.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rongyan));

        colNames.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_1));
        updateTitle(colNames);

        List<Integer> ids = new ArrayList<Integer>(9);
        ids.add(MenuID.ColorMap.Index_WhiteHot);
        ids.add(MenuID.ColorMap.Index_RedHot);
        ids.add(MenuID.ColorMap.Index_Iron);
        ids.add(MenuID.ColorMap.Index_BlackHot);
        ids.add(MenuID.ColorMap.Index_RainBowHC);
        ids.add(MenuID.ColorMap.Index_Lava);
        ids.add(MenuID.ColorMap.Index_RainBow);
        updateItemId(ids);

    }

    /**
     * Time of the last accepted tap in milliseconds; it starts at 0, so the first tap always
     * passes checkClickAble.
     */
    long lastClickTime;
    /**
     * Debounce window in milliseconds, changeable through setWaitTime.
     */
    long waitTime = 500;

    @Override
    protected View initView() {
        itemList = new ArrayList();
        root = LayoutInflater.from(mContext).inflate(R.layout._165bj_color_style_bar, null);

        container = (LinearLayout) root.findViewById(R.id.lay_container);
        txt_title = (TextView) root.findViewById(R.id.txt_title);
        // Each tile is 120 x 90 dp with a 5 dp left and 3 dp right margin; this one params object
        // is shared by all seven tiles.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 120),
                DeviceUtil.dip2px(mContext, 90));
        params.leftMargin = DeviceUtil.dip2px(mContext, 5);
        params.rightMargin = DeviceUtil.dip2px(mContext, 3);

        // Tiles start with ids 0 to 6, placeholder text and the colour map from ColorBoard at the
        // same index; updateTheme later replaces the text and the ids.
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
                public void unChecked(ColorStyleItem v) {
                    try {
                        // Tapping the selected tile turns it back on, so this path never leaves
                        // the bar with nothing selected; the click time is still refreshed, which
                        // restarts the debounce window.
                        v.setCheckStatus(true);
                        updateClickTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onChecked(ColorStyleItem v) {
                    try {
                        // A tap within waitTime of the previous accepted tap is undone and not
                        // reported. With waitTime 500 and the last accept at 1000 ms, a tap at
                        // 1400 ms gives 400 and is rejected; a tap at 1501 ms gives 501 and is
                        // accepted.
                        if (!checkClickAble()) {
                            unCheckMe(v);
                            return;
                        }
                        updateClickTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached even if the debounce step threw, since the catch only logs.
                    checkedItem = tab;
                    unCheckOther(checkedItem);
                    if (mCheckListioner != null) {
                        mCheckListioner.onChecked(checkedItem);
                    }
                }
            });

        }
        return root;
    }

    private void unCheckOther(ColorStyleItem checked) {
        // Compares ids, so two tiles sharing an mId would both stay checked.
        for (ColorStyleItem item : itemList) {
            if (checked.mId != item.mId) {
                if (item.isChecked()) {
                    item.setCheckStatus(false);
                }
            }
        }
    }

    /***
     * 获取调色板默认的颜色样式列表
     *
     * @return
     */
    public List<Bitmap> getDefaultColorMap() {
        List<Bitmap> bitmaps = new ArrayList<>();

        // The order here must follow the names and ids in updateTheme.
        Drawable normal = mContext.getDrawable(R.drawable._165bj_colormap_whitehot);
        Drawable red = mContext.getDrawable(R.drawable._165bj_colormap_redhot);
        Drawable iron = mContext.getDrawable(R.drawable._165bj_colormap_iron);
        Drawable black = mContext.getDrawable(R.drawable._165bj_colormap_blackhot);
        Drawable rainBow = mContext.getDrawable(R.drawable._165bj_colormap_rainbow_hc);
        Drawable lava = mContext.getDrawable(R.drawable._165bj_colormap_lava);
        Drawable rainBow2 = mContext.getDrawable(R.drawable._165bj_colormap_rainbow);

        bitmaps.add(drawableToBitamp(normal));
        bitmaps.add(drawableToBitamp(red));
        bitmaps.add(drawableToBitamp(iron));
        bitmaps.add(drawableToBitamp(black));
        bitmaps.add(drawableToBitamp(rainBow));
        bitmaps.add(drawableToBitamp(lava));
        bitmaps.add(drawableToBitamp(rainBow2));

        return bitmaps;
    }

    private Bitmap drawableToBitamp(Drawable drawable) {
        // Requires a BitmapDrawable; any other drawable type makes this cast throw
        // ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bm = bd.getBitmap();
        return bm;
    }

    /***
     * 取消选择自己
     * @param checked
     */
    private void unCheckMe(ColorStyleItem checked) {
        try {
            if (checked.isChecked()) {
                checked.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /***
     * 检查是否可以点击
     * @return
     */
    private boolean checkClickAble() {
        try {
            long new_time = System.currentTimeMillis();
            long subTime = new_time - lastClickTime;
            // Strictly greater: with waitTime 500 a gap of exactly 500 ms is rejected. An accepted
            // check stores the new time itself.
            if (subTime > waitTime) {
                lastClickTime = new_time;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes effect on the next tap; 0 accepts any tap at least 1 ms after the previous accepted
     * one.
     */
    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }
}
