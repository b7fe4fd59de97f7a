/*
 * Builds a single-choice list: a ListView with no dividers inside a LinearLayout, filled by a
 * ListSelectorAdapt. setList hands the data to the adapter. A tap on a row checks the items with
 * the tapped id and clears all others, then passes the tapped bean to the CheckListioner, so the
 * listener gets the bean with isCheck already true.
 */
package com.mitezo.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mitezo.common.bean.SelectorBean;

import java.util.List;

public class ListSelector extends BaseWidget {

    private ListSelectorAdapt adapt;
    private ListView list_view;
    private CheckListioner mCheckListioner;


    public interface   CheckListioner{
        void onCheck(SelectorBean mSelectorBean);
    }

    public ListSelector(Context context) {
        super(context);
    }

    public void setmCheckListioner(CheckListioner mCheckListioner) {
        this.mCheckListioner = mCheckListioner;
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Needs initView to have run, because adapt is created there. The adapter keeps this list
     * object itself rather than a copy.
     */
    public void setList(List<SelectorBean> list){
        adapt.setList(list);
    }

    @Override
    protected View initView() {
        LinearLayout root = new LinearLayout(mContext);
        list_view = new ListView(mContext);
        list_view.setDividerHeight(0);
        root.addView(list_view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        adapt = new ListSelectorAdapt(mContext);
        list_view.setAdapter(adapt);
        bindClick();
        return root;
    }

    private void bindClick() {
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter list directly, because no header views are added to
                // this ListView.
                SelectorBean mBean=(SelectorBean)adapt.getItem(position);
                adapt.setCheckedItem(mBean);
                if (mCheckListioner!=null){
                    mCheckListioner.onCheck(mBean);
                }
            }
        });

    }
}
