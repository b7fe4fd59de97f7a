/*
 * Builds the home screen's bottom tab bar and reports tab selection to one callback. initView
 * creates six icon-only ComTabItems, adds them with equal weight to a ComTabBarLayout and hides
 * the first. Each tab gets a listener that forwards its checked and unchecked events, together
 * with the tab, to MyCallback if one is set. The callback can be set before or after initView,
 * because the listeners read the field only when an event fires.
 */
package com.mitezo.uti320e.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320e.R;

public class BottomBar_Home extends BaseWidget {


    /**
     * The ids run from -1 to 4 in the order the tabs are added, so each equals the tab's position
     * in the bar minus one.
     */
    public static final int ID_param = -1;
    public static final int ID_mark = 0;
    public static final int ID_mode = 1;
    public static final int ID_any = 2;
    public static final int ID_color = 3;
    public static final int ID_level = 4;
    private ComTabBarLayout mComTabBarLayout;

    public BottomBar_Home(Context context) {
        super(context);
    }

    /**
     * Receives true when a tab becomes checked and false when it is unchecked, along with the tab
     * itself so the receiver can tell which one by its mId. With no callback set, events are
     * dropped.
     */
    public interface MyCallback {
        void onCheck(boolean isSelected, ComTabItem comTabItem);
    }

    private MyCallback mMyCallback;

    public void setMyCallback(MyCallback mMyCallback) {
        this.mMyCallback = mMyCallback;
    }

    /**
     * Created only by initLine.
     */
    private View lineTop;


    @Override
    protected View initView() {
        mComTabBarLayout = new ComTabBarLayout(mContext);
        // root is set here because initLine later casts it to a ViewGroup and adds to it.
        root = mComTabBarLayout.getRoot();

        final ComTabItem tab_param = new ComTabItem(mContext);
        // Each tab clears its top drawables and shows a single icon instead.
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
        // Only the level tab sets its own icon size, 38 by 27 dp.
        tab_level.setImgSize(DeviceUtil.dip2px(mContext, 38), DeviceUtil.dip2px(mContext, 27));
        tab_level.mId = ID_level;

        // One params object with weight 1 is shared by all six tabs, so the visible tabs split the
        // width equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1f;
        mComTabBarLayout.addTabItem(tab_param, layoutParams);
        mComTabBarLayout.addTabItem(tab_mark, layoutParams);
        mComTabBarLayout.addTabItem(tab_mode, layoutParams);
        mComTabBarLayout.addTabItem(tab_any, layoutParams);
        mComTabBarLayout.addTabItem(tab_color, layoutParams);
        mComTabBarLayout.addTabItem(tab_level, layoutParams);

        // The param tab is added but hidden with GONE, so it takes no space and the other five
        // share the bar.
        tab_param.getRoot().setVisibility(View.GONE);

        tab_param.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mComTabItem) {
                // Unlike the other tabs, checking this one calls unCheckMe on itself instead of
                // unCheckOther before it reports the check.
                mComTabBarLayout.unCheckMe(tab_param);
                if (mMyCallback != null)
                    mMyCallback.onCheck(true, tab_param);
            }

            @Override
            public void unChecked(ComTabItem mComTabItem) {
                if (mMyCallback != null)
                    mMyCallback.onCheck(false, tab_param);
            }
        });
        tab_mark.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mComTabItem) {
                // Each visible tab calls unCheckOther with itself before it reports the check.
                mComTabBarLayout.unCheckOther(tab_mark);
                if (mMyCallback != null)
                    mMyCallback.onCheck(true, tab_mark);
            }

            @Override
            public void unChecked(ComTabItem mComTabItem) {
                if (mMyCallback != null)
                    mMyCallback.onCheck(false, tab_mark);
            }
        });
        tab_mode.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mComTabItem) {
                mComTabBarLayout.unCheckOther(tab_mode);
                if (mMyCallback != null)
                    mMyCallback.onCheck(true, tab_mode);
            }

            @Override
            public void unChecked(ComTabItem mComTabItem) {
                if (mMyCallback != null)
                    mMyCallback.onCheck(false, tab_mode);
            }
        });

        tab_any.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mComTabItem) {
                mComTabBarLayout.unCheckOther(tab_any);
                if (mMyCallback != null)
                    mMyCallback.onCheck(true, tab_any);
            }

            @Override
            public void unChecked(ComTabItem mComTabItem) {
                if (mMyCallback != null)
                    mMyCallback.onCheck(false, tab_any);
            }
        });

        tab_color.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mComTabItem) {
                mComTabBarLayout.unCheckOther(tab_color);
                if (mMyCallback != null)
                    mMyCallback.onCheck(true, tab_color);
            }

            @Override
            public void unChecked(ComTabItem mComTabItem) {
                if (mMyCallback != null)
                    mMyCallback.onCheck(false, tab_color);
            }
        });

        tab_level.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mComTabItem) {
                mComTabBarLayout.unCheckOther(tab_level);
                if (mMyCallback != null)
                    mMyCallback.onCheck(true, tab_level);
            }

            @Override
            public void unChecked(ComTabItem mComTabItem) {
                if (mMyCallback != null)
                    mMyCallback.onCheck(false, tab_level);
            }
        });
        return mComTabBarLayout.getRoot();
    }


    /**
     * Adds a full-width view, 1 px tall and in the line colour, to root; the cast needs root to be
     * a ViewGroup, and any failure is printed and ignored.
     */
    private void initLine() {
        try {
            lineTop = new View(mContext);
            lineTop.setBackgroundResource(R.color.line_white);
            ((ViewGroup) root).addView(lineTop, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unCheckAll() {
        mComTabBarLayout.unCheckAll();
    }

    /**
     * No theme-dependent styling is applied.
     */
    @Override
    protected void updateTheme() {
    }
}
