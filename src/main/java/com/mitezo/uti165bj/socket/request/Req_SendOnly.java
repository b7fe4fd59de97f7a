/*
 * Writes a command to the device without waiting for a reply. All header sizes are zero and recMsg
 * reports success without reading. The result therefore depends only on whether the write and
 * flush succeed, after BaseRunnable's wait time.
 */
package com.mitezo.uti165bj.socket.request;

import com.mitezo.uti165bj.socket.ServiceListener;
import com.mitezo.uti165bj.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_SendOnly extends BaseRunnable {
    String TAG = "Req_SendOnly";

    public Req_SendOnly(OutputStream outputStream, InputStream inputStream, String cmd, ServiceListener listener) {
        this.cmd = cmd;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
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
