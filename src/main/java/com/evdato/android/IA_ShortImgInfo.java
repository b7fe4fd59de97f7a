/*
 * Holds a 16-bit image: height, width, step, channel count and short pixels.
 */
package com.evdato.android;

/**
 * 图像数据结构（16b图像）
 */

public class IA_ShortImgInfo {
    public short      height;
    public short       width;
    public short      imgStep;
    public short     imgChannels;
    public short[]   imgData;
}
