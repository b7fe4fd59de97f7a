/*
 * Asset paths of the two sounds that SoundPoolUtil.init loads.
 */
package com.mitezo.uti260v.config;

public class Config_Sound {
    public static final String SoundPath_shutter="sound_260v/shutter.mp3";
    public static final String SoundPath_capture="sound_260v/capture.mp3";
}
