package com.mitezo.uti384h.video;

/**
 * Recording callbacks: start, elapsed progress, and the output path when finished.
 */
public interface OnRecordListener {
    public void onProcessTime(long l);

    public void onFinished(String path);

    public void onStart(long l);
}
