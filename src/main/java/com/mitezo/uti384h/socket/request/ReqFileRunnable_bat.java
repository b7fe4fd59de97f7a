/*
 * Downloads several files one after another over the same streams by running a ReqFileRunnable
 * synchronously for each command. Each file goes to a new UUID-named path in the module temp
 * directory. setCmds must be called before run to supply the commands and the listener. The
 * listener gets onFinish_file for each file with the original command, then one last call with
 * null command and path and success true.
 */
package com.mitezo.uti384h.socket.request;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.record.RecordHelper;
import com.mitezo.uti384h.socket.ServiceListener;
import com.mitezo.uti384h.socket.parser.CmdParser;
import com.mitezo.uti384h.socket.v2.BaseRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于批量获取文件的请求
 */

public class ReqFileRunnable_bat extends BaseRunnable {
    /**
     * Holds a copy of the list given to setCmds.
     */
    List<String> cmds = new ArrayList<>();
    ServiceListener mServiceListener;

    Context mContext;

    public ReqFileRunnable_bat(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public void run() {
        // An exception for one command is printed and the loop moves on to the next.
        for (final String cmd : cmds) {
            try {
                downLoadFile(cmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mServiceListener != null) {
            // This final call reports true whatever the individual results were.
            mServiceListener.onFinish_file(null, true, null);
        }
    }

    public void setCmds(List<String> cmds, ServiceListener mServiceListener) {
        // Clearing first drops earlier commands; a null list leaves it empty, so run only makes
        // the final call.
        this.cmds.clear();
        if (cmds != null) {
            this.cmds.addAll(cmds);
        }
        this.mServiceListener = mServiceListener;
    }

    /**
     * 下载文件
     */
    private void downLoadFile(final String cmd) {
        String dir = ModuleConfig.getTempPath(mContext);
        // A fresh UUID per download keeps files from overwriting each other.
        final String filePath = dir + File.separator+UIDUtil.getUUID();//本地的存储路径

        ReqFileRunnable mReqRunnable = new ReqFileRunnable(mOutputStream, mInputStream,
                cmd, filePath, new ServiceListener() {

            @Override
            public void onReqError() {

            }

            @Override
            public void onFinish(String resultCmd, boolean success, byte[] resultData) {
                Log.w("onFinish", ">>>>>>>>>onFinish ReqFileRunnable_bat>>>>>>>>" + success);
            }

            @Override
            public void onFinish_file(String resultCmd, boolean success, String filePath) {
                Log.w("onFinish", ">>>>>>>>>onFinish_file ReqFileRunnable_bat>>>>>>>>" + success);
                if (mServiceListener != null) {
                    mServiceListener.onFinish_file(cmd, success, filePath);
                }

            }
        });
        String realCmd = CmdParser.parserCmd_getPhotoFile(cmd);
        // Files the command names as video get a 2000 ms wait before reading.
        if (RecordHelper.checkFileType(realCmd.trim()) == RecordBean.TYPE_VIDEO) {
            mReqRunnable.setWaitTime(2000L);
        }
        // run is called directly on the current thread, so each download finishes before the next
        // begins.
        mReqRunnable.run();

    }


    @Override
    protected boolean sendMsg() {
        return false;
    }

    @Override
    protected boolean recMsg() {
        return false;
    }
}
