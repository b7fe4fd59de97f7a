/*
 * Writes a command to the socket and treats the write as the whole request, skipping any reply.
 */
package com.mitezo.uti260bj.socket.request;

import com.mitezo.uti260bj.socket.ServiceListener;
import com.mitezo.uti260bj.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_SendOnly extends BaseRunnable {
    String TAG = "Req_SendOnly";


    public Req_SendOnly(OutputStream outputStream, InputStream inputStream, String cmd, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
        this.mServiceListener = mServiceListener;

        // Zero header sizes are harmless because recMsg never reads the stream.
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
        // This returns true without reading, so success only means the write and flush did not
        // throw.
        return true;
    }


}
