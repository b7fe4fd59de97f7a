/*
 * Receives slices of encoded data with timestamp and type, and finished recording paths.
 */
package com.mitezo.common.video.common;

public interface OnEncodeResultListener {
    void onEncodeResult(byte[] data, int offset, int length, long timestamp, int type);

    void onRecordResult(String path);
}
