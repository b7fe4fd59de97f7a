/*
 * Callbacks reporting request results, file data with its path, and request errors.
 */
package com.mitezo.uti640q.socket;

public interface ServiceListener {

    public void onFinish(byte[] data, boolean isOK, byte[] reqParam);

    public void onFinish_file(byte[] data, boolean isOver, String filePath);

    public void onReqError();
}
