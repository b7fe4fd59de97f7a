/*
 * Callback for request results: raw bytes, a saved file's path, or a request error.
 */
package com.mitezo.uti165bj.socket;

public interface ServiceListener {

    void onFinish(String req, boolean isSuccess, byte[] data);

    void onFinish_file(String fileName, boolean isSuccess, String fileNamePath);

    void onReqError();
}
