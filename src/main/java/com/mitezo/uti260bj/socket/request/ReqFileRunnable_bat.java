/*
 * Downloads a batch of files over one socket, one command at a time, on the calling thread.
 * setCmds copies the command list and stores the listener, and run() must be called after it. For
 * each command run() builds a ReqFileRunnable that shares this object's streams and writes to a
 * fresh temporary path. It reports each file's result through the listener under the original
 * command. After the last command it signals completion once with onFinish_file(null, true, null).
 */
package com.mitezo.uti260bj.socket.request;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.record.RecordHelper;
import com.mitezo.uti260bj.socket.ServiceListener;
import com.mitezo.uti260bj.socket.parser.CmdParser;
import com.mitezo.uti260bj.socket.v2.BaseRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>请求文件concurrent写法(for File -V2) </p>
 */
public class ReqFileRunnable_bat extends BaseRunnable {
    /**
     * This field hides the inherited listener, and it is the one that run() and the per-file
     * callbacks use.
     */
    ServiceListener mServiceListener;
    List<String> cmds = new ArrayList<String>();
    Context mContext;

    public ReqFileRunnable_bat(Context context) {
        this.mContext = context;
    }


    @Override
    public void run() {
        // Each command runs in its own try block, so one failed download does not stop the rest of
        // the batch.
        for (String cmd : cmds) {
            try {
                downLoadFile(cmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This completion call is made even when the list is empty or every download failed.
        if (mServiceListener != null) {
            // 文件下载完成
            mServiceListener.onFinish_file(null, true, null);
        }

    }

    /**
     * The commands are copied into this object's own list, so later changes to list_cmds have no
     * effect; a null list leaves the batch empty.
     */
    public void setCmds(List<String> list_cmds, ServiceListener serviceListener) {
        cmds.clear();
        if (list_cmds != null) {
            cmds.addAll(list_cmds);
        }
        this.mServiceListener = serviceListener;
    }

    private void downLoadFile(final String reqCmd) {
        // A random UUID file name stops downloads in the same batch from overwriting each other in
        // the temp directory.
        String toFilePath = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();

        // The streams passed here are the ones attached to this runnable by setStream, so they
        // must be set before run().
        ReqFileRunnable reqFileRunnable = new ReqFileRunnable(mOutputStream, mInputStream, reqCmd, toFilePath, new ServiceListener() {
            @Override
            public void onFinish(String cmd, boolean success, byte[] data) {
                Log.w("onFinish", ">>>>>>>>>onFinish ReqFileRunnable_bat>>>>>>>>"+success);

            }

            @Override
            public void onFinish_file(String cmd, boolean success, String toFilePath) {
                Log.w("onFinish", ">>>>>>>>>onFinish_file ReqFileRunnable_bat>>>>>>>>"+success);
                if (mServiceListener != null) {
                    // reqCmd is forwarded rather than the callback's cmd, so listeners can match
                    // each file to the command they queued.
                    mServiceListener.onFinish_file(reqCmd, success, toFilePath);
                }

            }

            @Override
            public void onReqError() {

            }
        });
        /**
         *  如果是视频，发送后到读取前的等待时间加长
         */
        String fileName = CmdParser.parserCmd_getPhotoFile(reqCmd).trim();
        int TYPE = RecordHelper.checkFileType(fileName);
        // Video files get a 2000 ms pause between sending and reading instead of the default wait.
        if (TYPE == RecordBean.TYPE_VIDEO) {
            reqFileRunnable.setWaitTime(2000);
        }
        // run() is called directly, so each download finishes before the next command starts.
        reqFileRunnable.run();
    }


    /**
     * Both hooks return false and are not used, because run() is overridden and never calls them.
     */
    @Override
    protected boolean sendMsg() {
        return false;
    }

    @Override
    protected boolean recMsg() {
        return false;
    }
}
