/*
 * Callbacks reporting a finished command's bytes or file path, or a request error.
 */
package com.mitezo.uti384h.socket;

public interface ServiceListener {
    void onFinish(String cmd, boolean success, byte[] data);

    void onFinish_file(String cmd, boolean success, String filePath);

    void onReqError();
}
