/*
 * Builds a bottom tab bar of six icon-only ComTabItem tabs, added to a ComTabBarLayout in a fixed
 * order. Each tab reports check and uncheck through the single MyCallback given to setMyCallback.
 * Every visible tab calls unCheckOther on itself before notifying the callback, while the hidden
 * parameter tab uses unCheckMe instead. The callback receives the tab itself, and callers tell
 * tabs apart by its mId, which holds one of the ID_ constants.
 */
package com.mitezo.uti640q.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti640q.R;

public class BottomBar_Home extends BaseWidget {
    /**
     * These values are stored in each tab's mId; ID_param is -1, outside the 0 to 4 range used by
     * the visible tabs.
     */
    public final static int ID_param=-1;
    public final static int ID_mark=0;
    public final static int ID_mode=1;
    public final static int ID_any=2;
    public final static int ID_color=3;
    public final static int ID_level=4;

    private ComTabBarLayout mComTabBarLayout;

    private View lineTop;

    public BottomBar_Home(Context context) {
        super(context);

    }
    @Override
    protected View initView() {
        mComTabBarLayout = new ComTabBarLayout(mContext);
        // root has to be the bar's root view, because initLine casts it to ViewGroup to append a
        // line.
        root = mComTabBarLayout.getRoot();

        final ComTabItem tab_param = new ComTabItem(mContext);
        // Each tab clears its top drawables and shows only an icon.
        tab_param.setDrawableTop(null, null);
        tab_param.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_cwcs));
        tab_param.mId=ID_param;

        final ComTabItem tab_mark = new ComTabItem(mContext);
        tab_mark.setDrawableTop(null, null);
        tab_mark.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mark));
        tab_mark.mId=ID_mark;

        final ComTabItem tab_mode = new ComTabItem(mContext);
        tab_mode.setDrawableTop(null, null);
        tab_mode.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_img_mode));
        tab_mode.mId=ID_mode;

        final ComTabItem tab_any = new ComTabItem(mContext);
        tab_any.setDrawableTop(null, null);
        tab_any.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_fenxi));
        tab_any.mId=ID_any;

        final ComTabItem tab_color = new ComTabItem(mContext);
        tab_color.setDrawableTop(null, null);
        tab_color.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_sheban));
        tab_color.mId=ID_color;

        final ComTabItem tab_level = new ComTabItem(mContext);
        tab_level.setDrawableTop(null, null);
        tab_level.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_level));
        // Only the level tab gets an explicit image size: 38 by 27, converted with dip2px.
        tab_level.setImgSize(DeviceUtil.dip2px(mContext,38),DeviceUtil.dip2px(mContext,27));
        tab_level.mId=ID_level;





        // One params object with weight 1 is shared by every tab, so each gets the same weight in
        // the bar.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;

        mComTabBarLayout.addTabItem(tab_param, lp);
        mComTabBarLayout.addTabItem(tab_mark, lp);
        mComTabBarLayout.addTabItem(tab_mode, lp);
        mComTabBarLayout.addTabItem(tab_any, lp);
        mComTabBarLayout.addTabItem(tab_color, lp);
        mComTabBarLayout.addTabItem(tab_level, lp);



        // GONE, rather than INVISIBLE, means the parameter tab takes no layout space.
        tab_param.getRoot().setVisibility(View.GONE);

        tab_param.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                // Unlike the other tabs, this one calls unCheckMe on itself instead of
                // unCheckOther before the callback receives true.
                mComTabBarLayout.unCheckMe(tab_param);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_param);
                }
            }

            @Override
            public void unChecked(ComTabItem me) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_param);
                }
            }
        });
        // Each visible tab follows the same pattern: unCheckOther with itself, then onCheck(true);
        // unChecked reports onCheck(false). With a null callback, only the uncheck step runs.
        tab_mark.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                mComTabBarLayout.unCheckOther(tab_mark);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_mark);
                }
            }

            @Override
            public void unChecked(ComTabItem me) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_mark);
                }
            }
        });
        tab_mode.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                mComTabBarLayout.unCheckOther(tab_mode);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_mode);
                }
            }

            @Override
            public void unChecked(ComTabItem me) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_mode);
                }
            }
        });
        tab_any.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                mComTabBarLayout.unCheckOther(tab_any);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_any);
                }
            }

            @Override
            public void unChecked(ComTabItem me) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_any);
                }
            }
        });
        tab_color.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                mComTabBarLayout.unCheckOther(tab_color);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_color);
                }
            }

            @Override
            public void unChecked(ComTabItem me) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_color);
                }
            }
        });
        tab_level.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                mComTabBarLayout.unCheckOther(tab_level);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_level);
                }
            }

            @Override
            public void unChecked(ComTabItem me) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_level);
                }
            }
        });


        return mComTabBarLayout.getRoot();
    }

    /**
     * Appends a full-width view, 1 px high and colored line_white, to root. It needs initView to
     * have set root, and any exception, such as root not being a ViewGroup, is printed and
     * ignored.
     */
    private void initLine(){
        try {
            lineTop=new View(mContext);
            lineTop.setBackgroundResource(R.color.line_white);
            ((ViewGroup)root).addView(lineTop, ViewGroup.LayoutParams.MATCH_PARENT,1);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A single listener: setting a new one replaces the previous one, and null silences the tabs.
     */
    private MyCallback mMyCallback;
    public void setMyCallback(MyCallback myCallback) {
        this.mMyCallback = myCallback;
    }

    /**
     * isChecked tells a check from an uncheck; me is the tab, and its mId identifies it.
     */
    public interface MyCallback {
        void onCheck(boolean isChecked, ComTabItem me);
    }

    @Override
    protected void updateTheme() {
    }
}
