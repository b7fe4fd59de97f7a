/*
 * Holds an 8-bit image: height, width, step, channel count and byte pixels.
 */
package com.evdato.android;

/**
 * 图像数据结构（8b图像）
 */
public class IA_ByteImgInfo {
    public short  height;
    public short   width;
    public short  imgStep;
    public short imgChannels;
    public byte[] imgData;
}
