/*
 * Request runnable that writes its bytes and expects no reply. All header sizes are zero and
 * recMsg returns true without reading, so success depends only on the write. run still sleeps
 * waitTime first, and the listener gets an empty received array.
 */
package com.mitezo.uti640q.socket.request;

import com.mitezo.uti640q.socket.ServiceListener;
import com.mitezo.uti640q.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * socket请求命令
 *
 *  只发送不接收
 * */
public class Req_SendOnly extends BaseRunnable {
    String TAG = Req_SendOnly.class.getSimpleName();

    public Req_SendOnly(OutputStream mOut, InputStream mIn, byte[] sendData, ServiceListener listener) {
        this.sendData = sendData;
        this.mOutputStream = mOut;
        this.mInputStream = mIn;
        this.mServiceListener = listener;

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
        return true;
    }
}
