/*
 * Asks for one live frame through BaseRunnable's common send and length-prefixed receive. The
 * reply header sizes come from ParserFrame_Live, and the default 30 ms wait applies.
 */
package com.mitezo.uti260e.socket.request;

import com.mitezo.uti260e.socket.ServiceListener;
import com.mitezo.uti260e.socket.cmd.CmdType_Live;
import com.mitezo.uti260e.socket.parser.ParserFrame_Live;
import com.mitezo.uti260e.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 抓帧1帧图片
 */
public class Req_GetOneFrame extends BaseRunnable {
    String TAG = "Req_GetOneFrame";

    public Req_GetOneFrame(OutputStream outputStream, InputStream inputStream, String cmd, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
        this.mServiceListener = mServiceListener;

        // This overwrites the cmd assigned above, so CMD_vFrame is the command sent whatever the
        // caller passes as cmd.
        this.cmd = CmdType_Live.CMD_vFrame;
        this.byteSize_reqId = ParserFrame_Live.byteSize_reqId;
        this.byteSize_dataLength = ParserFrame_Live.byteSize_dataLength;
        this.byteSize_endTag = ParserFrame_Live.byteSize_endTag;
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
