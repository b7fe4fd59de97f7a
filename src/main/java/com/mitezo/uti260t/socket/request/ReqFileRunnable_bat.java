/*
 * Downloads a list of files one after another over a single connection, with one ReqFileRunnable
 * per command. setCmds loads the commands and the listener; run then calls downLoadFile for each
 * command on the current thread, so each transfer finishes before the next command is written.
 * Each file's result is forwarded with its command and temp path. A final onFinish_file with a
 * null command and path marks the end of the batch.
 */
package com.mitezo.uti260t.socket.request;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.record.RecordHelper;
import com.mitezo.uti260t.socket.ServiceListener;
import com.mitezo.uti260t.socket.parser.CmdParser;
import com.mitezo.uti260t.socket.v2.BaseRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReqFileRunnable_bat extends BaseRunnable {
    ServiceListener mServiceListener;
    /**
     * Holds its own copy of the commands; setCmds replaces the contents.
     */
    List<String> cmds = new ArrayList<>();
    Context mContext;

    public ReqFileRunnable_bat(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void run() {
        for (String cmd :
                cmds) {
            try {
                // An exception for one file is logged and the loop moves on to the next command.
                downLoadFile(cmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mServiceListener != null) {
            // Always reports true; the outcome of each file arrives through the per-file calls
            // instead.
            mServiceListener.onFinish_file(null, true, null);
        }
    }

    public void setCmds(List<String> cmds, ServiceListener mServiceListener) {
        // A null list leaves the batch empty, so run only makes the final callback.
        this.cmds.clear();
        if (cmds != null) {
            this.cmds.addAll(cmds);
        }
        this.mServiceListener = mServiceListener;
    }


    private void downLoadFile(final String reqCmd) {
        // A random UUID name in the temp folder keeps the files of one batch from overwriting each
        // other.
        String filePath = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();
        // Shares this runnable's mOutputStream and mInputStream, so they must be set before run.
        final ReqFileRunnable mReqFileRunnable =
                new ReqFileRunnable(this.mOutputStream, this.mInputStream, reqCmd, filePath
                        , new ServiceListener() {
                    @Override
                    public void onFinish(String req_cmd, boolean success, byte[] receive_bytes) {
                        Log.w("onFinish", ">>>>>>>>>onFinish ReqFileRunnable_bat>>>>>>>>" + success);

                    }

                    @Override
                    public void onFinish_file(String req_cmd, boolean success, String filePath) {
                        Log.w("onFinish", ">>>>>>>>>onFinish_file ReqFileRunnable_bat>>>>>>>>" + success);
                        if (mServiceListener != null) {

                            // Forwards the result under reqCmd from the enclosing call, together
                            // with the file path.
                            mServiceListener.onFinish_file(reqCmd, success, filePath);
                        }

                    }

                    // Inner errors are not passed on; a failed transfer still shows up as success
                    // false in onFinish_file.
                    @Override
                    public void onReqError() {
                    }
                });
        int fileType = RecordHelper.checkFileType(CmdParser.parserCmd_getPhotoFile(reqCmd).trim());
        // Video files get a wait of 2000 instead of the default before the reply is read.
        if (fileType == RecordBean.TYPE_VIDEO) {
            mReqFileRunnable.setWaitTime(2000);
        }
        // run is called directly rather than on a new thread, which keeps the transfers sequential
        // on the shared streams.
        mReqFileRunnable.run();
    }


    /**
     * run here never calls recMsg or sendMsg; the per-file ReqFileRunnable does the sending and
     * receiving.
     */
    @Override
    protected boolean recMsg() {
        return false;
    }

    @Override
    protected boolean sendMsg() {
        return false;
    }

}
