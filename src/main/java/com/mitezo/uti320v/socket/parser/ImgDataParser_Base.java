/*
 * Declares what a frame parser offers: accessors for the raw image buffers and the raw width and
 * height, two parse entry points, and a set of gen_BmpExtInf_ methods. Each of those methods
 * returns one value, such as emissivity, colour scale, offsets, creation time or version strings.
 */
package com.mitezo.uti320v.socket.parser;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;

import java.util.List;

public interface ImgDataParser_Base {
    byte[] getMImage();

    byte[] getDataM();

    int get_width_raw();

    int get_height_raw();

    byte[] getImgData_VS();

    boolean parserData();

    /**
     * Unlike parserData, this entry point takes its bytes as an argument. Both entry points report
     * success as a boolean.
     */
    boolean parserDataM_Out(byte[] dataM);

    BmpInfo gen_BmpExtInf_BmpInfo_VS();

    ColorScaleState gen_BmpExtInf_uColorScaleState();

    ImageModeState gen_BmpExtInf_uImageState();

    int gen_BmpExtInf_markMode();

    String gen_BmpExtInf_Emissivity();

    int gen_BmpExtInf_colorScale();

    String gen_BmpExtInf_uManual();

    String gen_BmpExtInf_uTemperature();

    int gen_BmpExtInf_tmOffset_X();

    int gen_BmpExtInf_tmOffset_Y();

    String gen_BmpExtInf_uMessageData();

    long gen_BmpExtInf_CreateTime();

    String gen_BmpExtInf_uReservedData();

    String gen_BmpExtInf_uHumidity();

    String gen_BmpExtInf_uSWVersion();

    String gen_BmpExtInf_uHWVersion();

    String gen_BmpExtInf_uQrCode();

    String gen_BmpExtInf_uModelNum();

    int gen_BmpExtInf_colorIndex();

    String gen_BmpExtInf_uResolution();

    int gen_BmpExtInf_viewMode();

    boolean gen_BmpExtInf_dataObjList(List<DataObj> mDataObjLst);

    boolean gen_BmpExtInf_plat_byte(int[][] color, float[][] temp);

}
