/*
 * Fire-and-forget request. It writes the command bytes and counts the request as done as soon as
 * the write succeeds, without reading anything from the socket.
 */
package com.mitezo.uti320v.socket.request;

import com.mitezo.uti320v.socket.ServiceListener;
import com.mitezo.uti320v.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_SendOnly extends BaseRunnable {
    String TAG = "Req_SendOnly";

    public Req_SendOnly(OutputStream mOutputStream, InputStream mInputStream
            , String cmd, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;

        // Zero header sizes, since recMsg below never calls recMsg_Com.
        byteSize_reqId = 0;
        byteSize_dataLength = 0;
        byteSize_endTag = 0;
    }


    public void run() {
        super.run();
    }

    protected boolean sendMsg() {
        return super.sendMsg_Com();
    }

    protected boolean recMsg() {
        // Returning true makes success follow the write result alone. The listener then receives
        // an empty byte array.
        return true;
    }
}
