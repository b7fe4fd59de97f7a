/*
 * Base for custom request work: the socket loop hands over the connection's streams with
 * setStream, calls run on its own thread, then reads success.
 */
package com.mitezo.common.socket.com;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class BaseRunnable implements Runnable {

    protected OutputStream mOutputStream;
    protected InputStream mInputStream;
    /**
     * 是否发送命令成功
     */
    public boolean success;

    public void setStream(OutputStream output, InputStream input) {
        mOutputStream = output;
        mInputStream = input;
    }
}
