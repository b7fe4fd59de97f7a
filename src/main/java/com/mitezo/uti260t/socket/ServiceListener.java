/*
 * Callbacks for a finished request, which brings either bytes or a file path, and for a request
 * error.
 */
package com.mitezo.uti260t.socket;

public interface ServiceListener {
    public void onFinish(String msg, boolean isSuc, byte[] data);

    public void onFinish_file(String msg, boolean isSuc, String mFilePath);
    public void onReqError();

}
