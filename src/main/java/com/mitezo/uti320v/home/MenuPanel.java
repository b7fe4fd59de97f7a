/*
 * Builds the home screen's menu overlay and routes its events in both directions. initView
 * inflates the layout and shows the touch board (capture, record, browse) and the bottom tab bar.
 * Each tab check first removes every tool panel, then shows the panel for that tab, which is built
 * lazily on first use and kept in its field. User actions in the touch board and tool panels go
 * out through the MenuPanelListener passed to the constructor. mMenuPanelListener_4OutCall runs
 * the other way: outside code calls it to push selections into the panels without the user
 * touching them.
 */
package com.mitezo.uti320v.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.language.LangHelp;
import com.mitezo.uti320v.setting.ColorStyleItem;
import com.mitezo.uti320v.setting.Tool_AnalysePanel;
import com.mitezo.uti320v.setting.Tool_ColorStylePanel;
import com.mitezo.uti320v.setting.Tool_ImgModePanel;
import com.mitezo.uti320v.setting.Tool_LevelPanel;
import com.mitezo.uti320v.setting.Tool_MarkPanel;

/**
 * The tool panel fields stay null until their tab is first checked or outside code first sets
 * their state; after that the same instance is reused and only attached to or removed from
 * lay_subBoolBar.
 */
public class MenuPanel extends BaseWidget {

    //===================================================================================
    //    Area of key attribute
    //===================================================================================
    LinearLayout lay_toolBar;
    /**
     * Parent for all five tool panels; each is aligned to its bottom with the same margins, and
     * hideAllTool keeps at most one attached after a tab change.
     */
    RelativeLayout lay_subBoolBar;
    /**
     * Holds the view found under id lay_menuBoard, which hosts the touch board.
     */
    LinearLayout lay_touchBoard;

    //===================================================================================
    //    Area of sub view
    //===================================================================================
    TouchBoardPanel mTouchBoardPanel;
    BottomBar_Home mBottomBar_home;

    Tool_AnalysePanel mTool_AnalysePanel;// 热斑（Tab盒子，包括温度线/区）
    Tool_ColorStylePanel mToolColorStylePanel;// 调色板（图片盒子）
    Tool_MarkPanel mTool_MarkPanel;// 批注
    Tool_ImgModePanel mTool_ImgModePanel;// 影像模式（Tab盒子）
    Tool_LevelPanel mTool_LevelPanel;// 增强模式（图片盒子）


    /**
     * Every callback reads this field when it fires, not when it is built, so a callback that
     * fires while it is null is dropped rather than failing.
     */
    MenuPanelListener mMenuPanelListener;// 监听器

    //===================================================================================
    //    Area of internal method
    //===================================================================================

    /**
     * 构造器
     */
    public MenuPanel(Context mContext, Activity mActivity, MenuPanelListener mMenuPanelListener) {
        super(mContext, mActivity);
        // Assigned after super(...); the null checks in the callbacks cover any event that arrives
        // before this line runs.
        this.mMenuPanelListener = mMenuPanelListener;
    }

    @Override
    protected View initView() {
        // Inflated with no parent, so the returned view is attached wherever the base widget
        // places it.
        View mView = LayoutInflater.from(mContext).inflate(R.layout._320v_home_menu_panel, null);

        lay_toolBar = (LinearLayout) mView.findViewById(R.id.lay_toolBar);
        lay_subBoolBar = (RelativeLayout) mView.findViewById(R.id.lay_subBoolBar);
        lay_touchBoard = (LinearLayout) mView.findViewById(R.id.lay_menuBoard);

        // Only the touch board and bottom bar are shown from the start; tool panels wait for a
        // tab.
        initTouchBoardPanel(true);
        initBottomBar(true);

        return mView;
    }


    /**
     * 更新最后一张图片，给panel
     *
     * @param uFilePath
     */
    public void showLastImg(String uFilePath) {
        // Passes straight to the touch board, which must already exist; initView creates it.
        mTouchBoardPanel.showLastImg(uFilePath);
    }

    public void cleanLastImg() {
        mTouchBoardPanel.cleanLastImg();
    }

    /**
     * Shared pattern for every panel here: create and wire listeners once, then attach when isShow
     * is true or detach from the current parent when false. The early return leaves a panel that
     * LayoutUtil reports as visible where it is, so it is not added a second time.
     */
    private void initTouchBoardPanel(boolean isShow) {
        if (mTouchBoardPanel == null) {
            mTouchBoardPanel = new TouchBoardPanel(mContext);
            mTouchBoardPanel.setTouchBoardListener(new TouchBoardPanel.TouchBoardListener() {
                @Override
                public void onCapture() {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onCapture();
                    }
                }

                @Override
                public void onStartRecord() {
                    // The bars are hidden before the listener hears about the recording, so the
                    // screen already shows recording mode when outside code reacts.
                    showViewMode(Mode_recording);
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onStartRecord();
                    }
                }

                @Override
                public void onStopRecord() {
                    showViewMode(Mode_normal);
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onStopRecord();
                    }
                }

                @Override
                public void onPhotoBrowser() {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_Browser();
                    }
                }
            });
        }
        if (isShow) {
            if (LayoutUtil.checkVissiable(mTouchBoardPanel.getRoot())) {
                return;
            }
            // Both sizes are -1 (MATCH_PARENT), so the touch board fills lay_touchBoard.
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(-1, -1);
            lay_touchBoard.addView(mTouchBoardPanel.getRoot(), mParams);
        } else {
            LayoutUtil.removeView(mTouchBoardPanel.getRoot());
        }
    }

    /**
     * Called with false for every panel, which detaches each one; a panel not created yet is built
     * here, detached at once, and kept.
     */
    private void hideAllTool() {
        initMarkTool(false);
        initTool_ImgMode(false);
        initTool_Analyse(false);
        initTool_ColorStyle(false);
        initTool_Level(false);
    }

    private void initBottomBar(boolean isShow) {
        BottomBar_Home.MyCallback mCallback = new BottomBar_Home.MyCallback() {
            @Override
            public void onCheck(boolean isChecked, ComTabItem mItem) {
                // All panels are removed first, so choosing a tab replaces the previous tool
                // instead of stacking on it. Unchecking a tab therefore leaves nothing shown.
                hideAllTool();
                switch (mItem.mId) {
                    // Tab -1 opens no panel; it forwards its state to onClick_param with a fixed
                    // id of 0.
                    case -1:
                        if (mMenuPanelListener != null) {
                            mMenuPanelListener.onClick_param(0, isChecked);
                        }
                        break;
                    case 0:
                        initMarkTool(isChecked);
                        break;
                    case 1:
                        initTool_ImgMode(isChecked);
                        break;
                    case 2:
                        initTool_Analyse(isChecked);
                        break;
                    case 3:
                        initTool_ColorStyle(isChecked);
                        break;
                    case 4:
                        initTool_Level(isChecked);
                        break;
                }
            }
        };

        if (mBottomBar_home == null) {
            mBottomBar_home = new BottomBar_Home(mContext);
            mBottomBar_home.setMyCallback(mCallback);
        }

        if (isShow) {
            if (LayoutUtil.checkVissiable(mBottomBar_home.getRoot())) {
                return;
            }
            // Three-argument addView(view, width, height) with -1 for both, so the bar matches
            // lay_toolBar.
            lay_toolBar.addView(mBottomBar_home.getRoot(), -1, -1);
        } else {
            LayoutUtil.removeView(mBottomBar_home.getRoot());
        }
    }


    // Tab.批注 -------------------------------------------------------------------------
    private void initMarkTool(boolean isShow) {
        // The listener forwards both id and isCheck, unlike the analyse panel, which forwards only
        // the id.
        if (mTool_MarkPanel == null) {
            mTool_MarkPanel = new Tool_MarkPanel(mContext);
            mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner() {
                @Override
                public void onChecked(int id, boolean isCheck) {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    mMenuPanelListener.onClick_mark(id, isCheck);
                }
            });
        }

        // update info ...
        mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_markUp));

        // show info ...
        if (isShow) {
            if (LayoutUtil.checkVissiable(mTool_MarkPanel.getRoot())) {
                return;
            }

            // Width is two thirds of the device width; for 1080 px that is 1080 * 2 / 3 = 720 px.
            // -2 is WRAP_CONTENT for the height.
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams((DeviceUtil.getDeviceWidth(mActivity) * 2 / 3), -2);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mParams.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            mParams.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_MarkPanel.getRoot(), mParams);
        } else {
            LayoutUtil.removeView(mTool_MarkPanel.getRoot());
        }
    }


    private void initTool_ImgMode(boolean isShow) {
        if (mTool_ImgModePanel == null) {
            mTool_ImgModePanel = new Tool_ImgModePanel(mContext);
            // Unlike the mark, analyse and palette panels, this title is set only once, when the
            // panel is built.
            mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_image));

            // The four tab listeners map, in order, to Type_infrared, Type_visible, Type_ronghe
            // and Type_inner; unchecking a tab sends nothing.
            mTool_ImgModePanel.setCheckListioner(
                    new ComTabItem.CheckListioner() {//the first listener, is the first checkItem
                        @Override
                        public void onChecked(ComTabItem mCheckTabItem) {
                            if (mMenuPanelListener != null) {
                                mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_infrared);
                            }
                        }

                        @Override
                        public void unChecked(ComTabItem mCheckTabItem) {

                        }
                    },//this setCheckListioner is the second
                    new ComTabItem.CheckListioner() {
                        @Override
                        public void onChecked(ComTabItem mCheckTabItem) {
                            if (mMenuPanelListener != null) {
                                mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_visible);
                            }
                        }

                        @Override
                        public void unChecked(ComTabItem mCheckTabItem) {

                        }
                    },//this setCheckListioner is the third
                    new ComTabItem.CheckListioner() {
                        @Override
                        public void onChecked(ComTabItem mCheckTabItem) {
                            if (mMenuPanelListener != null) {
                                mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_ronghe);
                            }
                        }

                        @Override
                        public void unChecked(ComTabItem mCheckTabItem) {
                        }
                    },//this setCheckListioner is the fourth
                    new ComTabItem.CheckListioner() {
                        @Override
                        public void onChecked(ComTabItem mCheckTabItem) {
                            if (mMenuPanelListener != null) {
                                mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_inner);
                            }
                        }

                        @Override
                        public void unChecked(ComTabItem mCheckTabItem) {
                        }
                    },
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (mMenuPanelListener == null) {
                                return;
                            }
                            mMenuPanelListener.onProgressChanged(seekBar, progress, fromUser);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
        }

        // Applied on every call, so a panel created after SetFuseBarAble still gets the stored
        // flag.
        mTool_ImgModePanel.SetFuseBarAble(hasFuseBar);

        // show info ...
        if (isShow) {
            if (LayoutUtil.checkVissiable(mTool_ImgModePanel.getRoot())) {
                return;
            }

            // set parms ...
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams((DeviceUtil.getDeviceWidth(mActivity) * 2 / 3), -2);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mParams.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            mParams.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_ImgModePanel.getRoot(), mParams);
        } else {
            LayoutUtil.removeView(mTool_ImgModePanel.getRoot());
        }
    }

    /**
     * Stored so the flag reaches the image mode panel whether it is created before or after
     * SetFuseBarAble, and is read again when outside code selects Type_inner.
     */
    boolean hasFuseBar = true;

    public void SetFuseBarAble(boolean hasFuseBar) {
        this.hasFuseBar = hasFuseBar;
        if (mTool_ImgModePanel != null) {
            mTool_ImgModePanel.SetFuseBarAble(hasFuseBar);
        }
    }

    // Tab.热斑 --------------------------------------------------------------------
    private void initTool_Analyse(boolean isShow) {
        // The listener ignores isCheck and forwards only the id, so check and uncheck look the
        // same to the receiver.
        if (mTool_AnalysePanel == null) {
            mTool_AnalysePanel = new Tool_AnalysePanel(mContext);
            mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {
                @Override
                public void onChecked(int id, boolean isCheck) {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    mMenuPanelListener.onClick_analyse(id);
                }
            });
        }

        // update infos
        mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_measure));

        // show info ...
        if (isShow) {
            if (LayoutUtil.checkVissiable(mTool_AnalysePanel.getRoot())) {
                return;
            }

            // set parms ...
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12), -2);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mParams.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            mParams.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(), mParams);
        } else {
            LayoutUtil.removeView(mTool_AnalysePanel.getRoot());
        }
    }

    // Tab.调色板 ---------------------------------------------------------------
    private void initTool_ColorStyle(boolean isShow) {
        if (mToolColorStylePanel == null) {
            mToolColorStylePanel = new Tool_ColorStylePanel(mContext);
            // The preview image is filled with the default color map once, at creation, before any
            // item is chosen.
            mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());
            mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem item) {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    // Sends both the item's id and its color map, so the receiver does not have to
                    // look the map up again.
                    mMenuPanelListener.onClick_colorStyle(item.mId, item.getColormap());
                }
            });
        }

        // update infos ...
        mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_palette));

        // show info ...
        if (isShow) {
            if (LayoutUtil.checkVissiable(mToolColorStylePanel.getRoot())) {
                return;
            }

            // set parms ...
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12), -2);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mParams.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            mParams.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mToolColorStylePanel.getRoot(), mParams);
        } else {
            LayoutUtil.removeView(mToolColorStylePanel.getRoot());
        }
    }

    // Tab.色阶 --------------------------------------------------------------------
    private void initTool_Level(boolean isShow) {
        // The only tool panel that gets no title update here.
        if (mTool_LevelPanel == null) {
            mTool_LevelPanel = new Tool_LevelPanel(mContext);
            mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {
                @Override
                public void onCheck(int index) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_colorScaleMode(index);
                    }
                }
            });
        }

        // show info ...
        if (isShow) {
            if (LayoutUtil.checkVissiable(mTool_LevelPanel.getRoot())) {
                return;
            }

            // set parms ...
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams((DeviceUtil.getDeviceWidth(mActivity) * 2 / 3), -2);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mParams.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            mParams.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_LevelPanel.getRoot(), mParams);
        } else {
            LayoutUtil.removeView(mTool_LevelPanel.getRoot());
        }
    }

    // Area of UI - Mode -----------------------------------------------------------
    int Mode_normal = 0;
    int Mode_recording = 1;

    /**
     * Resets to normal first (bars visible, touch board not in video mode) and then overrides for
     * recording. Any value other than Mode_recording therefore gives the normal layout.
     */
    private void showViewMode(int Mode_) {
        lay_toolBar.setVisibility(View.VISIBLE);
        lay_subBoolBar.setVisibility(View.VISIBLE);
        mTouchBoardPanel.setViewMode_video_ing(false);
        if (Mode_ == Mode_recording) {// 录相中的界面
            lay_toolBar.setVisibility(View.INVISIBLE);
            lay_subBoolBar.setVisibility(View.INVISIBLE);
            mTouchBoardPanel.setViewMode_video_ing(true);
        }
    }

    /**
     * 清除所有已选中的
     */
    public void unCheckAll() {
        // The tab bar's checks are cleared first, and then every panel is detached directly, so no
        // panel is left shown.
        mBottomBar_home.unCheckAll();
        hideAllTool();
    }

    //===================================================================================
    //    Area of setting (外部设置)
    //===================================================================================
    public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener() {

        @Override
        public void onClick_colorStyle(int id, int[] colormap) {

            if (mToolColorStylePanel == null) {
                // initTool_ColorStyle(false) creates the panel and detaches it, so the field is
                // non-null on the next line and nothing appears on screen.
                initTool_ColorStyle(false);
                mToolColorStylePanel.setDefaultCheckItem(id);
            } else {
                mToolColorStylePanel.setDefaultCheckItem(id);
            }
        }


        /**
         * 色阶（更新模式到tool）
         *
         * @param index
         */
        @Override
        public void onClick_colorScaleMode(int index) {
            if (mTool_LevelPanel == null) {
                initTool_Level(false);
                mTool_LevelPanel.setDefaultCheckItem(index);
            } else {
                mTool_LevelPanel.setDefaultCheckItem(index);
            }
        }


        @Override
        public void onCapture() {

        }

        @Override
        public void onStartRecord() {

        }

        @Override
        public void onStopRecord() {

        }

        @Override
        public void onClick_Browser() {

        }

        @Override
        public void onClick_mark(int id, boolean isSel) {
            if (mTool_MarkPanel == null) {
                // Same lazy, detached creation as for the other panels, so setItemCheck always has
                // a panel to work on.
                initMarkTool(false);
            }

            mTool_MarkPanel.setItemCheck(id, isSel);
        }

        @Override
        public void onClick_tuYa(boolean isSel) {

        }

        @Override
        public void onClick_param(int id, boolean isSel) {

        }

        // onCLick of ImgMode --------------------------------------------
        @Override
        public void onClick_imgMode(int type) {
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
                mTool_ImgModePanel.setDefaultCheckItem(type);
            } else {
                mTool_ImgModePanel.setDefaultCheckItem(type);
            }
            // Only Type_inner touches the fuse bar, and it shows or hides it according to the
            // stored hasFuseBar. Other types leave the bar as it was.
            if (type == MenuID.ImgMode.Type_inner) {
                mTool_ImgModePanel.showRongheBar(hasFuseBar);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {// 拖动融合滑块
            // The image mode panel is created hidden when needed; whether it is shown is left to
            // the bottom tab.
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
            }
            // The progress value goes to the panel unchanged.
            mTool_ImgModePanel.setRongheRate(progress);
        }

        @Override
        public void onClick_analyse(int id) {

        }
    };

    public void setChecked_contrastTab(boolean isChecked) {
        // A call before the analyse panel exists is dropped; unlike hasFuseBar, the value is not
        // stored for later.
        if (mTool_AnalysePanel != null) {
            mTool_AnalysePanel.setChecked_contrastTab(isChecked);
        }
    }

    //===================================================================================
    //    Area of interface
    //===================================================================================
    public interface MenuPanelListener {
        void onClick_mark(int id, boolean isSel);

        void onClick_tuYa(boolean isSet);

        /**
         * Bottom tab -1 calls this with id 0.
         */
        void onClick_param(int id, boolean isSet);

        //影像
        void onClick_imgMode(int type);//MenuID.ImgMode

        void onCapture();

        void onStartRecord();

        void onStopRecord();

        void onClick_Browser();

        //拖动融合滑块
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        //热点
        void onClick_analyse(int id);

        //调色板
        void onClick_colorStyle(int id, int[] colormap);

        //色阶
        void onClick_colorScaleMode(int id);

    }

    @Override
    protected void updateTheme() {

    }
}
