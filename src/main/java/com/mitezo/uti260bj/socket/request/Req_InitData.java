/*
 * Sends the given command and reads a length-prefixed reply, with the field widths taken from
 * Parser_InitData, using BaseRunnable's shared send and receive.
 */
package com.mitezo.uti260bj.socket.request;

import com.mitezo.uti260bj.socket.ServiceListener;
import com.mitezo.uti260bj.socket.parser.Parser_InitData;
import com.mitezo.uti260bj.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_InitData extends BaseRunnable {
    String TAG = "Req_InitData";


    public Req_InitData(OutputStream outputStream, InputStream inputStream, String cmd, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
        this.mServiceListener = mServiceListener;

        // recMsg_Com reads the length field after byteSize_reqId bytes and stops once the total
        // received equals that length.
        this.byteSize_reqId = Parser_InitData.byteSize_reqId;
        this.byteSize_dataLength = Parser_InitData.byteSize_dataLength;
        this.byteSize_endTag = Parser_InitData.byteSize_endTag;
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
