/*
 * Builds the home menu: a touch board for capture, recording and browsing, a bottom tab bar, and
 * five tool panels (mark, image mode, analyse, palette, level) that share the lay_subBoolBar
 * container. Each init method creates its panel once, wires the panel's callbacks to forward into
 * the MenuPanelListener given at construction, then attaches or detaches the panel's root.
 * Choosing a bottom tab first hides every tool panel, then shows only the chosen one.
 * mMenuPanelListener_4OutCall runs the other way: outside code pushes a selection back into the
 * panels, and any missing panel is built hidden first.
 */
package com.mitezo.uti384h.home;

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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.language.LangHelp;
import com.mitezo.uti384h.setting.ColorStyleItem;
import com.mitezo.uti384h.setting.Tool_AnalysePanel;
import com.mitezo.uti384h.setting.Tool_ColorStylePanel;
import com.mitezo.uti384h.setting.Tool_ImgModePanel;
import com.mitezo.uti384h.setting.Tool_LevelPanel;
import com.mitezo.uti384h.setting.Tool_MarkPanel;

public class MenuPanel extends BaseWidget {
    /**
     * lay_toolBar hosts the bottom bar. lay_touchBoard is bound to the lay_menuBoard id and hosts
     * the touch board panel.
     */
    LinearLayout lay_toolBar, lay_touchBoard;
    /**
     * Common parent for all five tool panels; each is bottom-aligned here with the same 5dp bottom
     * and 12dp left margins.
     */
    RelativeLayout lay_subBoolBar;
    /**
     * Outward listener; it may be null, so every forward below checks it first.
     */
    MenuPanelListener mMenuPanelListener;
    TouchBoardPanel mTouchBoardPanel;
    BottomBar_Home mBottomBar_home;
    /**
     * Tool panels stay null until first needed; each is built by its init method or by
     * mMenuPanelListener_4OutCall.
     */
    Tool_LevelPanel mTool_LevelPanel;
    Tool_ImgModePanel mTool_ImgModePanel;
    Tool_AnalysePanel mTool_AnalysePanel;
    Tool_MarkPanel mTool_MarkPanel;
    Tool_ColorStylePanel mToolColorStylePanel;

    public MenuPanel(Context context, Activity activity, MenuPanelListener listener) {
        super(context, activity);
        this.mMenuPanelListener = listener;
    }

    @Override
    protected View initView() {
        // Inflated without a parent. Only the touch board and bottom bar are built and shown here;
        // tool panels are created lazily on the first tab check or outside call.
        final View root = LayoutInflater.from(mContext).inflate(R.layout._384h_home_menu_panel, null);
        lay_toolBar = root.findViewById(R.id.lay_toolBar);
        lay_subBoolBar = root.findViewById(R.id.lay_subBoolBar);
        lay_touchBoard = root.findViewById(R.id.lay_menuBoard);

        initTouchBoardPanel(true);
        initBottomBar(true);

        return root;
    }

    public void showLastImg(String lastImgPath) {
        mTouchBoardPanel.showLastImg(lastImgPath);
    }

    /**
     * 清除上次拍摄的图片
     */
    public void cleanLastImg() {
        mTouchBoardPanel.cleanLastImg();
    }

    /**
     * Creates the touch board once, mapping its four events to the outward listener; the photo
     * browser event maps to onClick_Browser. With willShow true it adds the board to fill
     * lay_touchBoard, skipping the add when LayoutUtil.checkVissiable reports the board visible.
     * With false it detaches the board but keeps the instance for reuse.
     */
    private void initTouchBoardPanel(boolean willShow) {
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
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onStartRecord();
                    }
                }

                @Override
                public void onStopRecord() {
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

        if (willShow) {
            if (LayoutUtil.checkVissiable(mTouchBoardPanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lay_touchBoard.addView(mTouchBoardPanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mTouchBoardPanel.getRoot());
        }
    }

    /**
     * 隐藏所有工具点板
     */
    private void hideAllTool() {
        initMarkTool(false);
        initTool_ImgMode(false);
        initTool_Analyse(false);
        initTool_ColorStyle(false);
        initTool_Level(false);
    }

    /**
     * 初始化 底部工具栏
     */
    private void initBottomBar(boolean willShow) {
        // A new callback is built on every call, but it is installed only when the bottom bar is
        // first created; later calls keep the first one.
        final BottomBar_Home.MyCallback callback = new BottomBar_Home.MyCallback() {
            @Override
            public void onCheck(boolean isCheck, ComTabItem comTabItem) {
                // Hiding first keeps at most one tool panel in lay_subBoolBar: checking tab 2
                // removes whichever panel was open, then shows the analyse panel. Unchecking a tab
                // ends with nothing shown, because the init call gets isCheck false.
                hideAllTool();
                switch (comTabItem.mId) {
                    // Tab id -1 has no panel; it only forwards onClick_param with type 0 and the
                    // check state. Ids outside -1..4 simply leave every panel hidden.
                    case -1:
                        if (mMenuPanelListener != null) {
                            mMenuPanelListener.onClick_param(0, isCheck);
                        }
                        break;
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
                }
            }
        };

        if (mBottomBar_home == null) {
            mBottomBar_home = new BottomBar_Home(mContext);
            mBottomBar_home.setMyCallback(callback);
        }
        if (willShow) {
            // Returns early when the bar already reports visible, so it is not added to
            // lay_toolBar a second time.
            if (LayoutUtil.checkVissiable(mBottomBar_home.getRoot())) {
                return;
            }
            lay_toolBar.addView(mBottomBar_home.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            LayoutUtil.removeView(mBottomBar_home.getRoot());

        }
    }

    private void initMarkTool(boolean willShow) {
        if (mTool_MarkPanel == null) {
            mTool_MarkPanel = new Tool_MarkPanel(mContext);
            // Forwards markType and isChecked unchanged.
            mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner() {
                @Override
                public void onChecked(int markType, boolean isChecked) {
                    if (mMenuPanelListener == null)
                        return;
                    mMenuPanelListener.onClick_mark(markType, isChecked);
                }
            });
        }

        // The title is looked up again on every call, whether showing or hiding, while the image
        // mode panel sets its title only at creation.
        mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_markUp));
        if (willShow) {
            if (LayoutUtil.checkVissiable(mTool_MarkPanel.getRoot())) {
                return;
            }
            // Width is two thirds of the device width in integer maths: a 1080px-wide device gives
            // 1080*2/3 = 720px. The multiply runs before the divide, so nothing is truncated
            // early.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);

            lay_subBoolBar.addView(mTool_MarkPanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mTool_MarkPanel.getRoot());

        }
    }

    private void initTool_ImgMode(boolean willShow) {
        if (mTool_ImgModePanel == null) {
            mTool_ImgModePanel = new Tool_ImgModePanel(mContext);
            mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_image));
            // Takes four tab listeners in the order infrared, visible, ronghe, inner, then a seek
            // bar listener. Each tab forwards only when checked; unchecks are ignored.
            mTool_ImgModePanel.setCheckListioner(new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem comTabItem) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_infrared);
                    }
                }

                @Override
                public void unChecked(ComTabItem comTabItem) {

                }
            }, new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem comTabItem) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_visible);
                    }
                }

                @Override
                public void unChecked(ComTabItem comTabItem) {

                }
            }, new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem comTabItem) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_ronghe);
                    }
                }

                @Override
                public void unChecked(ComTabItem comTabItem) {

                }
            }, new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem comTabItem) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_inner);
                    }
                }

                @Override
                public void unChecked(ComTabItem comTabItem) {

                }
            }, new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mMenuPanelListener == null)
                        return;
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
        if (willShow) {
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

    private void initTool_Analyse(boolean willShow) {
        if (mTool_AnalysePanel == null) {
            mTool_AnalysePanel = new Tool_AnalysePanel(mContext);
            // Only toolId is forwarded; isChecked is dropped, so the listener gets the same call
            // for a check and an uncheck.
            mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {
                @Override
                public void onChecked(int toolId, boolean isChecked) {
                    if (mMenuPanelListener == null)
                        return;
                    mMenuPanelListener.onClick_analyse(toolId);
                }
            });
        }
        mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_measure));
        if (willShow) {
            if (LayoutUtil.checkVissiable(mTool_AnalysePanel.getRoot())) {
                return;
            }


            // Unlike the mark, image mode and level panels, this panel uses the device width less its
            // 12dp left margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);

            lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(), params);
        } else {

            LayoutUtil.removeView(mTool_AnalysePanel.getRoot());

        }
    }

    private void initTool_ColorStyle(boolean willShow) {
        if (mToolColorStylePanel == null) {
            mToolColorStylePanel = new Tool_ColorStylePanel(mContext);
            // The preview bitmap is seeded from the panel's default colour map once, at creation.
            mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());
            mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem item) {
                    if (mMenuPanelListener == null)
                        return;
                    // Forwards the chosen item's id together with its colour map array.
                    mMenuPanelListener.onClick_colorStyle(item.mId, item.getColormap());
                }
            });
        }

        mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_palette));
        if (willShow) {
            if (LayoutUtil.checkVissiable(mToolColorStylePanel.getRoot())) {
                return;
            }
            // Same width rule as the analyse panel. On a 1080px-wide device where 12dp converts to
            // 36px, showWidth is 1044px, and 36 + 1044 reaches 1080px from the container's left.
            final int showWidth = DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(showWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);

            lay_subBoolBar.addView(mToolColorStylePanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mToolColorStylePanel.getRoot());
        }
    }

    private void initTool_Level(boolean willShow) {
        if (mTool_LevelPanel == null) {
            mTool_LevelPanel = new Tool_LevelPanel(mContext);
            // The level panel gets no title; its check forwards the id as onClick_colorScaleMode.
            mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {
                @Override
                public void onCheck(int id) {
                    if (mMenuPanelListener != null)
                        mMenuPanelListener.onClick_colorScaleMode(id);
                }
            });
        }
        if (willShow) {
            if (LayoutUtil.checkVissiable(mTool_LevelPanel.getRoot())) {
                return;
            }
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
     * 菜单还原成初始状态
     */
    public void unCheckAll() {
        // Needs initView to have run, because mBottomBar_home is created only there; an earlier
        // call throws NullPointerException. It unchecks the tabs, then detaches every tool panel.
        mBottomBar_home.unCheckAll();
        hideAllTool();
    }

    /**
     * 设置比对按钮状态
     */
    public void setChecked_contrastTab(boolean willEnable) {
        // Does nothing if the analyse panel has never been built; the state is not kept for later.
        if (mTool_AnalysePanel != null)
            mTool_AnalysePanel.setChecked_contrastTab(willEnable);
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Inbound listener that lets outside code mirror a selection made elsewhere into the menu.
     * Methods that touch a panel build it hidden if missing, then set its checked item; the rest
     * are empty.
     */
    public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener() {
        @Override
        public void onCapture() {

        }

        @Override
        public void onClick_mark(int markType, boolean isChecked) {
            // initMarkTool(false) builds the panel and detaches its root, leaving it hidden but
            // ready for setItemCheck.
            if (mTool_MarkPanel == null)
                initMarkTool(false);
            mTool_MarkPanel.setItemCheck(markType, isChecked);
        }

        @Override
        public void onClick_analyse(int toolType) {

        }

        @Override
        public void onClick_imgMode(int imgModeType) {
            // Both branches end in the same setDefaultCheckItem call; the null branch only builds
            // the panel hidden first.
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
                mTool_ImgModePanel.setDefaultCheckItem(imgModeType);
            } else
                mTool_ImgModePanel.setDefaultCheckItem(imgModeType);

            if (imgModeType == MenuID.ImgMode.Type_inner) {
            }
        }

        @Override
        public void onClick_colorStyle(int type, int[] mColorMap) {
            // mColorMap is ignored here; only type selects the checked palette item.
            if (mToolColorStylePanel == null) {
                initTool_ColorStyle(false);
                mToolColorStylePanel.setDefaultCheckItem(type);
            } else
                mToolColorStylePanel.setDefaultCheckItem(type);
        }

        @Override
        public void onClick_colorScaleMode(int type) {
            if (mTool_LevelPanel == null) {
                // Builds the level panel hidden so setDefaultCheckItem has a target before the
                // level tab is ever opened.
                initTool_Level(false);
                mTool_LevelPanel.setDefaultCheckItem(type);
            } else
                mTool_LevelPanel.setDefaultCheckItem(type);
        }

        @Override
        public void onClick_tuYa(boolean canEdit) {

        }

        @Override
        public void onClick_param(int type, boolean isChecked) {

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
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // The image-mode panel is only built hidden if missing; whether it is shown is left
            // to the bottom tab. The rate is then applied either way.
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
            }
            mTool_ImgModePanel.setRongheRate(progress);
        }
    };

    /**
     * Implemented both by the owner passed to the constructor and by mMenuPanelListener_4OutCall.
     */
    public interface MenuPanelListener {
        void onClick_mark(int markType, boolean isChecked);

        void onClick_analyse(int toolType);

        void onClick_imgMode(int imgModeType);

        void onClick_colorStyle(int type, int[] mColorMap);

        void onClick_colorScaleMode(int type);

        void onCapture();

        void onStartRecord();

        void onStopRecord();

        void onClick_tuYa(boolean canEdit);

        void onClick_param(int type, boolean isChecked);

        void onClick_Browser();

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    }
}
