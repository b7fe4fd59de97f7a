/*
 * Drives the editing screen for a captured thermal image. It inflates the layout, groups the
 * buttons of each option panel into ordered lists, and routes their clicks into small integer or
 * enum selection states. Each click handler changes one state and then calls a matching
 * check...Style method, which repaints icons and pushes the state into the AnalysisLayout,
 * PaletteBar, DrawView and popups. The toolbar's FocusIndex decides which single panel is visible,
 * and checkScrollViewVisible re-runs every panel's style check so popups tied to a panel open and
 * close with it. Map redraws, back and save go to the host's ImgEditViewCall. The host must call
 * setData, then initOtherView, before the user taps, because the handlers use the popups and data
 * set up there.
 */
package com.mitezo.device.ut384eplus.page.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mybasemodule.utils.other.ScreenUtils;
import com.example.mybasemodule.utils.popup.AnalysisInfoPopup;
import com.example.mybasemodule.utils.popup.ConfirmDialog;
import com.example.mybasemodule.utils.popup.TempInfoPopup;
import com.google.gson.Gson;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.example.mybasemodule.utils.other.DebugLog;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.ut384eplus.bean.CompareBean;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.device.ut384eplus.bean.constant.TempMode;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyStrUtils;
import com.mitezo.device.x640.utils.PalettesRGB888;
import com.mitezo.device.x640.utils.ParameterUtils;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.x640.utils.popup.picker.PalettePickerPopup;
import com.mitezo.device.x640.utils.popup.picker.ParameterPickerPopup;
import com.mitezo.device.ut384eplus.widget.AnalysisLayout;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.device.x640.widget.DrawView;
import com.mitezo.device.ut384eplus.widget.PaletteBar;
import com.mitezo.device.x640.baen.newbean.NewBean;
import com.mitezo.device.x640.config.Config_384EPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 拍摄 编辑界面的控制
 * 绑定 选项添加监听
 */

public class ImgEditView extends BaseWidget {
    TextView tv_title;
    ImageButton ib_save, ib_back;
    AnalysisLayout AnalysisView_RT;
    PaletteBar mPaletteBar;
    DrawView dv_ActEdit;
    ImageView iv_ActEdit, iv_ActEdit_Vi;
    FrameLayout fl_ActEdit_Vi;
    /**
     * Capture data and temperature math come from setData. dataBean supplies the unit for
     * temperature text and the parameter settings, and tempMath feeds the palette bar labels and
     * the max/min text. Several other handlers read temperatures through
     * AnalysisView_RT.getTempMath() instead.
     */
    Bean_640X dataBean;
    TempMath_x640 tempMath;
    /**
     * Current selections of the temperature-mode and light-mode panels. Each starts at its panel's
     * first button, which is also the value a repeated tap falls back to.
     */
    TempMode tempMode = TempMode.Auto;
    LightMode lightMode = LightMode.IR;
    /**
     * Device variant that decides which buttons are hidden. Nothing in this class reassigns it, so
     * the UTi384EPlus branches in showViewModeByType and checkToolItemStyle are the ones taken
     * unless other code changes the field.
     */
    DeviceType deviceType = DeviceType.UTi384EPlus;
    ImgEditViewCall mImgEditViewCall;
    /**
     * Button lists whose order is fixed by initView. Style and popup code addresses buttons by
     * list position, so reordering the adds changes which icon and action each position gets.
     */
    List<ImageButton> mViewList_toolBar, mViewList_tmpMode, mViewList_LightMode, mViewList_anyTool, mViewList_Palette, mViewList_Parameter, mViewList_DrawTool;
    /**
     * Per-panel selection indices are one-based, with 0 meaning nothing selected. The palette
     * index is the exception: it defaults to 4 and never drops to 0 through the click handler,
     * because it picks the active color map, which is passed to PalettesRGB888 as index minus one.
     */
    int FocusIndex_ToolItem = 0, FocusIndex_PaletteItem = 4, FocusIndex_ParameterItem = 0, FocusIndex_DrawItem = 0;
    boolean TempModeEnable = true;//温度模式激活 等于true ，否则false
    /**
     * Open toolbar panel. 0 means none, and 1 to 6 match the toolbar buttons in list order:
     * temperature mode, light, tool, parameter, palette, draw. Several style methods read it to
     * decide whether their popup may be shown.
     */
    int FocusIndex = 0;

    public ImgEditView(Context context, Activity activity) {
        super(context, activity);
        // bindClick iterates the lists that initView fills, and showViewModeByType indexes into
        // them, so both must run after the base constructor has built the view. Data, popups and
        // listeners are wired later by setData and initOtherView.
        bindClick();//绑定点击事件
        showViewModeByType();//显示
    }

    @Override
    protected View initView() {
        // Builds the view tree and collects every panel button. The panel containers are looked up
        // later through root and getRoot(), so they must live in this layout.
        View myView = View.inflate(mContext, R.layout.ut384e_imgedit, null);
        tv_title = myView.findViewById(R.id.tv_title);
        ib_back = myView.findViewById(R.id.ib_back);
        ib_save = myView.findViewById(R.id.ib_save);
        AnalysisView_RT = myView.findViewById(R.id.AnalysisView);
        mPaletteBar = myView.findViewById(R.id.paletteBar);
        dv_ActEdit = myView.findViewById(R.id.dv_ActEdit);
        iv_ActEdit = myView.findViewById(R.id.iv_ActEdit);
        iv_ActEdit_Vi = myView.findViewById(R.id.iv_ActEdit_Vi);
        fl_ActEdit_Vi = myView.findViewById(R.id.fl_ActEdit_Vi);

        // 屏幕宽度
        int W = ScreenUtils.getScreenWidth(getContext());
        // 按比例缩小后的宽度和高度
        int H = Config_384EPlus.HEIGHT * W / Config_384EPlus.WIDTH;
        // The image frame takes the full screen width and a height scaled by the frame's aspect
        // ratio, H = HEIGHT * W / WIDTH. For example, a frame twice as wide as tall on a
        // 1080-pixel-wide screen becomes 1080 by 540.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(W, H);
        FrameLayout fl_ActEdit = myView.findViewById(R.id.fl_ActEdit);
        fl_ActEdit.setLayoutParams(params);

        mViewList_toolBar = new ArrayList<>();
        mViewList_tmpMode = new ArrayList<>();
        mViewList_LightMode = new ArrayList<>();
        mViewList_anyTool = new ArrayList<>();
        mViewList_Palette = new ArrayList<>();
        mViewList_Parameter = new ArrayList<>();
        mViewList_DrawTool = new ArrayList<>();

        // Toolbar order matters. Zero-based position i corresponds to FocusIndex i + 1 in
        // onToolBarItemClick, checkToolBarStyle and checkScrollViewVisible.
        ImageButton ib_toolBarItem_1 = myView.findViewById(R.id.ib_toolBarItem_1);
        mViewList_toolBar.add(ib_toolBarItem_1);
        ImageButton ib_toolBarItem_2 = myView.findViewById(R.id.ib_toolBarItem_2);
        mViewList_toolBar.add(ib_toolBarItem_2);
        ImageButton ib_toolBarItem_3 = myView.findViewById(R.id.ib_toolBarItem_3);
        mViewList_toolBar.add(ib_toolBarItem_3);
        ImageButton ib_toolBarItem_4 = myView.findViewById(R.id.ib_toolBarItem_4);
        mViewList_toolBar.add(ib_toolBarItem_4);
        ImageButton ib_toolBarItem_5 = myView.findViewById(R.id.ib_toolBarItem_5);
        mViewList_toolBar.add(ib_toolBarItem_5);
        ImageButton ib_toolBarItem_6 = myView.findViewById(R.id.ib_toolBarItem_6);
        mViewList_toolBar.add(ib_toolBarItem_6);

        ImageButton ib_tmpMode_item_1 = myView.findViewById(R.id.ib_tmpMode_item_1);
        mViewList_tmpMode.add(ib_tmpMode_item_1);
        ImageButton ib_tmpMode_item_2 = myView.findViewById(R.id.ib_tmpMode_item_2);
        mViewList_tmpMode.add(ib_tmpMode_item_2);
        ImageButton ib_tmpMode_item_3 = myView.findViewById(R.id.ib_tmpMode_item_3);
        mViewList_tmpMode.add(ib_tmpMode_item_3);
        ImageButton ib_tmpMode_item_4 = myView.findViewById(R.id.ib_tmpMode_item_4);
        mViewList_tmpMode.add(ib_tmpMode_item_4);
        ImageButton ib_tmpMode_item_5 = myView.findViewById(R.id.ib_tmpMode_item_5);
        mViewList_tmpMode.add(ib_tmpMode_item_5);
        ImageButton ib_tmpMode_item_6 = myView.findViewById(R.id.ib_tmpMode_item_6);
        mViewList_tmpMode.add(ib_tmpMode_item_6);

        ImageButton ib_LightMode_item_1 = myView.findViewById(R.id.ib_LightMode_item_1);
        mViewList_LightMode.add(ib_LightMode_item_1);
        ImageButton ib_LightMode_item_2 = myView.findViewById(R.id.ib_LightMode_item_2);
        mViewList_LightMode.add(ib_LightMode_item_2);
        ImageButton ib_LightMode_item_3 = myView.findViewById(R.id.ib_LightMode_item_3);
        mViewList_LightMode.add(ib_LightMode_item_3);
        ImageButton ib_LightMode_item_4 = myView.findViewById(R.id.ib_LightMode_item_4);
        mViewList_LightMode.add(ib_LightMode_item_4);
        ImageButton ib_LightMode_item_5 = myView.findViewById(R.id.ib_LightMode_item_5);
        mViewList_LightMode.add(ib_LightMode_item_5);
        ImageButton ib_LightMode_item_6 = myView.findViewById(R.id.ib_LightMode_item_6);
        mViewList_LightMode.add(ib_LightMode_item_6);

        // Nine tool buttons. Positions 0 to 7 map to FocusIndex_ToolItem 1 to 8, and the ninth
        // opens the delete confirmation instead of holding a selection.
        ImageButton ib_tool_item_1 = myView.findViewById(R.id.ib_tool_item_1);
        mViewList_anyTool.add(ib_tool_item_1);

        ImageButton ib_tool_item_2 = myView.findViewById(R.id.ib_tool_item_2);
        mViewList_anyTool.add(ib_tool_item_2);
        ImageButton ib_tool_item_3 = myView.findViewById(R.id.ib_tool_item_3);
        mViewList_anyTool.add(ib_tool_item_3);
        ImageButton ib_tool_item_4 = myView.findViewById(R.id.ib_tool_item_4);
        mViewList_anyTool.add(ib_tool_item_4);
        ImageButton ib_tool_item_5 = myView.findViewById(R.id.ib_tool_item_5);
        mViewList_anyTool.add(ib_tool_item_5);
        ImageButton ib_tool_item_6 = myView.findViewById(R.id.ib_tool_item_6);
        mViewList_anyTool.add(ib_tool_item_6);
        ImageButton ib_tool_item_7 = myView.findViewById(R.id.ib_tool_item_7);
        mViewList_anyTool.add(ib_tool_item_7);
        ImageButton ib_tool_item_8 = myView.findViewById(R.id.ib_tool_item_8);
        mViewList_anyTool.add(ib_tool_item_8);
        ImageButton ib_tool_item_9 = myView.findViewById(R.id.ib_tool_item_9);
        mViewList_anyTool.add(ib_tool_item_9);

        // Eleven palette buttons. Position i maps to FocusIndex_PaletteItem i + 1, and the last
        // one is the custom-color entry that checkPaletteItemStyle scrolls into view when it is
        // selected.
        ImageButton ib_PaletteItem_1 = myView.findViewById(R.id.ib_PaletteItem_1);
        mViewList_Palette.add(ib_PaletteItem_1);
        ImageButton ib_PaletteItem_2 = myView.findViewById(R.id.ib_PaletteItem_2);
        mViewList_Palette.add(ib_PaletteItem_2);
        ImageButton ib_PaletteItem_3 = myView.findViewById(R.id.ib_PaletteItem_3);
        mViewList_Palette.add(ib_PaletteItem_3);
        ImageButton ib_PaletteItem_4 = myView.findViewById(R.id.ib_PaletteItem_4);
        mViewList_Palette.add(ib_PaletteItem_4);
        ImageButton ib_PaletteItem_5 = myView.findViewById(R.id.ib_PaletteItem_5);
        mViewList_Palette.add(ib_PaletteItem_5);
        ImageButton ib_PaletteItem_6 = myView.findViewById(R.id.ib_PaletteItem_6);
        mViewList_Palette.add(ib_PaletteItem_6);
        ImageButton ib_PaletteItem_7 = myView.findViewById(R.id.ib_PaletteItem_7);
        mViewList_Palette.add(ib_PaletteItem_7);
        ImageButton ib_PaletteItem_8 = myView.findViewById(R.id.ib_PaletteItem_8);
        mViewList_Palette.add(ib_PaletteItem_8);
        ImageButton ib_PaletteItem_9 = myView.findViewById(R.id.ib_PaletteItem_9);
        mViewList_Palette.add(ib_PaletteItem_9);
        ImageButton ib_PaletteItem_10 = myView.findViewById(R.id.ib_PaletteItem_10);
        mViewList_Palette.add(ib_PaletteItem_10);
        ImageButton ib_PaletteItem_11 = myView.findViewById(R.id.ib_PaletteItem_11);
        mViewList_Palette.add(ib_PaletteItem_11);

        // Eight parameter buttons, in the same order as the picker keys used by
        // checkParameterItemStyle: ems, ref, dis, hum, dew, envTmp, airTmp, airTran.
        ImageButton ib_parameter_item_1 = myView.findViewById(R.id.ib_parameter_item_1);
        mViewList_Parameter.add(ib_parameter_item_1);
        ImageButton ib_parameter_item_2 = myView.findViewById(R.id.ib_parameter_item_2);
        mViewList_Parameter.add(ib_parameter_item_2);
        ImageButton ib_parameter_item_3 = myView.findViewById(R.id.ib_parameter_item_3);
        mViewList_Parameter.add(ib_parameter_item_3);
        ImageButton ib_parameter_item_4 = myView.findViewById(R.id.ib_parameter_item_4);
        mViewList_Parameter.add(ib_parameter_item_4);
        ImageButton ib_parameter_item_5 = myView.findViewById(R.id.ib_parameter_item_5);
        mViewList_Parameter.add(ib_parameter_item_5);
        ImageButton ib_parameter_item_6 = myView.findViewById(R.id.ib_parameter_item_6);
        mViewList_Parameter.add(ib_parameter_item_6);
        ImageButton ib_parameter_item_7 = myView.findViewById(R.id.ib_parameter_item_7);
        mViewList_Parameter.add(ib_parameter_item_7);
        ImageButton ib_parameter_item_8 = myView.findViewById(R.id.ib_parameter_item_8);
        mViewList_Parameter.add(ib_parameter_item_8);

        // The five pen colors come first, so positions 0 to 4 match FocusIndex_DrawItem 1 to 5.
        // The undo and clear buttons are appended after them and act at once without changing the
        // pen selection.
        ImageButton ib_drawPen_1 = myView.findViewById(R.id.ib_drawPen_1);
        mViewList_DrawTool.add(ib_drawPen_1);
        ImageButton ib_drawPen_2 = myView.findViewById(R.id.ib_drawPen_2);
        mViewList_DrawTool.add(ib_drawPen_2);
        ImageButton ib_drawPen_3 = myView.findViewById(R.id.ib_drawPen_3);
        mViewList_DrawTool.add(ib_drawPen_3);
        ImageButton ib_drawPen_4 = myView.findViewById(R.id.ib_drawPen_4);
        mViewList_DrawTool.add(ib_drawPen_4);
        ImageButton ib_drawPen_5 = myView.findViewById(R.id.ib_drawPen_5);
        mViewList_DrawTool.add(ib_drawPen_5);

        ImageButton ib_drawCancel = myView.findViewById(R.id.ib_drawCancel);
        mViewList_DrawTool.add(ib_drawCancel);
        ImageButton ib_drawClean = myView.findViewById(R.id.ib_drawClean);
        mViewList_DrawTool.add(ib_drawClean);
        return myView;
    }

    /**
     * Attaches one listener per button that forwards the clicked view to its panel handler. Each
     * handler tells buttons apart by view id, not by list position, so the ids and the list
     * membership must agree.
     */
    private void bindClick() {
        for (ImageButton ib : mViewList_toolBar) {
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View old) {
                    onToolBarItemClick(old);
                }
            });
        }
        for (ImageButton ib : mViewList_tmpMode) {
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View old) {
                    onTmpModeItemClick(old);
                }
            });
        }
        for (ImageButton ib : mViewList_LightMode) {
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View old) {
                    onLightModeItemClick(old);
                }
            });
        }
        for (ImageButton ib : mViewList_anyTool) {
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View old) {
                    onToolItemClick(old);
                }
            });
        }
        for (ImageButton ib : mViewList_Palette) {
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View old) {
                    onPaletteItemClick(old);
                }
            });
        }
        for (ImageButton ib : mViewList_Parameter) {
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View old) {
                    onParameterItemClick(old);
                }
            });
        }
        for (ImageButton ib : mViewList_DrawTool) {
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View old) {
                    onDrawItemClick(old);
                }
            });
        }
        // Save first clears focus and closes the panels, then asks for confirmation. The capture
        // is saved only from the dialog's yes callback.
        ib_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View old) {
                onConfirm_ActEdit(old);
            }
        });
        /*
          见 onBack_ActEdit
         */
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View old) {
                onBack_ActEdit(old);
            }
        });
    }

    /**
     * Reports a tap outside the controls to the analysis layout as TouchOther. The listener set in
     * initOtherView handles that callback type by closing every panel and clearing bean focus.
     */
    public void onSpaceClick(View old) {
        AnalysisView_RT.OnCallback(AnalysisLayout.CallbackType.TouchOther);
    }

    //region 顶部栏
    // 点击顶部栏
    public void onToolBarItemClick(View old) {
        // Tapping a toolbar button opens its panel, and tapping the button of the panel already
        // open closes it (FocusIndex back to 0). For example, with FocusIndex 3 a tap on item 3
        // gives 0, while a tap on item 5 gives 5, so at most one panel is open.
        int id = old.getId();
        if (id == R.id.ib_toolBarItem_1) {
            if (FocusIndex != 1) {
                FocusIndex = 1;
            } else {
                FocusIndex = 0;
            }
        } else if (id == R.id.ib_toolBarItem_2) {
            if (FocusIndex != 2) {
                FocusIndex = 2;
            } else {
                FocusIndex = 0;
            }
        } else if (id == R.id.ib_toolBarItem_3) {
            if (FocusIndex != 3) {
                FocusIndex = 3;
            } else {
                FocusIndex = 0;
            }
        } else if (id == R.id.ib_toolBarItem_4) {
            if (FocusIndex != 4) {
                FocusIndex = 4;
            } else {
                FocusIndex = 0;
            }
        } else if (id == R.id.ib_toolBarItem_5) {
            if (FocusIndex != 5) {
                FocusIndex = 5;
            } else {
                FocusIndex = 0;
            }
        } else if (id == R.id.ib_toolBarItem_6) {
            if (FocusIndex != 6) {
                FocusIndex = 6;
            } else {
                FocusIndex = 0;
            }
        }
        Log.d("xx", ">>>>>>>>onToolBarItemClick:" + id+"_"+R.id.ib_toolBarItem_1+"_"+FocusIndex);
        // Repaints the toolbar, which then cascades into panel visibility and every panel's style
        // check.
        checkToolBarStyle();
    }

    // 检查 点击顶部栏
    public void checkToolBarStyle() {
        // Fixed positions from initView. The list order is the toolbar order, so position k stands
        // for FocusIndex k + 1.
        ImageButton ib_tmpMode = mViewList_toolBar.get(0);
        ImageButton ib_light = mViewList_toolBar.get(1);
        ImageButton ib_tool = mViewList_toolBar.get(2);
        ImageButton ib_parameter = mViewList_toolBar.get(3);
        ImageButton ib_palette = mViewList_toolBar.get(4);
        ImageButton ib_draw = mViewList_toolBar.get(5);

        // The light button is made visible on every refresh, whatever visibility was set
        // elsewhere.
        ib_light.setVisibility(View.VISIBLE);

        // 设置 温度模式
        if (!ib_tmpMode.isEnabled()) {
            // Each button has three looks: a gray icon when disabled, a highlighted one when its
            // panel is open, and the plain one otherwise. The enabled check comes first, so a
            // disabled button never shows as focused.
            ib_tmpMode.setImageResource(com.example.mybasemodule.R.drawable.ic_tem_mode_gray_);
        } else {
            if (FocusIndex == 1) {
                ib_tmpMode.setImageResource(com.example.mybasemodule.R.drawable.ic_tem_mode_enable);
            } else {
                ib_tmpMode.setImageResource(com.example.mybasemodule.R.drawable.ic_tem_mode_);
            }
        }
        // 设置 光源模式
        if (!ib_light.isEnabled()) {
            ib_light.setImageResource(com.example.mybasemodule.R.drawable.ic_light_gray_);
        } else {
            if (FocusIndex == 2) {
                ib_light.setImageResource(com.example.mybasemodule.R.drawable.ic_light_enable);
            } else {
                ib_light.setImageResource(com.example.mybasemodule.R.drawable.ic_light_);
            }
        }
        // 设置 工具
        if (!ib_tool.isEnabled()) {
            ib_tool.setImageResource(com.example.mybasemodule.R.drawable.ic_tool_gray_);
        } else {
            if (FocusIndex == 3) {
                ib_tool.setImageResource(com.example.mybasemodule.R.drawable.ic_tool_enable);
            } else {
                ib_tool.setImageResource(com.example.mybasemodule.R.drawable.ic_tool_);
            }
        }
        // 设置 参数
        if (!ib_parameter.isEnabled()) {
            ib_parameter.setImageResource(com.example.mybasemodule.R.drawable.ic_parameter_gray_);
        } else {
            if (FocusIndex == 4) {
                ib_parameter.setImageResource(com.example.mybasemodule.R.drawable.ic_parameter_enable);
            } else {
                ib_parameter.setImageResource(com.example.mybasemodule.R.drawable.ic_parameter_);
            }
        }
        // 设置 颜色
        if (!ib_palette.isEnabled()) {
            ib_palette.setImageResource(com.example.mybasemodule.R.drawable.ic_palette_gray_);
        } else {
            if (FocusIndex == 5) {
                ib_palette.setImageResource(com.example.mybasemodule.R.drawable.ic_palette_enable);
            } else {
                ib_palette.setImageResource(com.example.mybasemodule.R.drawable.ic_palette_);
            }
        }
        // 设置 画笔
        if (!ib_draw.isEnabled()) {
            // The draw button has no gray variant. When disabled it shows the same icon as when it
            // is enabled but not focused.
            ib_draw.setImageResource(com.example.mybasemodule.R.drawable.ic_draw_);
        } else {
            if (FocusIndex == 6) {
                ib_draw.setImageResource(com.example.mybasemodule.R.drawable.ic_draw_focus);
            } else {
                ib_draw.setImageResource(com.example.mybasemodule.R.drawable.ic_draw_);
            }
        }
        // Panel visibility is updated right after the icons, so both reflect the same FocusIndex.
        checkScrollViewVisible();
    }

    // 选择顶部栏后联动界面
    public void checkScrollViewVisible() {
        // Shows only the panel that matches FocusIndex and hides the rest, so with FocusIndex 0
        // every panel is gone.
        LinearLayout ly_tmpMode = root.findViewById(R.id.ly_tmpMode);
        LinearLayout ly_light = root.findViewById(R.id.ly_light);
        HorizontalScrollView hs_tool = root.findViewById(R.id.hs_tool);
        HorizontalScrollView hs_parameter = root.findViewById(R.id.hs_parameter);
        HorizontalScrollView hs_palette = root.findViewById(R.id.hs_palette);
        LinearLayout ly_draw = root.findViewById(R.id.ly_draw);

        if (FocusIndex == 1) {
            ly_tmpMode.setVisibility(View.VISIBLE);
        } else {
            ly_tmpMode.setVisibility(View.GONE);
        }
        if (FocusIndex == 2) {
            ly_light.setVisibility(View.VISIBLE);
        } else {
            ly_light.setVisibility(View.GONE);
        }
        if (FocusIndex == 3) {
            hs_tool.setVisibility(View.VISIBLE);
        } else {
            hs_tool.setVisibility(View.GONE);
        }
        if (FocusIndex == 4) {
            hs_parameter.setVisibility(View.VISIBLE);
        } else {
            hs_parameter.setVisibility(View.GONE);
        }
        if (FocusIndex == 5) {
            hs_palette.setVisibility(View.VISIBLE);
        } else {
            hs_palette.setVisibility(View.GONE);
        }
        if (FocusIndex == 6) {
            ly_draw.setVisibility(View.VISIBLE);
        } else {
            ly_draw.setVisibility(View.GONE);
        }
        if (FocusIndex == 1) {//色域条的滑动是否被捕获
            mPaletteBar.enableMaskTouch(true);
        } else {
            mPaletteBar.enableMaskTouch(false);
        }
        // Every panel's style check runs after the visibility changes, because several of them
        // read FocusIndex or a panel's visibility to decide whether a popup shows or touch is
        // allowed. For example, the parameter picker opens only while FocusIndex is 4, and drawing
        // is enabled only while ly_draw is visible.
        checkTmpModeItemStyle();
        checkLightModeItemStyle();
        checkToolItemStyle();
        checkParameterItemStyle();
        checkPaletteItemStyle();
        checkDrawItemStyle();
    }
    //顶部栏 end

    //region 温度模式
    public void onTmpModeItemClick(View old) {
        // Choosing a temperature mode toggles like the toolbar, but it falls back to Auto instead
        // of to nothing. Tapping Center twice gives Center, then Auto.
        int id = old.getId();
        if (id == R.id.ib_tmpMode_item_1) {
            // Auto is both the selected value and the fallback here, so tapping the Auto button
            // always leaves Auto selected.
            if (tempMode != TempMode.Auto) {
                tempMode = TempMode.Auto;
            } else {
                tempMode = TempMode.Auto;
            }
        } else if (id == R.id.ib_tmpMode_item_2) {
            if (tempMode != TempMode.Manual) {
                tempMode = TempMode.Manual;
            } else {
                tempMode = TempMode.Auto;
            }
        } else if (id == R.id.ib_tmpMode_item_3) {
            if (tempMode != TempMode.Touch) {
                tempMode = TempMode.Touch;
            } else {
                tempMode = TempMode.Auto;
            }
        } else if (id == R.id.ib_tmpMode_item_4) {
            if (tempMode != TempMode.Up) {
                tempMode = TempMode.Up;
            } else {
                tempMode = TempMode.Auto;
            }
        } else if (id == R.id.ib_tmpMode_item_5) {
            if (tempMode != TempMode.Down) {
                tempMode = TempMode.Down;
            } else {
                tempMode = TempMode.Auto;
            }
        } else if (id == R.id.ib_tmpMode_item_6) {
            if (tempMode != TempMode.Center) {
                tempMode = TempMode.Center;
            } else {
                tempMode = TempMode.Auto;
            }
        }
        checkTmpModeItemStyle();
    }

    void checkTmpModeItemStyle() {
        // All six icons are first reset to their plain form, then only the icon for the current
        // tempMode is switched to its enabled form, so exactly one is highlighted.
        mViewList_tmpMode.get(0).setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode1_);
        mViewList_tmpMode.get(1).setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode2_);
        mViewList_tmpMode.get(2).setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode3_);
        mViewList_tmpMode.get(3).setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode4_);
        mViewList_tmpMode.get(4).setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode5_);
        mViewList_tmpMode.get(5).setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode6_);
        if (tempMode == TempMode.Auto) {
            mViewList_tmpMode.get(0).setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode1_enable);
        } else if (tempMode == TempMode.Manual) {
            mViewList_tmpMode.get(1).setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode2_enable);
        } else if (tempMode == TempMode.Touch) {
            mViewList_tmpMode.get(2).setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode3_enable);
        } else if (tempMode == TempMode.Up) {
            mViewList_tmpMode.get(3).setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode4_enable);
        } else if (tempMode == TempMode.Down) {
            mViewList_tmpMode.get(4).setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode5_enable);
        } else if (tempMode == TempMode.Center) {
            mViewList_tmpMode.get(5).setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode6_enable);
        }
        // 手动模式暂不实现
        if (mViewList_tmpMode.get(1).getVisibility() != View.GONE) {
            // The button is hidden on every refresh, so making it visible elsewhere lasts only
            // until the next style check.
            mViewList_tmpMode.get(1).setVisibility(View.GONE);
        }
        // 自动模式下色域全范围分布
        if (tempMode == TempMode.Auto) {
            // Auto also puts the markers at 0 and 1. With the label formulas in initOtherView
            // these read max - dif * 0 = max and min + dif * 0 = min, the full span.
            mPaletteBar.setTempMode(0);
            mPaletteBar.setPalettePos_Up(0);
            mPaletteBar.setPalettePos_Down(1);
        } else if (tempMode == TempMode.Touch) {
            // The other modes map to palette bar codes Up 1, Down 2, Center 3 and Touch 4. Any
            // other value, such as Manual, gets 0 without the marker reset that Auto does.
            mPaletteBar.setTempMode(4);
        } else if (tempMode == TempMode.Up) {
            mPaletteBar.setTempMode(1);
        } else if (tempMode == TempMode.Down) {
            mPaletteBar.setTempMode(2);
        } else if (tempMode == TempMode.Center) {
            mPaletteBar.setTempMode(3);
        } else {
            mPaletteBar.setTempMode(0);
        }
    }
    //温度模式 end

    //region 光源模式
    public void onLightModeItemClick(View old) {
        // Light modes toggle the same way and fall back to IR, so tapping the IR button always
        // keeps IR.
        int id = old.getId();
        if (id == R.id.ib_LightMode_item_1) {
            if (lightMode != LightMode.IR) {
                lightMode = LightMode.IR;
            } else {
                lightMode = LightMode.IR;
            }
        } else if (id == R.id.ib_LightMode_item_2) {
            if (lightMode != LightMode.VI) {
                lightMode = LightMode.VI;
            } else {
                lightMode = LightMode.IR;
            }
        } else if (id == R.id.ib_LightMode_item_3) {
            if (lightMode != LightMode.MIX) {
                lightMode = LightMode.MIX;
            } else {
                lightMode = LightMode.IR;
            }
        } else if (id == R.id.ib_LightMode_item_4) {
            if (lightMode != LightMode.T_MIX) {
                lightMode = LightMode.T_MIX;
            } else {
                lightMode = LightMode.IR;
            }
        } else if (id == R.id.ib_LightMode_item_5) {
            if (lightMode != LightMode.PIP) {
                lightMode = LightMode.PIP;
            } else {
                lightMode = LightMode.IR;
            }
        } else if (id == R.id.ib_LightMode_item_6) {
            if (lightMode != LightMode.Channel_2) {
                lightMode = LightMode.Channel_2;
            } else {
                lightMode = LightMode.IR;
            }
        }
        // The style check also switches which image frame and analysis layer are visible and
        // requests a map update, so it must run after every light mode change.
        checkLightModeItemStyle();
    }

    void checkLightModeItemStyle() {
        // Same reset-then-highlight pattern as the temperature icons. The separate ifs behave as
        // one choice because lightMode holds a single value.
        mViewList_LightMode.get(0).setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode1_);
        mViewList_LightMode.get(1).setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode2_);
        mViewList_LightMode.get(2).setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode3_);
        mViewList_LightMode.get(3).setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode4_);
        mViewList_LightMode.get(4).setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode5_);
        mViewList_LightMode.get(5).setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode6_);
        if (lightMode == LightMode.IR) {
            mViewList_LightMode.get(0).setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode1_enable);
        }
        if (lightMode == LightMode.VI) {
            mViewList_LightMode.get(1).setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode2_enable);
        }
        if (lightMode == LightMode.MIX) {
            mViewList_LightMode.get(2).setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode3_enable);
        }
        if (lightMode == LightMode.T_MIX) {
            mViewList_LightMode.get(3).setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode4_enable);
        }
        if (lightMode == LightMode.PIP) {
            mViewList_LightMode.get(4).setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode5_enable);
        }
        if (lightMode == LightMode.Channel_2) {
            mViewList_LightMode.get(5).setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode6_enable);
        }
        // PIP touch on the analysis layout is on only while the light panel is open and PIP is
        // chosen. Closing the panel by any path turns it off on the next cascade.
        AnalysisView_RT.enablePipTouch(FocusIndex == 2 && lightMode == LightMode.PIP);

        if (lightMode == LightMode.Channel_2) {
            // The visible-light frame is shown only in Channel_2 mode, where both image views are
            // displayed. onViewScale keeps their scales in step.
            fl_ActEdit_Vi.setVisibility(View.VISIBLE);
        } else {
            fl_ActEdit_Vi.setVisibility(View.GONE);
        }
        if (lightMode == LightMode.VI) {
            //选择 可见光 时隐藏分析工具
            AnalysisView_RT.setVisibility(View.GONE);
        } else {
            AnalysisView_RT.setVisibility(View.VISIBLE);
        }
        if (lightMode == LightMode.VI && AnalysisView_RT.isEnableAnalyse()) {
            // The enableAnalyse flag is checked before toggling, so entering VI dismisses the info
            // popup only once. Further refreshes in the same mode leave it alone.
            AnalysisView_RT.setEnableAnalyse(false);
            analysisInfoPopup.dismiss();
        }
        if (lightMode != LightMode.VI && !AnalysisView_RT.isEnableAnalyse()) {
            // Leaving VI shows the popup once, anchored on the activity's decor view, so
            // analysisInfoPopup must already exist from initOtherView.
            AnalysisView_RT.setEnableAnalyse(true);
            analysisInfoPopup.show(mActivity.getWindow().getDecorView());
        }
        //光源模式都需要触发，更新路图
        update_AllMap();
    }
    //光源模式 end

    //region 工具
    public void onToolItemClick(View old) {
        // Tool buttons 1 to 8 toggle FocusIndex_ToolItem. Button 9 clears the selection and opens
        // a newly built delete confirmation.
        int id = old.getId();
        if (id == R.id.ib_tool_item_1) {
            if (FocusIndex_ToolItem != 1) {
                FocusIndex_ToolItem = 1;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (id == R.id.ib_tool_item_2) {
            if (FocusIndex_ToolItem != 2) {
                FocusIndex_ToolItem = 2;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (id == R.id.ib_tool_item_3) {
            if (FocusIndex_ToolItem != 3) {
                FocusIndex_ToolItem = 3;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (id == R.id.ib_tool_item_4) {
            if (FocusIndex_ToolItem != 4) {
                FocusIndex_ToolItem = 4;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (id == R.id.ib_tool_item_5) {
            if (FocusIndex_ToolItem != 5) {
                FocusIndex_ToolItem = 5;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (id == R.id.ib_tool_item_6) {
            if (FocusIndex_ToolItem != 6) {
                FocusIndex_ToolItem = 6;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (id == R.id.ib_tool_item_7) {
            if (FocusIndex_ToolItem != 7) {
                FocusIndex_ToolItem = 7;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (id == R.id.ib_tool_item_8) {
            if (FocusIndex_ToolItem != 8) {
                FocusIndex_ToolItem = 8;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (id == R.id.ib_tool_item_9) {
            FocusIndex_ToolItem = 0;
            showDeleteConfirmDialog(true);//清除弹框
        }
        // Shape tools 1 to 4 act once. A bean of that type is added and the index goes back to 0
        // straight away, so the following style check highlights no shape and sets the analysis
        // type to null. Example: tapping Rect adds one Rect bean and leaves FocusIndex_ToolItem at
        // 0, so a second tap adds another bean instead of toggling off.
        if (AnalysisView_RT != null) {
            if (FocusIndex_ToolItem == 1) {
                AnalysisView_RT.addAnalysisBean(AnalysisBean.AnalysisType.Point);
                FocusIndex_ToolItem = 0;
            } else if (FocusIndex_ToolItem == 2) {
                AnalysisView_RT.addAnalysisBean(AnalysisBean.AnalysisType.Line);
                FocusIndex_ToolItem = 0;
            } else if (FocusIndex_ToolItem == 3) {
                AnalysisView_RT.addAnalysisBean(AnalysisBean.AnalysisType.Rect);
                FocusIndex_ToolItem = 0;
            } else if (FocusIndex_ToolItem == 4) {
                AnalysisView_RT.addAnalysisBean(AnalysisBean.AnalysisType.Circle);
                FocusIndex_ToolItem = 0;
            } else if (FocusIndex_ToolItem == 5) {
                // 取消焦点
                AnalysisView_RT.getAnalysisBeanSet().cancelFocus();
                // Edge (5) keeps its selection after clearing bean focus, so checkToolItemStyle
                // sets the Edge type and leaves onDrawingEdge alone. The EndEdge callback in
                // initOtherView later resets the index.
                AnalysisView_RT.postInvalidate();
            } else if (FocusIndex_ToolItem == 6) {
                FocusIndex_ToolItem = 0;
                // Presets 6 and 7 reset the index and open the shared preset dialog. Its yes and
                // no callbacks read the tag set here to pick the storage key, so the tag must be
                // set before show.
                presetDialog.setTAG("Preset_1");
                presetDialog.setMessage(mContext.getString(R.string.dialog_message_preset1));
                presetDialog.show();
            } else if (FocusIndex_ToolItem == 7) {
                FocusIndex_ToolItem = 0;
                presetDialog.setTAG("Preset_2");
                presetDialog.setMessage(mContext.getString(R.string.dialog_message_preset2));
                presetDialog.show();
            }
        }
        // Compare mode (8) is not reset in this handler, so it stays highlighted and keeps its
        // mode flag until it is tapped again.
        checkToolItemStyle();
    }

    /**
     * 设置 工具栏 样式
     */
    void checkToolItemStyle() {
        // The edge button is hidden or shown on every refresh according to deviceType. Any other
        // device type leaves its visibility as it was.
        if (deviceType == DeviceType.UTi384EPlus) {
            mViewList_anyTool.get(4).setVisibility(View.GONE);
        } else if (deviceType == DeviceType.UTi384X) {
            mViewList_anyTool.get(4).setVisibility(View.VISIBLE);
        }
        if (FocusIndex_ToolItem == 1) {
            mViewList_anyTool.get(0).setImageResource(com.example.mybasemodule.R.drawable.ic_point_enable);
        } else {
            mViewList_anyTool.get(0).setImageResource(com.example.mybasemodule.R.drawable.ic_point_);
        }
        if (FocusIndex_ToolItem == 2) {
            mViewList_anyTool.get(1).setImageResource(com.example.mybasemodule.R.drawable.ic_line_enable);
        } else {
            mViewList_anyTool.get(1).setImageResource(com.example.mybasemodule.R.drawable.ic_line_);
        }
        if (FocusIndex_ToolItem == 3) {
            mViewList_anyTool.get(2).setImageResource(com.example.mybasemodule.R.drawable.ic_rect_enable);
        } else {
            mViewList_anyTool.get(2).setImageResource(com.example.mybasemodule.R.drawable.ic_rect_);
        }
        if (FocusIndex_ToolItem == 4) {
            mViewList_anyTool.get(3).setImageResource(com.example.mybasemodule.R.drawable.ic_circle_enable);
        } else {
            mViewList_anyTool.get(3).setImageResource(com.example.mybasemodule.R.drawable.ic_circle_);
        }
        if (FocusIndex_ToolItem == 5) {
            mViewList_anyTool.get(4).setImageResource(com.example.mybasemodule.R.drawable.ic_smart_edge_focus);
        } else {
            // Any index other than 5 forces onDrawingEdge to false on the bean set, so switching
            // away from Edge never leaves that flag set.
            AnalysisView_RT.getAnalysisBeanSet().onDrawingEdge = false;
            mViewList_anyTool.get(4).setImageResource(com.example.mybasemodule.R.drawable.ic_smart_edge_);
        }
        if (FocusIndex_ToolItem == 6) {
            mViewList_anyTool.get(5).setImageResource(com.example.mybasemodule.R.drawable.ic_template1_enable);
        } else {
            mViewList_anyTool.get(5).setImageResource(com.example.mybasemodule.R.drawable.ic_template1_);
        }
        if (FocusIndex_ToolItem == 7) {
            mViewList_anyTool.get(6).setImageResource(com.example.mybasemodule.R.drawable.ic_template2_enable);
        } else {
            mViewList_anyTool.get(6).setImageResource(com.example.mybasemodule.R.drawable.ic_template2_);
        }
        if (FocusIndex_ToolItem == 8) {
            mViewList_anyTool.get(7).setImageResource(com.example.mybasemodule.R.drawable.ic_dbgj_enable);
        } else {
            mViewList_anyTool.get(7).setImageResource(com.example.mybasemodule.R.drawable.ic_dbgj_);
        }
        // Only indices 1 to 5 select an analysis type; 0 and 6 to 9 set it to null. Index 8 alone
        // puts the bean set in mode 1, which makes updateAnalysisInfoPopup list compare entries
        // instead of single beans.
        if (AnalysisView_RT != null) {
            if (FocusIndex_ToolItem == 1) {
                AnalysisView_RT.setAnalysisType(AnalysisBean.AnalysisType.Point);
            } else if (FocusIndex_ToolItem == 2) {
                AnalysisView_RT.setAnalysisType(AnalysisBean.AnalysisType.Line);
            } else if (FocusIndex_ToolItem == 3) {
                AnalysisView_RT.setAnalysisType(AnalysisBean.AnalysisType.Rect);
            } else if (FocusIndex_ToolItem == 4) {
                AnalysisView_RT.setAnalysisType(AnalysisBean.AnalysisType.Circle);
            } else if (FocusIndex_ToolItem == 5) {
                AnalysisView_RT.setAnalysisType(AnalysisBean.AnalysisType.Edge);
            } else {
                AnalysisView_RT.setAnalysisType(null);
            }
            AnalysisBeanSet bean = AnalysisView_RT.getAnalysisBeanSet();
            if (FocusIndex_ToolItem == 8) {
                bean.mode = 1;
            } else {
                bean.mode = 0;
            }
            updateAnalysisInfoPopup();//分析信息弹框
        }
    }
    //工具 end

    //region 颜色
    public void onPaletteItemClick(View old) {
        // Palette buttons select a color map. Tapping the palette already selected reverts to
        // palette 4, the default, so this handler never sets the index to 0.
        int id = old.getId();
        if (id == R.id.ib_PaletteItem_1) {
            if (FocusIndex_PaletteItem != 1) {
                FocusIndex_PaletteItem = 1;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (id == R.id.ib_PaletteItem_2) {
            if (FocusIndex_PaletteItem != 2) {
                FocusIndex_PaletteItem = 2;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (id == R.id.ib_PaletteItem_3) {
            if (FocusIndex_PaletteItem != 3) {
                FocusIndex_PaletteItem = 3;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (id == R.id.ib_PaletteItem_4) {
            // Palette 4 is its own fallback, so tapping it always leaves it selected.
            if (FocusIndex_PaletteItem != 4) {
                FocusIndex_PaletteItem = 4;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (id == R.id.ib_PaletteItem_5) {
            if (FocusIndex_PaletteItem != 5) {
                FocusIndex_PaletteItem = 5;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (id == R.id.ib_PaletteItem_6) {
            if (FocusIndex_PaletteItem != 6) {
                FocusIndex_PaletteItem = 6;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (id == R.id.ib_PaletteItem_7) {
            if (FocusIndex_PaletteItem != 7) {
                FocusIndex_PaletteItem = 7;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (id == R.id.ib_PaletteItem_8) {
            if (FocusIndex_PaletteItem != 8) {
                FocusIndex_PaletteItem = 8;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (id == R.id.ib_PaletteItem_9) {
            if (FocusIndex_PaletteItem != 9) {
                FocusIndex_PaletteItem = 9;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (id == R.id.ib_PaletteItem_10) {
            if (FocusIndex_PaletteItem != 10) {
                FocusIndex_PaletteItem = 10;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (id == R.id.ib_PaletteItem_11) {
            if (FocusIndex_PaletteItem != 11) {
                FocusIndex_PaletteItem = 11;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        }
        checkPaletteItemStyle();
    }

    void checkPaletteItemStyle() {
        // Looked up on each call so the custom entry can be scrolled into view.
        HorizontalScrollView hs_palette = getRoot().findViewById(R.id.hs_palette);
        if (FocusIndex_PaletteItem == 1) {
            mViewList_Palette.get(0).setImageResource(com.example.mybasemodule.R.drawable.ic_palette1_enable);
        } else {
            mViewList_Palette.get(0).setImageResource(com.example.mybasemodule.R.drawable.ic_palette1_);
        }
        if (FocusIndex_PaletteItem == 2) {
            mViewList_Palette.get(1).setImageResource(com.example.mybasemodule.R.drawable.ic_palette2_enable);
        } else {
            mViewList_Palette.get(1).setImageResource(com.example.mybasemodule.R.drawable.ic_palette2_);
        }
        if (FocusIndex_PaletteItem == 3) {
            mViewList_Palette.get(2).setImageResource(com.example.mybasemodule.R.drawable.ic_palette3_enable);
        } else {
            mViewList_Palette.get(2).setImageResource(com.example.mybasemodule.R.drawable.ic_palette3_);
        }
        if (FocusIndex_PaletteItem == 4) {
            mViewList_Palette.get(3).setImageResource(com.example.mybasemodule.R.drawable.ic_palette4_enable);
        } else {
            mViewList_Palette.get(3).setImageResource(com.example.mybasemodule.R.drawable.ic_palette4_);
        }
        if (FocusIndex_PaletteItem == 5) {
            mViewList_Palette.get(4).setImageResource(com.example.mybasemodule.R.drawable.ic_palette5_enable);
        } else {
            mViewList_Palette.get(4).setImageResource(com.example.mybasemodule.R.drawable.ic_palette5_);
        }
        if (FocusIndex_PaletteItem == 6) {
            mViewList_Palette.get(5).setImageResource(com.example.mybasemodule.R.drawable.ic_palette6_enable);
        } else {
            mViewList_Palette.get(5).setImageResource(com.example.mybasemodule.R.drawable.ic_palette6_);
        }
        if (FocusIndex_PaletteItem == 7) {
            mViewList_Palette.get(6).setImageResource(com.example.mybasemodule.R.drawable.ic_palette7_enable);
        } else {
            mViewList_Palette.get(6).setImageResource(com.example.mybasemodule.R.drawable.ic_palette7_);
        }
        if (FocusIndex_PaletteItem == 8) {
            mViewList_Palette.get(7).setImageResource(com.example.mybasemodule.R.drawable.ic_palette8_enable);
        } else {
            mViewList_Palette.get(7).setImageResource(com.example.mybasemodule.R.drawable.ic_palette8_);
        }
        if (FocusIndex_PaletteItem == 9) {
            mViewList_Palette.get(8).setImageResource(com.example.mybasemodule.R.drawable.ic_palette9_enable);
        } else {
            mViewList_Palette.get(8).setImageResource(com.example.mybasemodule.R.drawable.ic_palette9_);
        }
        if (FocusIndex_PaletteItem == 10) {
            mViewList_Palette.get(9).setImageResource(com.example.mybasemodule.R.drawable.ic_palette10_enable);
        } else {
            mViewList_Palette.get(9).setImageResource(com.example.mybasemodule.R.drawable.ic_palette10_);
        }
        // Selecting the custom entry (11) scrolls the palette strip to that button's left edge.
        if (FocusIndex_PaletteItem == 11) {
            //自定义颜色
            hs_palette.smoothScrollTo(mViewList_Palette.get(10).getLeft(), 0);
            mViewList_Palette.get(10).setImageResource(com.example.mybasemodule.R.drawable.ic_custom_color_foucus);
        } else {
            mViewList_Palette.get(10).setImageResource(com.example.mybasemodule.R.drawable.ic_custom_color_);
        }
        // Any index from 1 to 11 triggers a map redraw through the host callback. With no callback
        // set, this does nothing.
        if (FocusIndex_PaletteItem >= 1 && FocusIndex_PaletteItem <= 11) {
            update_AllMap();
        }
        // The span pickers are tied to the palette panel. Only while FocusIndex is 5 can palettes
        // 8, 9 and 10 open them; in every other case both popups are dismissed.
        if (FocusIndex == 5) {
            TempMath_x640 tempMath_384E = AnalysisView_RT.getTempMath();
            ImageButton item_1 = mViewList_Palette.get(0);

            if (FocusIndex_PaletteItem == 8) {//手动上游
                // Palette 8 also forces tempMode to Up and swaps the temperature-mode button icon
                // through setTempModeEnable(false). The picker opens on the min marker at min +
                // dif * (1 - down). With min 20, dif 20 and down at 0.75, that is 20 + 20 * 0.25 =
                // 25.
                mPaletteBar.setTempMode(1, false);
                tempMode = TempMode.Up;
                palettePickerPopup.show(item_1, "min", tempMath_384E.getMinValue() + tempMath_384E.getDifValue() * (1 - mPaletteBar.getPalettePos_Down()), tempMath_384E.getMaxValue(), tempMath_384E.getMinValue());
                tempInfoPopup.show(mActivity.getWindow().getDecorView(), ScreenUtils.getScreenWidth(mActivity));
                tempInfoPopup.setMode(1);
                setTempModeEnable(false);
            } else if (FocusIndex_PaletteItem == 9) {//手动下游
                // Palette 9 mirrors this for Down and opens the max marker at max - dif * up. With
                // max 40, dif 20 and up at 0.25, that is 35.
                mPaletteBar.setTempMode(2, false);
                tempMode = TempMode.Down;
                palettePickerPopup.show(item_1, "max", tempMath_384E.getMaxValue() - tempMath_384E.getDifValue() * mPaletteBar.getPalettePos_Up(), tempMath_384E.getMaxValue(), tempMath_384E.getMinValue());
                tempInfoPopup.show(mActivity.getWindow().getDecorView(), ScreenUtils.getScreenWidth(mActivity));
                tempInfoPopup.setMode(2);
                setTempModeEnable(false);
            } else if (FocusIndex_PaletteItem == 10) {//手动居中
                // Palette 10 sets Center and also fills the temperature info popup with the
                // current overall minimum and maximum, in the capture's unit.
                mPaletteBar.setTempMode(3, false);
                tempMode = TempMode.Center;
                palettePickerPopup.show(item_1, "min", tempMath_384E.getMinValue() + tempMath_384E.getDifValue() * (1 - mPaletteBar.getPalettePos_Down()), tempMath_384E.getMaxValue(), tempMath_384E.getMinValue());
                tempInfoPopup.show(mActivity.getWindow().getDecorView(), ScreenUtils.getScreenWidth(mActivity));
                tempInfoPopup.setMode(3);
                tempInfoPopup.setText_1(MyStrUtils.getTempStr(tempMath_384E.getMinValue(), dataBean.getUnit()));
                tempInfoPopup.setText_2(MyStrUtils.getTempStr(tempMath_384E.getMaxValue(), dataBean.getUnit()));
                setTempModeEnable(false);
            } else {
                // Any other palette restores the temperature-mode icon, closes both span popups
                // and returns the palette bar to mode 0.
                setTempModeEnable(true);
                palettePickerPopup.dismiss();
                tempInfoPopup.dismiss();
                mPaletteBar.setTempMode(0, true);
            }
        } else {
            palettePickerPopup.dismiss();
            tempInfoPopup.dismiss();
        }
    }

    void setTempModeEnable(boolean isEnable) {
        // Stores the flag and repaints only the temperature-mode toolbar icon. When disabled it
        // uses the "no" icon rather than the gray one checkToolBarStyle would pick, and the next
        // checkToolBarStyle call repaints it from isEnabled again.
        TempModeEnable = isEnable;
        ImageButton ib_tmpMode = mViewList_toolBar.get(0);
        if (TempModeEnable) {
            if (FocusIndex == 1) {
                ib_tmpMode.setImageResource(com.example.mybasemodule.R.drawable.ic_tem_mode_enable);
            } else {
                ib_tmpMode.setImageResource(com.example.mybasemodule.R.drawable.ic_tem_mode_);
            }
        } else {
            ib_tmpMode.setImageResource(com.example.mybasemodule.R.drawable.ic_tem_mode_no);
        }
    }
    //颜色 end

    //region 参数
    public void onParameterItemClick(View old) {
        // Parameter buttons toggle between their own index and 0, like the toolbar.
        int id = old.getId();
        if (id == R.id.ib_parameter_item_1) {
            if (FocusIndex_ParameterItem != 1) {
                FocusIndex_ParameterItem = 1;
            } else {
                FocusIndex_ParameterItem = 0;
            }
        } else if (id == R.id.ib_parameter_item_2) {
            if (FocusIndex_ParameterItem != 2) {
                FocusIndex_ParameterItem = 2;
            } else {
                FocusIndex_ParameterItem = 0;
            }
        } else if (id == R.id.ib_parameter_item_3) {
            if (FocusIndex_ParameterItem != 3) {
                FocusIndex_ParameterItem = 3;
            } else {
                FocusIndex_ParameterItem = 0;
            }
        } else if (id == R.id.ib_parameter_item_4) {
            if (FocusIndex_ParameterItem != 4) {
                FocusIndex_ParameterItem = 4;
            } else {
                FocusIndex_ParameterItem = 0;
            }
        } else if (id == R.id.ib_parameter_item_5) {
            if (FocusIndex_ParameterItem != 5) {
                FocusIndex_ParameterItem = 5;
            } else {
                FocusIndex_ParameterItem = 0;
            }
        } else if (id == R.id.ib_parameter_item_6) {
            if (FocusIndex_ParameterItem != 6) {
                FocusIndex_ParameterItem = 6;
            } else {
                FocusIndex_ParameterItem = 0;
            }
        } else if (id == R.id.ib_parameter_item_7) {
            if (FocusIndex_ParameterItem != 7) {
                FocusIndex_ParameterItem = 7;
            } else {
                FocusIndex_ParameterItem = 0;
            }
        } else if (id == R.id.ib_parameter_item_8) {
            if (FocusIndex_ParameterItem != 8) {
                FocusIndex_ParameterItem = 8;
            } else {
                FocusIndex_ParameterItem = 0;
            }
        }
        checkParameterItemStyle();
    }

    void checkParameterItemStyle() {
        if (FocusIndex_ParameterItem == 1) {
            mViewList_Parameter.get(0).setImageResource(com.example.mybasemodule.R.drawable.ic_ems_focus);
        } else {
            mViewList_Parameter.get(0).setImageResource(com.example.mybasemodule.R.drawable.ic_ems_);
        }
        if (FocusIndex_ParameterItem == 2) {
            mViewList_Parameter.get(1).setImageResource(com.example.mybasemodule.R.drawable.ic_ref_focus);
        } else {
            mViewList_Parameter.get(1).setImageResource(com.example.mybasemodule.R.drawable.ic_ref_);
        }
        if (FocusIndex_ParameterItem == 3) {
            mViewList_Parameter.get(2).setImageResource(com.example.mybasemodule.R.drawable.ic_dis_focus);
        } else {
            mViewList_Parameter.get(2).setImageResource(com.example.mybasemodule.R.drawable.ic_dis_);
        }
        if (FocusIndex_ParameterItem == 4) {
            mViewList_Parameter.get(3).setImageResource(com.example.mybasemodule.R.drawable.ic_hum_focus_);
        } else {
            mViewList_Parameter.get(3).setImageResource(com.example.mybasemodule.R.drawable.ic_hum__);
        }
        if (FocusIndex_ParameterItem == 5) {
            mViewList_Parameter.get(4).setImageResource(com.example.mybasemodule.R.drawable.ic_dew_focus_);
        } else {
            mViewList_Parameter.get(4).setImageResource(com.example.mybasemodule.R.drawable.ic_dew__);
        }
        if (FocusIndex_ParameterItem == 6) {
            mViewList_Parameter.get(5).setImageResource(com.example.mybasemodule.R.drawable.ic_env_tmp_focus);
        } else {
            mViewList_Parameter.get(5).setImageResource(com.example.mybasemodule.R.drawable.ic_env_tmp_);
        }
        if (FocusIndex_ParameterItem == 7) {
            mViewList_Parameter.get(6).setImageResource(com.example.mybasemodule.R.drawable.ic_air_tmp_focus);
        } else {
            mViewList_Parameter.get(6).setImageResource(com.example.mybasemodule.R.drawable.ic_air_tmp_);
        }
        if (FocusIndex_ParameterItem == 8) {
            mViewList_Parameter.get(7).setImageResource(com.example.mybasemodule.R.drawable.ic_dqtgl_focus);
        } else {
            mViewList_Parameter.get(7).setImageResource(com.example.mybasemodule.R.drawable.ic_dqtgl_);
        }
        //参数框
        View item_1 = mViewList_Parameter.get(0);
        // The parameter picker opens anchored to the first parameter button, with the key of the
        // selected parameter, and only while the parameter panel is open. Closing the panel or
        // deselecting dismisses it. parameterPickerPopup is created in initOtherView only when
        // dataBean is set, so setData must come first.
        if (FocusIndex == 4) {
            if (FocusIndex_ParameterItem == 1) {
                parameterPickerPopup.show(item_1, "ems");
            } else if (FocusIndex_ParameterItem == 2) {
                parameterPickerPopup.show(item_1, "ref");
            } else if (FocusIndex_ParameterItem == 3) {
                parameterPickerPopup.show(item_1, "dis");
            } else if (FocusIndex_ParameterItem == 4) {
                parameterPickerPopup.show(item_1, "hum");
            } else if (FocusIndex_ParameterItem == 5) {
                parameterPickerPopup.show(item_1, "dew");
            } else if (FocusIndex_ParameterItem == 6) {
                parameterPickerPopup.show(item_1, "envTmp");
            } else if (FocusIndex_ParameterItem == 7) {
                parameterPickerPopup.show(item_1, "airTmp");
            } else if (FocusIndex_ParameterItem == 8) {
                parameterPickerPopup.show(item_1, "airTran");
            } else {
                parameterPickerPopup.dismiss();
            }
        } else {
            parameterPickerPopup.dismiss();
        }
    }
    //参数 end

    //region 画笔
    public void onDrawItemClick(View old) {
        // Undo and clear act on the drawing view at once and leave the pen index unchanged. The
        // pen buttons toggle between their own index and 0.
        int id = old.getId();
        if (id == R.id.ib_drawCancel) {
            //撤销
            dv_ActEdit.reDo();
        } else if (id == R.id.ib_drawClean) {
            //全部清除
            dv_ActEdit.clear();
        } else if (id == R.id.ib_drawPen_1) {
            if (FocusIndex_DrawItem != 1) {
                FocusIndex_DrawItem = 1;
            } else {
                FocusIndex_DrawItem = 0;
            }
        } else if (id == R.id.ib_drawPen_2) {
            if (FocusIndex_DrawItem != 2) {
                FocusIndex_DrawItem = 2;
            } else {
                FocusIndex_DrawItem = 0;
            }
        } else if (id == R.id.ib_drawPen_3) {
            if (FocusIndex_DrawItem != 3) {
                FocusIndex_DrawItem = 3;
            } else {
                FocusIndex_DrawItem = 0;
            }
        } else if (id == R.id.ib_drawPen_4) {
            if (FocusIndex_DrawItem != 4) {
                FocusIndex_DrawItem = 4;
            } else {
                FocusIndex_DrawItem = 0;
            }
        } else if (id == R.id.ib_drawPen_5) {
            if (FocusIndex_DrawItem != 5) {
                FocusIndex_DrawItem = 5;
            } else {
                FocusIndex_DrawItem = 0;
            }
        }
        checkDrawItemStyle();
    }

    void checkDrawItemStyle() {
        // The pens are the first five draw-tool entries, by construction in initView.
        ImageButton ib_drawPen_1 = mViewList_DrawTool.get(0);
        ImageButton ib_drawPen_2 = mViewList_DrawTool.get(1);
        ImageButton ib_drawPen_3 = mViewList_DrawTool.get(2);
        ImageButton ib_drawPen_4 = mViewList_DrawTool.get(3);
        ImageButton ib_drawPen_5 = mViewList_DrawTool.get(4);

        if (FocusIndex_DrawItem == 1) {
            ib_drawPen_1.setImageResource(com.example.mybasemodule.R.drawable.ic_white_focus);
        } else {
            ib_drawPen_1.setImageResource(com.example.mybasemodule.R.drawable.ic_white_);
        }
        if (FocusIndex_DrawItem == 2) {
            ib_drawPen_2.setImageResource(com.example.mybasemodule.R.drawable.ic_red_focus);
        } else {
            ib_drawPen_2.setImageResource(com.example.mybasemodule.R.drawable.ic_red_);
        }
        if (FocusIndex_DrawItem == 3) {
            ib_drawPen_3.setImageResource(com.example.mybasemodule.R.drawable.ic_yellow_focus);
        } else {
            ib_drawPen_3.setImageResource(com.example.mybasemodule.R.drawable.ic_yelow_);
        }
        if (FocusIndex_DrawItem == 4) {
            ib_drawPen_4.setImageResource(com.example.mybasemodule.R.drawable.ic_green_focus);
        } else {
            ib_drawPen_4.setImageResource(com.example.mybasemodule.R.drawable.ic_green_);
        }
        if (FocusIndex_DrawItem == 5) {
            ib_drawPen_5.setImageResource(com.example.mybasemodule.R.drawable.ic_black_focus);
        } else {
            ib_drawPen_5.setImageResource(com.example.mybasemodule.R.drawable.ic_black_);
        }
        // The pen color changes only when a pen is selected. With index 0 the draw view keeps
        // whatever color it had last.
        if (FocusIndex_DrawItem == 1) {
            dv_ActEdit.setColor(Color.WHITE);
        } else if (FocusIndex_DrawItem == 2) {
            dv_ActEdit.setColor(Color.RED);
        } else if (FocusIndex_DrawItem == 3) {
            dv_ActEdit.setColor(Color.YELLOW);
        } else if (FocusIndex_DrawItem == 4) {
            dv_ActEdit.setColor(Color.GREEN);
        } else if (FocusIndex_DrawItem == 5) {
            dv_ActEdit.setColor(Color.BLACK);
        }
        // Drawing touch follows the draw panel's visibility, which checkScrollViewVisible sets
        // before calling this. So opening the draw panel enables drawing even when no pen is
        // reselected.
        LinearLayout ly_draw = getRoot().findViewById(R.id.ly_draw);
        if (ly_draw.getVisibility() == View.VISIBLE) {
            dv_ActEdit.setEnableTouch(true);
        } else {
            dv_ActEdit.setEnableTouch(false);
        }
    }
    //画笔 end

    public void setData(Bean_640X dataBean, TempMath_x640 tempMath_384E) {
        // Stores the references only and recomputes nothing. Call this before initOtherView,
        // because its parameter picker and palette listener read these fields.
        this.dataBean = dataBean;
        this.tempMath = tempMath_384E;
    }

    public void initOtherView() {
        // Creation order matters: the popups must exist before any listener below can fire.
        // showDeleteConfirmDialog(false) only builds a dialog and does not show it.
        initAnalysisInfoPopup();//信息框
        initTempInfoPopup();//温度框
        initPalettePickerPopup();//色域最大最小框
        initParameterPickerPopup();//参数框
        initSaveConfirmDialog();//拍摄、编辑提示界面提示弹框
        initPresetDialog();//弹框
        showDeleteConfirmDialog(false);//分析工具提示弹框
        // Flipping the palette bar only requests a map redraw; the boolean passed to the listener
        // is not used.
        mPaletteBar.setOnFlipListener(aBoolean -> {
            //同步 色域
            update_AllMap();

        });
        mPaletteBar.setPaletteChangListener((up, down) -> {
            // Marker fractions become label temperatures: top = max - dif * up and bottom = min +
            // dif * (1 - down). With min 20, max 40, dif 20, up 0.1 and down 0.9, the labels read
            // 38 and 22 in the capture's unit.
            mPaletteBar.setPaletteStr_Up(MyStrUtils.getTempStr(tempMath.getMaxValue() - tempMath.getDifValue() * up, dataBean.getUnit()));
            mPaletteBar.setPaletteStr_Down(MyStrUtils.getTempStr(tempMath.getMinValue() + tempMath.getDifValue() * (1 - down), dataBean.getUnit()));
            DebugLog.e("设置上游标的文本 Max:" + (int) (down * 255) + ",Min:" + (int) (up * 255));

            // Unlike the flip listener, the redraw goes through runOnUiThread, so the host
            // callback runs on the UI thread wherever this listener is called from.
            mActivity.runOnUiThread(() -> {
                //同步 色域
                update_AllMap();
            });
        });
        // Every temperature update from the analysis layout refreshes the info popup and the
        // palette bar's max and min text.
        AnalysisView_RT.setUpdateTempListener(value -> {
            updateAnalysisInfoPopup();
        });
        // A PIP size change only needs a map redraw; the four sizes passed in are not used here.
        AnalysisView_RT.setPipSizeListener((w, h, w1, h1) -> {
            //同步 色域
            update_AllMap();
        });
        AnalysisView_RT.setOnScaleListener(new AnalysisLayout.OnScaleListener() {
            @Override
            public void onViewScale(float v) {
                // The IR and visible image views get the same scale as the analysis layer, so the
                // two stay aligned when both are shown.
                iv_ActEdit.setScaleX(v);
                iv_ActEdit.setScaleY(v);
                iv_ActEdit_Vi.setScaleX(v);
                iv_ActEdit_Vi.setScaleY(v);
            }
        });
        AnalysisView_RT.setOnTouchBeanListener(callbackType -> {
            if (callbackType == AnalysisLayout.CallbackType.TouchBean) {
                // Touching a bean opens the tool panel, finishing an edge trace drops the Edge
                // selection, and touching elsewhere closes all panels and clears bean focus. In
                // each case checkToolBarStyle then cascades through every panel, so icons, popups
                // and touch states match the new values.
                FocusIndex = 3;
            } else if (callbackType == AnalysisLayout.CallbackType.EndEdge) {
                FocusIndex_ToolItem = 0;
            } else if (callbackType == AnalysisLayout.CallbackType.TouchOther) {
                FocusIndex = 0;
                AnalysisView_RT.getAnalysisBeanSet().cancelFocus();//点击空白
            }
            checkToolBarStyle();
        });

    }

    /**
     * 拍摄编辑界面 回退
     */
    private void onBack_ActEdit(View old) {
        // Back is handed to the host; with no callback set, the tap does nothing.
        if (mImgEditViewCall != null) mImgEditViewCall.onBackClick();
    }
    /*
    拍摄编辑界面 提交
     */
    private void onConfirm_ActEdit(View old) {
        // Clearing FocusIndex before the dialog means checkToolBarStyle hides every panel and
        // dismisses the pickers tied to them.
        FocusIndex = 0;
        AnalysisView_RT.getAnalysisBeanSet().cancelFocus();
        checkToolBarStyle();
        saveConfirmDialog.show();//提交
    }

    //温度框
    TempInfoPopup tempInfoPopup;

    private void initTempInfoPopup() {
        // Tapping either label of the temperature info popup reopens the palette picker on the
        // matching marker. The popup is created once here and reused until onDestroy dismisses it.
        tempInfoPopup = new TempInfoPopup(mContext);
        tempInfoPopup.registerCallback(tag -> {
            //点击最大下游
            if (Objects.equals(tag, "tv_TOP")) {
                ImageButton item_1 = root.findViewById(R.id.ib_PaletteItem_1);
                TempMath_x640 tempMath = AnalysisView_RT.getTempMath();
                // The min picker's second bound is the current upper marker temperature, not the
                // overall maximum. With min 20, max 40, dif 20, down 0.75 and up 0.25, it opens at
                // 25 with the values 35 and 20 in the argument positions that elsewhere carry max
                // and min.
                palettePickerPopup.show(item_1, "min",
                        tempMath.getMinValue() + tempMath.getDifValue() * (1 - mPaletteBar.getPalettePos_Down()),
                        tempMath.getMaxValue() - tempMath.getDifValue() * mPaletteBar.getPalettePos_Up(),
                        tempMath.getMinValue());
            }
            //点击最小上游
            if (Objects.equals(tag, "tv_BOTTOM")) {
                ImageButton item_1 = root.findViewById(R.id.ib_PaletteItem_1);
                TempMath_x640 tempMath = AnalysisView_RT.getTempMath();
                // The max picker is the mirror case: it opens at max - dif * up, and its last
                // argument is the current lower marker temperature. With the same numbers it opens
                // at 35 and passes 40 and 25.
                palettePickerPopup.show(item_1, "max",
                        tempMath.getMaxValue() - tempMath.getDifValue() * mPaletteBar.getPalettePos_Up(),
                        tempMath.getMaxValue(),
                        tempMath.getMinValue() + tempMath.getDifValue() * (1 - mPaletteBar.getPalettePos_Down()));
            }

        });

    }

    //色域框
    PalettePickerPopup palettePickerPopup;

    private void initPalettePickerPopup() {
        palettePickerPopup = new PalettePickerPopup(mActivity);
        palettePickerPopup.registerCallback((tag, value) -> {
            TempMath_x640 tempMath = AnalysisView_RT.getTempMath();
            // Turns a chosen temperature back into a marker fraction, the inverse of the label
            // formulas. For max with min 20 and dif 20, the value 35 becomes v = 35.05 and Up = 1
            // - 15.05 / 20 = 0.2475, which labels as 40 - 20 * 0.2475 = 35.05, just above the
            // chosen value.
            if (Objects.equals(tag, "max")) {
                float v = value + 0.05f;
                mPaletteBar.setPalettePos_Up(1 - (v - tempMath.getMinValue()) / tempMath.getDifValue());
                String str = MyStrUtils.getTempStr(value, dataBean.getUnit());
                palettePickerPopup.setText("max", str);
                tempInfoPopup.setText_2(str);
            } else if (Objects.equals(tag, "min")) {
                // For min the nudge goes the other way. The value 25 gives v = 24.95 and Down = 1
                // - 4.95 / 20 = 0.7525, labelled as 20 + 20 * 0.2475 = 24.95, just below it. The
                // text shown uses the value without the nudge. With dif 0, the float division
                // gives an infinite or NaN fraction instead of throwing.
                float v = value - 0.05f;
                mPaletteBar.setPalettePos_Down(1 - (v - tempMath.getMinValue()) / tempMath.getDifValue());
                String str = MyStrUtils.getTempStr(value, dataBean.getUnit());
                palettePickerPopup.setText("min", str);
                tempInfoPopup.setText_1(str);
            }

        });
    }

    //参数框
    ParameterPickerPopup parameterPickerPopup;

    private void initParameterPickerPopup() {
        // The picker is built only when dataBean is set, using its parameter settings; otherwise
        // the field stays null.
        if (dataBean != null) {
            parameterPickerPopup = new ParameterPickerPopup(mActivity, dataBean.getParameterSetting(), new ParameterUtils());
            parameterPickerPopup.registerCallback(() -> {
                DebugLog.e("parameterPickerPopup 滑动设置 ");
                //更新拍摄界面的辐射参数
                AnalysisView_RT.updateTemp(dataBean.getParameterSetting());
                // After a slider change, the analysis layout is handed the updated settings
                // through updateTemp, then the palette bar gets the temperature math and a rebuilt
                // map.
                mPaletteBar.setTempMath(tempMath);

                // The map is built from the palette index minus one (palette 4 is entry 3) and
                // from the two marker fractions, scaled to 0 to 255 and inverted. Up 0 gives 255,
                // Down 1 gives 0, and Up 0.25 gives 191 after int truncation of 191.25.
                mPaletteBar.setPaletteMap(
                        PalettesRGB888.getPaletteMap(
                                FocusIndex_PaletteItem - 1,
                                (int) (255 - mPaletteBar.getPalettePos_Up() * 255),
                                (int) (255 - mPaletteBar.getPalettePos_Down() * 255),
                                mPaletteBar.isFlip())
                );
            });
        }
    }

    //信息 文本框
    AnalysisInfoPopup analysisInfoPopup;

    private void initAnalysisInfoPopup() {
        analysisInfoPopup = new AnalysisInfoPopup(mContext);
    }

    /**
     * 更新分析弹框中的 信息
     */
    private void updateAnalysisInfoPopup() {
        // Needs tempMath from setData. The max and min point tags go to the palette bar text
        // before the list is rebuilt.
        String maxTag = tempMath.getMaxPoint().TAG;
        String minTag = tempMath.getMinPoint().TAG;
        if (mPaletteBar != null) {
            mPaletteBar.setMaxMinText(maxTag, minTag);
        }

        AnalysisBeanSet bean = AnalysisView_RT.getAnalysisBeanSet();
        analysisInfoPopup.setIcon(bean.mode);
        // The list is cleared and rebuilt on every call. In mode 0 each analysis bean gets a row,
        // with -- placeholders when the bean has no data, and a row is marked as focused when its
        // name equals FocusBean's.
        if (bean.mode == 0) {
            analysisInfoPopup.clear();
            for (int i = 0; i < bean.BeanList.size(); i++) {
                AnalysisBean pointBean = bean.BeanList.get(i);
                boolean focus = bean.FocusBean != null && Objects.equals(pointBean.name, bean.FocusBean.name);
                if (pointBean.isNone()) {
                    analysisInfoPopup.addItem(pointBean.name, "--", "--", "--", focus);
                } else {
                    analysisInfoPopup.addItem(pointBean.name, pointBean.getMaxPoint().TAG, pointBean.getMinPoint().TAG, pointBean.getAvgStr(), focus);
                }
            }
        } else if (bean.mode == 1) {
            // In mode 1 the rows come from the compare entries instead. An entry counts as focused
            // when its name contains the focused bean's name, and entries with fewer than two
            // beans are skipped.
            analysisInfoPopup.clear();
            for (int i = 0; i < bean.CompareList.size(); i++) {
                CompareBean compareBean = bean.CompareList.get(i);
                boolean focus = bean.FocusBean != null && compareBean.getName().contains(bean.FocusBean.name);
                if (compareBean.getBeanSize() >= 2) {
                    analysisInfoPopup.addItem(compareBean.getName(), compareBean.getMax(), compareBean.getMin(), compareBean.getAvg(), focus);
                }
            }
        }
    }

    //region 拍摄、编辑提示界面提示弹框
    ConfirmDialog saveConfirmDialog;

    private void initSaveConfirmDialog() {
        // Built once. Only its yes callback saves, through the host's onSave, and that does
        // nothing when no host callback is set.
        saveConfirmDialog = new ConfirmDialog(mActivity);
        saveConfirmDialog.setMessage(mContext.getString(R.string.dialog_message_save));
        saveConfirmDialog.setYesBtText(mContext.getString(R.string.dialog_bt_yes));
        saveConfirmDialog.setNoBtText(mContext.getString(R.string.dialog_bt_no));
        saveConfirmDialog.registerYesCallback(() -> {
            //保存拍摄
            saveCapture();
        });
    }

    //预设弹框
    ConfirmDialog presetDialog;

    private void initPresetDialog() {
        // One dialog serves both preset slots: yes loads and no saves the current analysis bean
        // set. The slot is chosen by the tag that onToolItemClick sets before show.
        presetDialog = new ConfirmDialog(mActivity);
        presetDialog.setMessage(mContext.getString(R.string.dialog_message_preset1));
        presetDialog.setYesBtText(mContext.getString(R.string.dialog_bt_read));
        presetDialog.registerYesCallback(() -> {
            //读取预设
            new MKV();
            // Loading replaces the whole bean set with one deserialized from the stored JSON. A
            // null or empty string leaves the current set as it is.
            String tag1 = presetDialog.getTAG();
            if (Objects.equals(tag1, "Preset_1")) {
                Gson gson = new Gson();
                String json = MKV.getString("Preset_1");
                if (json != null && !json.equals("")) {
                    AnalysisView_RT.setAnalysisBeanSet(gson.fromJson(json, AnalysisBeanSet.class));
                    AnalysisView_RT.getAnalysisBeanSet().initCallback();
                }
            } else if (Objects.equals(tag1, "Preset_2")) {
                Gson gson = new Gson();
                String json = MKV.getString("Preset_2");
                if (json != null && !json.equals("")) {
                    AnalysisView_RT.setAnalysisBeanSet(gson.fromJson(json, AnalysisBeanSet.class));
                    AnalysisView_RT.getAnalysisBeanSet().initCallback();
                }
            }
            // The view size is copied into NewBean's static fields after every yes, whether or not
            // a preset was loaded.
            NewBean.PosWidth = AnalysisView_RT.tempMath384E.View_W;
            NewBean.PosHeight = AnalysisView_RT.tempMath384E.View_H;
        });
        presetDialog.setNoBtText(mContext.getString(R.string.dialog_bt_save));
        presetDialog.registerNoCallback(() -> {
            //保存预设
            String tag1 = presetDialog.getTAG();
            new MKV();
            // Saving serializes the current bean set with Gson and stores it under the slot's key,
            // replacing what was stored before.
            if (Objects.equals(tag1, "Preset_1")) {
                Gson gson1 = new Gson();
                MKV.putString("Preset_1", gson1.toJson(AnalysisView_RT.getAnalysisBeanSet()));
            } else if (Objects.equals(tag1, "Preset_2")) {
                Gson gson1 = new Gson();
                MKV.putString("Preset_2", gson1.toJson(AnalysisView_RT.getAnalysisBeanSet()));
            }
        });
    }

    //region 分析工具提示弹框
    private void showDeleteConfirmDialog(boolean doAction) {
        // A new dialog is built on every call. With doAction false it is only configured and never
        // shown.
        ConfirmDialog deleteConfirmDialog = new ConfirmDialog(mActivity);
        deleteConfirmDialog.setMessage(mContext.getString(R.string.dialog_message_delete));
        deleteConfirmDialog.setYesBtText(mContext.getString(R.string.dialog_bt_yes));
        deleteConfirmDialog.setNoBtText(mContext.getString(R.string.dialog_bt_no));
        deleteConfirmDialog.registerYesCallback(() -> {
            // Confirming always empties the compare list. It then removes just the focused bean if
            // there is one, or every bean otherwise, and the redraw and info refresh follow so the
            // screen matches.
            AnalysisView_RT.getAnalysisBeanSet().CompareList.clear();
            if (AnalysisView_RT.getAnalysisBeanSet().FocusBean != null) {
                AnalysisView_RT.getAnalysisBeanSet().removeBeanByFocus();
            } else {
                AnalysisView_RT.getAnalysisBeanSet().clearBean();
            }
            AnalysisView_RT.postInvalidate();
            updateAnalysisInfoPopup();
        });
        if (doAction) {
            deleteConfirmDialog.show();
        }
    }

    private void showViewModeByType() {
        // For UTi384EPlus this hides the last four parameter buttons, the Channel_2 light button
        // and the edge tool, and turns off the palette bar flip. Other types keep the layout as
        // inflated.
        if (DeviceType.UTi384EPlus == (deviceType)) {
            mViewList_Parameter.get(4).setVisibility(View.GONE);
            mViewList_Parameter.get(5).setVisibility(View.GONE);
            mViewList_Parameter.get(6).setVisibility(View.GONE);
            mViewList_Parameter.get(7).setVisibility(View.GONE);
            mViewList_LightMode.get(5).setVisibility(View.GONE);
            mViewList_anyTool.get(4).setVisibility(View.GONE);
            mPaletteBar.showFlip(false);
        }
    }

    // region 回调
    private void update_AllMap() {
        // Map redraws are requested from the host, not done here; before setImgEditViewCall is
        // called, the request is dropped.
        if (mImgEditViewCall != null) {
            mImgEditViewCall.onUpdateMap();
        }
    }

    private void saveCapture() {
        // Saving is likewise handed to the host; without a callback the confirmed save does
        // nothing.
        if (mImgEditViewCall != null) {
            mImgEditViewCall.onSave();
        }
    }
    //回调 end


    @Override
    protected void updateTheme() {
    }

    public void setTitle(String tv) {
        this.tv_title.setText(tv);
    }

    void checkChannel2Mode() {
    }

    public void onDestroy() {
        // Each popup is null-checked because initOtherView may not have run, and the parameter
        // picker stays null when no dataBean was set. Only the analysis popup also gets
        // cleanupPopup after being dismissed.
        if (analysisInfoPopup != null) {
            analysisInfoPopup.dismiss();
            analysisInfoPopup.cleanupPopup();
        }
        if (parameterPickerPopup != null) {
            parameterPickerPopup.dismiss();
        }
        if (palettePickerPopup != null) {
            palettePickerPopup.dismiss();
        }
        if (tempInfoPopup != null) {
            tempInfoPopup.dismiss();
        }
    }

    public void setImgEditViewCall(ImgEditViewCall imgEditView) {
        // The host callback receives back, map-update and save requests; until it is set, those
        // actions do nothing.
        this.mImgEditViewCall = imgEditView;
    }
}
