/*
 * Builds YAML configuration text with a fixed align rectangle and caller-supplied left and top
 * offsets; fileName holds the matching file name.
 */
package com.mitezo.device.ut384eplus.config;

public class ImageAlgConfig_384EPlus {

    public static String fileName = "imageAlgConfig_UTi384E.yaml";

    public static String  genContent(int leftOffset, int topOffset) {

        // For example, genContent(5, -3) ends with the lines "ImgLeftOffset: 5" and "ImgTopOffset:
        // -3".
        String content = "%YAML:1.0\n" +
                "---\n" +
                "ImgAlignRectClass: 0\n" +
                "ImgAlignRect: [ 78, 39, 499, 375 ]\n" +
                "ImgLeftOffset: " + leftOffset + "\n" +
                "ImgTopOffset: " + topOffset + "\n";


        return content;


    }

}
