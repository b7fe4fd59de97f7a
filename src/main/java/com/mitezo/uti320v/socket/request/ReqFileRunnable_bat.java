/*
 * Downloads a list of files one after another over the streams this runnable holds, by building
 * one ReqFileRunnable per command and running it on the current thread. setCmds must be called
 * before run, and the streams must already be set. Each finished file is passed on to the stored
 * listener with its own command and saved path. After the loop, the listener gets one more
 * onFinish_file(null, true, null).
 */
package com.mitezo.uti320v.socket.request;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.record.RecordHelper;
import com.mitezo.uti320v.socket.ServiceListener;
import com.mitezo.uti320v.socket.parser.CmdParser;
import com.mitezo.uti320v.socket.v2.BaseRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件批量下载
 */
public class ReqFileRunnable_bat extends BaseRunnable {
    List<String> cmds = new ArrayList<>();
    ServiceListener mServiceListener;
    Context mContext;
    /**
     * Both return false because run is overridden here, so the base send-wait-receive cycle is
     * never used for the batch itself.
     */
    protected boolean sendMsg() {
        return false;
    }

    protected boolean recMsg() {
        return false;
    }
    public ReqFileRunnable_bat(Context mContext) {
        this.mContext = mContext;
    }
    public void run() {
        // An exception from one download is printed and the loop moves on to the next command, so
        // one bad command does not stop the batch.
        for (String cmd : cmds) {
            try {
                downLoadFile(cmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This closing call reports true whatever the per-file results were, with a null command
        // and path.
        if (mServiceListener != null) {
            mServiceListener.onFinish_file(null,true,null);
        }
    }

    public void setCmds(List<String> list,ServiceListener serviceListener) {
        // Replaces the previous batch rather than appending to it. A null list leaves the batch
        // empty, so run then sends only the closing callback.
        cmds.clear();
        if (list != null) cmds.addAll(list);
        this.mServiceListener = serviceListener;
    }


    private void downLoadFile(final String cmd) {
        // Each download gets its own file under the ModuleConfig temp path, named by
        // UIDUtil.getUUID.
        String filePath = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();
        // The child reuses this runnable's mOutputStream and mInputStream, so setStream has to be
        // called on the batch before run.
        ReqFileRunnable tmp = new ReqFileRunnable(mOutputStream, mInputStream, cmd,
                filePath, new ServiceListener() {
            @Override
            public void onReqError() {
            }

            @Override
            public void onFinish(String reqCmd, boolean success, byte[] data) {
                Log.w("onFinish", ">>>>>>>>>onFinish ReqFileRunnable_bat>>>>>>>>" + success);
            }

            @Override
            public void onFinish_file(String reqCmd, boolean success, String savedPath) {
                Log.w("onFinish", ">>>>>>>>>onFinish_file ReqFileRunnable_bat>>>>>>>>" + success);
                // Forwards the per-file result tagged with the batch's command, so the listener
                // can tell which file finished.
                if (mServiceListener != null) mServiceListener.onFinish_file(cmd, success, savedPath);
            }
        });
        String s_fileName = CmdParser.parserCmd_getPhotoFile(cmd).trim();
        // 视频文件需要更长的等待时间
        if (RecordHelper.checkFileType(s_fileName) == RecordBean.TYPE_VIDEO) {
            tmp.setWaitTime(2000);
        }
        // run is called directly rather than on a new thread, so each file blocks until the one
        // before it has finished.
        tmp.run();
    }
}
