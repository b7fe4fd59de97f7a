/*
 * Serializable record for one captured image, video or folder: its names and times, the paths of
 * its derived files, and selection and remote state. It has no methods; callers fill and read the
 * public fields directly.
 */
package com.mitezo.uti384h.bean;

import java.io.Serializable;

public class RecordBean implements Serializable{
    /**
     * Kind codes: file kinds run from 0 to 2, while a folder uses -1.
     */
    public static int TYPE_UNDEFINE = 0;//未定义
    public static int TYPE_IMG = 1;//图片
    public static int TYPE_VIDEO = 2;//视频
    public static int TYPE_FOLDER = -1;


    public int id;
    public int fileType;
    public int deviceType;//DeviceType

    //-----------------1,record data-----------------
    public String sufFIX;
    public String name;//文件名
    public String name_pdf;
    public String name_remote;
    public String path;
    public String modifyTime;
    public String createDate;
    public String captureTime;

    //-----------------2,config data path-----------------
    public String imgPath_Raw;
    public String imgPath_Clone;
    public String videoPath;
    public String imgPath_small;
    public String imgPath_Big_Temp;
    public String dataPath_ExtData;
    public String dataPath_Pdf;
    public String dataPath_Audio;

    //-----------------3,other-----------------
    public String uId;//unique id
    /**
     * Selection flag, kept on the record itself rather than in a separate set.
     */
    public boolean isCheck;//查看是否被选中
    public int listPosition;//list position
    public String remoteUrl_small;//远程服务器位置
    public String remoteUrl_big;

    public boolean downLoaded;//是否下载过 pdf/ 音频文件
    public boolean isRemoteFile;//是否是远程文件
}
