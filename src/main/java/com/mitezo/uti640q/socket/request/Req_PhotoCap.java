/*
 * Request runnable for the photo-capture command, built like the other request classes. Its length
 * field size comes from Parser_PhotoCap.byteSize_dataLength_All rather than a plain data-length
 * constant. BaseRunnable's common routines send the bytes and read the reply until the received
 * total equals that decoded length.
 */
package com.mitezo.uti640q.socket.request;

import com.mitezo.uti640q.socket.ServiceListener;
import com.mitezo.uti640q.socket.parser.Parser_PhotoCap;
import com.mitezo.uti640q.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍摄图片命令
 */
public class Req_PhotoCap extends BaseRunnable {
    String TAG = Req_PhotoCap.class.getSimpleName();

    public Req_PhotoCap(OutputStream mOut, InputStream mIn, byte[] sendData, ServiceListener listener) {
        this.sendData = sendData;
        this.mOutputStream = mOut;
        this.mInputStream = mIn;
        this.mServiceListener = listener;

        byteSize_reqId = Parser_PhotoCap.byteSize_reqId;
        byteSize_dataLength = Parser_PhotoCap.byteSize_dataLength_All;
        byteSize_endTag = Parser_PhotoCap.byteSize_endTag;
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
