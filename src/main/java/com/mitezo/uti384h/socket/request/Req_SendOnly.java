/*
 * Sends a command through BaseRunnable's common send routine and reads no reply, so only the send
 * step can fail.
 */
package com.mitezo.uti384h.socket.request;

import com.mitezo.uti384h.socket.ServiceListener;
import com.mitezo.uti384h.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_SendOnly extends BaseRunnable {

    String TAG = Req_SendOnly.class.getSimpleName();

    public Req_SendOnly(OutputStream mOutputStream, InputStream mInputStream, String cmd, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;

        // All sizes are zero because no reply header is ever decoded.
        this.byteSize_reqId =0;
        this.byteSize_dataLength = 0;
        this.byteSize_endTag = 0;
    }


    @Override
    public void run() {
        super.run();
    }

    /**
     * 发送socket请求
     */
    @Override
    protected boolean sendMsg() {

        return super.sendMsg_Com();

    }

    /**
     * 只发送，不接收数据
     */
    @Override
    protected boolean recMsg() {
        // Returns true without touching the input stream, so nothing is consumed from the socket.
        return true;
    }
}
