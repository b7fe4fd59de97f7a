/*
 * App-wide constants: the app type, the video file ending, the audio and remark folder names, and
 * the thumbnail file name.
 */
package com.mitezo.device.x640.config;

public class AppConfig {
    public static final int APP_TYPE = 1;

    public static String UIR_VIDEO_ENDING = ".uirVideo";
    public static final String AUDIO_FOLDER = "xLink_audio";
    public static final String REMARK_FOLDER = "xLink_remark";

    public static final String PIC_THUMBNAIL = "theNewPicThumbnail.jpg";
}
