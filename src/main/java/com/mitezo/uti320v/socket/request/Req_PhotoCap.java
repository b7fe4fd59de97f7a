/*
 * Triggers a photo capture. The command is forced to CmdType_Live.CMD_PhotoCap and the reply
 * framing comes from Parser_PhotoCap. The shared BaseRunnable cycle sends the command, sleeps, and
 * reads until the announced total length arrives.
 */
package com.mitezo.uti320v.socket.request;

import com.mitezo.uti320v.socket.ServiceListener;
import com.mitezo.uti320v.socket.cmd.CmdType_Live;
import com.mitezo.uti320v.socket.parser.Parser_PhotoCap;
import com.mitezo.uti320v.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_PhotoCap extends BaseRunnable {
    String TAG = "Req_PhotoCap";
    public Req_PhotoCap(OutputStream mOutputStream, InputStream mInputStream
            , String cmd, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;

        // Replaces the cmd argument stored above, which is therefore ignored.
        this.cmd = CmdType_Live.CMD_PhotoCap;
        byteSize_reqId = Parser_PhotoCap.byteSize_reqId;
        byteSize_dataLength = Parser_PhotoCap.byteSize_dataLength_All;
        byteSize_endTag = Parser_PhotoCap.byteSize_endTag;
        // Sleeps 2000 ms after sending, instead of the 30 ms base default, before starting to read
        // the reply.
        setWaitTime(2000);
    }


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
