/*
 * Triggers a photo capture over the socket. The command is fixed to CmdType_Live.CMD_PhotoCap, and
 * the reply field sizes come from Parser_PhotoCap. Sending and receiving go through the shared
 * BaseRunnable methods.
 */
package com.mitezo.uti260t.socket.request;

import com.mitezo.uti260t.socket.ServiceListener;
import com.mitezo.uti260t.socket.cmd.CmdType_Live;
import com.mitezo.uti260t.socket.parser.Parser_PhotoCap;
import com.mitezo.uti260t.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_PhotoCap extends BaseRunnable {
    String TAG ="Req_PhotoCap";

    public Req_PhotoCap(OutputStream mOutputStream, InputStream mInputStream
            , String cmd, ServiceListener mServiceListener) {
        super();
        this.cmd = cmd;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;

        // Replaces the cmd argument, so callers cannot change which command is sent.
        this.cmd = CmdType_Live.CMD_PhotoCap;
        byteSize_reqId = Parser_PhotoCap.byteSize_reqId;
        // The length field size is taken from byteSize_dataLength_All.
        byteSize_dataLength = Parser_PhotoCap.byteSize_dataLength_All;
        byteSize_endTag = Parser_PhotoCap.byteSize_endTag;
        // Same 2000 wait value the batch downloader uses for video files.
        setWaitTime(2000);
    }

    @Override
    public void run() {
       super.run();
    }

    protected boolean sendMsg() {

        return super.sendMsg_Com();

    }

    protected boolean recMsg() {

        return super.recMsg_Com();
    }


}
