/*
 * Callbacks from the home view to its host for back, picture-in-picture geometry, palette, light
 * mode, capture mode, parameters, album, settings, projection mode and capture actions.
 */
package com.mitezo.device.ut384eplus.page.home;

import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;

/**
 * 主页交互
 */
public interface HomeViewCall {
    void onBackClick();

    void onPipChange(int x, int y, int w, int h);

    void onPaletteChange(int index);

    void onLightModeChange(LightMode index);

    void onCaptureModeChange(int index);

    void onParamChange(ParameterSetting setting);

    void onClick_SR();

    void onSettingClick();

    void onClick_toImageAlbum();

    void onProjectModeChange();

    void onCaptureClick(int mode);
}
