/*
 * Request runnable for the live-frame command. The constructor stores the bytes to send, both
 * socket streams and the listener, and takes its header field sizes from ParserFrame_Live. Sending
 * and receiving both use BaseRunnable's shared routines, which read until the byte count equals
 * the length decoded from those header fields.
 */
package com.mitezo.uti640q.socket.request;

import com.mitezo.uti640q.socket.ServiceListener;
import com.mitezo.uti640q.socket.parser.ParserFrame_Live;
import com.mitezo.uti640q.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 获取数据流命令
 */
public class Req_GetOneFrame extends BaseRunnable {
    String TAG = Req_GetOneFrame.class.getSimpleName();

    public Req_GetOneFrame(OutputStream mOut, InputStream mIn, byte[] sendData, ServiceListener listener) {
        this.sendData = sendData;
        this.mOutputStream = mOut;
        this.mInputStream = mIn;
        this.mServiceListener = listener;

        byteSize_reqId = ParserFrame_Live.byteSize_reqId;
        byteSize_dataLength = ParserFrame_Live.byteSize_dataLength;
        byteSize_endTag = ParserFrame_Live.byteSize_endTag;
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
