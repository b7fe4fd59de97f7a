/*
 * Sends the caller's command and reads a reply framed by Parser_InitData's header sizes, using
 * BaseRunnable's common send and receive after the default 30 ms wait.
 */
package com.mitezo.uti260e.socket.request;

import com.mitezo.uti260e.socket.ServiceListener;
import com.mitezo.uti260e.socket.parser.Parser_InitData;
import com.mitezo.uti260e.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 获取初始化数据--Request
 */
public class Req_InitData extends BaseRunnable {
    String TAG = "Req_InitData";

    public Req_InitData(OutputStream outputStream, InputStream inputStream, String cmd, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
        this.mServiceListener = mServiceListener;

        // recMsg_Com reads the length field at offset byteSize_reqId and takes byteSize_dataLength
        // bytes from there.
        this.byteSize_reqId = Parser_InitData.byteSize_reqId;
        this.byteSize_dataLength = Parser_InitData.byteSize_dataLength;
        this.byteSize_endTag = Parser_InitData.byteSize_endTag;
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
