/*
 * Requests a single live frame. The constructor fixes the command to CMD_vFrame, replacing the cmd
 * argument, and takes the header sizes from ParserFrame_Live. BaseRunnable's shared send and
 * receive then write that command and read until the byte count matches the reply's length field.
 */
package com.mitezo.uti165bj.socket.request;

import com.mitezo.uti165bj.socket.ServiceListener;
import com.mitezo.uti165bj.socket.cmd.CmdType_Live;
import com.mitezo.uti165bj.socket.parser.ParserFrame_Live;
import com.mitezo.uti165bj.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_GetOneFrame extends BaseRunnable {
    String TAG = "Req_GetOneFrame";

    public Req_GetOneFrame(OutputStream outputStream, InputStream inputStream, String cmd, ServiceListener listener) {
        this.cmd = cmd;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
        this.mServiceListener = listener;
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
