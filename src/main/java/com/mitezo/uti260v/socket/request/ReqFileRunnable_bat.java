/*
 * Downloads a batch of files over one connection, one command at a time. setCmds loads the
 * commands and listener. run then hands each command to a ReqFileRunnable that reuses this
 * object's streams, which must be set through setStream first. Each file is saved under a fresh
 * UUID name in the temp path, and its result is forwarded with its own command; after the last
 * one, the listener gets a closing onFinish_file.
 */
package com.mitezo.uti260v.socket.request;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.record.RecordHelper;
import com.mitezo.uti260v.socket.ServiceListener;
import com.mitezo.uti260v.socket.parser.CmdParser;
import com.mitezo.uti260v.socket.v2.BaseRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReqFileRunnable_bat extends BaseRunnable {
    ServiceListener mServiceListener;
    List<String> cmds = new ArrayList<>();
    Context mContext;

    public ReqFileRunnable_bat(Context context) {
        this.mContext = context;
    }

    @Override
    public void run() {

        // Commands run in order on the calling thread; an exception in one is printed and the loop
        // goes on to the next, so one bad command does not stop the batch.
        for (String reqCmd : cmds) {
            try {
                downLoadFile(reqCmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mServiceListener != null) {
            // End-of-batch signal: null command and path, with success true whatever the single
            // results were.
            mServiceListener.onFinish_file(null, true, null);
        }
    }

    @Override
    protected boolean sendMsg() {
        return false;
    }

    @Override
    protected boolean recMsg() {
        return false;
    }

    /**
     * Copies the given list instead of keeping it; null leaves the batch empty, so run sends only
     * the closing signal.
     */
    public void setCmds(List<String> cmds, ServiceListener serviceListener) {
        this.cmds.clear();
        if (cmds != null) {
            this.cmds.addAll(cmds);
        }
        this.mServiceListener = serviceListener;
    }

    private void downLoadFile(final String reqCmd) {
        String filePath = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();

        ReqFileRunnable req_getFile = new ReqFileRunnable(mOutputStream, mInputStream, reqCmd, filePath, new ServiceListener() {

            @Override
            public void onFinish_file(String cmd, boolean success, String filePathTemp) {
                Log.w("onFinish", ">>>>>>>>>onFinish_file ReqFileRunnable_bat>>>>>>>>" + success);
                if (mServiceListener != null) {
                    // The inner cmd is replaced with reqCmd so callers can match each file to the
                    // command that requested it.
                    mServiceListener.onFinish_file(reqCmd, success, filePathTemp);
                }
            }

            @Override
            public void onFinish(String cmd, boolean success, byte[] data) {
                Log.w("onFinish", ">>>>>>>>>onFinish ReqFileRunnable_bat>>>>>>>>" + success);

            }

            @Override
            public void onReqError() {

            }
        });
        String photoFile = CmdParser.parserCmd_getPhotoFile(reqCmd);

        // The type comes from the file name parsed out of the command; only video files are given
        // the 2000 ms wait.
        if (RecordHelper.checkFileType(photoFile.trim()) == RecordBean.TYPE_VIDEO) {
            req_getFile.setWaitTime(2000);
        }
        req_getFile.run();
    }

}
