/*
 * Requests one live frame: sends the frame command through BaseRunnable's common send and reads
 * the reply with ParserFrame_Live's field sizes, which tell recMsg_Com where the length field
 * sits.
 */
package com.mitezo.uti260v.socket.request;

import com.mitezo.uti260v.socket.ServiceListener;
import com.mitezo.uti260v.socket.cmd.CmdType_Live;
import com.mitezo.uti260v.socket.parser.ParserFrame_Live;
import com.mitezo.uti260v.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_GetOneFrame extends BaseRunnable {

    String TAG = "Req_GetOneFrame";

    public Req_GetOneFrame(OutputStream outputStream, InputStream inputStream, String cmd, ServiceListener serviceListener) {
        this.cmd = cmd;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
        this.mServiceListener = serviceListener;
        // Overwrites the cmd argument, so the frame command is always the text sent, whatever the
        // caller passed.
        this.cmd = CmdType_Live.CMD_vFrame;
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
