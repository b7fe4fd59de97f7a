/*
 * Declares callbacks for a request error and for a finished action with byte or string result.
 */
package com.mitezo.uti320e.socket;

public interface ServiceListener {

    void onReqError();

    void onFinish(String action, boolean isSuccess, byte[] result);

    void onFinish_file(String action, boolean isSuccess, String result);

}
