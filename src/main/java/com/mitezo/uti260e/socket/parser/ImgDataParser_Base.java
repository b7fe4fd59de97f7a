/*
 * Contract for image packet parsers. An implementation parses a packet through parserDataM_Out or
 * parserData, then exposes the raw and visible image bytes, the raw dimensions and a set of
 * gen_BmpExtInf_ accessors. Those accessors return metadata as ints, a long, Strings, a
 * ColorScaleState and an ImageModeState, the same type that DataParser_ImageState fills.
 */
package com.mitezo.uti260e.socket.parser;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;

import java.util.List;

public interface ImgDataParser_Base {
    /**
     * Takes the packet as an argument and reports success as a boolean, while parserData takes no
     * argument.
     */
    public boolean parserDataM_Out(byte[] bytes_package);

    public byte[] getDataM();

    public byte[] getMImage();

    /**
     * Receives the DataObj list as an argument and reports success as a boolean instead of
     * returning a list.
     */
    public boolean gen_BmpExtInf_dataObjList(List<DataObj> listDataObjs);

    public BmpInfo gen_BmpExtInf_BmpInfo_VS();


    public byte[] getImgData_VS();

    public int get_width_raw();

    public int get_height_raw();

    public int gen_BmpExtInf_tmOffset_X();

    public int gen_BmpExtInf_tmOffset_Y() ;

    public int gen_BmpExtInf_viewMode();

    public int gen_BmpExtInf_markMode();

    public int gen_BmpExtInf_colorScale() ;

    public int gen_BmpExtInf_colorIndex() ;

    public long gen_BmpExtInf_CreateTime() ;

    public String gen_BmpExtInf_uSWVersion() ;

    public String gen_BmpExtInf_uHWVersion() ;

    public String gen_BmpExtInf_uModelNum();

    public String gen_BmpExtInf_Emissivity() ;

    public String gen_BmpExtInf_uResolution() ;

    public String gen_BmpExtInf_uTemperature() ;

    public String gen_BmpExtInf_uHumidity() ;

    public String gen_BmpExtInf_uQrCode() ;

    public String gen_BmpExtInf_uManual() ;

    public String gen_BmpExtInf_uMessageData() ;

    public String gen_BmpExtInf_uReservedData();

    public ColorScaleState gen_BmpExtInf_uColorScaleState() ;

    /**
     * Takes an int grid and a float grid as arguments and returns a success flag.
     */
    public boolean gen_BmpExtInf_plat_byte(int[][] int_pixs, float[][] arrayFloat);

    public ImageModeState gen_BmpExtInf_uImageState();

    public boolean parserData();

}
