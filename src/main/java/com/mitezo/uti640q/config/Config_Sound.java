/*
 * Asset paths of the two sounds that SoundPoolUtil loads in init.
 */
package com.mitezo.uti640q.config;

public class Config_Sound {
    public static final String SoundPath_shutter = "sound_640q/shutter.mp3";
    public static final String SoundPath_capture = "sound_640q/capture.mp3";
}
