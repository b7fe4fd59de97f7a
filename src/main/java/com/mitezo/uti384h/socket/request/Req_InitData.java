/*
 * Sends the caller's command and reads the initial data reply through BaseRunnable's common send
 * and receive routines. The header and end tag sizes come from Parser_InitData. Unlike the frame
 * and photo requests, the command is kept as given.
 */
package com.mitezo.uti384h.socket.request;

import com.mitezo.uti384h.socket.ServiceListener;
import com.mitezo.uti384h.socket.parser.Parser_InitData;
import com.mitezo.uti384h.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_InitData extends BaseRunnable {

    String TAG= Req_InitData.class.getSimpleName();

    public Req_InitData(OutputStream mOutputStream, InputStream mInputStream, String cmd, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;

        // recMsg_Com uses these sizes to decode the reply length and find the end of the frame.
        this.byteSize_reqId = Parser_InitData.byteSize_reqId;
        this.byteSize_dataLength = Parser_InitData.byteSize_dataLength;
        this.byteSize_endTag = Parser_InitData.byteSize_endTag;
    }


    @Override
    public void run() {
        // All behaviour, including wait and callbacks, comes from BaseRunnable.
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
