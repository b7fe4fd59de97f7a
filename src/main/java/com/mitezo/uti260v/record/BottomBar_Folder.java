/*
 * Builds a bottom bar of three icon buttons (share, download, delete) in the inflated tab group,
 * each with equal weight, and forwards their taps to up to three caller-supplied listeners. Each
 * button is reset to unchecked as soon as it is checked, so the bar behaves as push buttons rather
 * than toggles. showViewMode picks which buttons are visible. The listeners are read at tap time,
 * so setCheckListioner can be called before or after the bar is shown.
 */
package com.mitezo.uti260v.record;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260v.R;

import java.util.ArrayList;
import java.util.List;

/*
 * Bottom bar for the folder panel.
 *
 * */
public class BottomBar_Folder {

    /**
     * Mode values for showViewMode; only Type_Local is compared, so any other int, not just
     * Type_Remote, selects the remote set of buttons.
     */
    public static int Type_Local = 0;
    public static int Type_Remote = 1;

    private View root;
    private LinearLayout tabgroup;
    private Context mContext;
    /**
     * Filled once in initView in the order share, download, delete; showViewMode and the listeners
     * reach the buttons by indices 0, 1 and 2.
     */
    private List<ComTabItem> itemList = new ArrayList<>();

    /**
     * Caller-supplied listeners for the three buttons in order; a null listener is skipped, so a
     * tap on that button only resets its check state.
     */
    private ComTabItem.CheckListioner mCheckListioner_Tab1;
    private ComTabItem.CheckListioner mCheckListioner_Tab2;
    private ComTabItem.CheckListioner mCheckListioner_Tab3;

    public BottomBar_Folder(Context context) {
        mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }

    public void setCheckListioner(ComTabItem.CheckListioner checkListioner_tab1,
                                  ComTabItem.CheckListioner checkListioner_tab2,
                                  ComTabItem.CheckListioner checkListioner_tab3) {
        this.mCheckListioner_Tab1 = checkListioner_tab1;
        this.mCheckListioner_Tab2 = checkListioner_tab2;
        this.mCheckListioner_Tab3 = checkListioner_tab3;
    }

    /**
     * Hides every button first, then reveals a set: Type_Local shows share and delete (indices 0
     * and 2), and any other value shows only download (index 1). Hidden buttons are GONE, so the
     * visible ones split the weight, e.g. two buttons take half each.
     */
    public void showViewMode(int type) {
        hideSomeAll();
        if (type == Type_Local) {
            itemList.get(2).getRoot().setVisibility(View.VISIBLE);
            itemList.get(0).getRoot().setVisibility(View.VISIBLE);
        } else {
            itemList.get(1).getRoot().setVisibility(View.VISIBLE);
        }
    }

    private void hideSomeAll(){
        for(ComTabItem comTabItem:itemList){
            comTabItem.getRoot().setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Inflated with a null parent, so the caller must add getRoot() to its own layout.
        root = LayoutInflater.from(mContext).inflate(R.layout._260v_bottom_bar, null);

        tabgroup = root.findViewById(R.id.lay_tabgroup);

        ComTabItem item_share = new ComTabItem(mContext);
        item_share.setDrawableTop(null, null);
        Drawable drawable_share = mContext.getDrawable(R.drawable._com_ic_share);
        item_share.setDrawable_Icon(drawable_share);
        item_share.setImgSize(DeviceUtil.dip2px(mContext,25),DeviceUtil.dip2px(mContext,25));
        item_share.mId = 1;
        item_share.setDrawableTop(new ColorDrawable(),new ColorDrawable());

        ComTabItem item_add_btn = new ComTabItem(mContext);
        item_add_btn.setDrawableTop(null, null);
        Drawable drawable_add_btn = mContext.getDrawable(R.drawable._com_ic_download);
        item_add_btn.setDrawable_Icon(drawable_add_btn);
        item_add_btn.setDrawableTop(new ColorDrawable(),new ColorDrawable());
        item_add_btn.setImgSize(DeviceUtil.dip2px(mContext,40),DeviceUtil.dip2px(mContext,40));
        item_add_btn.mId = 2;

        ComTabItem item_del_btn = new ComTabItem(mContext);
        item_del_btn.setDrawableTop(null, null);
        Drawable drawable_del_btn = mContext.getDrawable(R.drawable._com_ic_delete_record);
        item_del_btn.setDrawable_Icon(drawable_del_btn);
        item_del_btn.setDrawableTop(new ColorDrawable(),new ColorDrawable());
        item_del_btn.setImgSize(DeviceUtil.dip2px(mContext,40),DeviceUtil.dip2px(mContext,40));
        item_del_btn.mId = 3;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // One shared params object with weight 1 gives every button an equal share of the tab
        // group.
        params.weight = 1;
        tabgroup.addView(item_share.getRoot(), params);
        tabgroup.addView(item_add_btn.getRoot(), params);
        tabgroup.addView(item_del_btn.getRoot(), params);

        itemList.add(item_share);
        itemList.add(item_add_btn);
        itemList.add(item_del_btn);

        item_share.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                // Clearing the check state right away makes the item a push button: the next tap
                // checks it again and fires onChecked once more.
                unCheckMe(itemList.get(0));
                if (null != mCheckListioner_Tab1) mCheckListioner_Tab1.onChecked(view);
            }

            @Override
            public void unChecked(ComTabItem view) {
                if (null != mCheckListioner_Tab1) mCheckListioner_Tab1.unChecked(view);
            }
        });

        item_add_btn.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                unCheckMe(itemList.get(1));
                if (null != mCheckListioner_Tab2) mCheckListioner_Tab2.onChecked(view);
            }

            @Override
            public void unChecked(ComTabItem view) {
                if (null != mCheckListioner_Tab2) mCheckListioner_Tab2.unChecked(view);
            }
        });

        item_del_btn.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                unCheckMe(itemList.get(2));
                if (null != mCheckListioner_Tab3) mCheckListioner_Tab3.onChecked(view);
            }

            @Override
            public void unChecked(ComTabItem view) {
                if (null != mCheckListioner_Tab3) mCheckListioner_Tab3.unChecked(view);
            }
        });

    }

    /**
     * Clears the item only when it is checked, so calling it on an unchecked item changes nothing.
     */
    private void unCheckMe(ComTabItem currentItem) {
        if (currentItem.isChecked()) {
            currentItem.setCheckStatus(false);
        }
    }

    /**
     * With a null argument every checked button is cleared; otherwise each button whose mId
     * differs is cleared. For example, passing download (mId 2) clears share and delete but leaves
     * download as it is.
     */
    private void unCheckOther(ComTabItem currentItem) {
        for (ComTabItem item : itemList) {
            if (null != currentItem) {
                if (currentItem.mId != item.mId) {
                    if (item.isChecked()) {
                        item.setCheckStatus(false);
                    }
                }
            } else {
                if (item.isChecked())
                    item.setCheckStatus(false);
            }
        }
    }

}
