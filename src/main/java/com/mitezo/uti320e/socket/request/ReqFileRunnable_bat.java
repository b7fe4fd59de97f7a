/*
 * Downloads several files one after another. setCmds stores the command list and listener. run
 * then gives each command to a new ReqFileRunnable, which runs on the calling thread with this
 * instance's streams, and forwards each file's result. When all commands are done it sends
 * onFinish_file(null, true, null) as the batch-done signal. Streams must be set before run, as
 * ClientSocket_V2 does through setStream.
 */
package com.mitezo.uti320e.socket.request;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.record.RecordHelper;
import com.mitezo.uti320e.socket.ServiceListener;
import com.mitezo.uti320e.socket.parser.CmdParser;
import com.mitezo.uti320e.socket.v2.BaseRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 批量请求下载文件
 */
public class ReqFileRunnable_bat extends BaseRunnable {
    Context mContext;
    List<String> cmds = new ArrayList<>();
    /**
     * Hides BaseRunnable's field of the same name; setCmds sets only this one.
     */
    ServiceListener mServiceListener;

    public ReqFileRunnable_bat(Context context) {
        mContext = context;
    }

    /**
     * Replaces BaseRunnable.run, so the inherited success flag keeps its false default and the
     * batch listener never gets onFinish.
     */
    @Override
    public void run() {
        for (String reqCmd : cmds) {
            // A failing command is logged and skipped; the final batch callback still reports
            // true.
            try {
                downLoadFile(reqCmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mServiceListener != null){
            mServiceListener.onFinish_file(null,true,null);
        }
    }

    /**
     * The list is copied; null leaves it empty.
     */
    public void setCmds(List<String> cmds, ServiceListener listener) {
        this.cmds.clear();
        if(cmds != null){
            this.cmds.addAll(cmds);
        }

        this.mServiceListener = listener;
    }


    @Override
    protected boolean sendMsg() {
        return false;
    }

    @Override
    protected boolean recMsg() {
        return  false;
    }

    private void downLoadFile(String cmd_photo) {
        // A new UUID gives each file its own temporary folder.
        String folderTemp = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID() ;
        ReqFileRunnable reqFileRunnable = new ReqFileRunnable(mOutputStream, mInputStream, cmd_photo, folderTemp, new ServiceListener() {
            @Override
            public void onFinish(String cmd, boolean success, byte[] bluetooth_data) {
              Log.w("onFinish", ">>>>>>>>>onFinish ReqFileRunnable_bat>>>>>>>>" + success );
            }

            @Override
            public void onFinish_file(String request_file, boolean success, String file_link) {
                Log.w("onFinish", ">>>>>>>>>onFinish_file ReqFileRunnable_bat>>>>>>>>" + success );
                if (mServiceListener != null){
                    mServiceListener.onFinish_file(cmd_photo,success,file_link);
                }

            }

            @Override
            public void onReqError() {

            }

        });

        String fileName = CmdParser.parserCmd_getPhotoFile(cmd_photo).trim();
        int fileTyle = RecordHelper.checkFileType(fileName);
        // Video files wait 2000 ms before their reply is read.
        if (fileTyle == RecordBean.TYPE_VIDEO) {
            reqFileRunnable.setWaitTime(2000);
        }
        reqFileRunnable.run();
    }

}
