/*
 * Holds image dimensions, step, channel count and short pixel data as public fields.
 */
package com.evdato.android;

public class IA_UshortImgInfo {
    public short      height;
    public short       width;
    public short      imgStep;
    public short     imgChannels;
    public short[]   imgData;
}
