/*
 * A bottom tab bar that shows one tool panel at a time (mark, image mode, measure, palette, level)
 * in a sub-toolbar, and signals the tuYa tab only through the listener. Each panel is built on
 * first use and keeps listeners that pass the user's picks to the MenuPanelListener given at
 * construction. Selecting a tab removes every panel and then shows or hides the matching one.
 * mMenuPanelListener_4OutCall works the other way: outside code calls it to push a selection into
 * a panel, creating the panel if needed. hasFuseBar is kept in a field so that a setting made
 * before the image-mode panel exists is applied when the panel is built.
 */
package com.mitezo.uti260t.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.language.LangHelp;
import com.mitezo.uti260t.setting.ColorStyleItem;
import com.mitezo.uti260t.setting.Tool_AnalysePanel;
import com.mitezo.uti260t.setting.Tool_ColorStylePanel;
import com.mitezo.uti260t.setting.Tool_ImgModePanel;
import com.mitezo.uti260t.setting.Tool_LevelPanel;
import com.mitezo.uti260t.setting.Tool_MarkPanel;

import java.util.List;

public class MenuPanel_Folder extends BaseWidget {
    LinearLayout lay_toolBar;
    /**
     * Parent of every tool panel; each panel is added with a bottom-aligned rule so it sits at the
     * bottom of this layout.
     */
    RelativeLayout lay_subBoolBar;
    /**
     * Bound to the lay_menuBoard view and forced to 1 pixel tall on inflate; nothing in this class
     * changes that height again.
     */
    LinearLayout lay_touchBoard;

    MenuPanelListener mMenuPanelListener;

    BottomBar_Img_Analyse mBottomBar;
    Tool_MarkPanel mTool_MarkPanel;//标注工具
    Tool_LevelPanel mTool_LevelPanel;//色阶工具
    Tool_ImgModePanel mTool_ImgModePanel;//图像工具
    Tool_AnalysePanel mTool_AnalysePanel;//分析工具
    Tool_ColorStylePanel mToolColorStylePanel;//色板工具

    public MenuPanel_Folder(Context context, Activity activity, MenuPanelListener listener) {
        super(context, activity);
        mMenuPanelListener=listener;
    }

    /**
     * Defaults to true; SetFuseBarAble changes it, and initTool_ImgMode reapplies it on every
     * call.
     */
    boolean hasFuseBar =true;

    @Override
    protected View initView() {
        View tView = LayoutInflater.from(mContext).inflate(R.layout._260t_home_menu_panel, null);
        lay_toolBar = (LinearLayout) tView.findViewById(R.id.lay_toolBar);
        lay_subBoolBar = (RelativeLayout) tView.findViewById(R.id.lay_subBoolBar);
        lay_touchBoard = (LinearLayout) tView.findViewById(R.id.lay_menuBoard);
        lay_touchBoard.getLayoutParams().height = 1;

        // The bottom bar is attached while the view is inflated, so its tabs respond as soon as
        // the panel is shown.
        initBottomBar(true);

        return tView;
    }

    public RelativeLayout getLay_toolBar_sub() {
        return lay_subBoolBar;
    }

    /**
     * Removing every panel before one is shown keeps at most one panel in the sub-toolbar. Each
     * initX(false) call also builds a missing panel, and initTool_Tuya(false) sends
     * onClick_tuYa(false) to the listener on every tab switch.
     */
    private void hideAllTool() {
        initMarkTool(false);
        initTool_ImgMode(false);
        initTool_Analyse(false);
        initTool_ColorStyle(false);
        initTool_Level(false);
        initTool_Tuya(false);
    }

    private void initBottomBar(boolean show) {
        // Tab ids map as follows: -1 only forwards onClick_param(0, check) and leaves the panels
        // alone; 0 to 4 clear all panels and then show or hide the matching panel by check; 5
        // clears all panels and then sends onClick_tuYa(check). For example, checking tab 5 sends
        // onClick_tuYa(false) from hideAllTool and then onClick_tuYa(true).
        BottomBar_Img_Analyse.MyCallback callback=new BottomBar_Img_Analyse.MyCallback() {
            @Override
            public void onCheck(boolean check, ComTabItem item) {
                switch (item.mId) {
                    case -1:
                        if (mMenuPanelListener != null) {
                            mMenuPanelListener.onClick_param(0, check);
                        }
                        break;
                    case 0:
                        hideAllTool();
                        initMarkTool(check);
                        break;
                    case 1:
                        hideAllTool();
                        initTool_ImgMode(check);
                        break;
                    case 2:
                        hideAllTool();
                        initTool_Analyse(check);
                        break;
                    case 3:
                        hideAllTool();
                        initTool_ColorStyle(check);
                        break;
                    case 4:
                        hideAllTool();
                        initTool_Level(check);
                        break;
                    case 5:
                        hideAllTool();
                        if (mMenuPanelListener == null) return;
                        mMenuPanelListener.onClick_tuYa(check);
                        break;
                }
            }
        };

        // The bar is built once, and only the callback from that first call is attached; later
        // calls build a callback that is never used.
        if(mBottomBar==null){
            mBottomBar=new BottomBar_Img_Analyse(mContext);
            mBottomBar.setMyCallback(callback);
        }

        if (show) {
            // The root is added only when checkVissiable reports it not shown, so repeated show
            // calls do not add it again.
            if(!LayoutUtil.checkVissiable(mBottomBar.getRoot())) {
                // -1 is the value of MATCH_PARENT, so the bar fills the toolbar in both
                // directions.
                lay_toolBar.addView(mBottomBar.getRoot(), -1, -1);
            }
        } else {
            LayoutUtil.removeView(mBottomBar.getRoot());
        }
    }

    private void initMarkTool(boolean show) {
        if (mTool_MarkPanel == null) {
            mTool_MarkPanel = new Tool_MarkPanel(mContext);
            mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner() {
                @Override
                public void onChecked(int id, boolean isChecked) {
                    if (mMenuPanelListener == null) return;
                    mMenuPanelListener.onClick_mark(id, isChecked);
                }
            });
        }
        // The title is read again on every call, not only at creation, so the current language
        // string is used each time the panel is shown or hidden.
        mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_markUp));

        if (show) {
            if(!LayoutUtil.checkVissiable(mTool_MarkPanel.getRoot())) {
                // The panel is two-thirds of the device width, e.g. 720 px on a 1080 px screen,
                // and sits at the bottom with 5dp bottom and 12dp left margins.
                RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                tParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tParams.bottomMargin = DeviceUtil.dip2px(mContext, 5);
                tParams.leftMargin = DeviceUtil.dip2px(mContext, 12);
                lay_subBoolBar.addView(mTool_MarkPanel.getRoot(), tParams);
            }
        } else {
            LayoutUtil.removeView(mTool_MarkPanel.getRoot());
        }
    }

    private void initTool_ImgMode(boolean show) {
        if (mTool_ImgModePanel == null) {
            mTool_ImgModePanel = new Tool_ImgModePanel(mContext);
            // The four tab listeners go in the order infrared, visible, ronghe, inner, and each
            // one forwards its fixed MenuID.ImgMode type. unChecked does nothing, so only
            // selecting a tab produces a call.
            mTool_ImgModePanel.setCheckListioner(new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem item) {//红外
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_infrared);
                    }
                }

                @Override
                public void unChecked(ComTabItem item) {

                }
            }, new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem item) {//可见光
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_visible);
                    }
                }

                @Override
                public void unChecked(ComTabItem item) {

                }
            }, new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem item) {//融合
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_ronghe);
                    }
                }

                @Override
                public void unChecked(ComTabItem item) {

                }
            }, new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem item) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_inner);
                    }
                }

                @Override
                public void unChecked(ComTabItem item) {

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

            // Unlike the other panels, this title is set only once, when the panel is created.
            mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_image));
        }

        // Applied on every call, so a value from SetFuseBarAble given before the panel existed
        // still takes effect here.
        mTool_ImgModePanel.SetFuseBarAble(hasFuseBar);

        if (show) {
            if(!LayoutUtil.checkVissiable(mTool_ImgModePanel.getRoot())) {
                RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                tParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tParams.bottomMargin = DeviceUtil.dip2px(mContext, 5);
                tParams.leftMargin = DeviceUtil.dip2px(mContext, 12);
                lay_subBoolBar.addView(mTool_ImgModePanel.getRoot(), tParams);
            }
        } else {
            LayoutUtil.removeView(mTool_ImgModePanel.getRoot());
        }
    }

    /**
     * Stores the flag for later creation and, if the panel already exists, applies it at once.
     */
    public void SetFuseBarAble(boolean able) {
        hasFuseBar=able;
        if(mTool_ImgModePanel!=null){
            mTool_ImgModePanel.SetFuseBarAble(able);
        }
    }

    private void initTool_Analyse(boolean show) {
        if (mTool_AnalysePanel == null) {
            mTool_AnalysePanel = new Tool_AnalysePanel(mContext);
            mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {

                @Override
                public void onChecked(int id, boolean ischecked) {
                    if (mMenuPanelListener == null) return;
                    mMenuPanelListener.onClick_analyse(id, ischecked);
                }
            });
        }

        mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_measure));

        if (show) {
            if(!LayoutUtil.checkVissiable(mTool_AnalysePanel.getRoot())) {
                // The analyse panel spans the device width less the 12dp left margin, unlike the
                // two-thirds panels.
                RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12), ViewGroup.LayoutParams.WRAP_CONTENT);
                tParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tParams.bottomMargin = DeviceUtil.dip2px(mContext, 5);
                tParams.leftMargin = DeviceUtil.dip2px(mContext, 12);
                lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(), tParams);
            }
        } else {
            LayoutUtil.removeView(mTool_AnalysePanel.getRoot());
        }
    }

    private void initTool_ColorStyle(boolean show) {
        if (mToolColorStylePanel == null) {
            mToolColorStylePanel = new Tool_ColorStylePanel(mContext);
            // A new palette panel starts with its default colormap images; updateColorImg replaces
            // them later.
            mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());

            mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem item) {
                    if (mMenuPanelListener == null) return;
                    // Passes both the item id and the item's colormap array, so the host does not
                    // need to look up the colormap.
                    mMenuPanelListener.onClick_colorStyle(item.mId, item.getColormap());
                }
            });
        }

        mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_palette));

        if (show) {
            if(!LayoutUtil.checkVissiable(mToolColorStylePanel.getRoot())) {
                // Same width as the analyse panel: the device width minus 12dp converted to
                // pixels, matching the left margin.
                RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12), ViewGroup.LayoutParams.WRAP_CONTENT);
                tParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tParams.bottomMargin = DeviceUtil.dip2px(mContext, 5);
                tParams.leftMargin = DeviceUtil.dip2px(mContext, 12);
                lay_subBoolBar.addView(mToolColorStylePanel.getRoot(), tParams);
            }
        } else {
            LayoutUtil.removeView(mToolColorStylePanel.getRoot());
        }

    }

    /**
     * Does nothing until the palette panel has been built, so images passed earlier are dropped
     * and the panel starts from its default colormap.
     */
    public void updateColorImg(List<Bitmap> bmpList) {
        if(mToolColorStylePanel==null)return;
        mToolColorStylePanel.updateBitmap_imageView(bmpList);
    }

    /**
     * Does nothing before the image-mode panel exists; the rate is not stored for later.
     */
    public void updateRongheRate(float rate) {
        if(mTool_ImgModePanel==null)return;
        mTool_ImgModePanel.setRongheRate(rate);
    }

    private void initTool_Level(boolean show) {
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

        if (show) {
            if(!LayoutUtil.checkVissiable(mTool_LevelPanel.getRoot())) {
                RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                tParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tParams.bottomMargin = DeviceUtil.dip2px(mContext, 5);
                tParams.leftMargin = DeviceUtil.dip2px(mContext, 12);
                lay_subBoolBar.addView(mTool_LevelPanel.getRoot(), tParams);
            }
        } else {
            LayoutUtil.removeView(mTool_LevelPanel.getRoot());
        }
    }

    /**
     * The tuYa tab has no panel of its own; showing or hiding it only sends onClick_tuYa to the
     * listener.
     */
    private void initTool_Tuya(boolean show) {
        mMenuPanelListener.onClick_tuYa(show);
    }

    /**
     * Works only when the drawable is a BitmapDrawable; any other Drawable fails the cast with
     * ClassCastException.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bm = bd.getBitmap();
        return bm;
    }

    @Override
    protected void updateTheme() {

    }

    public void setChecked_contrastTab(boolean isChecked) {
        // Ignored until the analyse panel has been built.
        if(mTool_AnalysePanel==null)return;
        mTool_AnalysePanel.setChecked_contrastTab(isChecked);
    }

    /**
     * Implemented by the host screen, which receives every pick made in the bar and in the panels.
     */
    public interface MenuPanelListener {
        void onClick_mark(int id, boolean isChecked);

        void onClick_imgMode(int id);

        void onClick_analyse(int id, boolean isChecked);

        void onClick_colorStyle(int id, int[] colormap);

        void onClick_colorScaleMode(int mode);

        void onClick_tuYa(boolean isChecked);

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onClick_Browser();

        void onClick_param(int id, boolean isChecked);
    }

    /**
     * Outside code calls this to sync panel selections with state that changed elsewhere. Most
     * methods call initX(false) first, which builds a missing panel but also removes the panel
     * from view, so syncing image mode, palette or level closes that panel if it was open.
     */
    public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener() {
        @Override
        public void onClick_mark(int id, boolean isChecked) {
            // The mark panel is built only when it is missing, so syncing an existing mark panel
            // leaves it on screen, unlike the other sync methods.
            if (mTool_MarkPanel == null) {
                initMarkTool(false);
            }
            mTool_MarkPanel.setItemCheck(id, isChecked);
        }

        @Override
        public void onClick_imgMode(int id) {
            initTool_ImgMode(false);
            mTool_ImgModePanel.setDefaultCheckItem(id);
        }

        @Override
        public void onClick_analyse(int id, boolean isChecked) {

        }

        @Override
        public void onClick_colorStyle(int id, int[] colormap) {
            initTool_ColorStyle(false);
            mToolColorStylePanel.setDefaultCheckItem(id);
        }

        @Override
        public void onClick_colorScaleMode(int mode) {
            initTool_Level(false);
            mTool_LevelPanel.setDefaultCheckItem(mode);
        }

        @Override
        public void onClick_tuYa(boolean checked) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser decides visibility: true shows the image-mode panel and false removes it;
            // the int progress is then passed to setRongheRate as its rate.
            initTool_ImgMode(fromUser);
            mTool_ImgModePanel.setRongheRate(progress);
        }

        @Override
        public void onClick_Browser() {

        }


        @Override
        public void onClick_param(int id, boolean isChecked) {

        }
    };

}
