/*
 * Triggers a photo capture with the fixed capture command and reads the framed reply through
 * BaseRunnable's common send and receive, using Parser_PhotoCap's field sizes.
 */
package com.mitezo.uti260v.socket.request;

import com.mitezo.uti260v.socket.ServiceListener;
import com.mitezo.uti260v.socket.cmd.CmdType_Live;
import com.mitezo.uti260v.socket.parser.Parser_PhotoCap;
import com.mitezo.uti260v.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_PhotoCap extends BaseRunnable {

    String TAG = "Req_PhotoCap";

    public Req_PhotoCap(OutputStream outputStream, InputStream inputStream, String cmd, ServiceListener serviceListener) {
        this.cmd = cmd;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
        this.mServiceListener = serviceListener;
        // The cmd argument is overwritten, so the capture command is always the text sent.
        this.cmd = CmdType_Live.CMD_PhotoCap;
        byteSize_reqId = Parser_PhotoCap.byteSize_reqId;
        byteSize_dataLength = Parser_PhotoCap.byteSize_dataLength_All;
        byteSize_endTag = Parser_PhotoCap.byteSize_endTag;
        // BaseRunnable.run sleeps this many milliseconds between sending and the first read: 2000
        // here instead of the default 30.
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
