/*
 * Builds a bottom bar of five icon buttons for a record image view (info, comment, edit, pdf,
 * delete) and turns each tap into one MyCallBack method. Each button clears its own check state as
 * soon as it is checked, so it behaves as a push button, and its unChecked hook is empty.
 * setEditAble and setDeleteAble hide or show the edit and delete buttons after construction, using
 * their fixed positions in itemList.
 */
package com.mitezo.uti260v.record;

import android.content.Context;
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
 * Bottom bar for the record image browser.
 *
 * */
public class BottomBar_Img_Browser {


    /**
     * Package-private and read at tap time; while it is null, a tap only resets the button.
     */
    MyCallBack mMyCallBack;
    private View root;
    private LinearLayout tabgroup;
    private Context mContext;
    /**
     * Built in initView in the order info, comment, edit, pdf, delete; the listeners, setEditAble
     * and setDeleteAble rely on indices 0 to 4 of this order.
     */
    private List<ComTabItem> itemList = new ArrayList<>();
    private int curCheckedId;

    public BottomBar_Img_Browser(Context context) {
        mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }

    /**
     * Replaces any earlier callback; the listeners read the field when tapped, so it may be set
     * after the bar is on screen.
     */
    public void setCheckListioner(MyCallBack myCallBack) {
        mMyCallBack = myCallBack;
    }

    private void initView() {
        // Inflated without a parent, so the caller must add getRoot() to its own view tree.
        root = LayoutInflater.from(mContext).inflate(R.layout._260v_bottom_bar, null);

        tabgroup = root.findViewById(R.id.lay_tabgroup);

        ComTabItem item_info = new ComTabItem(mContext);
        item_info.setDrawableTop(null, null);
        Drawable drawable_info = mContext.getDrawable(R.drawable._com_ic_info_record);
        item_info.setDrawable_Icon(drawable_info);
        // Every icon here is 40 dp square, converted to pixels for the current screen density.
        item_info.setImgSize(DeviceUtil.dip2px(mContext,40),DeviceUtil.dip2px(mContext,40));
        item_info.mId = 1;

        ComTabItem item_comment = new ComTabItem(mContext);
        item_comment.setDrawableTop(null, null);
        Drawable drawable_comment = mContext.getDrawable(R.drawable._com_ic_comments_record);
        item_comment.setDrawable_Icon(drawable_comment);
        item_comment.setImgSize(DeviceUtil.dip2px(mContext,40),DeviceUtil.dip2px(mContext,40));
        item_comment.mId = 2;

        ComTabItem item_edit = new ComTabItem(mContext);
        item_edit.setDrawableTop(null, null);
        Drawable drawable_edit = mContext.getDrawable(R.drawable._com_ic_edit_record);
        item_edit.setDrawable_Icon(drawable_edit);
        item_edit.setImgSize(DeviceUtil.dip2px(mContext,40),DeviceUtil.dip2px(mContext,40));
        item_edit.mId = 3;

        ComTabItem item_pdf = new ComTabItem(mContext);
        item_pdf.setDrawableTop(null, null);
        Drawable drawable_pdf = mContext.getDrawable(R.drawable._com_ic_pdf_record);
        item_pdf.setDrawable_Icon(drawable_pdf);
        item_pdf.setImgSize(DeviceUtil.dip2px(mContext,40),DeviceUtil.dip2px(mContext,40));
        item_pdf.mId = 4;

        ComTabItem item_del = new ComTabItem(mContext);
        item_del.setDrawableTop(null, null);
        Drawable drawable_del = mContext.getDrawable(R.drawable._com_ic_delete_record);
        item_del.setDrawable_Icon(drawable_del);
        item_del.setImgSize(DeviceUtil.dip2px(mContext,40),DeviceUtil.dip2px(mContext,40));
        item_del.mId = 5;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Equal weights let the visible buttons share the group evenly; hiding one with GONE
        // widens the rest.
        params.weight = 1;
        tabgroup.addView(item_info.getRoot(), params);
        tabgroup.addView(item_comment.getRoot(), params);
        tabgroup.addView(item_edit.getRoot(), params);
        tabgroup.addView(item_pdf.getRoot(), params);
        tabgroup.addView(item_del.getRoot(), params);

        itemList.add(item_info);
        itemList.add(item_comment);
        itemList.add(item_edit);
        itemList.add(item_pdf);
        itemList.add(item_del);

        item_info.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                // Reset first, then report, so every tap fires onClickInfo even when the same
                // button was tapped last.
                unCheckMe(itemList.get(0));
                if (null != mMyCallBack) mMyCallBack.onClickInfo();
            }

            // Left empty so the reset from unCheckMe produces no second event.
            @Override
            public void unChecked(ComTabItem view) {
            }
        });

        item_comment.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                unCheckMe(itemList.get(1));
                if (null != mMyCallBack) mMyCallBack.onClickComment();
            }

            @Override
            public void unChecked(ComTabItem view) {
            }
        });

        item_edit.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                unCheckMe(itemList.get(2));
                if (null != mMyCallBack) mMyCallBack.onClickEdit();
            }

            @Override
            public void unChecked(ComTabItem view) {
            }
        });

        item_pdf.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                unCheckMe(itemList.get(3));
                if (null != mMyCallBack) mMyCallBack.onClickPdf();
            }

            @Override
            public void unChecked(ComTabItem view) {
            }
        });

        item_del.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                unCheckMe(itemList.get(4));
                if (null != mMyCallBack) mMyCallBack.onClickDelete();
            }

            @Override
            public void unChecked(ComTabItem view) {
            }
        });
    }

    /**
     * GONE removes the delete button from the layout, so with edit still shown the four remaining
     * buttons each take a quarter of the width; exceptions are printed rather than thrown.
     */
    public void setDeleteAble(boolean able){
        try {
            ComTabItem btn = itemList.get(4);
            if(able){
                btn.getRoot().setVisibility(View.VISIBLE);
            }else{
                btn.getRoot().setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as setDeleteAble for the edit button at index 2; the two calls can be made in any
     * order.
     */
    public void setEditAble(boolean able){
        try {
            ComTabItem btn = itemList.get(2);
            if(able){
                btn.getRoot().setVisibility(View.VISIBLE);
            }else{
                btn.getRoot().setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears every checked button except those sharing currentItem's mId; currentItem must not be
     * null.
     */
    private void unCheckOther(ComTabItem currentItem) {
        for (ComTabItem item : itemList) {
            if (currentItem.mId == item.mId)
                continue;
            if (item.isChecked())
                item.setCheckStatus(false);
        }
    }

    /**
     * Clears the item only when it is checked, so repeated calls have no further effect.
     */
    private void unCheckMe(ComTabItem currentItem) {
        if (currentItem.isChecked()) {
            currentItem.setCheckStatus(false);
        }
    }

    /**
     * One method per button; which one fires is fixed by the listener wired to that button, not by
     * mId.
     */
    public interface MyCallBack {
        void onClickInfo();

        void onClickComment();

        void onClickEdit();

        void onClickPdf();

        void onClickDelete();
    }
}
