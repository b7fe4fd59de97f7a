/*
 * Asks the device to capture a photo and reads the reply with BaseRunnable's shared logic. It
 * always sends CMD_PhotoCap, whatever cmd argument is passed.
 */
package com.mitezo.uti165bj.socket.request;

import com.mitezo.uti165bj.socket.ServiceListener;
import com.mitezo.uti165bj.socket.cmd.CmdType_Live;
import com.mitezo.uti165bj.socket.parser.Parser_PhotoCap;
import com.mitezo.uti165bj.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_PhotoCap extends BaseRunnable {
    String TAG = "Req_PhotoCap";

    public Req_PhotoCap(OutputStream outputStream, InputStream inputStream, String cmd, ServiceListener listener) {
        this.cmd = cmd;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
        this.mServiceListener = listener;
        this.cmd = CmdType_Live.CMD_PhotoCap;
        byteSize_reqId = Parser_PhotoCap.byteSize_reqId;
        // recMsg_Com reads the length field at offset byteSize_reqId, and this value sets how many
        // bytes that field spans.
        byteSize_dataLength = Parser_PhotoCap.byteSize_dataLength_All;
        byteSize_endTag = Parser_PhotoCap.byteSize_endTag;
        // Waits 2000 ms after sending before it starts reading, instead of BaseRunnable's default
        // 30 ms.
        setWaitTime(2000);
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
