/*
 * Builds the text of a YAML 1.0 file named by fileName, with a fixed alignment rectangle and the
 * given left and top offsets.
 */
package com.mitezo.uti260v.config;

public class ImageAlgConfig {
    public static String fileName="imageAlgConfig_260v.yaml";

    public static String genContent(int offsetX,int offsetY){
        String content="";
        content+="%YAML:1.0\n";
        content+="ImgAlignRect:[99,46,444,336]\n";
        content+="ImgLeftOffset:"+offsetX+"\n";
        content+="ImgTopOffset:"+offsetY+"\n";
        return  content;
    }
}
