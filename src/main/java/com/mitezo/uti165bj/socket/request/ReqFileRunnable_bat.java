/*
 * Downloads a batch of files over one open socket connection. run hands each stored command in
 * turn, on the calling thread, to a separate ReqFileRunnable that shares this runnable's streams,
 * and passes each file's result on to the listener given to setCmds. After the last command,
 * whether or not any download failed, the listener gets one more onFinish_file call with a null
 * command, success true and null data, marking the batch as done. setCmds and setStream must be
 * called before run.
 */
package com.mitezo.uti165bj.socket.request;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.record.RecordHelper;
import com.mitezo.uti165bj.socket.ServiceListener;
import com.mitezo.uti165bj.socket.parser.CmdParser;
import com.mitezo.uti165bj.socket.v2.BaseRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReqFileRunnable_bat extends BaseRunnable {

    /**
     * Holds a copy of the commands given to setCmds; each call replaces the list rather than
     * adding to it.
     */
    List<String> cmds = new ArrayList<>();

    ServiceListener mServiceListener;

    Context mContext;

    public ReqFileRunnable_bat(Context context) {
        super();
        this.mContext = context;
    }


    @Override
    protected boolean sendMsg() {
        return false;
    }

    @Override
    protected boolean recMsg() {
        return false;
    }

    @Override
    public void run() {
        // Commands run strictly one after another; an exception in one is printed and the loop
        // goes on to the next.
        for (String c : cmds) {
            try {
                downLoadFile(c);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mServiceListener != null) {
            mServiceListener.onFinish_file(null, true, null);
        }
    }

    public void setCmds(List<String> cmds, ServiceListener serverListener) {
        this.cmds.clear();
        if (cmds != null) {
            this.cmds.addAll(cmds);
        }
        this.mServiceListener = serverListener;
    }

    private void downLoadFile(final String reqCmd) {
        // Each download gets its own temporary file path under the module temp directory, named by
        // a fresh UUID.
        String tmpPath = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();

        ReqFileRunnable reqFileRunnable = new ReqFileRunnable(mOutputStream, mInputStream, reqCmd, tmpPath, new ServiceListener() {
            @Override
            public void onReqError() {

            }

            @Override
            public void onFinish(String cmd, boolean success, byte[] data) {
                Log.w("onFinish", ">>>>>>>>>onFinish ReqFileRunnable_bat>>>>>>>>" + success);

            }

            @Override
            public void onFinish_file(String cmd, boolean success, String data) {
                Log.w("onFinish", ">>>>>>>>>onFinish_file ReqFileRunnable_bat>>>>>>>>" + success);
                if (mServiceListener != null) {
                    mServiceListener.onFinish_file(reqCmd, success, data);
                }
            }

        });

        int fileType = RecordHelper.checkFileType(CmdParser.parserCmd_getPhotoFile(reqCmd).trim());
        // Video files get a 2000 ms pause between sending the request and reading the reply.
        if (fileType == RecordBean.TYPE_VIDEO) {
            reqFileRunnable.setWaitTime(2000);
        }
        reqFileRunnable.run();


    }


}
