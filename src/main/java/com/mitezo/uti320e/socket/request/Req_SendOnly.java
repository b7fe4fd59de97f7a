/*
 * Writes a command and reports without reading. All framing sizes are zero and recMsg returns
 * true, so after a successful write the listener gets success true and an empty byte array.
 */
package com.mitezo.uti320e.socket.request;

import com.mitezo.uti320e.socket.ServiceListener;
import com.mitezo.uti320e.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * description：只发送命令，不接收返回数据
 */
public class Req_SendOnly extends BaseRunnable {
    String TAG = "Req_SendOnly";

    public Req_SendOnly(OutputStream os, InputStream is, String cmd, ServiceListener listener) {
        this.cmd = cmd;
        mOutputStream = os;
        mInputStream = is;
        mServiceListener = listener;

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


    /**
     * A failed write means this is never called, so success then stays false.
     */
    @Override
    protected boolean recMsg() {
        //只发，不收
        return true;
    }



}
