/*
 * Sends a command and counts it as done without reading any reply.
 */
package com.mitezo.uti260v.socket.request;

import com.mitezo.uti260v.socket.ServiceListener;
import com.mitezo.uti260v.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_SendOnly extends BaseRunnable {

    String TAG = "Req_SendOnly";

    //远程命令，不返回结果
    public Req_SendOnly(OutputStream outputStream, InputStream inputStream, String cmd, ServiceListener serviceListener) {
        this.cmd = cmd;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
        this.mServiceListener = serviceListener;

        // Zero sizes, because recMsg never calls recMsg_Com.
        byteSize_reqId = 0;
        byteSize_dataLength = 0;
        byteSize_endTag = 0;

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
        // Nothing is read, so success follows the send alone: run calls recMsg only after
        // sendMsg_Com returned true.
        return true;
    }


}
