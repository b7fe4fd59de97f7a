/*
 * Runs the toolbars of the real-time image page: a tool strip whose buttons add point, line,
 * rectangle and circle analyses, switch edge analysis or mode 1 of the bean set, or open preset
 * dialogs, and a palette strip whose choice is sent on and, when the main toolbar focus is 5, puts
 * AnalysisView_RT into a lower, upper or centred temperature mode with picker and info popups.
 * Click handlers first update an integer focus index, then call the matching check...Style method,
 * which redraws every icon from that index, applies its effects to AnalysisView_RT and scrolls the
 * strip. checkChannel2Mode keeps analysis, scaling and the first four main toolbar buttons in line
 * with lightMode. All state lives in the activity's fields, so a style method must run after each
 * change to an index.
 */
package com.mitezo.device.x640.page.rtAnalysis;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.example.mybasemodule.utils.other.ScreenUtils;
import com.example.mybasemodule.utils.popup.AnalysisInfoPopup;
import com.example.mybasemodule.utils.popup.ConfirmDialog;
import com.example.mybasemodule.utils.popup.TempInfoPopup;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.R;
import com.mitezo.device.x640.baen.AnalysisBean;
import com.mitezo.device.x640.baen.AnalysisBeanSet;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.utils.ImgUtils;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.x640.utils.myStrUtils;
import com.mitezo.device.x640.utils.popup.picker.PalettePickerPopup;
import com.mitezo.device.x640.widget.AnalysisView;

/***
 *  通用实时页面
 */
public class ActRT_Main extends BaseActivity {


    // 工具栏项目选择
    int FocusIndex_ToolItem = 0;
    // 分析信息
    AnalysisInfoPopup analysisInfoPopup;
    AnalysisView AnalysisView_RT;
    // 调色板选项坐标
    int FocusIndex_PaletteItem = 4;
    /**
     * tempMode records which temperature mode palettes 8 to 10 last chose, and lightMode is read
     * by checkChannel2Mode to decide analysis, scaling and which toolbar buttons are usable.
     */
    mEnum.TempMode tempMode = mEnum.TempMode.Auto;
    mEnum.LightMode lightMode = mEnum.LightMode.IR;
    // 温度信息
    TempInfoPopup tempInfoPopup;
    /**
     * Shared by tools 6 and 7; checkToolItemStyle sets its tag and message before each show, so
     * the dialog always reflects the last preset pressed.
     */
    ConfirmDialog presetDialog;
    // 调色板信息弹窗
    PalettePickerPopup palettePickerPopup;
    /**
     * While true, checkChannel2Mode leaves the view's scale mode as it is even in light modes
     * other than VI and Channel_2.
     */
    boolean onTouchFocus = false;
    // 工具栏焦点
    int FocusIndex = 0;
    ImgUtils imgUtils = new ImgUtils();
    /**
     * Supplies the unit used to format the min and max text shown in the centred temperature mode.
     */
    Bean_640X bean_640X;
    /**
     * Decides in checkToolItemStyle whether tool item 5 is shown; a type matching none of the
     * three series checks leaves its visibility unchanged.
     */
    DeviceType deviceType;

    /**
     * Only Channel_2 turns on imgUtils' second-view scaling; VI turns analysis off and hides the
     * analysis popup, and every other mode turns analysis back on and shows it. Each switch is
     * guarded by the view's current state, so repeated calls never show or dismiss the popup
     * twice.
     */
    void checkChannel2Mode() {
        if (lightMode == mEnum.LightMode.Channel_2)
            imgUtils.setView2ScaleEnable(true);
        else
            imgUtils.setView2ScaleEnable(false);
        if (lightMode == mEnum.LightMode.VI)
            if (AnalysisView_RT.isEnableAnalyse()) {
                AnalysisView_RT.setEnableAnalyse(false);
                analysisInfoPopup.dismiss();
            }
        if (lightMode != mEnum.LightMode.VI)
            if (!AnalysisView_RT.isEnableAnalyse()) {
                AnalysisView_RT.setEnableAnalyse(true);
                analysisInfoPopup.show(getWindow().getDecorView());
            }
        ImageButton ib_tool_item_1 = findViewById(R.id.ib_toolBarItem_1);
        ImageButton ib_tool_item_2 = findViewById(R.id.ib_toolBarItem_2);
        ImageButton ib_tool_item_3 = findViewById(R.id.ib_toolBarItem_3);
        ImageButton ib_tool_item_4 = findViewById(R.id.ib_toolBarItem_4);
        ImageButton ib_tool_item_5 = findViewById(R.id.ib_toolBarItem_5);
        // The enabled state of button 2 stands for the whole group, so the four buttons are
        // toggled and checkToolBarStyle runs only when the group actually changes state.
        if (lightMode == mEnum.LightMode.VI || lightMode == mEnum.LightMode.Channel_2) {
            if (lightMode == mEnum.LightMode.Channel_2) {
                AnalysisView_RT.setScaleMode(true);
            }
            if (ib_tool_item_2.isEnabled()) {
                ib_tool_item_1.setEnabled(false);
                ib_tool_item_2.setEnabled(false);
                ib_tool_item_3.setEnabled(false);
                ib_tool_item_4.setEnabled(false);
                checkToolBarStyle();
            }
        } else {
            // Outside VI and Channel_2 scale mode is switched off unless a touch focus is active.
            if (!onTouchFocus)
                AnalysisView_RT.setScaleMode(false);
            if (!ib_tool_item_2.isEnabled()) {
                ib_tool_item_1.setEnabled(true);
                ib_tool_item_2.setEnabled(true);
                ib_tool_item_3.setEnabled(true);
                ib_tool_item_4.setEnabled(true);
                checkToolBarStyle();
            }
        }
    }

    /**
     * 实时界面-工具栏点击效果
     */
    public void onToolItemClick(View v) {
        // Items 1 to 8 toggle: pressing the selected item again sets the index to 0, meaning no
        // tool. Item 9 always clears the index and opens the confirm popup.
        int viewID = v.getId();
        if (viewID == R.id.ib_tool_item_1) {
            if (FocusIndex_ToolItem != 1) {
                FocusIndex_ToolItem = 1;
            } else {
                FocusIndex_ToolItem = 0;

            }
        } else if (viewID == R.id.ib_tool_item_2) {
            if (FocusIndex_ToolItem != 2) {
                FocusIndex_ToolItem = 2;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewID == R.id.ib_tool_item_3) {
            if (FocusIndex_ToolItem != 3) {
                FocusIndex_ToolItem = 3;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewID == R.id.ib_tool_item_4) {
            if (FocusIndex_ToolItem != 4) {
                FocusIndex_ToolItem = 4;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewID == R.id.ib_tool_item_5) {
            if (FocusIndex_ToolItem != 5) {
                FocusIndex_ToolItem = 5;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewID == R.id.ib_tool_item_6) {
            if (FocusIndex_ToolItem != 6) {
                FocusIndex_ToolItem = 6;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewID == R.id.ib_tool_item_7) {
            if (FocusIndex_ToolItem != 7) {
                FocusIndex_ToolItem = 7;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewID == R.id.ib_tool_item_8) {
            if (FocusIndex_ToolItem != 8) {
                FocusIndex_ToolItem = 8;
            } else {
                FocusIndex_ToolItem = 0;
            }
        } else if (viewID == R.id.ib_tool_item_9) {
            FocusIndex_ToolItem = 0;
            showConfirmPopup();
        }
        // When the view exists, items 1 to 4 act at once: a bean of that shape is added and the
        // index is reset to 0, so their toggle never persists and checkToolItemStyle draws them
        // unselected. Item 5 stays selected; its press clears the bean set's focused bean and
        // requests a redraw.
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
                AnalysisView_RT.getAnalysisBeanSet().cancelFocus();
                AnalysisView_RT.postInvalidate();
            }
        }
        // Runs after every click, including one that matches no item, so icons, analysis type and
        // mode always follow the final index.
        checkToolItemStyle();
    }

    /**
     * 检测工具选择样式
     */
    void checkToolItemStyle() {
        // Redraws the tool strip from FocusIndex_ToolItem and pushes the matching analysis type
        // and bean set mode into AnalysisView_RT.
        ImageButton ib_tool_item_1 = findViewById(R.id.ib_tool_item_1);
        ImageButton ib_tool_item_2 = findViewById(R.id.ib_tool_item_2);
        ImageButton ib_tool_item_3 = findViewById(R.id.ib_tool_item_3);
        ImageButton ib_tool_item_4 = findViewById(R.id.ib_tool_item_4);
        ImageButton ib_tool_item_5 = findViewById(R.id.ib_tool_item_5);
        ImageButton ib_tool_item_6 = findViewById(R.id.ib_tool_item_6);
        ImageButton ib_tool_item_7 = findViewById(R.id.ib_tool_item_7);
        ImageButton ib_tool_item_8 = findViewById(R.id.ib_tool_item_8);
        // 640H and 384H series hide the edge tool; X and 384X series show it.
        if (DeviceConfig.isSeries_640H(deviceType) || DeviceConfig.isSeries_384H(deviceType)) {
            ib_tool_item_5.setVisibility(View.GONE);
        } else if (DeviceConfig.isXSeries(deviceType)) {
            ib_tool_item_5.setVisibility(View.VISIBLE);
        } else if (DeviceConfig.isSeries_384X(deviceType)) {
            ib_tool_item_5.setVisibility(View.VISIBLE);
        }
        // Items 6 and 7 are one-shot: the index is reset to 0 before the icon pass, so their
        // enabled icons are not drawn and the preset dialog opens instead, its tag telling
        // Preset_1 from Preset_2.
        if (FocusIndex_ToolItem == 6) {
            FocusIndex_ToolItem = 0;
            presetDialog.setTAG("Preset_1");
            presetDialog.setMessage(getString(R.string.dialog_message_preset1));
            presetDialog.show();
        } else if (FocusIndex_ToolItem == 7) {
            FocusIndex_ToolItem = 0;
            presetDialog.setTAG("Preset_2");
            presetDialog.setMessage(getString(R.string.dialog_message_preset2));
            presetDialog.show();
        }
        if (FocusIndex_ToolItem == 1) {
            ib_tool_item_1.setImageResource(com.example.mybasemodule.R.drawable.ic_point_enable);
        } else {
            ib_tool_item_1.setImageResource(com.example.mybasemodule.R.drawable.ic_point_);
        }
        if (FocusIndex_ToolItem == 2) {
            ib_tool_item_2.setImageResource(com.example.mybasemodule.R.drawable.ic_line_enable);
        } else {
            ib_tool_item_2.setImageResource(com.example.mybasemodule.R.drawable.ic_line_);
        }
        if (FocusIndex_ToolItem == 3) {
            ib_tool_item_3.setImageResource(com.example.mybasemodule.R.drawable.ic_rect_enable);
        } else {
            ib_tool_item_3.setImageResource(com.example.mybasemodule.R.drawable.ic_rect_);
        }
        if (FocusIndex_ToolItem == 4) {
            ib_tool_item_4.setImageResource(com.example.mybasemodule.R.drawable.ic_circle_enable);
        } else {
            ib_tool_item_4.setImageResource(com.example.mybasemodule.R.drawable.ic_circle_);
        }
        if (FocusIndex_ToolItem == 5) {
            ib_tool_item_5.setImageResource(com.example.mybasemodule.R.drawable.ic_smart_edge_focus);
        } else {
            // Any index other than 5 also stops edge drawing in progress on the bean set.
            AnalysisView_RT.getAnalysisBeanSet().onDrawingEdge = false;
            ib_tool_item_5.setImageResource(com.example.mybasemodule.R.drawable.ic_smart_edge_);
        }
        if (FocusIndex_ToolItem == 6) {
            ib_tool_item_6.setImageResource(com.example.mybasemodule.R.drawable.ic_template1_enable);
        } else {
            ib_tool_item_6.setImageResource(com.example.mybasemodule.R.drawable.ic_template1_);
        }
        if (FocusIndex_ToolItem == 7) {
            ib_tool_item_7.setImageResource(com.example.mybasemodule.R.drawable.ic_template2_enable);
        } else {
            ib_tool_item_7.setImageResource(com.example.mybasemodule.R.drawable.ic_template2_);
        }
        if (FocusIndex_ToolItem == 8) {
            ib_tool_item_8.setImageResource(com.example.mybasemodule.R.drawable.ic_dbgj_enable);
        } else {
            ib_tool_item_8.setImageResource(com.example.mybasemodule.R.drawable.ic_dbgj_);
        }
        // Index 0, 6, 7, 8 or any other value sets the analysis type to null, so only 1 to 5
        // choose a shape for new touches.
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
            AnalysisBeanSet analysisBeanSet = AnalysisView_RT.getAnalysisBeanSet();
            // Only tool 8 sets the bean set's mode to 1; every other index restores 0, so leaving
            // tool 8 always returns to mode 0 before the popup is refreshed.
            if (FocusIndex_ToolItem == 8) {
                analysisBeanSet.mode = 1;
            } else {
                analysisBeanSet.mode = 0;
            }
            updateAnalysisInfoPopup();

        }
        // Caps the bean set at 16 beans: at that size the focused bean and edge drawing are
        // cleared, tool 5 shows its normal icon and the index returns to 0, and the method returns
        // before scrolling so the strip stays where it is.
        if (AnalysisView_RT.getAnalysisBeanSet().BeanList.size() >= 16) {
            AnalysisView_RT.getAnalysisBeanSet().FocusBean = null;
            AnalysisView_RT.getAnalysisBeanSet().onDrawingEdge = false;
            ib_tool_item_5.setImageResource(com.example.mybasemodule.R.drawable.ic_smart_edge_);
            FocusIndex_ToolItem = 0;
            return;
        }
        HorizontalScrollView hs_tool = findViewById(R.id.hs_tool);
        // LeftWith is the full content width and RightWidth the visible width; with 1200 and 800,
        // indexes 4 and above scroll to 400, the right end, indexes 1 to 3 scroll to the start and
        // index 0 leaves the position unchanged.
        int LeftWith = hs_tool.getChildAt(0).getMeasuredWidth();
        int RightWidth = hs_tool.getWidth();
        if (FocusIndex_ToolItem >= 4) {
            hs_tool.scrollTo(LeftWith - RightWidth, 0);
        } else if (FocusIndex_ToolItem != 0) {
            hs_tool.scrollTo(0, 0);
        }
    }

    /**
     * 实时界面-调色板点击效果
     */
    public void onPaletteItemClick(View v) {
        // Pressing the selected palette again returns to palette 4, the default of
        // FocusIndex_PaletteItem, and pressing 4 always leaves 4 selected, so one palette is
        // always chosen.
        int viewID = v.getId();
        if (viewID == R.id.ib_PaletteItem_1) {
            if (FocusIndex_PaletteItem != 1) {
                FocusIndex_PaletteItem = 1;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_2) {
            if (FocusIndex_PaletteItem != 2) {
                FocusIndex_PaletteItem = 2;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_3) {
            if (FocusIndex_PaletteItem != 3) {
                FocusIndex_PaletteItem = 3;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_4) {
            if (FocusIndex_PaletteItem != 4) {
                FocusIndex_PaletteItem = 4;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_5) {
            if (FocusIndex_PaletteItem != 5) {
                FocusIndex_PaletteItem = 5;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_6) {
            if (FocusIndex_PaletteItem != 6) {
                FocusIndex_PaletteItem = 6;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_7) {
            if (FocusIndex_PaletteItem != 7) {
                FocusIndex_PaletteItem = 7;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_8) {
            if (FocusIndex_PaletteItem != 8) {
                FocusIndex_PaletteItem = 8;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_9) {
            if (FocusIndex_PaletteItem != 9) {
                FocusIndex_PaletteItem = 9;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        } else if (viewID == R.id.ib_PaletteItem_10) {
            if (FocusIndex_PaletteItem != 10) {
                FocusIndex_PaletteItem = 10;
            } else {
                FocusIndex_PaletteItem = 4;
            }
        }
        // Style runs before setPalette2Device, so icons, temperature mode and popups are updated
        // before the index is sent; a click on no known palette still resends the current index.
        checkPaletteItemStyle();
        setPalette2Device(FocusIndex_PaletteItem);
    }

    /**
     * 检测调色板选择效果
     */
    void checkPaletteItemStyle() {
        // Redraws all ten palette icons from FocusIndex_PaletteItem, then applies the temperature
        // mode and scroll for that choice.
        ImageButton ib_PaletteItem_1 = findViewById(R.id.ib_PaletteItem_1);
        ImageButton ib_PaletteItem_2 = findViewById(R.id.ib_PaletteItem_2);
        ImageButton ib_PaletteItem_3 = findViewById(R.id.ib_PaletteItem_3);
        ImageButton ib_PaletteItem_4 = findViewById(R.id.ib_PaletteItem_4);
        ImageButton ib_PaletteItem_5 = findViewById(R.id.ib_PaletteItem_5);
        ImageButton ib_PaletteItem_6 = findViewById(R.id.ib_PaletteItem_6);
        ImageButton ib_PaletteItem_7 = findViewById(R.id.ib_PaletteItem_7);
        ImageButton ib_PaletteItem_8 = findViewById(R.id.ib_PaletteItem_8);
        ImageButton ib_PaletteItem_9 = findViewById(R.id.ib_PaletteItem_9);
        ImageButton ib_PaletteItem_10 = findViewById(R.id.ib_PaletteItem_10);
        if (FocusIndex_PaletteItem == 1) {
            ib_PaletteItem_1.setImageResource(com.example.mybasemodule.R.drawable.ic_palette1_enable);
        } else {
            ib_PaletteItem_1.setImageResource(com.example.mybasemodule.R.drawable.ic_palette1_);
        }
        if (FocusIndex_PaletteItem == 2) {
            ib_PaletteItem_2.setImageResource(com.example.mybasemodule.R.drawable.ic_palette2_enable);
        } else {
            ib_PaletteItem_2.setImageResource(com.example.mybasemodule.R.drawable.ic_palette2_);
        }
        if (FocusIndex_PaletteItem == 3) {
            ib_PaletteItem_3.setImageResource(com.example.mybasemodule.R.drawable.ic_palette3_enable);
        } else {
            ib_PaletteItem_3.setImageResource(com.example.mybasemodule.R.drawable.ic_palette3_);
        }
        if (FocusIndex_PaletteItem == 4) {
            ib_PaletteItem_4.setImageResource(com.example.mybasemodule.R.drawable.ic_palette4_enable);
        } else {
            ib_PaletteItem_4.setImageResource(com.example.mybasemodule.R.drawable.ic_palette4_);
        }
        if (FocusIndex_PaletteItem == 5) {
            ib_PaletteItem_5.setImageResource(com.example.mybasemodule.R.drawable.ic_palette5_enable);
        } else {
            ib_PaletteItem_5.setImageResource(com.example.mybasemodule.R.drawable.ic_palette5_);
        }
        if (FocusIndex_PaletteItem == 6) {
            ib_PaletteItem_6.setImageResource(com.example.mybasemodule.R.drawable.ic_palette6_enable);
        } else {
            ib_PaletteItem_6.setImageResource(com.example.mybasemodule.R.drawable.ic_palette6_);
        }
        if (FocusIndex_PaletteItem == 7) {
            ib_PaletteItem_7.setImageResource(com.example.mybasemodule.R.drawable.ic_palette7_enable);
        } else {
            ib_PaletteItem_7.setImageResource(com.example.mybasemodule.R.drawable.ic_palette7_);
        }
        if (FocusIndex_PaletteItem == 8) {
            ib_PaletteItem_8.setImageResource(com.example.mybasemodule.R.drawable.ic_palette8_enable);
        } else {
            ib_PaletteItem_8.setImageResource(com.example.mybasemodule.R.drawable.ic_palette8_);
        }
        if (FocusIndex_PaletteItem == 9) {
            ib_PaletteItem_9.setImageResource(com.example.mybasemodule.R.drawable.ic_palette9_enable);
        } else {
            ib_PaletteItem_9.setImageResource(com.example.mybasemodule.R.drawable.ic_palette9_);
        }
        if (FocusIndex_PaletteItem == 10) {
            ib_PaletteItem_10.setImageResource(com.example.mybasemodule.R.drawable.ic_palette10_enable);
        } else {
            ib_PaletteItem_10.setImageResource(com.example.mybasemodule.R.drawable.ic_palette10_);
        }
        update_Ui();
        ImageButton view = findViewById(R.id.ib_toolBarItem_1);
        // Outside toolbar focus 5 both popups are dismissed whatever palette is chosen, and the
        // temperature mode of the view is left untouched.
        if (FocusIndex == 5) {
            TempMath_x640 tempMath = AnalysisView_RT.getTempMath();
            // Palette 8 sets temp mode 1 and opens the picker on the lower bound: with min 20,
            // difference 30 and bottom position 0.8 it starts at 20 + 30 × (1 − 0.8) = 26, limited
            // by the current max and min. The first main toolbar button stays disabled while the
            // mode is on.
            if (FocusIndex_PaletteItem == 8) {
                AnalysisView_RT.setTempMode(1, false);
                tempMode = mEnum.TempMode.Up;
                palettePickerPopup.show(ib_PaletteItem_1, "min", tempMath.getMinValue() + (tempMath.getDifValue()) * (1 - AnalysisView_RT.getPaletteBottomPos()), tempMath.getMaxValue(), tempMath.getMinValue());
                tempInfoPopup.show(getWindow().getDecorView(), ScreenUtils.getScreenWidth(this));
                tempInfoPopup.setMode(1);
                view.setEnabled(false);
            } else if (FocusIndex_PaletteItem == 9) {
                // Palette 9 works from the top: with max 50, difference 30 and top position 0.1
                // the upper bound starts at 50 − 30 × 0.1 = 47.
                AnalysisView_RT.setTempMode(2, false);
                tempMode = mEnum.TempMode.Down;
                palettePickerPopup.show(ib_PaletteItem_1, "max", tempMath.getMaxValue() - (tempMath.getDifValue()) * (AnalysisView_RT.getPaletteTopPos()), tempMath.getMaxValue(), tempMath.getMinValue());
                tempInfoPopup.show(getWindow().getDecorView(), ScreenUtils.getScreenWidth(this));
                tempInfoPopup.setMode(2);
                view.setEnabled(false);
            } else if (FocusIndex_PaletteItem == 10) {
                // Palette 10 uses the same lower-bound formula as palette 8 and also writes the
                // current min and max, formatted in the unit from bean_640X, into the info popup.
                AnalysisView_RT.setTempMode(3, false);
                tempMode = mEnum.TempMode.Center;
                palettePickerPopup.show(ib_PaletteItem_1, "min", tempMath.getMinValue() + (tempMath.getDifValue()) * (1 - AnalysisView_RT.getPaletteBottomPos()), tempMath.getMaxValue(), tempMath.getMinValue());
                tempInfoPopup.show(getWindow().getDecorView(), ScreenUtils.getScreenWidth(this));
                tempInfoPopup.setMode(3);
                tempInfoPopup.setText_1(myStrUtils.getTempStr(tempMath.getMinValue(), bean_640X.getUnit()));
                tempInfoPopup.setText_2(myStrUtils.getTempStr(tempMath.getMaxValue(), bean_640X.getUnit()));
                view.setEnabled(false);
            } else {
                // Any other palette leaves these modes: the button is enabled again, both popups
                // close and temp mode 0 is set with true as second argument, unlike the false
                // passed for modes 1 to 3.
                view.setEnabled(true);
                palettePickerPopup.dismiss();
                tempInfoPopup.dismiss();
                AnalysisView_RT.setTempMode(0, true);
            }
        } else {
            palettePickerPopup.dismiss();
            tempInfoPopup.dismiss();
        }
        //检测框往中压
        HorizontalScrollView hs_palette = findViewById(R.id.hs_palette);
        LinearLayout ly_palette = findViewById(R.id.ly_palette);
        ly_palette.getMeasuredWidth();
        int RightWidth = hs_palette.getWidth();
        // Palettes 6 to 10 scroll by half the visible width, so an 800-pixel strip moves to 400;
        // palettes 1 to 5 scroll back to the start.
        if (FocusIndex_PaletteItem >= 6) {
            hs_palette.scrollTo(RightWidth / 2, 0);
        } else if (FocusIndex_PaletteItem != 0) {
            hs_palette.scrollTo(0, 0);
        }
    }
}
