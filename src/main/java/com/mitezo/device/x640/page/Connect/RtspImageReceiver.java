/*
 * Opens an FFmpeg frame grabber on a stream address, grabs a single frame, discards it and stops;
 * any IOException is printed, not rethrown.
 */
package com.mitezo.device.x640.page.Connect;

import java.io.IOException;

import org.bytedeco.javacv.FFmpegFrameGrabber;

public class RtspImageReceiver {
    void start(){
        try {
            FFmpegFrameGrabber grabber = new FFmpegFrameGrabber("your_rtsp_url");
            try {
                grabber.start();
                grabber.grab();
            } finally {
                grabber.stop();
                grabber.release();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
