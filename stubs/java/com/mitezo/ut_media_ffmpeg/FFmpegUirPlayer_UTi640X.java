/*
 * Stand-in for the maker's X-series .uir video player (com.mitezo.ut_media_ffmpeg, not on any
 * registry), over JavaCV (see UirPlayerCore): plays one video stream (setStreamIndex) of the video
 * taken out of a .uir, as planar YUV420 ("YUV420", decoder 0), semi-planar NV21 ("NV21",
 * decoder 2) or packed RGB888 ("RGB888", decoder 1). initMedia returns true when the stream opened.
 */
package com.mitezo.ut_media_ffmpeg;

public class FFmpegUirPlayer_UTi640X extends UirPlayerCore {
    public interface Callback {
        void onCallback(String tag, byte[] outByteA, int w, int h, long duration_ms);
    }

    private volatile Callback callback;
    private int streamIndex = 0;

    public void setStreamIndex(int index) {
        streamIndex = index;
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean initMedia(String path) {
        return openMain(path, streamIndex, mainTag());
    }

    @Override
    protected String mainTag() {
        return decoder == 2 ? "NV21" : decoder == 1 ? "RGB888" : "YUV420";
    }

    @Override
    protected void onFrame(String tag, byte[] out, int w, int h, long ms) {
        Callback cb = callback;
        if (cb != null) cb.onCallback(tag, out, w, h, ms);
    }
}
