/*
 * Declares what an image-data parser provides: a parse entry point, access to the decoded image
 * bytes and raw width and height, and a set of gen_BmpExtInf_ methods. Each of those methods
 * returns one metadata value, such as creation time, temperature offsets, the color-scale state or
 * the image-mode state.
 */
package com.mitezo.uti260v.socket.parser;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;

import java.util.List;

public interface ImgDataParser_Base {

    boolean parserData();

    boolean parserDataM_Out(byte[] bytes_input);        //解析图片的数据

    byte[] getMImage();

    int get_width_raw();

    int get_height_raw();

    boolean gen_BmpExtInf_plat_byte(int[][] iPixes, float[][] fTemp);

    byte[] getDataM();

    long gen_BmpExtInf_CreateTime();

    String gen_BmpExtInf_uResolution();

    String gen_BmpExtInf_uModelNum();

    String gen_BmpExtInf_uHWVersion();

    String gen_BmpExtInf_uSWVersion();

    String gen_BmpExtInf_uTemperature();

    String gen_BmpExtInf_Emissivity();

    String gen_BmpExtInf_uHumidity();

    int gen_BmpExtInf_tmOffset_X();

    int gen_BmpExtInf_tmOffset_Y();

    ColorScaleState gen_BmpExtInf_uColorScaleState();

    String gen_BmpExtInf_uQrCode();

    String gen_BmpExtInf_uManual();

    String gen_BmpExtInf_uReservedData();

    String gen_BmpExtInf_uMessageData();

    /**
     * Returns the same ImageModeState type that DataParser_ImageState builds from its 40-byte
     * record.
     */
    ImageModeState gen_BmpExtInf_uImageState();

    int gen_BmpExtInf_viewMode();

    int gen_BmpExtInf_colorScale();

    int gen_BmpExtInf_markMode();

    int gen_BmpExtInf_colorIndex();

    BmpInfo gen_BmpExtInf_BmpInfo_VS();

    boolean gen_BmpExtInf_dataObjList(List<DataObj> dataObjs);

    byte[] getImgData_VS();
}
