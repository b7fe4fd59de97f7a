/*
 * Serializable record describing one stored capture. It holds identity fields, timestamps kept as
 * strings, and the paths of its image, audio, extra-data, PDF and video files. It also holds
 * list-state flags for selection, remote origin and download status. fileType takes one of the
 * TYPE_ codes, with folders marked as -1.
 */
package com.mitezo.uti384g.bean;

import java.io.Serializable;

/**
 * 图片文件实体类
 */
public class RecordBean implements Serializable {
    public static int TYPE_UNDEFINE = 0;
    public static int TYPE_IMG = 1;
    public static int TYPE_VIDEO = 2;
    public static int TYPE_FOLDER = -1;

    public int id;
    public String uId;
    public String name;
    public String captureTime;//采集时间
    public int fileType;
    public int deviceType;
    public String createDate;//创建时间
    public String modifyTime;//修改时间

    public String path;
    public String imgPath_Big_Temp;//彩色备注的大图片：温度
    public String imgPath_Clone;//彩色备注的大图片：可见光
    public String imgPath_Raw;
    public String imgPath_small;
    public String dataPath_Audio;
    public String dataPath_ExtData;
    public String dataPath_Pdf;
    public String videoPath;

    public boolean isCheck;
    public boolean isRemoteFile;
    public int listPosition;
    public String name_remote;
    public boolean downLoaded;
    public String name_pdf;

}
