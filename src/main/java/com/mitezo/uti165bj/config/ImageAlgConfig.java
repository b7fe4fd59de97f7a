/*
 * Builds the text of a small YAML 1.0 file with a fixed align rectangle and two caller-given
 * offsets.
 */
package com.mitezo.uti165bj.config;

public class ImageAlgConfig {

    public static String fileName = "imageAlgConfig_165bj.yaml";


    /**
     * For example, genContent(3, -2) ends with the lines "ImgLeftOffset: 3" and "ImgTopOffset:
     * -2", each followed by a newline.
     */
    public static String genContent(int ImgLeftOffset, int ImgTopOffset) {
        String li = "\n";
        String imgLeftOffset = "ImgLeftOffset: " + ImgLeftOffset + li;
        String imgRightOffset = "ImgTopOffset: " + ImgTopOffset + li;
        String content = "%YAML:1.0" + li;
        content += "---" + li;

        content += "ImgAlignRect: [ 74, 82, 325, 429 ]" + li;  //返回的图像align区域
        content += imgLeftOffset;
        content += imgRightOffset;

        return content;
    }
}
