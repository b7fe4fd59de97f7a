/*
 * Requests the device's initial data. Unlike the frame and photo requests, it sends the cmd
 * argument unchanged and reads the reply through BaseRunnable's shared receive, using the header
 * sizes declared by Parser_InitData. The listener, if any, gets the command, the success flag and
 * every received byte.
 */
package com.mitezo.uti165bj.socket.request;

import com.mitezo.uti165bj.socket.ServiceListener;
import com.mitezo.uti165bj.socket.parser.Parser_InitData;
import com.mitezo.uti165bj.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_InitData extends BaseRunnable {
    String TAG = "Req_InitData";

    public Req_InitData(OutputStream outputStream, InputStream inputStream, String cmd, ServiceListener listener) {
        this.cmd = cmd;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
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
