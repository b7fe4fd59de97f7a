/*
 * Serializable record describing one capture: its name, capture times, local paths for images,
 * video, audio, PDF and extra data, and remote URLs with download state. fileType takes one of the
 * TYPE_ codes, where a folder is -1 and undefined is 0.
 */
package com.mitezo.uti260t.bean;

import java.io.Serializable;

public class RecordBean implements Serializable {
    public int id;
    public int listPosition;
    public String uId;

    public String name;
    public String sufFIX;
    public String captureTime;
    public String path;
    public String dataPath_ExtData;

    public String videoPath;
    public String imgPath_Big_Temp;
    public String imgPath_small;
    public String imgPath_Raw;
    public String imgPath_Clone;
    public String dataPath_Audio;
    public String dataPath_Pdf;
    public String name_pdf;

    public String remoteUrl_big;
    public String remoteUrl_small;
    public String name_remote;
    public boolean isRemoteFile;

    public String createDate;
    public String modifyTime;
    public static int TYPE_UNDEFINE = 0;
    public static int TYPE_IMG = 1;
    public static int TYPE_VIDEO = 2;
    public static int TYPE_FOLDER = -1;
    public int fileType;
    public int deviceType;//拍照设备类型
    
    public boolean downLoaded;
    public boolean isCheck;
}
