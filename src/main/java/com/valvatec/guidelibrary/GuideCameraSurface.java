/*
 * Splits into void notifications (frames, stream status, capture outcome, image parameters) and
 * requests whose return value the media layer uses (analysers, file parameters, measure-parameter
 * strings).
 */
package com.valvatec.guidelibrary;

/**
 * Callbacks from GuideMedia to its owner (GuideStreamHandler): stream frames, stream status,
 * capture result, and the analysers, file and measure parameters the media layer asks for.
 */
public interface GuideCameraSurface {

    /**
     * Delivers one frame already split into separate Y, U and V arrays, with width given before
     * height.
     */
    void OnY8CameraDataTreatYUVDataArrived(int width, int height, byte[] y, byte[] u, byte[] v);

    /**
     * Note the order imgHeight then imgWidth, the reverse of the Y8 callback's width, height.
     */
    void OnY16CameraDataTreatY16DataArrived(short[] srcData, int imgHeight, int imgWidth, int image_luma_avg,
                                            int fNexuMaxTemperature, int fNexusMinTemperature, int nMaxTemperatureXPos,
                                            int nMaxTemperatureYPos, int nMinTemperatureXPos, int nMinTemperatureYPos,
                                            int nAlgImageType, int cChipTemperature, int sharp_image, int sharp_clor_type,
                                            int al_min, int al_max, int al_offset, int al_range, int cl_alpha_bit,
                                            int cl_ROI_Enable, int detail_mode, int contrast_mode, int contrast_gate_range,
                                            int detail_filter, int sharp_width, int contrast_method, int detail_method,
                                            int flatfiled_correct_limit, int Background_Radiation_Version,
                                            int fNexuTemperature, int fBGImage);

    void onSlapFinish(boolean success);

    GuideAnalyser[] getCurrentAnalysers();

    GuideFileParam generateFileParam();

    /**
     * Takes an index and returns the measure parameters as a string.
     */
    String onGetMeasureParamFromFile(int index);

    String onSaveMeasureParamToFile(int rtSeq);

    /**
     * Parameters are positional and mix int and float types, so an implementation must keep this
     * exact order.
     */
    void onImageParamCallBack(int highTemperature, int lowTemperature, int highX, int highY,
                              int lowX, int lowY, int irWidth, int irHeight,
                              int imgType, int sharpWidth, int sharpColorType, int enhanceScale, int linearOffset,
                              int linearRange, int clearMin, int clearMax, int clearScale,
                              int rangeGate, int clear3x3Min, int clear3x3Max, int clear3x3Scale, float avgTemp,
                              int isothermStatus, int isothermMode, float isothermLow,
                              float isothermHigh, float gainExpo);

    void onY8Y16Status(int width, boolean y);
}
