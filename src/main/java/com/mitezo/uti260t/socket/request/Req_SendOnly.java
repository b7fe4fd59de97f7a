/*
 * Writes a command for which no reply is expected. All reply field sizes are zero, and recMsg
 * returns true without reading, so the outcome rests only on the shared send.
 */
package com.mitezo.uti260t.socket.request;

import com.mitezo.uti260t.socket.ServiceListener;
import com.mitezo.uti260t.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_SendOnly extends BaseRunnable {
    String TAG ="Req_SendOnly";

    public Req_SendOnly(OutputStream mOutputStream, InputStream mInputStream
            , String cmd, ServiceListener mServiceListener) {
        super();
        this.cmd = cmd;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;

        // Zero sizes describe an empty reply frame.
        byteSize_reqId = 0;//单向无响应
        byteSize_dataLength = 0;
        byteSize_endTag = 0;
    }

    @Override
    public void run() {
       super.run();
    }

    protected boolean sendMsg() {

        return super.sendMsg_Com();

    }

    protected boolean recMsg() {

        // Nothing is read from mInputStream here, so a null input stream is not touched by this
        // method.
        return true;
    }


}
