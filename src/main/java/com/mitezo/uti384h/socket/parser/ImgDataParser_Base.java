/*
 * Contract for image data parsers. It has two parse entry points, accessors for the raw image and
 * data bytes and the raw width and height, and a set of gen_BmpExtInf_ getters. Those getters hand
 * out the values, states and strings decoded from a frame, including an ImageModeState and a
 * ColorScaleState.
 */
package com.mitezo.uti384h.socket.parser;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;

import java.util.List;

public interface ImgDataParser_Base {

    /**
     * Takes the buffer to parse as an argument, while parserData below takes none and so works on
     * data the implementation already holds.
     */
    boolean parserDataM_Out(byte[] mainBuffer);

    boolean parserData();

    byte[] getMImage();
    byte[] getDataM();
     byte[] getImgData_VS();
     /**
      * Takes caller-supplied 2D int and float arrays and reports success as a boolean.
      */
     boolean gen_BmpExtInf_plat_byte(int[][] bufferPix, float[][] sourType);
     int get_width_raw();
     int get_height_raw();
     BmpInfo gen_BmpExtInf_BmpInfo_VS();
     int gen_BmpExtInf_markMode();
     boolean gen_BmpExtInf_dataObjList(List<DataObj> listDataObj);
     int gen_BmpExtInf_viewMode();
     long gen_BmpExtInf_CreateTime();
     String gen_BmpExtInf_Emissivity();
     int gen_BmpExtInf_colorIndex();
     int gen_BmpExtInf_colorScale();
     ColorScaleState gen_BmpExtInf_uColorScaleState();
     ImageModeState gen_BmpExtInf_uImageState();
     String gen_BmpExtInf_uManual();
     String gen_BmpExtInf_uTemperature();
     String gen_BmpExtInf_uHumidity();
     String gen_BmpExtInf_uResolution();
     String gen_BmpExtInf_uQrCode();
     String gen_BmpExtInf_uReservedData();
     String gen_BmpExtInf_uHWVersion();
     String gen_BmpExtInf_uSWVersion();
     String gen_BmpExtInf_uModelNum();
     String gen_BmpExtInf_uMessageData();
     int gen_BmpExtInf_tmOffset_X();
     int gen_BmpExtInf_tmOffset_Y();
}
