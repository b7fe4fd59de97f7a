/*
 * Requests one live frame by always sending CmdType_Live.CMD_vFrame and reading the reply through
 * BaseRunnable's common send and receive routines. The sizes of the request id, length field and
 * end tag come from ParserFrame_Live.
 */
package com.mitezo.uti384h.socket.request;

import com.mitezo.uti384h.socket.ServiceListener;
import com.mitezo.uti384h.socket.cmd.CmdType_Live;
import com.mitezo.uti384h.socket.parser.ParserFrame_Live;
import com.mitezo.uti384h.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_GetOneFrame extends BaseRunnable {

    String TAG= Req_GetOneFrame.class.getSimpleName();

    public Req_GetOneFrame(OutputStream mOutputStream, InputStream mInputStream,
                           String cmd, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;
        // This overwrites the cmd argument, so the value passed in is never sent.
        this.cmd = CmdType_Live.CMD_vFrame;

        // These sizes tell recMsg_Com how to locate the length field and the end of the frame.
        this.byteSize_reqId= ParserFrame_Live.byteSize_reqId;
        this.byteSize_dataLength=ParserFrame_Live.byteSize_dataLength;
        this.byteSize_endTag=ParserFrame_Live.byteSize_endTag;
    }


    @Override
    public void run() {
        super.run();
    }


    /**
     * 发送socket请求
     */
    @Override
    protected boolean sendMsg() {

        return super.sendMsg_Com();

    }

    /**
     * 接收数据
     */
    @Override
    protected boolean recMsg() {

        return super.recMsg_Com();

    }
}
