/*
 * Triggers a photo capture. It always sends CMD_PhotoCap, waits two seconds, then reads a
 * length-prefixed reply whose header layout comes from Parser_PhotoCap.
 */
package com.mitezo.uti260bj.socket.request;

import com.mitezo.uti260bj.socket.ServiceListener;
import com.mitezo.uti260bj.socket.cmd.CmdType_Live;
import com.mitezo.uti260bj.socket.parser.Parser_PhotoCap;
import com.mitezo.uti260bj.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_PhotoCap extends BaseRunnable {
    String TAG = "Req_PhotoCap";


    public Req_PhotoCap(OutputStream outputStream, InputStream inputStream, String cmd, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
        this.mServiceListener = mServiceListener;

        // The cmd argument is overwritten here, so only the capture command is ever sent.
        this.cmd = CmdType_Live.CMD_PhotoCap;
        this.byteSize_reqId = Parser_PhotoCap.byteSize_reqId;
        // The length field is sized with Parser_PhotoCap's byteSize_dataLength_All constant rather
        // than a plain data-length width.
        this.byteSize_dataLength = Parser_PhotoCap.byteSize_dataLength_All;
        this.byteSize_endTag = Parser_PhotoCap.byteSize_endTag;

        setWaitTime(2000);  // 拍照命令发送后等待较长时间再读取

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
