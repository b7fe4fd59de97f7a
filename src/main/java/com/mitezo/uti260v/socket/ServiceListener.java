/*
 * Callbacks for a failed request, or for a finished command's bytes or file.
 */
package com.mitezo.uti260v.socket;

public interface ServiceListener {
    void onReqError();

    void onFinish(String cmd, boolean success, byte[] btyes);

    void onFinish_file(String cmd, boolean success, String file);
}
