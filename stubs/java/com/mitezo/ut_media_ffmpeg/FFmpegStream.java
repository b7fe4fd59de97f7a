/*
 * Stand-in for the maker's RTSP/MP4 decoder library (com.mitezo.ut_media_ffmpeg, not on any
 * registry), written over JavaCV's FFmpegFrameGrabber. start(url) opens the stream or file and
 * blocks while it decodes, handing each picture to the callback as planar YUV420 ("YUV420", the
 * decoder 0 the IR streams use) or packed RGB888 ("RGB888", decoder 1, the visible stream) with
 * its width and height. pause stops decoding, freeze keeps decoding but delivers nothing; stop or
 * destroy ends start, also one still opening the stream. start returns false when the stream
 * cannot be opened (unless it was stopped meanwhile).
 */
package com.mitezo.ut_media_ffmpeg;

import org.bytedeco.ffmpeg.avutil.AVFrame;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;

import java.nio.ByteBuffer;

public class FFmpegStream {
    public interface Callback {
        void onCallback(String datType, byte[] data, int W, int H);
    }

    private volatile Callback callback;
    private volatile int mediaType = 1;   // 0 mp4 file, 1 rtsp
    private volatile int decoder = 0;     // 0 YUV420, 1 RGB888
    private volatile boolean running;
    private volatile boolean paused;
    private volatile boolean frozen;

    public void setMediaType(int type) {
        mediaType = type;
    }

    public void setDecoder(int decoder) {
        this.decoder = decoder;
    }

    public String ffmpegVersion() {
        return "FFmpeg " + avutil.av_version_info().getString();
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean start(String url) {
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(url);
        if (mediaType == 1) {
            grabber.setOption("rtsp_transport", "tcp");
            grabber.setOption("stimeout", "5000000");
        }
        grabber.setPixelFormat(decoder == 1 ? avutil.AV_PIX_FMT_RGB24 : avutil.AV_PIX_FMT_YUV420P);
        running = true;
        try {
            grabber.start();
        } catch (Exception e) {
            boolean stopped = !running;
            running = false;
            return stopped;
        }
        byte[] out = null;
        try {
            while (running) {
                if (paused) {
                    Thread.sleep(20);
                    continue;
                }
                Frame frame = grabber.grabImage();
                if (frame == null) break;
                int w = frame.imageWidth, h = frame.imageHeight;
                int size = decoder == 1 ? w * h * 3 : w * h * 3 / 2;
                if (out == null || out.length != size) out = new byte[size];
                ByteBuffer buf = (ByteBuffer) frame.image[0];
                if (decoder == 1) {
                    for (int y = 0; y < h; y++) {
                        buf.position(y * frame.imageStride);
                        buf.get(out, y * w * 3, w * 3);
                    }
                } else {
                    AVFrame av = (AVFrame) frame.opaque;   // Y, U, V planes, each with its own row spacing
                    for (int p = 0, at = 0; p < 3; p++) {
                        int pw = p == 0 ? w : w / 2, ph = p == 0 ? h : h / 2;
                        for (int y = 0; y < ph; y++, at += pw) av.data(p).position((long) y * av.linesize(p)).get(out, at, pw);
                    }
                }
                Callback cb = callback;
                if (!frozen && cb != null) cb.onCallback(decoder == 1 ? "RGB888" : "YUV420", out, w, h);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            running = false;
            try {
                grabber.stop();
                grabber.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void stop() {
        running = false;
    }

    public void pause(boolean pause) {
        paused = pause;
    }

    public boolean isPause() {
        return paused;
    }

    public void freeze(boolean freeze) {
        frozen = freeze;
    }

    public boolean isFreeze() {
        return frozen;
    }

    public void destroy() {
        running = false;
        callback = null;
    }
}
