/*
 * Provides a menu widget with a bottom tab bar. Each tab either forwards straight to a
 * MenuPanelListener or opens one tool sub-panel in lay_subBoolBar: mark, image mode, analyse,
 * colour style or level. Sub-panels are built lazily on their first init call and then reused;
 * showing one adds its root unless it is already visible, and hiding removes it. User actions
 * inside the panels go out through mMenuPanelListener. mMenuPanelListener_4OutCall runs the other
 * way, letting outside code push a selected mode or item back into the panels. initView must run
 * first, because every init method adds views to the layouts it looks up.
 */
package com.mitezo.uti260e.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.language.LangHelp;
import com.mitezo.uti260e.setting.ColorStyleItem;
import com.mitezo.uti260e.setting.Tool_AnalysePanel;
import com.mitezo.uti260e.setting.Tool_ColorStylePanel;
import com.mitezo.uti260e.setting.Tool_ImgModePanel;
import com.mitezo.uti260e.setting.Tool_LevelPanel;
import com.mitezo.uti260e.setting.Tool_MarkPanel;

import java.util.List;

public class MenuPanel_Folder extends BaseWidget {

    /**
     * Each tool panel stays null until its init method first runs. The public update methods do
     * nothing while the panel they target is still null.
     */
    Tool_MarkPanel mTool_MarkPanel;
    Tool_ImgModePanel mTool_ImgModePanel;
    Tool_AnalysePanel mTool_AnalysePanel;
    Tool_LevelPanel mTool_LevelPanel;
    Tool_ColorStylePanel mToolColorStylePanel;
    MenuPanelListener mMenuPanelListener;
    BottomBar_Img_Analyse mBottomBar;
    /**
     * Found under R.id.lay_menuBoard; initView forces its height to 1 px.
     */
    LinearLayout lay_touchBoard;
    LinearLayout lay_toolBar;
    RelativeLayout lay_subBoolBar;

    /**
     * The listener may be null; most forwarding paths check it before calling.
     */
    public MenuPanel_Folder(Context context, Activity mActivity, MenuPanelListener mMenuPanelListener) {
        super(context, mActivity);
        this.mMenuPanelListener = mMenuPanelListener;
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._260e_home_menu_panel, null);
        lay_toolBar = (LinearLayout) view.findViewById(R.id.lay_toolBar);
        lay_subBoolBar = (RelativeLayout) view.findViewById(R.id.lay_subBoolBar);
        lay_touchBoard = (LinearLayout) view.findViewById(R.id.lay_menuBoard);
        // A height of 1 px keeps the board in the layout while collapsing it.
        lay_touchBoard.getLayoutParams().height = 1;
        // The bottom bar is attached during inflation, so lay_toolBar must already be found.
        initBottomBar(true);
        return view;
    }

    public RelativeLayout getLay_toolBar_sub() {
        return lay_subBoolBar;
    }

    /**
     * Each init call builds its panel if it is still null, so the first hide creates every
     * sub-panel. Going through initTool_Tuya also calls onClick_tuYa(false) on the listener each
     * time.
     */
    private void hideAllTool() {
        initMarkTool(false);
        initTool_ImgMode(false);
        initTool_Analyse(false);
        initTool_ColorStyle(false);
        initTool_Level(false);
        initTool_Tuya(false);
    }


    /**
     * Tab -1 forwards to onClick_param without touching the panels. Tabs 0–4 hide everything and
     * then show the chosen panel if checked, so unchecking a tab leaves none shown. Tab 5 hides
     * all, which sends onClick_tuYa(false), and then sends onClick_tuYa(isChecked). Any other id
     * is ignored.
     */
    private void initBottomBar(boolean isShow) {
        BottomBar_Img_Analyse.MyCallback mMyCallback = new BottomBar_Img_Analyse.MyCallback() {

            @Override
            public void onCheck(boolean isChecked, ComTabItem item) {
                switch (item.mId) {
                    case -1: //param
                        if (mMenuPanelListener != null) {
                            mMenuPanelListener.onClick_param(0, isChecked);
                        }
                        break;
                    case 0: //mark
                        hideAllTool();
                        initMarkTool(isChecked);
                        break;
                    case 1: //imgMode
                        hideAllTool();
                        initTool_ImgMode(isChecked);
                        break;
                    case 2: //measure
                        hideAllTool();
                        initTool_Analyse(isChecked);
                        break;
                    case 3://color style
                        hideAllTool();
                        initTool_ColorStyle(isChecked);
                        break;
                    case 4:// level
                        hideAllTool();
                        initTool_Level(isChecked);
                        break;
                    case 5:// tuya
                        hideAllTool();
                        if (mMenuPanelListener == null) return;
                        mMenuPanelListener.onClick_tuYa(isChecked);
                        break;
                    default:
                        return;
                }
            }
        };

        // A new callback object is built on every call, but only the first is attached, when the
        // bar is created.
        if (mBottomBar == null) {
            mBottomBar = new BottomBar_Img_Analyse(mContext);
            mBottomBar.setMyCallback(mMyCallback);
        }
        if (isShow) {
            // The visibility check stops the same root from being added to lay_toolBar a second
            // time.
            if (LayoutUtil.checkVissiable(mBottomBar.getRoot())) {
                return;
            }
            lay_toolBar.addView(mBottomBar.getRoot(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            LayoutUtil.removeView(mBottomBar.getRoot());
        }
    }

    /**
     * Unlike the image-mode panel, the title is set again on every call, whether the panel is
     * shown or hidden.
     */
    private void initMarkTool(boolean isShow) {
        if (mTool_MarkPanel == null) {
            mTool_MarkPanel = new Tool_MarkPanel(mContext);
            mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner() {
                @Override
                public void onChecked(int markType, boolean c) {
                    if (mMenuPanelListener == null) return;
                    mMenuPanelListener.onClick_mark(markType, c);
                }
            });
        }
        mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_markUp));
        if (isShow) {
            if (LayoutUtil.checkVissiable(mTool_MarkPanel.getRoot())) {
                return;
            }

            // Two thirds of the screen width, e.g. 1080 px gives a 720 px panel. The analyse and
            // palette panels use the full width less their 12 dp left margin.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl.bottomMargin = DeviceUtil.dip2px(mContext, 5.0f);
            rl.leftMargin = DeviceUtil.dip2px(mContext, 12.0f);
            lay_subBoolBar.addView(mTool_MarkPanel.getRoot(), rl);
        } else {
            LayoutUtil.removeView(mTool_MarkPanel.getRoot());
        }
    }

    /**
     * In argument order, the four CheckListioners send Type_infrared, Type_visible, Type_ronghe
     * and Type_inner. Uncheck events are ignored, and seek-bar progress goes to onProgressChanged
     * unchanged.
     */
    private void initTool_ImgMode(boolean isShow) {
        if (mTool_ImgModePanel == null) {
            mTool_ImgModePanel = new Tool_ImgModePanel(mContext);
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
                    if (mMenuPanelListener == null) return;
                    mMenuPanelListener.onProgressChanged(seekBar, progress, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // The title is set only when the panel is created, not on later calls.
            mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_image));
        }
        if (isShow) {
            if (LayoutUtil.checkVissiable(mTool_ImgModePanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams r1 = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            r1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            r1.bottomMargin = DeviceUtil.dip2px(mContext, 5.0f);
            r1.leftMargin = DeviceUtil.dip2px(mContext, 12.0f);
            lay_subBoolBar.addView(mTool_ImgModePanel.getRoot(), r1);
        } else {
            LayoutUtil.removeView(mTool_ImgModePanel.getRoot());
        }
    }

    private void initTool_Analyse(boolean isShow) {
        if (mTool_AnalysePanel == null) {
            mTool_AnalysePanel = new Tool_AnalysePanel(mContext);
            // The compare button is enabled once, at creation.
            mTool_AnalysePanel.showBtn_compare(true);
            mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {
                @Override
                public void onChecked(int type, boolean c) {
                    if (mMenuPanelListener == null) return;
                    // Only type is forwarded; c is dropped, so checking and unchecking an item
                    // send the same call.
                    mMenuPanelListener.onClick_analyse(type);
                }
            });
        }
        mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_measure));
        if (isShow) {
            if (LayoutUtil.checkVissiable(mTool_AnalysePanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams r1 = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12.0f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            r1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            r1.bottomMargin = DeviceUtil.dip2px(mContext, 5.0f);
            r1.leftMargin = DeviceUtil.dip2px(mContext, 12.0f);
            lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(), r1);
        } else {
            LayoutUtil.removeView(mTool_AnalysePanel.getRoot());
        }
    }

    private void initTool_ColorStyle(boolean isShow) {
        if (mToolColorStylePanel == null) {
            mToolColorStylePanel = new Tool_ColorStylePanel(mContext);
            // The panel is seeded with its own default colour maps until updateColorImg supplies a
            // new list.
            mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());
            mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem item) {
                    if (mMenuPanelListener == null) return;
                    // Sends the chosen item's id together with its colour map array.
                    mMenuPanelListener.onClick_colorStyle(item.mId, item.getColormap());
                }
            });
        }
        mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_palette));
        if (isShow) {
            if (LayoutUtil.checkVissiable(mToolColorStylePanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams r1 = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12.0f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            r1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            r1.bottomMargin = DeviceUtil.dip2px(mContext, 5.0f);
            r1.leftMargin = DeviceUtil.dip2px(mContext, 12.0f);
            lay_subBoolBar.addView(mToolColorStylePanel.getRoot(), r1);
        } else {
            LayoutUtil.removeView(mToolColorStylePanel.getRoot());
        }
    }

    /**
     * Does nothing until the colour-style tab has created the panel.
     */
    public void updateColorImg(List<Bitmap> cmapList) {
        if (mToolColorStylePanel == null) {
            return;
        }
        mToolColorStylePanel.updateBitmap_imageView(cmapList);
    }

    /**
     * Does nothing until the image-mode panel has been created.
     */
    public void updateRongheRate(float rate) {
        if (mTool_ImgModePanel == null) {
            return;
        }
        mTool_ImgModePanel.setRongheRate(rate);
    }

    /**
     * This panel gets no title, unlike the other tool panels.
     */
    private void initTool_Level(boolean isShow) {
        if (mTool_LevelPanel == null) {
            mTool_LevelPanel = new Tool_LevelPanel(mContext);
            mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {
                @Override
                public void onCheck(int mode) {
                    if(mMenuPanelListener!=null)
                        mMenuPanelListener.onClick_colorScaleMode(mode);
                }
            });
        }
        if (isShow) {
            if (LayoutUtil.checkVissiable(mTool_LevelPanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl.bottomMargin = DeviceUtil.dip2px(mContext, 5.0f);
            rl.leftMargin = DeviceUtil.dip2px(mContext, 12.0f);
            lay_subBoolBar.addView(mTool_LevelPanel.getRoot(), rl);
        } else {
            LayoutUtil.removeView(mTool_LevelPanel.getRoot());
        }
    }

    /**
     * Builds no panel and forwards isShow straight to onClick_tuYa.
     */
    private void initTool_Tuya(boolean isShow) {
        mMenuPanelListener.onClick_tuYa(isShow);
    }


    /**
     * Works only for a BitmapDrawable; any other Drawable fails the cast.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }



    /**
     * Does nothing until the analyse panel has been created.
     */
    public void setChecked_contrastTab(boolean isFilterRed) {
        if (mTool_AnalysePanel == null) {
            return;
        }
        mTool_AnalysePanel.setChecked_contrastTab(isFilterRed);
    }

    @Override
    protected void updateTheme() {
    }

    /**
     * Callback
     */
    public interface MenuPanelListener {

        void onClick_mark(int type, boolean check);

        void onClick_imgMode(int mode);

        void onClick_Browser();

        void onClick_analyse(int type);

        void onClick_param(int type, boolean isCheck);

        void onClick_colorStyle(int type, int[] colors);

        void onClick_colorScaleMode(int type);

        void onClick_tuYa(boolean checked);

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }

    /**
     * Each handler calls an init method with false, which creates the panel if needed and removes
     * it from view, and then sets its checked or default item. The onClick_Browser,
     * onClick_analyse, onClick_param and onClick_tuYa handlers do nothing.
     */
    public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener() {



        @Override
        public void onClick_mark(int type, boolean check) {
            // Unlike the other handlers, this one calls init only when the panel is null, so an
            // open mark panel stays shown.
            if (mTool_MarkPanel == null) {
                initMarkTool(false);
            }
            mTool_MarkPanel.setItemCheck(type, check);
        }

        @Override
        public void onClick_imgMode(int mode) {
            // As a side effect, this also hides the image-mode panel if it is open.
            initTool_ImgMode(false);
            mTool_ImgModePanel.setDefaultCheckItem(mode);
        }

        @Override
        public void onClick_Browser() {
        }

        @Override
        public void onClick_analyse(int type) {
        }

        @Override
        public void onClick_param(int type, boolean isCheck) {
        }

        @Override
        public void onClick_colorStyle(int type, int[] colors) {
            initTool_ColorStyle(false);
            mToolColorStylePanel.setDefaultCheckItem(type);
        }

        @Override
        public void onClick_colorScaleMode(int type) {
            initTool_Level(false);
            mTool_LevelPanel.setDefaultCheckItem(type);
        }

        @Override
        public void onClick_tuYa(boolean checked) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // When fromUser is true, the image-mode panel is shown without hiding the others; when
            // false, it is removed. The int progress is then passed as the float rate.
            initTool_ImgMode(fromUser);
            mTool_ImgModePanel.setRongheRate(progress);
        }
    };
}
