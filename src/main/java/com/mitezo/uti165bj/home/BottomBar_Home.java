/*
 * Builds the home screen's bottom tab bar of six icon tabs in a ComTabBarLayout and reports every
 * check and uncheck to a single MyCallback. initView creates the tabs, stores an ID constant in
 * each tab's mId and adds them with equal weight. It then hides the param and level tabs and
 * attaches one listener per tab. Every tab except param first asks the layout to uncheck the other
 * tabs when checked. The callback then receives the tab itself, whose mId tells which one changed.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti165bj.R;

/**
 *
 * 首页底部栏
 *
 */

public class BottomBar_Home extends BaseWidget {

    /**
     * Values stored in each tab's mId, so a MyCallback can tell tabs apart through item.mId. Param
     * is -1, and the rest run 0 to 4 in the order they are added after it.
     */
    public final static int ID_param = -1;
    public final static int ID_mark = 0;
    public final static int ID_mode = 1;
    public final static int ID_any = 2;     //分析
    public final static int ID_color = 3;   //色板
    public final static int ID_level = 4;   //温度
    private ComTabBarLayout mComTabBarLayout;
    private View lineTop;   //顶部分隔线
    /**
     * Read at the moment each event fires, so a callback set after initView still receives later
     * events; while it is null, events are dropped.
     */
    private MyCallback mMyCallback;


    public BottomBar_Home(Context context) {
        super(context);
    }


    public void setMyCallback(MyCallback myCallback) {
        this.mMyCallback = myCallback;
    }

    @Override
    protected View initView() {
        // One variable is reassigned for all six listeners; each anonymous instance captures its
        // own final tab, so reuse does not mix them up.
        ComTabItem.CheckListioner mCheckListioner;
        mComTabBarLayout = new ComTabBarLayout(mContext);
        root = mComTabBarLayout.getRoot();
        final ComTabItem tab_param = new ComTabItem(mContext);
        tab_param.setDrawableTop(null, null);
        tab_param.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_cwcs));
        tab_param.mId = ID_param;
        final ComTabItem tab_mark = new ComTabItem(mContext);
        tab_mark.setDrawableTop(null, null);
        tab_mark.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mark));
        tab_mark.mId = ID_mark;
        final ComTabItem tab_mode = new ComTabItem(mContext);
        tab_mode.setDrawableTop(null, null);
        tab_mode.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_img_mode));
        tab_mode.mId = ID_mode;
        final ComTabItem tab_any = new ComTabItem(mContext);
        tab_any.setDrawableTop(null, null);
        tab_any.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_fenxi));
        tab_any.mId = ID_any;
        final ComTabItem tab_color = new ComTabItem(mContext);
        tab_color.setDrawableTop(null, null);
        tab_color.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_sheban));
        tab_color.mId = ID_color;
        final ComTabItem tab_level = new ComTabItem(mContext);
        tab_level.setDrawableTop(null, null);
        tab_level.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_level));
        // Only the level tab gets an explicit icon size, 38 by 27 dp.
        tab_level.setImgSize(DeviceUtil.dip2px(mContext, 38), DeviceUtil.dip2px(mContext, 27));
        tab_level.mId = ID_level;
        // The same weight-1 parameters are shared by all six tabs, so the visible ones split the
        // width equally. Tabs set to GONE take no space, so with param and level hidden each of
        // the other four gets a quarter.
        LinearLayout.LayoutParams mParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParams1.weight = 1;
        mComTabBarLayout.addTabItem(tab_param, mParams1);
        mComTabBarLayout.addTabItem(tab_mark, mParams1);
        mComTabBarLayout.addTabItem(tab_mode, mParams1);
        mComTabBarLayout.addTabItem(tab_any, mParams1);
        mComTabBarLayout.addTabItem(tab_color, mParams1);
        mComTabBarLayout.addTabItem(tab_level, mParams1);

        // Hidden but still added and wired, so making them visible again needs no other change
        // here.
        tab_param.getRoot().setVisibility(View.GONE);
        tab_level.getRoot().setVisibility(View.GONE);

        mCheckListioner = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // The param tab passes itself to unCheckMe instead of calling unCheckOther, so
                // this listener leaves the other tabs' states alone before telling the callback.
                mComTabBarLayout.unCheckMe(tab_param);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_param);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                // Uncheck events are forwarded with false and the same tab.
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_param);
                }
            }
        };
        tab_param.setCheckListener(mCheckListioner);
        mCheckListioner = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // The remaining five listeners share this pattern: clear the other tabs through
                // the layout first, then report true with their own tab.
                mComTabBarLayout.unCheckOther(tab_mark);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_mark);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_mark);
                }
            }
        };
        tab_mark.setCheckListener(mCheckListioner);
        mCheckListioner = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                mComTabBarLayout.unCheckOther(tab_mode);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_mode);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_mode);
                }
            }
        };
        tab_mode.setCheckListener(mCheckListioner);
        mCheckListioner = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                mComTabBarLayout.unCheckOther(tab_any);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_any);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_any);
                }
            }
        };
        tab_any.setCheckListener(mCheckListioner);
        mCheckListioner = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                mComTabBarLayout.unCheckOther(tab_color);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_color);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_color);
                }
            }
        };
        tab_color.setCheckListener(mCheckListioner);
        mCheckListioner = new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                mComTabBarLayout.unCheckOther(tab_level);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_level);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_level);
                }
            }
        };
        tab_level.setCheckListener(mCheckListioner);
        // root is the ComTabBarLayout's root, assigned to the inherited field above and returned
        // as this widget's view.
        return root;
    }




    private void initLine() {
        try {

            lineTop = new View(mContext);
            lineTop.setBackgroundResource(R.color.line_white);
            ((ViewGroup) root).addView(lineTop, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void updateTheme() {

    }


    /**
     * mComTabBarLayout is only assigned in initView, so this must not be called before the view is
     * built.
     */
    public void unCheckAll() {
        mComTabBarLayout.unCheckAll();
    }


    /**
     * isCheck is true for a check and false for an uncheck; item is the tab that changed.
     */
    public interface MyCallback {
        public void onCheck(boolean isCheck, ComTabItem item);
    }

}
