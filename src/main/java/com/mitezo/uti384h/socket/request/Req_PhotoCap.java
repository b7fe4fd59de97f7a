/*
 * Triggers a photo capture by always sending CmdType_Live.CMD_PhotoCap and reading the reply
 * through BaseRunnable's common send and receive routines. The header sizes come from
 * Parser_PhotoCap, and the wait before reading is set to 2000 ms.
 */
package com.mitezo.uti384h.socket.request;

import com.mitezo.uti384h.socket.ServiceListener;
import com.mitezo.uti384h.socket.cmd.CmdType_Live;
import com.mitezo.uti384h.socket.parser.Parser_PhotoCap;
import com.mitezo.uti384h.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class Req_PhotoCap extends BaseRunnable {
    String TAG = Req_PhotoCap.class.getSimpleName();

    public Req_PhotoCap(OutputStream mOutputStream, InputStream mInputStream,
                        String cmd, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;
        // The cmd argument is overwritten, so the value passed in is never sent.
        this.cmd = CmdType_Live.CMD_PhotoCap;//固定命令

        this.byteSize_reqId = Parser_PhotoCap.byteSize_reqId;
        // The length field size comes from byteSize_dataLength_All, not from a field named
        // byteSize_dataLength as in the other requests.
        this.byteSize_dataLength = Parser_PhotoCap.byteSize_dataLength_All;
        this.byteSize_endTag = Parser_PhotoCap.byteSize_endTag;
        // The longer pause gives the device time to capture before the reply is read.
        this.setWaitTime(2000L);//等待2秒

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
