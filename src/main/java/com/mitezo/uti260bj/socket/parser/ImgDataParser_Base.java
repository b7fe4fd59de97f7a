/*
 * Declares the operations an image-data parser offers: raw width and height, and parsing either a
 * caller-supplied buffer or data it already holds. It also gives access to its byte buffers and a
 * set of gen_BmpExtInf generators supplying the photo parameters of a BmpExtInf record. These
 * cover version strings, view and color modes, emissivity, image and color-scale state, offsets,
 * mark mode, data objects and creation time.
 */
package com.mitezo.uti260bj.socket.parser;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;

import java.util.List;

public interface ImgDataParser_Base {

    int get_width_raw();

    int get_height_raw();

    boolean parserDataM_Out(byte[] dataM);

    boolean parserData();

    byte[] getDataM();

    byte[] getImgData_VS();

    byte[] getMImage();

    /**
     * Takes display pixels and a temperature grid as 2D arrays and reports success as a boolean.
     */
    boolean gen_BmpExtInf_plat_byte(int[][] mPixes_display, float[][] temperature);

    /*****************************照片参数 BmpExtInf*****************************/

    String gen_BmpExtInf_uHWVersion();

    String gen_BmpExtInf_uSWVersion();

    String gen_BmpExtInf_uReservedData();

    int gen_BmpExtInf_viewMode();

    int gen_BmpExtInf_colorIndex();

    int gen_BmpExtInf_colorScale();

    String gen_BmpExtInf_Emissivity();

    String gen_BmpExtInf_uManual();

    String gen_BmpExtInf_uResolution();

    String gen_BmpExtInf_uTemperature();

    String gen_BmpExtInf_uHumidity();

    String gen_BmpExtInf_uQrCode();

    String gen_BmpExtInf_uModelNum();

    String gen_BmpExtInf_uMessageData();

    ImageModeState gen_BmpExtInf_uImageState();

    ColorScaleState gen_BmpExtInf_uColorScaleState();

    int gen_BmpExtInf_tmOffset_X();

    int gen_BmpExtInf_tmOffset_Y();

    int gen_BmpExtInf_markMode();

    boolean gen_BmpExtInf_dataObjList(List<DataObj> dataObjList);

    long gen_BmpExtInf_CreateTime();

    BmpInfo gen_BmpExtInf_BmpInfo_VS();
}
