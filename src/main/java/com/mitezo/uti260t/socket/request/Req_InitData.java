/*
 * Sends the caller's command and receives one reply through the shared BaseRunnable send and
 * receive methods. The sizes of the reply's request id, length and end fields come from
 * Parser_InitData.
 */
package com.mitezo.uti260t.socket.request;

import com.mitezo.uti260t.socket.ServiceListener;
import com.mitezo.uti260t.socket.parser.Parser_InitData;
import com.mitezo.uti260t.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_InitData extends BaseRunnable {
    String TAG ="Req_InitData";

    public Req_InitData(OutputStream mOutputStream, InputStream mInputStream
            , String cmd, ServiceListener mServiceListener) {
        super();
        this.cmd = cmd;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;

        // Unlike the live-frame and photo requests, the command is kept exactly as passed in.
        byteSize_reqId = Parser_InitData.byteSize_reqId;
        byteSize_dataLength = Parser_InitData.byteSize_dataLength;
        byteSize_endTag = Parser_InitData.byteSize_endTag;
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
