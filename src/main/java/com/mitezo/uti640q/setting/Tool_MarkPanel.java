/*
 * Builds a panel with a title and a row of four mark tabs (centre, max, min and data), each a
 * ComTabItem tagged with a MenuID.MarkMode id. Each tab's own check and uncheck callbacks are
 * forwarded to one panel-level CheckListioner as that tab's id plus true or false, so callers see
 * a single stream of (id, checked) events. Callers push state back with setItemCheck, which finds
 * a tab by id, and set the heading with setTxt_title. The list, views and tabs are all created in
 * initView, so both setters depend on it having run first.
 */
package com.mitezo.uti640q.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.MenuID;

import java.util.ArrayList;
import java.util.List;

public class Tool_MarkPanel extends BaseWidget {

    /**
     * Holds the four tabs in display order; created in initView and searched by id in
     * setItemCheck.
     */
    private List<ComTabItem> itemList;

    /**
     * Read when each event fires, not captured, so it can be set or replaced after initView; while
     * null, tab changes are dropped.
     */
    private CheckListioner mCheckListener;

    private LinearLayout lay_tabgroup;
    private TextView txt_title;


    public Tool_MarkPanel(Context context, Activity activity) {
        super(context, activity);
    }

    public Tool_MarkPanel(Context context) {
        super(context);
    }


    /**
     * Replaces any earlier listener; passing null stops forwarding, since every tab callback
     * returns early on null.
     */
    public void setCheckListener(CheckListioner mCheckListener) {
        this.mCheckListener = mCheckListener;
    }

    @Override
    protected View initView() {
        itemList = new ArrayList();
        // With a null parent the XML root's layout attributes are not applied here; whoever
        // attaches the returned view supplies them.
        View view = LayoutInflater.from(mContext).inflate(R.layout._640q_tool_mark_panel, null);
        lay_tabgroup = view.findViewById(R.id.lay_tabgroup);
        txt_title = view.findViewById(R.id.txt_title);
        final ComTabItem item_cent = new ComTabItem(mContext);
        item_cent.setDrawableTop(null, null);
        item_cent.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mark));
        item_cent.mId = MenuID.MarkMode.Type_markAble_Cent;
        final ComTabItem item_max = new ComTabItem(mContext);
        item_max.setDrawableTop(null, null);
        item_max.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_alarm_height));
        item_max.mId = MenuID.MarkMode.Type_markAble_Max;
        final ComTabItem item_min = new ComTabItem(mContext);
        item_min.setDrawableTop(null, null);
        item_min.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_alarm_low));
        item_min.mId = MenuID.MarkMode.Type_markAble_Min;
        final ComTabItem item_data = new ComTabItem(mContext);
        item_data.setDrawableTop(null, null);
        item_data.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_data));
        item_data.mId = MenuID.MarkMode.Type_markAble_Data;
        // INVISIBLE rather than GONE, so the data tab still takes its weighted share and the three
        // visible tabs keep the size they would have with four shown.
        item_data.getRoot().setVisibility(View.INVISIBLE);
        // Weight 1 on every tab makes the four split lay_tabgroup's space equally; the same params
        // object is reused for all four addView calls.
        LinearLayout.LayoutParams lp_item = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp_item.weight = 1.0f;
        lay_tabgroup.addView(item_cent.getRoot(), lp_item);
        lay_tabgroup.addView(item_max.getRoot(), lp_item);
        lay_tabgroup.addView(item_min.getRoot(), lp_item);
        lay_tabgroup.addView(item_data.getRoot(), lp_item);

        // Added in the same order as the views, so list order matches on-screen order.
        itemList.add(item_cent);
        itemList.add(item_max);
        itemList.add(item_min);
        itemList.add(item_data);

        // Each tab's listener reports that tab's own id and ignores the view argument; the four
        // blocks differ only in which item they name.
        item_cent.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                if (mCheckListener == null) {
                    return;
                }

                mCheckListener.onChecked(item_cent.mId, true);

            }

            @Override
            public void unChecked(ComTabItem view) {
                if (mCheckListener == null) {
                    return;
                }

                mCheckListener.onChecked(item_cent.mId, false);
            }
        });

        item_max.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                if (mCheckListener == null) {
                    return;
                }

                mCheckListener.onChecked(item_max.mId, true);

            }

            @Override
            public void unChecked(ComTabItem view) {
                if (mCheckListener == null) {
                    return;
                }

                mCheckListener.onChecked(item_max.mId, false);
            }
        });

        item_min.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                if (mCheckListener == null) {
                    return;
                }

                mCheckListener.onChecked(item_min.mId, true);

            }

            @Override
            public void unChecked(ComTabItem view) {
                if (mCheckListener == null) {
                    return;
                }

                mCheckListener.onChecked(item_min.mId, false);
            }
        });

        item_data.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                if (mCheckListener == null) {
                    return;
                }

                mCheckListener.onChecked(item_data.mId, true);

            }

            @Override
            public void unChecked(ComTabItem view) {
                if (mCheckListener == null) {
                    return;
                }

                mCheckListener.onChecked(item_data.mId, false);
            }
        });

        return view;
    }

    @Override
    protected void updateTheme() {

    }


    /**
     * Sets only the first tab whose mId equals id, then stops; an id matching no tab does nothing.
     * Called before initView, itemList is null and the exception is caught and printed.
     */
    public void setItemCheck(int id, boolean check) {
        try {
            for (ComTabItem item : itemList) {
                if (item.mId == id) {
                    item.setCheckStatus(check);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs initView to have run, since txt_title is only assigned there.
     */
    public void setTxt_title(String title) {
        txt_title.setText(title);
    }

    private void unCheckOther(ComTabItem me) {
        try {
            for (ComTabItem item : itemList) {
                if (me.mId == item.mId) {
                    continue;
                }
                if (item.isChecked()) {
                    item.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unCheckMe(ComTabItem me) {
        try {
            if (me.isChecked()) {
                me.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives a MenuID.MarkMode tab id and whether that tab became checked (true) or unchecked
     * (false).
     */
    public interface CheckListioner {
        void onChecked(int id, boolean check);
    }
}
