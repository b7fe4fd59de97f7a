/*
 * Builds the text of a YAML config file that holds image alignment offsets.
 */
package com.mitezo.uti320e.config;

public class ImageAlgConfig {

    public static String fileName = "imageAlgConfig_320e.yaml";//320e图像对其参数生成专用的文件


    public static String genContent(int leftOffset, int topOffset) {

        String content;

        // The alignment rectangle is fixed; only the two offsets vary. For genContent(5, -3), the
        // last lines are ImgLeftOffset:5 and ImgTopOffset:-3.
        String AL = "%YAML:1.0\nImgAlignRect:[117,78,434,326]\n";

        String LO = "ImgLeftOffset:" + leftOffset +"\n";
        String TO = "ImgTopOffset:" + topOffset +"\n";
        content = AL + LO + TO;
        return content;
    }
}
