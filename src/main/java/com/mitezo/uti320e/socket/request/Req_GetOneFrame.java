/*
 * Requests a single live frame. The cmd argument is replaced by the fixed frame command, and after
 * the default 30 ms wait the reply is read by BaseRunnable.recMsg_Com using the id, length and
 * end-tag sizes from ParserFrame_Live.
 */
package com.mitezo.uti320e.socket.request;

import com.mitezo.uti320e.socket.ServiceListener;
import com.mitezo.uti320e.socket.cmd.CmdType_Live;
import com.mitezo.uti320e.socket.parser.ParserFrame_Live;
import com.mitezo.uti320e.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_GetOneFrame extends BaseRunnable {

    String TAG = "Req_GetOneFrame";

    public Req_GetOneFrame(OutputStream os, InputStream is, String cmd, ServiceListener listener) {

        this.cmd = cmd;
        mOutputStream = os;
        mInputStream = is;
        mServiceListener = listener;
        this.cmd = CmdType_Live.CMD_vFrame;

        // These sizes tell recMsg_Com where the length field sits in the reply.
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
