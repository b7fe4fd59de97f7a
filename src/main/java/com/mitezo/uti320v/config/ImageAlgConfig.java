/*
 * Builds YAML text with a fixed alignment rectangle plus the given left and top offsets, one key
 * per line.
 */
package com.mitezo.uti320v.config;

public class ImageAlgConfig {

    public static String fileName="imageAlgConfig_320v.yaml";
    public static String genContent(int left,int top){
        String gx="ImgAlignRect:[117,78,434,326]\n";
        String lx="ImgLeftOffset:"+left+"\n";
        String tx="ImgTopOffset:"+top+"\n";
        return "%YAML:1.0\n"+gx+lx+tx;
    }
}
