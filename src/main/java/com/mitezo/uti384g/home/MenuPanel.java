/*
 * Builds the home screen's menu layer: a touch board filling one container, a bottom tab bar in a
 * second, and five tool panels in a third, of which a bottom-bar tab shows one at a time. Each
 * child widget comes from an init method taking isShow, which creates the widget on first call and
 * then either adds its root to its container or removes it. User actions from the board, bar and
 * panels are forwarded to the MenuPanelListener given to the constructor, and each forward is
 * skipped when that listener is null. The reverse path, mMenuPanelListener_4OutCall, lets the host
 * push selections back into the panels, creating them first if needed.
 */
package com.mitezo.uti384g.home;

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
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.language.LangHelp;
import com.mitezo.uti384g.setting.Tool_AnalysePanel;
import com.mitezo.uti384g.setting.Tool_ColorStylePanel;
import com.mitezo.uti384g.setting.Tool_ImgModePanel;
import com.mitezo.uti384g.setting.Tool_LevelPanel;
import com.mitezo.uti384g.setting.Tool_MarkPanel;

public class MenuPanel extends BaseWidget {
    /**
     * Host callback from the constructor; it may be null, and every forward in this class checks
     * it before calling.
     */
    MenuPanelListener mMenuPanelListener;
    /**
     * Inbound listener the host can call to sync panel state. Only onClick_mark, onClick_imgMode,
     * onClick_colorStyle and onClick_colorScaleMode do anything; the rest are empty. It does not
     * call mMenuPanelListener directly.
     */
    public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener() {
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
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onClick_param(int index, boolean isSelect) {

        }

        @Override
        public void onClick_tuYa(boolean isClose) {

        }

        @Override
        public void onClick_Browser() {

        }

        @Override
        public void onClick_mark(int id, boolean isChecked) {
            // Calling the init method with false creates the panel without attaching it, so the
            // check can be recorded while the mark tab is closed; later shows reuse this same
            // instance from the field.
            if (mTool_MarkPanel == null) {
                initMarkTool(false);
            }
            mTool_MarkPanel.setItemCheck(id, isChecked);
        }

        @Override
        public void onClick_imgMode(int mode) {
            // Same pattern for image mode: create the panel detached if needed, then set the given
            // mode as its default choice.
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
                mTool_ImgModePanel.setDefaultCheckItem(mode);
            } else {
                mTool_ImgModePanel.setDefaultCheckItem(mode);
            }
        }

        @Override
        public void onClick_analyse(int id) {

        }

        @Override
        public void onClick_colorStyle(int id, int[] colormap) {
            // Only id selects the item; the colormap argument is not used here.
            if (mToolColorStylePanel == null) {
                initTool_ColorStyle(false);
                mToolColorStylePanel.setDefaultCheckItem(id);
            } else {
                mToolColorStylePanel.setDefaultCheckItem(id);
            }
        }

        @Override
        public void onClick_colorScaleMode(int mode) {
            // Sets the level panel's mode, creating the panel detached first if it does not exist
            // yet.
            if (mTool_LevelPanel == null) {
                initTool_Level(false);
                mTool_LevelPanel.setDefaultCheckItem(mode);
            } else {
                mTool_LevelPanel.setDefaultCheckItem(mode);
            }
        }
    };

    public MenuPanel(Context context, Activity activity, MenuPanelListener menuPanelListener) {
        super(context, activity);
        mMenuPanelListener = menuPanelListener;
    }

    @Override
    protected View initView() {
        // Inflating with a null parent means layout_ attributes on the XML root are ignored at
        // this point.
        View rootview = LayoutInflater.from(mContext).inflate(R.layout.m384g_home_menu_panel, null);
        lay_toolBar = rootview.findViewById(R.id.lay_toolBar);
        lay_subBoolBar = rootview.findViewById(R.id.lay_subBoolBar);
        lay_touchBoard = rootview.findViewById(R.id.lay_menuBoard);

        // Touch board and bottom bar are created and attached at once; tool panels wait until a
        // tab is checked or the host syncs one.
        initTouchBoardPanel(true);
        initBottomBar(true);
        return rootview;
    }

    /**
     * Requires initView to have run, because mTouchBoardPanel is only created there; before that
     * this throws NullPointerException.
     */
    public void showLastImg(String imgPath) {
        mTouchBoardPanel.showLastImg(imgPath);
    }

    public void cleanLastImg() {
        mTouchBoardPanel.cleanLastImg();
    }

    TouchBoardPanel mTouchBoardPanel;

    private void initTouchBoardPanel(boolean isShow) {
        // Created once; later calls only attach or detach the same root.
        if (mTouchBoardPanel == null) {
            mTouchBoardPanel = new TouchBoardPanel(mContext);
            mTouchBoardPanel.setTouchBoardListener(new TouchBoardPanel.TouchBoardListener() {
                @Override
                public void onCapture() {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    mMenuPanelListener.onCapture();
                }

                @Override
                public void onStartRecord() {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    mMenuPanelListener.onStartRecord();
                }

                @Override
                public void onStopRecord() {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    mMenuPanelListener.onStopRecord();
                }

                // The board's photo-browser tap is reported to the host as onClick_Browser.
                @Override
                public void onPhotoBrowser() {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    mMenuPanelListener.onClick_Browser();
                }
            });
        }

        if (isShow) {
            // Returns early when LayoutUtil.checkVissiable reports the root as shown, so a
            // repeated show call does not add the view a second time.
            if (LayoutUtil.checkVissiable(mTouchBoardPanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams boardLay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lay_touchBoard.addView(mTouchBoardPanel.getRoot(), boardLay);
        } else {
            LayoutUtil.removeView(mTouchBoardPanel.getRoot());
        }
    }

    /**
     * Creates any missing tool panel as a side effect and detaches all five roots, so a tab change
     * leaves at most the newly chosen panel attached.
     */
    private void hideAllTool() {
        initMarkTool(false);
        initTool_ImgMode(false);
        initTool_Analyse(false);
        initTool_ColorStyle(false);
        initTool_Level(false);
    }

    /**
     * Tool panels start null and are created on the first call to their init method, then reused
     * for every later show or hide.
     */
    Tool_AnalysePanel mTool_AnalysePanel;
    Tool_ImgModePanel mTool_ImgModePanel;
    Tool_MarkPanel mTool_MarkPanel;
    Tool_LevelPanel mTool_LevelPanel;
    Tool_ColorStylePanel mToolColorStylePanel;
    BottomBar_Home mBottomBar_home;
    /**
     * lay_toolBar holds the bottom bar, lay_touchBoard the touch board, and lay_subBoolBar the
     * tool panels pinned to its bottom.
     */
    LinearLayout lay_toolBar;
    LinearLayout lay_touchBoard;
    RelativeLayout lay_subBoolBar;

    private void initBottomBar(boolean isShow) {
        // A fresh callback is built on every call, but it is installed only when the bar is first
        // created.
        BottomBar_Home.MyCallback myCallback = new BottomBar_Home.MyCallback() {
            @Override
            public void onCheck(boolean isCheck, ComTabItem comTabItem) {
                // Every tab event, checked or not, first hides all tool panels. For example,
                // checking tab 2 removes the others and adds the analyse panel, while unchecking
                // it leaves no panel shown.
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
                    // Id -1 opens no panel; after the panels are hidden it reports onClick_param
                    // with index 0 and the check state.
                    case -1:
                        if(mMenuPanelListener != null) {
                            mMenuPanelListener.onClick_param(0, isCheck);
                        }
                        break;
                    // Any other id only hides the tool panels.
                    default:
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

    private void initMarkTool(boolean isShow) {
        Tool_MarkPanel.CheckListioner checkListioner = new Tool_MarkPanel.CheckListioner() {
            @Override
            public void onChecked(int markType, boolean isChecked) {
                if (mMenuPanelListener == null) {
                    return;
                }
                mMenuPanelListener.onClick_mark(markType, isChecked);
            }
        };
        if (mTool_MarkPanel == null) {
            mTool_MarkPanel = new Tool_MarkPanel(mContext);
            mTool_MarkPanel.setCheckListener(checkListioner);
        }
        // The title is reloaded from LangHelp on every call, whether showing or hiding, while the
        // image-mode panel sets its title once at creation.
        mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_markUp));

        if (isShow) {
            if (LayoutUtil.checkVissiable(mTool_MarkPanel.getRoot())) {
                return;
            }
            // Two thirds of the screen width: for example, 1080 px gives 720 px. Pinned to the
            // bottom with a 5 dp bottom and 12 dp left margin. Mark, image mode and level use this
            // width; analyse and palette take the width less the left margin.
            RelativeLayout.LayoutParams subLay = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            subLay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            subLay.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            subLay.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_MarkPanel.getRoot(), subLay);
        } else {
            LayoutUtil.removeView(mTool_MarkPanel.getRoot());
        }
    }

    private void initTool_ImgMode(boolean isShow) {
        if (mTool_ImgModePanel == null) {
            mTool_ImgModePanel = new Tool_ImgModePanel(mContext);
            // No check listener is installed on this panel, so image-mode picks are not forwarded
            // to the host from this class.
            mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_image));
        }

        if (isShow) {
            if (LayoutUtil.checkVissiable(mTool_ImgModePanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams subLay = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            subLay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            subLay.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            subLay.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_ImgModePanel.getRoot(), subLay);
        } else {
            LayoutUtil.removeView(mTool_ImgModePanel.getRoot());
        }
    }

    private void initTool_Analyse(boolean isShow) {
        if (mTool_AnalysePanel == null) {
            mTool_AnalysePanel = new Tool_AnalysePanel(mContext);
            mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {
                @Override
                public void onChecked(int position, boolean isChecked) {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    // Only the position is forwarded and isChecked is dropped, so checking and
                    // unchecking an item produce the same call.
                    mMenuPanelListener.onClick_analyse(position);
                }
            });
        }
        mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_measure));

        if (isShow) {
            if (LayoutUtil.checkVissiable(mTool_AnalysePanel.getRoot())) {
                return;
            }
            // Screen width less the 12dp left margin, unlike the two-thirds panels.
            RelativeLayout.LayoutParams subLay = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12), RelativeLayout.LayoutParams.WRAP_CONTENT);
            subLay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            subLay.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            subLay.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(), subLay);
        } else {
            LayoutUtil.removeView(mTool_AnalysePanel.getRoot());
        }
    }

    private void initTool_ColorStyle(boolean isShow) {
        if (mToolColorStylePanel == null) {
            mToolColorStylePanel = new Tool_ColorStylePanel(mContext);
            // The preview bitmap starts from the panel's default colormap before any item is
            // chosen.
            mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());
            mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem item) {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    // Passes the chosen item's id together with its colormap array.
                    mMenuPanelListener.onClick_colorStyle(item.mId, item.getColormap());
                }
            });
        }
        mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_palette));

        if (isShow) {
            if (LayoutUtil.checkVissiable(mToolColorStylePanel.getRoot())) {
                return;
            }
            // For example, on a 1080 px wide screen where 12 dp converts to 36 px, the panel is
            // 1044 px wide.
            RelativeLayout.LayoutParams subLay = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12), RelativeLayout.LayoutParams.WRAP_CONTENT);
            subLay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            subLay.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            subLay.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mToolColorStylePanel.getRoot(), subLay);
        } else {
            LayoutUtil.removeView(mToolColorStylePanel.getRoot());
        }
    }

    private void initTool_Level(boolean isShow) {
        // The level panel gets no title here, unlike the other four panels.
        if (mTool_LevelPanel == null) {
            mTool_LevelPanel = new Tool_LevelPanel(mContext);
            mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {
                @Override
                public void onCheck(int mode) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_colorScaleMode(mode);
                    }
                }
            });
        }
        if (isShow) {
            if (LayoutUtil.checkVissiable(mTool_LevelPanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams subLay = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            subLay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            subLay.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            subLay.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_LevelPanel.getRoot(), subLay);
        } else {
            LayoutUtil.removeView(mTool_LevelPanel.getRoot());
        }
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Implemented by the host. This class calls onCapture, onStartRecord, onStopRecord,
     * onClick_Browser, onClick_param, onClick_mark, onClick_analyse, onClick_colorStyle and
     * onClick_colorScaleMode. It never calls onProgressChanged, onClick_tuYa or onClick_imgMode.
     */
    public interface MenuPanelListener {
        void onCapture();

        void onStartRecord();

        void onStopRecord();

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onClick_param(int index, boolean isSelect);

        void onClick_tuYa(boolean isClose);

        void onClick_Browser();

        void onClick_mark(int id, boolean is);

        void onClick_imgMode(int mode);

        void onClick_analyse(int id);

        void onClick_colorStyle(int mode, int[] colorArray);

        void onClick_colorScaleMode(int mode);

    }
}
