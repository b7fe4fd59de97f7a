/*
 * Turns a text description of connected meters into a vertical list of icon-and-text rows. setInfo
 * clears the container, splits the text into items on ';' and each item into fields on ',', reads
 * the first field as the meter type, and hands the item to one of three builders. The UT333BT and
 * UT202BT builders make their own row layouts, and newItemView_Com makes a single row for any
 * other type. setInfo relies on linearLayout, which is created in initView.
 */
package com.mitezo.uti260t.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.SmartMeterType;

/**
 * Sensor 显示
 */
public class SmartMeterInfo extends BaseWidget {


    public SmartMeterInfo(Context ctx, Activity acty) {
        super(ctx, acty);
    }

    LinearLayout linearLayout;
    TextView txt_Log;

    @Override
    protected View initView() {
        {
            linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            txt_Log = new TextView(mContext);


        }

        return linearLayout;
    }

    @Override
    protected void updateTheme() {

    }


    /**
     * 重置 数据，并更新显示
     */
    public void setInfo(String info) {
        // Clearing first means each call replaces the whole list. If info is null the split
        // throws, the outer catch logs it, and the list stays empty.
        linearLayout.removeAllViews();

        LinearLayout.LayoutParams lay_par;
        lay_par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object with a 5 dp top margin, converted to pixels, is reused for every row
        // added by setInfo.
        lay_par.topMargin = DeviceUtil.dip2px(mContext, 5.0F);

        try {
            // Example: "A,x,y;B,z" gives two items, "A,x,y" and "B,z". String.split drops trailing
            // empty strings, so a final ';' adds no empty item.
            String[] items = info.split(";");
            for (String str_item : items) {


                // A non-numeric or empty type is skipped, and later meters are still shown.
                int type;
                try {
                    type = Integer.valueOf(str_item.split(",")[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }


                if (type == SmartMeterType.Type_UT333BT) {
                    // 特殊处理
                    View itemView = newItemView_UT333BT(str_item);
                    linearLayout.addView(itemView, lay_par);
                } else if (type == SmartMeterType.Type_UT202BT) {
                    // 特殊处理
                    View itemView = newItemView_ut202bt(str_item);
                    linearLayout.addView(itemView, lay_par);
                } else {
                    SmartMeterInfoItem itemView = newItemView_Com(str_item);
                    // A null item means parsing failed inside newItemView_Com; that meter is left
                    // out and the loop goes on.
                    if (itemView != null) {
                        linearLayout.addView(itemView.getRoot(), lay_par);
                        // Needed because setData only stores the values; the views show nothing
                        // until this runs.
                        itemView.notifyDataChange();
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds one row whose text joins every field after the type, each preceded by a space, so
     * fields x and y give " x y". The icon stays the default unless the type matches one of the
     * three known meters.
     */
    private SmartMeterInfoItem newItemView_Com(String str_item) {
        SmartMeterInfoItem infoItem = null;
        try {
            infoItem = new SmartMeterInfoItem(mContext, mActivity);

            String[] a = str_item.split(",");
            int mma_len = a.length;

            int type = Integer.valueOf(a[0]);


            Drawable type_ic = mContext.getDrawable(R.drawable.ic_launcher_foreground);
            if (type == SmartMeterType.Type_UT333BT) {
                type_ic = mContext.getDrawable(R.drawable._260t_meter_ut333bt);
            } else if (type == SmartMeterType.Type_UT202BT) {
                type_ic = mContext.getDrawable(R.drawable._260t_meter_ut202bt);
            } else if (type == SmartMeterType.Type_UT_D07B) {
                type_ic = mContext.getDrawable(R.drawable._260t_meter_utd07d);
            }

            String content = "";
            for (int i = 1; i < mma_len; i++) {
                String div_0 = a[i];

                content += " " + div_0;
            }

            infoItem.setData(type, content, type_ic);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return infoItem;
    }

    /**
     * Makes one row per non-empty field after the type. The first row gets the ut333bt icon, and
     * the second and later rows get the _hot icon, since type_ic is not changed after the second.
     * Example: fields 25,,31 yield rows "25" and "31", with the empty middle field skipped. With
     * no usable field the returned layout is empty but is still added.
     */
    private View newItemView_UT333BT(String str_item) {
        LinearLayout itemView = null;
        try {
            LinearLayout.LayoutParams lay_par;
            lay_par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


            itemView = new LinearLayout(mContext);
            itemView.setOrientation(LinearLayout.VERTICAL);


            String[] a = str_item.split(",");
            int mma_len = a.length;

            int type = Integer.valueOf(a[0]);


            Drawable type_ic = mContext.getDrawable(R.drawable.ic_launcher_foreground);

            int len = 0;
            String content;
            for (int i = 1; i < mma_len; i++) {
                String div_0 = a[i];

                if (TextUtils.isEmpty(div_0)) {
                    continue;
                }


                len++;
                if (len == 1) {
                    type_ic = mContext.getDrawable(R.drawable._260t_meter_ut333bt);
                } else if (len == 2) {
                    type_ic = mContext.getDrawable(R.drawable._260t_meter_ut333bt_hot);
                }

                content = div_0;


                SmartMeterInfoItem infoItem = null;
                infoItem = new SmartMeterInfoItem(mContext, mActivity);
                infoItem.setData(type, content, type_ic);
                infoItem.notifyDataChange();


                itemView.addView(infoItem.getRoot(), lay_par);

            }


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return itemView;
    }


    /**
     * Makes a single row from at most the first two non-empty fields, joined by a newline. Fields
     * a,b,c give a, a newline, then b, and c is dropped. With no non-empty field the row has empty
     * text and the default icon.
     */
    private View newItemView_ut202bt(String str_item) {
        LinearLayout itemView = null;
        try {
            LinearLayout.LayoutParams lay_par;
            lay_par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


            itemView = new LinearLayout(mContext);
            itemView.setOrientation(LinearLayout.VERTICAL);


            String[] a = str_item.split(",");
            int mma_len = a.length;

            int type = Integer.valueOf(a[0]);


            Drawable type_ic = mContext.getDrawable(R.drawable.ic_launcher_foreground);

            int len = 0;
            String content;

            content = "";
            for (int i = 1; i < mma_len; i++) {
                String div_0 = a[i];

                if (TextUtils.isEmpty(div_0)) {
                    continue;
                }


                len++;
                if (len == 1) {
                    type_ic = mContext.getDrawable(R.drawable._260t_meter_ut202bt);
                    content = div_0;
                } else if (len == 2) {
                    type_ic = mContext.getDrawable(R.drawable._260t_meter_ut202bt);
                    content += "\n" + div_0;
                }


            }

            // Built after the loop, unlike in the UT333BT builder, so exactly one row is added per
            // item.
            SmartMeterInfoItem infoItem = null;
            infoItem = new SmartMeterInfoItem(mContext, mActivity);
            infoItem.setData(type, content, type_ic);
            infoItem.notifyDataChange();
            itemView.addView(infoItem.getRoot(), lay_par);


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return itemView;
    }
}
