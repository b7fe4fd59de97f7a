/*
 * Builds the home screen's bottom tab bar of six tabs and reports each check change to one
 * MyCallback. initView creates the tabs, tags each with an ID_ constant in mId, adds them with
 * equal weight and attaches a listener per tab. The parameter tab is hidden and, when checked,
 * passes itself to unCheckMe; every other tab passes itself to unCheckOther before reporting. The
 * callback may be set before or after initView, because listeners read the field only when they
 * fire.
 */
package com.mitezo.uti260t.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.R;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;

public class BottomBar_Home extends BaseWidget {

    /**
     * Values stored in ComTabItem.mId, so a callback can tell tabs apart by comparing
     * comTabItem.mId with these constants.
     */
    public static final int ID_param = -1;
    public static final int ID_mark = 0;
    public static final int ID_mode = 1;
    public static final int ID_any = 2;
    public static final int ID_color = 3;
    public static final int ID_level = 4;
    private ComTabBarLayout mComTabBarLayout;
    private MyCallback mMyCallback;
    private View lineTop;

    public BottomBar_Home(Context context) {
        super(context);
    }

    public void setMyCallback(MyCallback myCallback) {
        this.mMyCallback = myCallback;
    }

    @Override
    protected void updateTheme() {

    }


    @Override
    protected View initView() {
        // root is set to the tab bar's root, the same view initView returns, which initLine later
        // casts to ViewGroup.
        mComTabBarLayout = new ComTabBarLayout(mContext);
        root = mComTabBarLayout.getRoot();

        ComTabItem tab_param = new ComTabItem(mContext);
        // Each tab clears its top drawables and gets its image through setDrawable_Icon instead.
        tab_param.setDrawableTop(null, null);
        tab_param.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_cwcs));
        tab_param.mId = ID_param;

        ComTabItem tab_mark = new ComTabItem(mContext);
        tab_mark.setDrawableTop(null, null);
        tab_mark.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mark));
        tab_mark.mId = ID_mark;

        ComTabItem tab_mode = new ComTabItem(mContext);
        tab_mode.setDrawableTop(null, null);
        tab_mode.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_img_mode));
        tab_mode.mId = ID_mode;

        ComTabItem tab_any = new ComTabItem(mContext);
        tab_any.setDrawableTop(null, null);
        tab_any.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_fenxi));
        tab_any.mId = ID_any;

        ComTabItem tab_color = new ComTabItem(mContext);
        tab_color.setDrawableTop(null, null);
        tab_color.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_sheban));
        tab_color.mId = ID_color;

        ComTabItem tab_level = new ComTabItem(mContext);
        tab_level.setDrawableTop(null, null);
        tab_level.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_level));
        // Only the level tab gets an explicit image size, 38 by 27 dp.
        tab_level.setImgSize(DeviceUtil.dip2px(mContext, 38), DeviceUtil.dip2px(mContext, 27));
        tab_level.mId = ID_level;

        // One params object with weight 1 is shared by all six tabs, so each gets the same weight.
        LinearLayout.LayoutParams ly_fillParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ly_fillParams.weight = 1f;

        mComTabBarLayout.addTabItem(tab_param, ly_fillParams);
        mComTabBarLayout.addTabItem(tab_mark, ly_fillParams);
        mComTabBarLayout.addTabItem(tab_mode, ly_fillParams);
        mComTabBarLayout.addTabItem(tab_any, ly_fillParams);
        mComTabBarLayout.addTabItem(tab_color, ly_fillParams);
        mComTabBarLayout.addTabItem(tab_level, ly_fillParams);

        // Hidden with GONE but still added, so it stays in the bar's tab set and keeps its
        // listener.
        tab_param.getRoot().setVisibility(View.GONE);
        tab_param.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                // Unlike the other tabs, this one passes itself to unCheckMe rather than
                // unCheckOther before reporting the check.
                mComTabBarLayout.unCheckMe(tab_param);
                // Every listener tolerates a missing callback, so check changes before
                // setMyCallback are not reported.
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_param);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_param);
                }
            }
        });
        tab_mark.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                // unCheckOther is called before the callback, so the bar has already acted on the
                // other tabs when listeners hear of the new check.
                mComTabBarLayout.unCheckOther(tab_mark);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_mark);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_mark);
                }
            }
        });
        tab_mode.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                mComTabBarLayout.unCheckOther(tab_mode);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_mode);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_mode);
                }
            }
        });
        tab_any.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                mComTabBarLayout.unCheckOther(tab_any);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_any);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_any);
                }
            }
        });
        tab_color.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                mComTabBarLayout.unCheckOther(tab_color);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_color);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_color);
                }
            }
        });
        tab_level.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                mComTabBarLayout.unCheckOther(tab_level);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_level);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_level);
                }
            }
        });
        return mComTabBarLayout.getRoot();
    }

    private void initLine() {
        // Adds a one-pixel-high, full-width view coloured line_white to root; any failure, such as
        // root not being a ViewGroup, is only printed.
        try {
            lineTop = new View(mContext);
            lineTop.setBackgroundResource(com.mitezo.uti260t.R.color.line_white);
            ViewGroup viewGroup = (ViewGroup) root;
            viewGroup.addView(lineTop, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------内部接口-----------------
    public interface MyCallback {
        /**
         * isChecked is true from onChecked and false from unChecked; comTabItem is the tab
         * captured when its listener was built.
         */
        public void onCheck(boolean isChecked, ComTabItem comTabItem);
    }

    //------------对外接口-----------------

    public void unCheckAll() {
        // mComTabBarLayout is assigned only in initView, so this must not be called before the
        // view is built.
        mComTabBarLayout.unCheckAll();
    }
}
