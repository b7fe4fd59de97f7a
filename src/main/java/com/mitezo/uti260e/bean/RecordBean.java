package com.mitezo.uti260e.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one changes when fields change, and older
 * serialized instances then fail to load.
 */
public class RecordBean implements Serializable{

    public String name;
    public int id;
    public String path;// folder file_path
    public String imgPath_Raw;//img
    public String imgPath_Big_Temp;//img
    public String imgPath_small;//img
    public String videoPath;//video
    public String dataPath_ExtData;
    public String dataPath_Audio;
    public String dataPath_Pdf;
    public String uId;//the uuid of resource file
    public String remoteUrl_big;
    public String remoteUrl_small;
    public String createDate;
    public int fileType;

    public boolean isCheck;

    public int deviceType;

    //remote
    public boolean isRemoteFile;
    public boolean downLoaded;
    public String name_remote;

    public String imgPath_Clone;

    /** the pdf absulate path */
    public String name_pdf;

    /** the position of remoteFile in RecyclerView*/
    public int listPosition;

    public String captureTime;
    public String modifyTime;
    public String sufFIX;

    /**
     * Static and not final, so these are not serialized with an instance and can be reassigned at
     * runtime.
     */
    public static int TYPE_IMG=1;
    public static int TYPE_VIDEO=2;
    public static int TYPE_FOLDER=-1;
    public static int TYPE_UNDEFINE=0;
}
