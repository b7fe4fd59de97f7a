/*
 * Callbacks reporting a finished command as bytes or file path, or an error.
 */
package com.mitezo.uti260e.socket;

public interface ServiceListener {
    void onFinish(String cmdType, boolean success, byte[] data);
    void onReqError();
    void onFinish_file(String cmdType, boolean success, String filePath);
}
