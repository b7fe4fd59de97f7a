/*
 * Serializable record for one stored file, holding local paths to the image variants, audio, extra
 * data, PDF and video, remote URLs, the device type and UI state such as check mark and list
 * position.
 */
package com.mitezo.uti260bj.bean;

import java.io.Serializable;

public class RecordBean implements Serializable {
    public String uId;
    public String name;
    public String path;
    public String createDate;
    public String modifyTime;
    public String captureTime;
    public String sufFIX;//后缀名
    public String dataPath_Audio;
    public String dataPath_ExtData;
    public String dataPath_Pdf;
    public String name_pdf;
    public String videoPath;
    public String imgPath_Raw;
    public String imgPath_Big_Temp;
    public String imgPath_Clone;
    public String remoteUrl_small;
    public String remoteUrl_big;
    public String imgPath_small;
    public int deviceType;
    public boolean downLoaded;
    public boolean isRemoteFile;
    public boolean isCheck;
    public int listPosition;

    /**
     * Codes for fileType, with -1 for a folder; they are static but not final.
     */
    public static int TYPE_UNDEFINE = 0;
    public static int TYPE_IMG = 1;
    public static int TYPE_VIDEO = 2;
    public static int TYPE_FOLDER = -1;
    public int fileType;
    public int id;
    public String name_remote;
}
