/*
 * Requests a photo capture through BaseRunnable's common send and length-prefixed receive, with a
 * longer pause before reading.
 */
package com.mitezo.uti260e.socket.request;

import com.mitezo.uti260e.socket.ServiceListener;
import com.mitezo.uti260e.socket.cmd.CmdType_Live;
import com.mitezo.uti260e.socket.parser.Parser_PhotoCap;
import com.mitezo.uti260e.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 取图片
 */
public class Req_PhotoCap extends BaseRunnable {
    String TAG = "Req_PhotoCap";

    public Req_PhotoCap(OutputStream outputStream, InputStream inputStream, String cmd, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
        this.mServiceListener = mServiceListener;

        // The cmd argument is replaced here, so CMD_PhotoCap is the command sent in every case.
        this.cmd = CmdType_Live.CMD_PhotoCap;
        this.byteSize_reqId = Parser_PhotoCap.byteSize_reqId;
        // Uses the _All length size from Parser_PhotoCap as the width of the length field read
        // from the header.
        this.byteSize_dataLength = Parser_PhotoCap.byteSize_dataLength_All;
        this.byteSize_endTag = Parser_PhotoCap.byteSize_endTag;
        // Waits 2000 ms after sending before the first read, instead of the default 30 ms.
        setWaitTime(2000);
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
