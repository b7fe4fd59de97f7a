/*
 * Sends the caller's command and reads the reply through the generic BaseRunnable
 * send-wait-receive cycle. It uses the header sizes from Parser_InitData to locate the
 * total-length field. All bytes read are handed to the listener's onFinish along with the success
 * flag.
 */
package com.mitezo.uti320v.socket.request;

import com.mitezo.uti320v.socket.ServiceListener;
import com.mitezo.uti320v.socket.parser.Parser_InitData;
import com.mitezo.uti320v.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_InitData extends BaseRunnable {
    String TAG = "Req_InitData";
    public Req_InitData(OutputStream mOutputStream, InputStream mInputStream
            , String cmd, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;

        // Unlike the frame and photo requests, cmd is kept exactly as passed in; only the reply
        // framing is fixed here.
        byteSize_reqId = Parser_InitData.byteSize_reqId;
        byteSize_dataLength = Parser_InitData.byteSize_dataLength;
        byteSize_endTag = Parser_InitData.byteSize_endTag;
    }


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
