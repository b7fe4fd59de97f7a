/*
 * Writes a command and reports success without reading a reply. BaseRunnable.run still sleeps
 * waitTime after the write, and the listener then receives an empty byte array.
 */
package com.mitezo.uti260e.socket.request;

import com.mitezo.uti260e.socket.ServiceListener;
import com.mitezo.uti260e.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 发指令，无返回
 */
public class Req_SendOnly extends BaseRunnable {
    String TAG = "Req_SendOnly";

    public Req_SendOnly(OutputStream outputStream, InputStream inputStream, String cmd, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
        this.mServiceListener = mServiceListener;

        // Zero header sizes are harmless here, because recMsg never calls recMsg_Com.
        this.byteSize_reqId = 0;
        this.byteSize_dataLength = 0;
        this.byteSize_endTag = 0;
    }

    @Override
    public void run() {
        super.run();
    }

    @Override
    protected boolean sendMsg() {
        return super.sendMsg_Com();
    }

    @Override
    protected boolean recMsg() {
        // Returns true without reading, so any reply the device sends stays in the input stream
        // for the next request on that socket.
        return true;
    }


}
