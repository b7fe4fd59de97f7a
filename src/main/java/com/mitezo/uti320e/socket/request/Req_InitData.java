/*
 * Sends the caller's command as given and reads one length-prefixed reply through BaseRunnable's
 * common send and receive paths. The listener then gets the command, the success flag and the
 * received bytes.
 */
package com.mitezo.uti320e.socket.request;

import com.mitezo.uti320e.socket.ServiceListener;
import com.mitezo.uti320e.socket.parser.Parser_InitData;
import com.mitezo.uti320e.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * description: 初始化数据
 */
public class Req_InitData extends BaseRunnable {
    String TAG = "Req_InitData";

    public Req_InitData(OutputStream os, InputStream is, String cmd, ServiceListener listener) {
        this.cmd = cmd;
        mOutputStream = os;
        mInputStream = is;
        mServiceListener = listener;

        // recMsg_Com reads the length field at offset byteSize_reqId, so these sizes must match
        // the init-data reply layout.
        byteSize_reqId = Parser_InitData.byteSize_reqId;
        byteSize_dataLength = Parser_InitData.byteSize_dataLength;
        byteSize_endTag = Parser_InitData.byteSize_endTag;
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
