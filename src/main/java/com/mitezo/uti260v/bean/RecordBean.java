/*
 * Describes one stored file record: its local paths, names, times, remote links, file and device
 * type, and list state such as the checked, remote and downloaded flags. The TYPE constants give
 * the codes 1, 2, -1 and 0 for image, video, folder and undefined; they are static but not final.
 */
package com.mitezo.uti260v.bean;

import java.io.Serializable;

public class RecordBean implements Serializable {
    public  String path;
    public String name;
    public String createDate;
    public String modifyTime;
    public int id;
    public String uId;
    public String captureTime;
    public String imgPath_Big_Temp; //大图相对路径
    public String imgPath_small;  //小图相对路径
    public String imgPath_Raw;  //图像未经处理的bmp原图属性，包含了温度、发射率、还有分辨率等信息
    public String imgPath_Clone;
    public String dataPath_ExtData;
    public String dataPath_Pdf;
    public String dataPath_Audio;

    public String name_remote;
    public String name_pdf;

    public String videoPath;
    public String sufFIX;
    public int fileType;
    public int deviceType; //设备类型

    public String remoteUrl_small;
    public String remoteUrl_big;
    public String remoteUrl_audio;


    public boolean isCheck;
    public boolean isRemoteFile;
    public int listPosition;
    public boolean downLoaded;



    public static int TYPE_IMG=1;
    public static int TYPE_VIDEO=2;
    public static int TYPE_FOLDER=-1;
    public static int TYPE_UNDEFINE=0;

}
