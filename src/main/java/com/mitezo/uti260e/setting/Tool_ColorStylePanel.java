/*
 * Builds a horizontal bar of seven palette tiles and reports the chosen one to a single outside
 * listener. initView creates the tiles with provisional ids 0 to 6 and placeholder labels. The
 * constructor's updateTheme call then overwrites titles and ids by list position, so position 0
 * becomes white-hot, 1 red-hot, 2 iron, 3 black-hot, 4 RainBowHC, 5 lava and 6 rainbow. Every tap
 * goes through a shared time gate: a tap within waitTime of the last accepted one is reverted.
 * Otherwise the tapped tile becomes checkedItem and the other tiles are unchecked by id.
 */
package com.mitezo.uti260e.setting;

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
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.common.ColorBoard;
import com.mitezo.uti260e.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_ColorStylePanel extends BaseWidget {
    /**
     * Filled once in initView; its order is the shared index that every update* method pairs its
     * input list against.
     */
    private List<ColorStyleItem> itemList; //控件
    /**
     * Stays null until a tap, an id-based default or getCheckedItem fills it.
     */
    private ColorStyleItem checkedItem; //当前选中的控件ColorStyleItem
    private LinearLayout container;
    private TextView txt_title;
    private CheckListioner mCheckListioner;
    /**
     * Starts at 0, so the first tap after creation always passes the gate, since the current time
     * minus 0 exceeds waitTime.
     */
    long lastClickTime;
    long waitTime = 500;

    public Tool_ColorStylePanel(Context mContext) {
        super(mContext);
        updateTheme();
    }

    /**
     * Falls back to the first tile and stores it when nothing has been chosen yet, so the list
     * must not be empty.
     */
    public ColorStyleItem getCheckedItem() {
        if (checkedItem == null) {
            checkedItem = itemList.get(0);
        }
        return checkedItem;
    }

    /**
     * 设置默认选中
     * @param checkedItem  ColorStyleItem 对象
     */
    public void setDefaultCheckItem(ColorStyleItem checkedItem) {
        // Records the tile and notifies the listener but does not change any tile's checked look,
        // unlike the id overload below.
        this.checkedItem = checkedItem;
        if (mCheckListioner != null) {
            mCheckListioner.onChecked(checkedItem);
        }
    }
    /**
     * 设置默认选中
     *
     * @param mId 项ID
     */
    public void setDefaultCheckItem(int mId) {
        // Checks the tile whose id matches and unchecks all others without notifying the listener;
        // an unknown id clears every check and leaves checkedItem unchanged.
        try {
            for (ColorStyleItem item :
                    itemList) {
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

    public void setCheckListener(CheckListioner listener) {
        this.mCheckListioner = listener;
    }

    public void setTxt_title(String title) {
        txt_title.setText(title);
    }

    /**
     * 更新图片，请先自定义，默认的已经做好
     */
    public void updateBitmap_imageView(List<Bitmap> bitmapList) {
        if (bitmapList==null || bitmapList.size()==0){
            return;
        }
        // The shorter of the two lists sets how far pairing goes: 3 bitmaps update tiles 0 to 2
        // and leave the rest, while 9 bitmaps update all 7 tiles and ignore the last two.
        int i = 0;
        if (bitmapList.size() < itemList.size()) {
            for (Bitmap bitmap :
                    bitmapList) {
                itemList.get(i).setBitmap(bitmap);
                i++;
            }
        } else {
            for (ColorStyleItem item :
                    itemList) {
                item.setBitmap(bitmapList.get(i));
                i++;
            }
        }
    }

    public void updateBitmap_surface(List<Bitmap> bitmapList) {
        if (bitmapList==null || bitmapList.size()==0){
            return;
        }
        int i = 0;
        // Same index pairing as updateBitmap_imageView, but for the surface bitmap of each tile.
        if (bitmapList.size() < itemList.size()) {
            for (Bitmap bitmap :
                    bitmapList) {
                itemList.get(i).setBitmap_Surface(bitmap);
                i++;
            }
        } else {
            for (ColorStyleItem item :
                    itemList) {
                item.setBitmap_Surface(bitmapList.get(i));
                i++;
            }
        }
    }

    /**
     * 更新标题
     */
    public void updateTitle(List<String> titles) {
        if (titles==null || titles.size()==0){
            return;
        }
        int i = 0;
        if (titles.size() < itemList.size()) {
            for (String title :
                    titles) {
                // The empty-string concatenation turns a null title into the text "null" instead
                // of failing.
                itemList.get(i).setText("" + title);
                i++;
            }
        } else {
            for (ColorStyleItem item :
                    itemList) {
                item.setText("" + titles.get(i));
                i++;
            }
        }
    }

    /**
     * 更新ID
     */
    public void updateItemId(List<Integer> Ids) {

        // Any exception, such as a null list, is swallowed, so the tiles keep their previous ids.
        try {
            int i = 0;
            if (Ids.size() < itemList.size()) {
                for (int id:
                        Ids) {
                    itemList.get(i).mId=id;
                    i++;
                }
            } else {
                for (ColorStyleItem item :
                        itemList) {
                    item.mId=(Ids.get(i));
                    i++;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void updateTheme() {

        // The titles must stay in the same order as listId below, because both are paired with
        // tiles by position.
        List<String> titles=new ArrayList<>(9);
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_whiteHot));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_redHot));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_ironRed));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_blackHot));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_2));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rongyan));
        titles.add(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_colName_rainBow_1));
        // Relies on initView having already filled itemList; with fewer than 7 entries the later
        // loop would run past the end.
        updateTitle(titles);

        List<Integer> listId=new ArrayList<>(9);
        listId.add(MenuID.ColorMap.Index_WhiteHot);
        listId.add(MenuID.ColorMap.Index_RedHot);
        listId.add(MenuID.ColorMap.Index_Iron);
        listId.add(MenuID.ColorMap.Index_BlackHot);
        listId.add(MenuID.ColorMap.Index_RainBowHC);
        listId.add(MenuID.ColorMap.Index_Lava);
        listId.add(MenuID.ColorMap.Index_RainBow);
        // After this call, tile ids are the MenuID.ColorMap constants, not 0 to 6, so
        // setDefaultCheckItem(int) must be given those constants.
        updateItemId(listId);
    }

    @Override
    protected View initView() {

        itemList = new ArrayList<>();
        View v = LayoutInflater.from(mContext).inflate(R.layout._260e_color_style_bar, null);
        root = v;
        container = v.findViewById(R.id.lay_container);
        txt_title = v.findViewById(R.id.txt_title);
        // Each tile is 120 by 90 dp with 5 dp on its left and 3 dp on its right, converted to
        // pixels for the current screen; one LayoutParams object is shared by all tiles.
        int widthValue = DeviceUtil.dip2px(mContext, 120);
        int heightValue = DeviceUtil.dip2px(mContext, 90);
        int margin_left = DeviceUtil.dip2px(mContext, 5);
        int margin_right = DeviceUtil.dip2px(mContext, 3);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthValue, heightValue);
        lp.leftMargin = margin_left;
        lp.rightMargin = margin_right;
        //初始化默认的颜色
        for (int i = 0; i < 7; i++) {
             ColorStyleItem tab=new ColorStyleItem(mContext);
            tab.setDrawableTop(null, null);
            // Provisional id and label, both replaced by updateTheme once the constructor runs.
            tab.mId=i;
            tab.setText("pallet " + i);
            // The loop index also selects the colour table, so tile i starts with table i
            // regardless of the later id change.
            tab.setColormap(ColorBoard.getColors_rgb888(mContext,i));
            container.addView(tab.getRoot(), lp);
            itemList.add(tab);
            tab.setCheckListener(new ColorStyleItem.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem item) {
                    try {
                        // A rejected tap is visually undone and checkedItem stays as it was.
                        if (!checkClickAble()) {
                            unCheckMe(item);
                            return;
                        } else {
                            updateClickTime();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Uses the tile captured by this listener rather than the callback argument,
                    // so the selection always points at the tile the listener was built for.
                    checkedItem = tab;
                    unCheckOther(checkedItem);
                    if (mCheckListioner!=null){
                        mCheckListioner.onChecked(checkedItem);
                    }
                }

                @Override
                public void unChecked(ColorStyleItem item) {
                    //不允许直接取消选择
                    try {
                        // Tapping the selected tile again re-checks it at once, so a selection can
                        // only be replaced, never cleared. The tap also refreshes lastClickTime
                        // and so delays the next allowed switch.
                        item.setCheckStatus(true);
                        updateClickTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return v;
    }

    /**
     * 取消其他项的选择
     *
     * @param item
     */
    private void unCheckOther(ColorStyleItem item) {

        for (ColorStyleItem i :
                itemList) {
            // Comparison is by id, so two tiles sharing an id would both stay checked.
            if (item.mId != i.mId && i.isChecked()) {
                i.setCheckStatus(false);
            }
        }
    }

    public interface CheckListioner {
        void onChecked(ColorStyleItem view);
    }

    /**
     * Built in the same order as the titles and ids in updateTheme, so the result can be passed
     * directly to updateBitmap_imageView.
     */
    public List<Bitmap> getDefaultColorMap() {
        List<Bitmap> list=new ArrayList<>();
        Drawable whiteHot = mContext.getDrawable(R.drawable._260e_colormap_whitehot);
        Drawable redHot = mContext.getDrawable(R.drawable._260e_colormap_redhot);
        Drawable rainbowHC = mContext.getDrawable(R.drawable._260e_colormap_rainbow_hc);
        Drawable rainBow = mContext.getDrawable(R.drawable._260e_colormap_rainbow);
        Drawable lava = mContext.getDrawable(R.drawable._260e_colormap_lava);
        Drawable iron = mContext.getDrawable(R.drawable._260e_colormap_iron);
        Drawable blackhot = mContext.getDrawable(R.drawable._260e_colormap_blackhot);
        list.add(drawableToBitamp(whiteHot));
        list.add(drawableToBitamp(redHot));
        list.add(drawableToBitamp(iron));
        list.add(drawableToBitamp(blackhot));
        list.add(drawableToBitamp(rainbowHC));
        list.add(drawableToBitamp(lava));
        list.add(drawableToBitamp(rainBow));

        return list;
    }

    private Bitmap drawableToBitamp(Drawable drawable) {
        // Works only for drawables that are BitmapDrawable; any other type throws
        // ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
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

    //当前时间
    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    //检测是否允许操作
    private boolean checkClickAble() {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // With waitTime 500, a tap at 1300 ms after an accepted one at 1000 ms gives 300,
            // which is not over 500, so it is refused; a tap at 1600 ms gives 600 and is accepted.
            if (currentTimeMillis - lastClickTime > waitTime) {
                lastClickTime = currentTimeMillis;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
         return false;
    }

    /**
     *  设置等待时间,如果不再范围内会直接取消选择。默认500ms
     */
    public void setWaitTime(long waitTime) {
        // Changes take effect on the next tap, because the gate reads this field each time.
        this.waitTime = waitTime;
    }
}
