/*
 * Builds the home screen menu: a touch board panel for capture, record and browse, and a bottom
 * tab bar whose tabs open one of five tool panels (mark, image mode, analyse, palette, level) in
 * lay_subBoolBar. Choices made in these panels reach the owner only through mMenuPanelListener.
 * mMenuPanelListener_4OutCall works the other way: outside code calls it to push a selection into
 * a panel, building the panel hidden if needed. Each init method creates its panel once, then adds
 * or removes that panel's root view. The isShow flag chooses between adding and removing.
 */
package com.mitezo.uti640q.home;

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
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.language.LangHelp;
import com.mitezo.uti640q.setting.ColorStyleItem;
import com.mitezo.uti640q.setting.Tool_AnalysePanel;
import com.mitezo.uti640q.setting.Tool_ColorStylePanel;
import com.mitezo.uti640q.setting.Tool_ImgModePanel;
import com.mitezo.uti640q.setting.Tool_LevelPanel;
import com.mitezo.uti640q.setting.Tool_MarkPanel;

public class MenuPanel extends BaseWidget {

    /**
     * --------------------------------------------------------------------------------------
     * ---------------------------interface listener --MenuPanelListener---------------------
     * --------------------------------------------------------------------------------------
     */
    public interface MenuPanelListener {
        void onClick_colorStyle(int styleId, int[] colormap);


        void onClick_tuYa(boolean isRad);

        void onClick_param(int fuc, boolean isSelect);

        void onClick_mark(int markKind, boolean isLineMode);

        void onClick_colorScaleMode(int checkId);

        /**
         * @param modeId 模式id
         */
        void onClick_imgMode(int modeId);


        void onClick_analyse(int functionId);

        void onProgressChanged(SeekBar seekBar, int progress, boolean b);


        void onCapture();

        void onStartRecord();

        void onStopRecord();

        void onClick_Browser();
    }

    /**
     * Receiver for every user action in the menu; it may be null, and each callback checks for
     * that and drops the event when it is.
     */
    MenuPanelListener mMenuPanelListener;

    public MenuPanel(Context context, Activity activity, MenuPanelListener mMenuPanelListener) {
        super(context, activity);
        this.mMenuPanelListener = mMenuPanelListener;

    }

    @Override
    protected void updateTheme() {


    }

    @Override
    protected View initView() {
        // The three containers must be looked up before the two init calls below, because those
        // calls add views into lay_toolBar and lay_menuBoard.
        View root = LayoutInflater.from(mContext).inflate(R.layout._640q_home_menu_panel, null);
        lay_toolBar = (LinearLayout) root.findViewById(R.id.lay_toolBar);
        lay_subBoolBar = (RelativeLayout) root.findViewById(R.id.lay_subBoolBar);
        lay_touchBoard = (LinearLayout) root.findViewById(R.id.lay_menuBoard);

        initTouchBoardPanel(true);
        initBottomBar(true);
        return root;
    }

    /**
     * Delegates to the touch board panel, so initView must already have run or mTouchBoardPanel is
     * still null.
     */
    public void showLastImg(String path) {
        mTouchBoardPanel.showLastImg(path);
    }

    public void cleanLastImg() {
        mTouchBoardPanel.cleanLastImg();
    }


    TouchBoardPanel mTouchBoardPanel;

    /**
     * The listener is attached only when the panel is first built. Later calls only add or remove
     * the panel's root. When isShow is true and LayoutUtil.checkVissiable reports the root as
     * visible, the method returns early so the same view is not added to lay_touchBoard a second
     * time.
     */
    private void initTouchBoardPanel(boolean isShow) {
        if (mTouchBoardPanel == null) {
            mTouchBoardPanel = new TouchBoardPanel(mContext);
            mTouchBoardPanel.setTouchBoardListener(new TouchBoardPanel.TouchBoardListener() {
                @Override
                public void onCapture() {
                    if (mMenuPanelListener != null)
                        mMenuPanelListener.onCapture();
                }

                @Override
                public void onStartRecord() {
                    if (mMenuPanelListener != null)
                        mMenuPanelListener.onStartRecord();
                }

                @Override
                public void onStopRecord() {
                    if (mMenuPanelListener != null)
                        mMenuPanelListener.onStopRecord();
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

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lay_touchBoard.addView(mTouchBoardPanel.getRoot(), params);

        } else {
            LayoutUtil.removeView(mTouchBoardPanel.getRoot());
        }


    }

    Tool_MarkPanel mTool_MarkPanel;
    Tool_LevelPanel mTool_LevelPanel;
    Tool_ColorStylePanel mToolColorStylePanel;
    Tool_ImgModePanel mTool_ImgModePanel;
    Tool_AnalysePanel mTool_AnalysePanel;


    /**
     * Removes all five tool panels. Each init method also creates its panel when it is missing, so
     * the first tab change builds all five panels, even the ones that stay hidden.
     */
    private void hideAllTool() {
        initMarkTool(false);

        initTool_ImgMode(false);

        initTool_Analyse(false);

        initTool_ColorStyle(false);

        initTool_Level(false);
    }

    LinearLayout lay_touchBoard;
    LinearLayout lay_toolBar;
    RelativeLayout lay_subBoolBar;

    BottomBar_Home mBottomBar_home;

    /**
     * A new callback object is built on every call, but it is attached only when the bar is first
     * created; later calls reuse the first callback.
     */
    private void initBottomBar(boolean isShow) {
        BottomBar_Home.MyCallback myCallback = new BottomBar_Home.MyCallback() {

            @Override
            public void onCheck(boolean isCheck, ComTabItem comTabItem) {
                // Everything is hidden first, so at most the panel for the checked tab is added
                // back. For example, unchecking tab 2 runs hideAllTool and then
                // initTool_Analyse(false), which leaves no panel shown. Tab -1 also closes any
                // open panel before it forwards onClick_param(0, isCheck). Any id not listed here
                // only hides the panels.
                hideAllTool();
                switch (comTabItem.mId) {
                    case 0:
                        initMarkTool(isCheck);
                        break;
                    case 1:
                        initTool_ImgMode(isCheck);
                        break;
                    case 2:
                        initTool_Analyse(isCheck);
                        break;
                    case 3:
                        initTool_ColorStyle(isCheck);
                        break;
                    case 4:
                        initTool_Level(isCheck);
                        break;
                    case -1:
                        if (mMenuPanelListener != null) {
                            mMenuPanelListener.onClick_param(0, isCheck);
                        }
                        break;
                }
            }
        };

        if (mBottomBar_home == null) {
            mBottomBar_home = new BottomBar_Home(mContext);
            mBottomBar_home.setMyCallback(myCallback);
        }


        if (isShow) {
            if (LayoutUtil.checkVissiable(mBottomBar_home.getRoot())) {
                return;
            }
            lay_toolBar.addView(mBottomBar_home.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


        } else {
            LayoutUtil.removeView(mBottomBar_home.getRoot());
        }
    }

    /**
     * Mark selections are forwarded as (checkID, isChecked) to onClick_mark, where they fill
     * markKind and isLineMode.
     */
    private void initMarkTool(boolean isShow) {
        if (mTool_MarkPanel == null) {
            mTool_MarkPanel = new Tool_MarkPanel(mContext);
            mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner() {
                @Override
                public void onChecked(int checkID, boolean isChecked) {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    mMenuPanelListener.onClick_mark(checkID, isChecked);
                }
            });
        }


        // The title is set on every call, including hide calls from hideAllTool, not only when the
        // panel is created.
        mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_markUp));
        if (isShow) {
            if (LayoutUtil.checkVissiable(mTool_MarkPanel.getRoot())) {
                return;
            }

            // The width is two thirds of the device width; on a 1080 px wide device that is 720
            // px. The panel sits at the bottom of lay_subBoolBar with a 5dp bottom margin and a
            // 12dp left margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_MarkPanel.getRoot(), params);

        } else {
            LayoutUtil.removeView(mTool_MarkPanel.getRoot());
        }


    }

    /**
     * Unlike the mark, analyse and palette panels, this panel sets its title only once, when it is
     * created.
     */
    private void initTool_ImgMode(boolean isShow) {
        if (mTool_ImgModePanel == null) {
            mTool_ImgModePanel = new Tool_ImgModePanel(mContext);

            mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_image));

            // The four tab listeners are passed in order and map to infrared, visible, ronghe and
            // inner. Their unChecked callbacks do nothing. The seek bar forwards only
            // onProgressChanged; the start and stop tracking events are ignored.
            mTool_ImgModePanel.setCheckListioner(
                    new ComTabItem.CheckListioner() {
                        @Override
                        public void onChecked(ComTabItem item) {
                            if (mMenuPanelListener != null) {
                                mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_infrared);
                            }

                        }

                        @Override
                        public void unChecked(ComTabItem item) {

                        }
                    },

                    new ComTabItem.CheckListioner() {
                        @Override
                        public void onChecked(ComTabItem item) {
                            if (mMenuPanelListener != null) {
                                mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_visible);
                            }

                        }

                        @Override
                        public void unChecked(ComTabItem item) {

                        }
                    },

                    new ComTabItem.CheckListioner() {
                        @Override
                        public void onChecked(ComTabItem item) {
                            if (mMenuPanelListener != null) {
                                mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_ronghe);
                            }

                        }

                        @Override
                        public void unChecked(ComTabItem item) {

                        }
                    },

                    new ComTabItem.CheckListioner() {
                        @Override
                        public void onChecked(ComTabItem item) {
                            if (mMenuPanelListener != null) {
                                mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_inner);
                            }

                        }

                        @Override
                        public void unChecked(ComTabItem item) {

                        }
                    },

                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                            if (mMenuPanelListener == null) {
                                return;
                            }
                            mMenuPanelListener.onProgressChanged(seekBar, progress, b);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
        }

        if (isShow) {
            if (LayoutUtil.checkVissiable(mTool_ImgModePanel.getRoot())) {
                return;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_ImgModePanel.getRoot(), params);

        } else {
            LayoutUtil.removeView(mTool_ImgModePanel.getRoot());
        }


    }

    //分析
    private void initTool_Analyse(boolean isShow) {
        if (mTool_AnalysePanel == null) {
            mTool_AnalysePanel = new Tool_AnalysePanel(mContext);
            mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {
                @Override
                public void onChecked(int id, boolean isChecked) {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    mMenuPanelListener.onClick_analyse(id);
                }
            });
        }

        mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_measure));


        if (isShow) {
            if (LayoutUtil.checkVissiable(mTool_AnalysePanel.getRoot())) {
                return;
            }

            // The analyse panel spans the device width less its 12dp left margin. The mark,
            // image-mode and level panels use two thirds.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(), params);

        } else {
            LayoutUtil.removeView(mTool_AnalysePanel.getRoot());
        }


    }

    //调色板
    private void initTool_ColorStyle(boolean isShow) {
        // On first creation the panel's image is drawn from its own default colour map, before any
        // style is chosen.
        if (mToolColorStylePanel == null) {
            mToolColorStylePanel = new Tool_ColorStylePanel(mContext);
            mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());
            mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem item) {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    // The chosen item's id and colour map are forwarded together, so the receiver
                    // does not have to look the map up by id.
                    mMenuPanelListener.onClick_colorStyle(item.mId, item.getColormap());
                }
            });

        }

        mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_palette));


        if (isShow) {
            if (LayoutUtil.checkVissiable(mToolColorStylePanel.getRoot())) {
                return;
            }

            // Device width less the left margin, like the analyse panel.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mToolColorStylePanel.getRoot(), params);


        } else {
            LayoutUtil.removeView(mToolColorStylePanel.getRoot());
        }


    }

    //温度跨度
    private void initTool_Level(boolean isShow) {
        // No title is set for this panel, unlike the other four tool panels.
        if (mTool_LevelPanel == null) {
            mTool_LevelPanel = new Tool_LevelPanel(mContext);
            mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {
                @Override
                public void onCheck(int checkId) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_colorScaleMode(checkId);
                    }
                }
            });
        }


        if (isShow) {
            if (LayoutUtil.checkVissiable(mTool_LevelPanel.getRoot())) {
                return;
            }

            // Uses the same two-thirds width and the same margins as the mark and image-mode
            // panels.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);

            lay_subBoolBar.addView(mTool_LevelPanel.getRoot(), params);


        } else {
            LayoutUtil.removeView(mTool_LevelPanel.getRoot());
        }


    }

    /**
     * Lets outside code sync panel state without opening a panel. Each handler that has a body
     * first builds its panel hidden through init...(false) when it is missing, so the set call
     * below never meets a null panel. Handlers with empty bodies ignore the call.
     */
    public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener() {
        @Override
        public void onClick_colorStyle(int styleId, int[] colormap) {
            // setDefaultCheckItem is called on both branches; the null branch only creates the
            // panel first.
            if (mToolColorStylePanel == null) {
                initTool_ColorStyle(false);
                mToolColorStylePanel.setDefaultCheckItem(styleId);
            } else {
                mToolColorStylePanel.setDefaultCheckItem(styleId);
            }
        }


        @Override
        public void onClick_tuYa(boolean isRad) {

        }

        @Override
        public void onClick_param(int fuc, boolean isSelect) {

        }

        @Override
        public void onClick_mark(int markKind, boolean isLineMode) {
            // initMarkTool(false) creates the panel and removes its not yet attached root, after
            // which setItemCheck can run.
            if (mTool_MarkPanel == null) {
                initMarkTool(false);
            }
            mTool_MarkPanel.setItemCheck(markKind, isLineMode);

        }


        @Override
        public void onClick_colorScaleMode(int checkId) {
            // Same pattern as the palette: build the level panel hidden if needed, then mark
            // checkId as selected.
            if (mTool_LevelPanel == null) {
                initTool_Level(false);
                mTool_LevelPanel.setDefaultCheckItem(checkId);
            } else {
                mTool_LevelPanel.setDefaultCheckItem(checkId);
            }

        }

        @Override
        public void onClick_imgMode(int modeId) {
            // Builds the image-mode panel hidden if needed, then selects modeId.
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
                mTool_ImgModePanel.setDefaultCheckItem(modeId);
            } else {
                mTool_ImgModePanel.setDefaultCheckItem(modeId);
            }

            if (modeId == MenuID.ImgMode.Type_inner) {
            } else {
            }

        }


        @Override
        public void onClick_analyse(int functionId) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            // The image-mode panel is only built hidden if missing; whether it is shown is left to
            // the bottom tab. setRongheRate then applies progress.
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
            }
            mTool_ImgModePanel.setRongheRate(progress);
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
    };

}
