/*
 * Adapts a list of SelectorBean to rows of _com_seletor_list_item, each showing the bean's name
 * and a checkbox bound to its isCheck flag. The check state lives in the beans themselves:
 * setCheckedItem rewrites isCheck across the list and refreshes, and getView only reads it.
 */
package com.mitezo.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mitezo.common.R;
import com.mitezo.common.bean.SelectorBean;

import java.util.ArrayList;
import java.util.List;

public class ListSelectorAdapt extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before setList. setList then replaces it with the
     * caller's list object, so the caller's later changes to that list show after the next
     * refresh.
     */
    List<SelectorBean> list = new ArrayList<SelectorBean>();
    private Context mContext;

    public ListSelectorAdapt(Context mContext) {
        super();
        this.mContext = mContext;

    }

    public void setList(List<SelectorBean> listTemp) {
        this.list = listTemp;
        notifyDataSetChanged();
    }

    public void setCheckedItem(SelectorBean mBean) {
        for (SelectorBean mSelectorBean : list) {
            // Matching is by id with ==, so every item with the tapped id is checked and all
            // others are cleared; for example, ids 1, 2, 3 with id 2 tapped give false, true,
            // false.
            if (mBean.id == mSelectorBean.id) {
                mSelectorBean.isCheck = true;
            } else {
                mSelectorBean.isCheck = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart; ListSelector reads the bean
        // by position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectorBean mBean = (SelectorBean) getItem(position);
        Holder holder = null;
        // Recycled rows reuse the Holder stored in the tag, so findViewById runs only once per row
        // view. Text and checked state are set for every position, so a reused row never shows the
        // previous bean's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout._com_seletor_list_item, null);
            holder = new Holder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            holder.txt_name = (TextView) convertView
                    .findViewById(R.id.txt_title);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.txt_name.setText(mBean.name);
        holder.checkBox.setChecked(mBean.isCheck);
        return convertView;
    }

    public class Holder {
        CheckBox checkBox;
        TextView txt_name;
    }
}
