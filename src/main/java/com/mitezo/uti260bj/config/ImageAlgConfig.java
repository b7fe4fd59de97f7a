/*
 * Builds the text of a YAML 1.0 file, named by fileName, holding a fixed alignment rectangle and
 * two offsets given by the caller.
 */
package com.mitezo.uti260bj.config;

public class ImageAlgConfig {

    public static String fileName = "imageAlgConfig_260bj.yaml";


    public static String genContent(int paramLeft, int paramTop) {

        // Rectangle as left, top, right, bottom; with these values it is 297 wide and 384 tall.
        int[] imgAlignRect = new int[]{57, 84, 354, 468};

        int rectLeft = imgAlignRect[0];
        int rectTop = imgAlignRect[1];
        int rectRight = imgAlignRect[2];
        int rectBottom = imgAlignRect[3];

        String contentLine1 = "%YAML:1.0";
        String contentLine2 = "ImgAlignRect:[" + rectLeft + ", " + rectTop + ", " + rectRight + ", " + rectBottom + "]";
        String contentLine3 = "ImgLeftOffset:" + paramLeft + "\n";
        String contentLine4 = "ImgTopOffset:" + paramTop + "\n";

        // The last two lines already end in a newline, so genContent(5, -2) ends with
        // "ImgLeftOffset:5\nImgTopOffset:-2\n".
        return contentLine1 + "\n"
                + contentLine2 + "\n"
                + contentLine3
                + contentLine4;
    }
}
