/*
 * Requests one live frame. The constructor always replaces the given command with
 * CmdType_Live.CMD_vFrame and takes the reply's field sizes from ParserFrame_Live. The shared send
 * and receive methods of BaseRunnable do the work.
 */
package com.mitezo.uti260t.socket.request;

import com.mitezo.uti260t.socket.ServiceListener;
import com.mitezo.uti260t.socket.cmd.CmdType_Live;
import com.mitezo.uti260t.socket.parser.ParserFrame_Live;
import com.mitezo.uti260t.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_GetOneFrame extends BaseRunnable {
    String TAG ="Req_GetOneFrame";

    public Req_GetOneFrame(OutputStream mOutputStream, InputStream mInputStream
            , String cmd, ServiceListener mServiceListener) {
        super();
        this.cmd = cmd;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;

        // Overwrites the cmd assigned above, so the caller's command argument has no effect.
        this.cmd = CmdType_Live.CMD_vFrame;
        byteSize_reqId = ParserFrame_Live.byteSize_reqId;
        byteSize_dataLength = ParserFrame_Live.byteSize_dataLength;
        byteSize_endTag = ParserFrame_Live.byteSize_endTag;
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
