/*
 * Part of the stand-ins for the maker's .uir / MP4 file players (com.mitezo.ut_media_ffmpeg, not
 * on any registry), written over JavaCV's FFmpegFrameGrabber: the playback both players share.
 * open opens one video stream of a file; start plays from the current position at the file's own
 * pace until the end, stop or a pause, handing each picture to onFrame with its time in ms;
 * SeekTo moves the position (applied by the playing loop, or at once when not playing).
 */
package com.mitezo.ut_media_ffmpeg;

import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;

import java.nio.ByteBuffer;

abstract class UirPlayerCore {
    protected volatile int decoder = 0;
    protected volatile int mediaType = 0;
    protected FFmpegFrameGrabber grabber;
    private volatile boolean running;
    private volatile boolean paused;
    private volatile long seekMs = -1;
    private volatile boolean stopped;
    private long durationMs;

    /** A picture (or data packet) and its time from the start of the file. */
    protected abstract void onFrame(String tag, byte[] out, int w, int h, long ms);

    /** Called after each picture of the main stream, before pacing to the next one. */
    protected void afterPicture(long ms) {
    }

    public void setDecoder(int decoder) {
        this.decoder = decoder;
    }

    public void setMediaType(int type) {
        mediaType = type;
    }

    static int pixelFormat(String tag) {
        switch (tag) {
            case "RGB888":
                return avutil.AV_PIX_FMT_RGB24;
            case "NV21":
                return avutil.AV_PIX_FMT_NV21;
            default:
                return avutil.AV_PIX_FMT_YUV420P;
        }
    }

    /** Opens the stream-th stream of path in the picture format of tag; null when it cannot. */
    static FFmpegFrameGrabber open(String path, int stream, String tag) {
        FFmpegFrameGrabber g = new FFmpegFrameGrabber(path);
        g.setVideoStream(stream);
        g.setPixelFormat(pixelFormat(tag));
        try {
            g.start();
            if (g.getImageWidth() <= 0) {
                g.release();
                return null;
            }
            return g;
        } catch (Exception e) {
            try {
                g.release();
            } catch (Exception ignored) {
            }
            return null;
        }
    }

    /** The picture's bytes without row padding: planar or semi-planar 4:2:0, or packed RGB. */
    static byte[] bytesOf(Frame frame, String tag) {
        int w = frame.imageWidth, h = frame.imageHeight;
        ByteBuffer buf = (ByteBuffer) frame.image[0];
        if (tag.equals("RGB888")) {
            byte[] out = new byte[w * h * 3];
            for (int y = 0; y < h; y++) {
                buf.position(y * frame.imageStride);
                buf.get(out, y * w * 3, w * 3);
            }
            return out;
        }
        byte[] out = new byte[w * h * 3 / 2];
        buf.position(0);
        buf.get(out, 0, Math.min(out.length, buf.remaining()));
        return out;
    }

    protected boolean openMain(String path, int stream, String tag) {
        grabber = open(path, stream, tag);
        if (grabber == null) return false;
        durationMs = grabber.getLengthInTime() / 1000;
        stopped = false;
        return true;
    }

    /** The next frame of the main stream: a picture, or null at the end. */
    protected Frame grabNext() throws Exception {
        return grabber.grabImage();
    }

    protected abstract String mainTag();

    public long getMediaDuration() {
        return durationMs;
    }

    public void start() {
        FFmpegFrameGrabber g = grabber;
        if (g == null || running) return;
        running = true;
        try {
            long wallStart = -1;
            long posAtStart = 0;
            while (running && !stopped) {
                if (paused) {
                    wallStart = -1;
                    Thread.sleep(20);
                    continue;
                }
                long seek = seekMs;
                if (seek >= 0) {
                    seekMs = -1;
                    seekTo(seek);
                    wallStart = -1;
                }
                Frame frame = grabNext();
                if (frame == null) break;
                long ms = frame.timestamp / 1000;
                if (frame.image != null) {
                    if (wallStart < 0) {
                        wallStart = System.currentTimeMillis();
                        posAtStart = ms;
                    }
                    long wait = (ms - posAtStart) - (System.currentTimeMillis() - wallStart);
                    if (wait > 0) Thread.sleep(wait);
                    onFrame(mainTag(), bytesOf(frame, mainTag()), frame.imageWidth, frame.imageHeight, ms);
                    afterPicture(ms);
                } else if (frame.data != null) {
                    ByteBuffer d = frame.data;
                    byte[] out = new byte[d.remaining()];
                    d.get(out);
                    onFrame("Y16", out, 0, 0, ms);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            running = false;
        }
    }

    protected void seekTo(long ms) throws Exception {
        grabber.setTimestamp(ms * 1000);
    }

    public void SeekTo(long ms) {
        if (running) {
            seekMs = ms;
            return;
        }
        try {
            if (grabber != null) seekTo(ms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause(boolean pause) {
        paused = pause;
    }

    public boolean isPause() {
        return paused;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        stopped = true;
        running = false;
        // The playing loop ends on its own; the file is closed once nothing plays.
        new Thread(() -> {
            try {
                Thread.sleep(200);
                release();
            } catch (Exception ignored) {
            }
        }).start();
    }

    protected void release() throws Exception {
        FFmpegFrameGrabber g = grabber;
        grabber = null;
        if (g != null) g.release();
    }
}
