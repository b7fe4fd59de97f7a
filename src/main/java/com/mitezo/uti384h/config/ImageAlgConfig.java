/*
 * Builds the text of a small YAML 1.0 config, one key per line: a fixed ImgAlignRect plus two
 * offsets, so genContent(3, -2) ends with ImgLeftOffset:3 and ImgTopOffset:-2.
 */
package com.mitezo.uti384h.config;

public class ImageAlgConfig {

    public static String fileName = "imageAlgConfig_384h.yaml";

    /**
     * 生成图片配置内容
     *
     * @param ImgLeftOffset 图像左偏移
     * @param imgTopOffset  图像上偏移
     * @return String
     */
    public static String genContent(int ImgLeftOffset, int imgTopOffset) {
        String content = "";
        content += "%YAML:1.0" + "\n";
        content += "ImgAlignRect:[46, 62, 510, 387]" + "\n";
        content += "ImgLeftOffset:" + ImgLeftOffset + "\n";
        content += "ImgTopOffset:" + imgTopOffset + "\n";
        return content;
    }
}
