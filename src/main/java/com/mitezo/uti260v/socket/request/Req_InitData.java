/*
 * Sends the caller's command and reads the framed reply through BaseRunnable's common send and
 * receive, using Parser_InitData's sizes for the request id, length field and end tag. Unlike the
 * frame and capture requests, the passed cmd is kept as the text sent.
 */
package com.mitezo.uti260v.socket.request;

import com.mitezo.uti260v.socket.ServiceListener;
import com.mitezo.uti260v.socket.parser.Parser_InitData;
import com.mitezo.uti260v.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_InitData extends BaseRunnable {

    String TAG = "Req_InitData";

    public Req_InitData(OutputStream outputStream, InputStream inputStream, String cmd, ServiceListener serviceListener) {
        this.cmd = cmd;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
        this.mServiceListener = serviceListener;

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
