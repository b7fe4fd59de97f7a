/*
 * Stand-in for the maker's H-series .uir video player (com.mitezo.ut_media_ffmpeg, not on any
 * registry), over JavaCV (see UirPlayerCore). A camera-recorded .uir holds the infrared video as
 * its first video stream, the visible video as its second, and each frame's temperatures as data
 * packets (8-byte head, Y16, 1 byte). Playing hands out the infrared pictures as "YUV420", the
 * visible pictures up to the same time as "RGB888" and the data packets as "Y16". As its caller
 * reads it, initMedia returns true when the file could NOT be opened.
 */
package com.mitezo.ut_media_ffmpeg;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;

public class FFmpegUirPlayer extends UirPlayerCore {
    public interface Callback {
        void onCallback(String tag, byte[] outByteA, int w, int h, long duration_ms);
    }

    private volatile Callback callback;
    private FFmpegFrameGrabber visible;
    private Frame nextVisible;

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean initMedia(String path) {
        if (!openMain(path, -1, mainTag())) return true;
        // The visible stream is the first video stream after the infrared one.
        int irStream = Math.max(0, grabber.getVideoStream());
        for (int i = irStream + 1; i < irStream + 4 && visible == null; i++) {
            visible = open(path, i, "RGB888");
        }
        return false;
    }

    @Override
    protected String mainTag() {
        return "YUV420";
    }

    @Override
    protected Frame grabNext() throws Exception {
        // Pictures of the infrared stream and the file's data packets.
        return grabber.grabFrame(false, true, true, false, true);
    }

    @Override
    protected void afterPicture(long ms) {
        FFmpegFrameGrabber v = visible;
        if (v == null) return;
        try {
            while (true) {
                if (nextVisible == null) {
                    Frame f = v.grabImage();
                    if (f == null) return;
                    nextVisible = f;
                }
                if (nextVisible.timestamp / 1000 > ms) return;
                onFrame("RGB888", bytesOf(nextVisible, "RGB888"), nextVisible.imageWidth, nextVisible.imageHeight, nextVisible.timestamp / 1000);
                nextVisible = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void seekTo(long ms) throws Exception {
        super.seekTo(ms);
        nextVisible = null;
        if (visible != null) visible.setTimestamp(ms * 1000);
    }

    @Override
    protected void release() throws Exception {
        super.release();
        FFmpegFrameGrabber v = visible;
        visible = null;
        if (v != null) v.release();
    }

    @Override
    protected void onFrame(String tag, byte[] out, int w, int h, long ms) {
        Callback cb = callback;
        if (cb != null) cb.onCallback(tag, out, w, h, ms);
    }
}
