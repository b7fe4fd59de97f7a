/*
 * Callbacks a service fires after parsing received socket data: a result file path, raw reply
 * bytes, or a request error.
 */
package com.mitezo.uti260bj.socket;

/**
 * <pre>
 *     @desc : Service接口--解析socket接收数据后的回调函数
 * </pre>
 */
public interface ServiceListener {
    void onFinish_file(String type, boolean cmdResult, String filePath);

    void onFinish(String type, boolean cmdResult, byte[] resdata);

    void onReqError();
}
