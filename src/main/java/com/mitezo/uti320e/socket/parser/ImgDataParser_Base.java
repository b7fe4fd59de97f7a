/*
 * Declares what an image-data parser exposes: a parse step, raw image and data buffers, and a set
 * of gen_BmpExtInf_ getters. Each getter returns one piece of image metadata, such as image or
 * colour-scale state, device strings, display modes, temperature offsets, creation time or raw
 * size.
 */
package com.mitezo.uti320e.socket.parser;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;

import java.util.List;

public interface ImgDataParser_Base {
    public boolean parserData();
    public byte[] getMImage();
    public byte[] getDataM();

    public byte[] getImgData_VS();
    public boolean parserDataM_Out(byte[] buf_dataM);

    public ImageModeState gen_BmpExtInf_uImageState();
    public ColorScaleState gen_BmpExtInf_uColorScaleState();
    public String gen_BmpExtInf_uTemperature();
    public String gen_BmpExtInf_uHumidity();
    public String gen_BmpExtInf_uModelNum();//型号
    public String gen_BmpExtInf_uQrCode();//二维码

    public String gen_BmpExtInf_uSWVersion();//软件版本号
    public String gen_BmpExtInf_uHWVersion();//硬件版本号
    public String gen_BmpExtInf_uManual();//使用说明
    public String gen_BmpExtInf_uResolution();//分辨率
    public int gen_BmpExtInf_colorIndex();
    public int gen_BmpExtInf_colorScale();//色标
    public int gen_BmpExtInf_markMode();//标注模式
    public int gen_BmpExtInf_viewMode();//显示模式
    public String gen_BmpExtInf_Emissivity(); //发射率

    public int gen_BmpExtInf_tmOffset_X();//温度偏移[横向]
    public int gen_BmpExtInf_tmOffset_Y();//温度偏移[纵向]

    /**
     * Unlike the other getters, this one and gen_BmpExtInf_plat_byte take caller-supplied
     * containers and report success as a boolean.
     */
    public boolean gen_BmpExtInf_dataObjList(List<DataObj> dataObjList);//数据-最大，平均，最小
    public boolean gen_BmpExtInf_plat_byte(int[][] pixes, float[][] temps);//调色板

    public long gen_BmpExtInf_CreateTime();//create time
    public BmpInfo gen_BmpExtInf_BmpInfo_VS();//真实平台，分辨率，raw后的大小
    public String gen_BmpExtInf_uReservedData();//保留信息
    public String gen_BmpExtInf_uMessageData();//信息
    public int get_width_raw();
    public int get_height_raw();
}
