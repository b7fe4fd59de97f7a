/*
 * Builds YAML text for the file named by fileName, with a fixed alignment rectangle followed by
 * the given offsets; genContent(3, -2) ends with "ImgLeftOffset: 3" and "ImgTopOffset: -2".
 */
package com.mitezo.device.x640.config;

public class ImageAlgConfig_384HPlus {

    public static String fileName = "imageAlgConfig_UTi384E.yaml";

    public static String genContent(int leftOffset, int topOffset) {

        String line_ImgLeftOffset = "ImgLeftOffset: " + leftOffset + "\n";
        String line_ImgTopOffset = "ImgTopOffset: " + topOffset + "\n";
        return "%YAML:1.0\n---\nImgAlignRectClass: 0\nImgAlignRect: [ 49, 49, 772, 579 ]\n"
                + line_ImgLeftOffset + line_ImgTopOffset;
    }
}
