/*
 * Declares what an image-data parser offers its callers. There are two parse entry points, one
 * taking a byte array and one using data the parser already holds. Then come getters for header
 * text fields, emissivity, colour-scale and image-mode state, visible-light bitmap info, creation
 * time, display modes, offsets, raw arrays and raw dimensions. There is also a method that fills
 * caller-supplied pixel and temperature grids.
 */
package com.mitezo.uti165bj.socket.parser;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;

import java.util.List;

/**
 * 图片数据解析器接口
 */

public interface ImgDataParser_Base {


    /**
     * Parses the array passed in, unlike parserData below, which takes no argument.
     */
    boolean parserDataM_Out(byte[] data);


    boolean parserData();

    String gen_BmpExtInf_uModelNum();

    String gen_BmpExtInf_uManual();

    String gen_BmpExtInf_uQrCode();

    String gen_BmpExtInf_uSWVersion();

    String gen_BmpExtInf_uHWVersion();

    String gen_BmpExtInf_uResolution();

    String gen_BmpExtInf_uHumidity();

    String gen_BmpExtInf_uTemperature();

    String gen_BmpExtInf_uMessageData();

    String gen_BmpExtInf_uReservedData();

    String gen_BmpExtInf_Emissivity();

    boolean gen_BmpExtInf_dataObjList(List<DataObj> dataObjList);

    ColorScaleState gen_BmpExtInf_uColorScaleState();

    BmpInfo gen_BmpExtInf_BmpInfo_VS();

    ImageModeState gen_BmpExtInf_uImageState();

    long gen_BmpExtInf_CreateTime();

    int gen_BmpExtInf_colorScale();

    int gen_BmpExtInf_colorIndex();

    byte[] getImgData_VS();

    int gen_BmpExtInf_markMode();

    int gen_BmpExtInf_viewMode();

    int gen_BmpExtInf_tmOffset_X();

    int gen_BmpExtInf_tmOffset_Y();

    byte[] getMImage();

    byte[] getDataM();

    int get_width_raw();

    int get_height_raw();

    /**
     * Writes into the two arrays the caller passes and reports success as a boolean.
     */
    boolean gen_BmpExtInf_plat_byte(int[][] data_image, float[][] temp);

}
