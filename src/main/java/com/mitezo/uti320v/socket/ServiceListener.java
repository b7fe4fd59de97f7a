/*
 * Callbacks for a task's result, as bytes or a file path, or for request errors.
 */
package com.mitezo.uti320v.socket;

public interface ServiceListener {

    void onFinish(String taskType, boolean isSuc, byte[] result);

    void onFinish_file(String taskType, boolean isSuc, String path);

    void onReqError();
}
