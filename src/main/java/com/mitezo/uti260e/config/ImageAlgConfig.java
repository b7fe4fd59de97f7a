/*
 * Builds YAML text holding a fixed alignment rectangle plus left and top offsets.
 */
package com.mitezo.uti260e.config;

public class ImageAlgConfig {

    public static String fileName = "imageAlgConfig_260e.yaml";

    /**
     * genContent(5, -3) returns the header and rectangle lines followed by "ImgLeftOffset:5" and
     * "ImgTopOffset:-3", each ending in a newline.
     */
    public static String genContent(int ImgLeftOffset,int ImgTopOffset) {
        StringBuilder sb = new StringBuilder();
        sb.append("%YAML:1.0").append("\n");

        String AlignRect = "ImgAlignRect:[99,46,444,336]"+"\n";
        String Offset_Left = "ImgLeftOffset:"+ImgLeftOffset +"\n";
        String Offset_Top = "ImgTopOffset:"+ImgTopOffset +"\n";

        sb.append(AlignRect);
        sb.append(Offset_Left);
        sb.append(Offset_Top);
        return sb.toString();
    }
}
