/*
 * Describes one stored record, such as an image or a video, with its local file paths, remote file
 * names and list state. It implements Serializable without declaring serialVersionUID, so the
 * runtime derives one from the class shape, and changing the fields changes that value.
 */
package com.mitezo.uti320e.bean;

import java.io.Serializable;

public class RecordBean implements Serializable {
    public String uId;
    public int deviceType;
    public String name;
    public String sufFIX;
    public String captureTime ;
    public String createDate ;
    public String modifyTime ;
    public String path;                        // 保存到本地文件名
    public String remoteUrl_small ;                    // 远程请求时，小图文件名
    public String remoteUrl_big ;                        // 远程请求时，大图文件名
    public String name_remote  ;
    public boolean isRemoteFile = false;
    public boolean downLoaded ;
    public String name_pdf ;                // 生成PDF
    public int fileType  ;     // 1表示图片，2表示视频
    /**
     * Codes compared against fileType; they are non-final statics, so they can be reassigned.
     */
    public static int TYPE_IMG = 1;
    public static int TYPE_VIDEO = 2;
    public static int TYPE_UNDEFINE = 0;
    public static int TYPE_FOLDER = -1;
    public boolean isCheck ;
    public String  imgPath_small ;
    public String  imgPath_Big_Temp ;
    public String  imgPath_Clone ;
    public String  imgPath_Raw ;

    public String videoPath ;                    // 视频文件名称
    public String dataPath_ExtData ;                // 图像参数
    public String dataPath_Pdf ;
    public String dataPath_Audio ;

    public int id;
    public int listPosition;
}
