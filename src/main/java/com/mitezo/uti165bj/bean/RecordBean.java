/*
 * A serializable record for one local or remote capture. It holds paths to its image, video, extra
 * data, PDF and audio, its remote URLs and times, and list state such as its position and check
 * mark. success_parserOK starts out true.
 */
package com.mitezo.uti165bj.bean;

import java.io.Serializable;

public class RecordBean implements Serializable {

    /**
     * Codes for fileType: folders use -1 and undefined uses 0. These are static but not final.
     */
    public static int TYPE_UNDEFINE = 0;
    public static int TYPE_IMG = 1;
    public static int TYPE_VIDEO = 2;
    public static int TYPE_FOLDER = -1;


    public int id;
    public String imgPath_Raw;//img path file
    public String imgPath_Clone;
    public String videoPath;//video path
    public String dataPath_ExtData;//Data path
    public String dataPath_Pdf;//PDF path
    public String name_pdf;
    public String path;
    public String sufFIX;
    public String name;
    public int fileType;
    public String name_remote;
    public String imgPath_small;
    public String imgPath_Big_Temp;

    public String remoteUrl_big;
    public String remoteUrl_small;

    //***************
    public String createDate;
    public String captureTime;
    public String uId;

    public String modifyTime;

    //***************
    public String dataPath_Audio;

    public int deviceType;
    public int listPosition;

    public boolean isCheck;
    public boolean isRemoteFile;//是否是远程文件

    public boolean downLoaded;
    public boolean success_parserOK = true;
}
