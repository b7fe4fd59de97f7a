/*
 * Triggers a photo capture with the fixed capture command, ignoring the cmd argument. The
 * length-prefixed reply is read through BaseRunnable's common paths after a longer wait than the
 * default.
 */
package com.mitezo.uti320e.socket.request;

import com.mitezo.uti320e.socket.ServiceListener;
import com.mitezo.uti320e.socket.cmd.CmdType_Live;
import com.mitezo.uti320e.socket.parser.Parser_PhotoCap;
import com.mitezo.uti320e.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * description:拍照
 */
public class Req_PhotoCap extends BaseRunnable {
    String TAG = "Req_PhotoCap";

    public Req_PhotoCap(OutputStream os, InputStream is, String cmd, ServiceListener listener) {
        this.cmd = cmd;
        mOutputStream = os;
        mInputStream = is;
        mServiceListener = listener;
        this.cmd = CmdType_Live.CMD_PhotoCap;

        byteSize_reqId = Parser_PhotoCap.byteSize_reqId;
        // Uses the parser's whole-length field size, because recMsg_Com stops only when the total
        // bytes received equal the decoded length.
        byteSize_dataLength = Parser_PhotoCap.byteSize_dataLength_All;
        byteSize_endTag = Parser_PhotoCap.byteSize_endTag;
        setWaitTime(2000);// 延迟2s接收数据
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
