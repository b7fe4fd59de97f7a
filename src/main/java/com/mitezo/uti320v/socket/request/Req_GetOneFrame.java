/*
 * Requests a single live frame. The constructor fixes the command to CmdType_Live.CMD_vFrame and
 * takes the header sizes from ParserFrame_Live. The inherited BaseRunnable cycle then sends the
 * command, waits and reads until the reply's announced length has arrived.
 */
package com.mitezo.uti320v.socket.request;

import com.mitezo.uti320v.socket.ServiceListener;
import com.mitezo.uti320v.socket.cmd.CmdType_Live;
import com.mitezo.uti320v.socket.parser.ParserFrame_Live;
import com.mitezo.uti320v.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_GetOneFrame extends BaseRunnable {
    String TAG = "Req_GetOneFrame";
    public Req_GetOneFrame(OutputStream mOutputStream, InputStream mInputStream
            , String cmd, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;

        // Overwrites the cmd argument stored just above, so whatever the caller passes as cmd has
        // no effect.
        this.cmd = CmdType_Live.CMD_vFrame;
        // These sizes tell recMsg_Com where the total-length field sits in the reply header.
        byteSize_reqId = ParserFrame_Live.byteSize_reqId;
        byteSize_dataLength = ParserFrame_Live.byteSize_dataLength;
        byteSize_endTag = ParserFrame_Live.byteSize_endTag;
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
