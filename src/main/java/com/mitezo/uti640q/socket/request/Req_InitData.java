/*
 * Request runnable for the init-data command. It stores the outgoing bytes, the streams and the
 * listener, and copies the request-id, length and end-tag sizes from Parser_InitData. It delegates
 * to BaseRunnable's common send and receive, so the reply is complete once the received count
 * matches the decoded length field.
 */
package com.mitezo.uti640q.socket.request;

import com.mitezo.uti640q.socket.ServiceListener;
import com.mitezo.uti640q.socket.parser.Parser_InitData;
import com.mitezo.uti640q.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * socket请求命令
 */
public class Req_InitData extends BaseRunnable {
    String TAG = Req_InitData.class.getSimpleName();

    public Req_InitData(OutputStream mOut, InputStream mIn, byte[] sendData, ServiceListener listener) {
        this.sendData = sendData;
        this.mOutputStream = mOut;
        this.mInputStream = mIn;
        this.mServiceListener = listener;

        byteSize_reqId = Parser_InitData.byteSize_reqId;
        byteSize_dataLength = Parser_InitData.byteSize_dataLength;
        byteSize_endTag = Parser_InitData.byteSize_endTag;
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
        return super.recMsg_Com();
    }
}
