/*
 * Downloads a batch of files one after another over a single stream pair. For each command it
 * builds a nested ReqFileRunnable and runs it on the calling thread. Call setCmds before run,
 * since it replaces both the command list and the listener. Each file's outcome is passed on
 * through onFinish_file together with its command. After the loop, one more onFinish_file with a
 * null command and success true marks the end of the batch, whatever the single results were.
 */
package com.mitezo.uti260e.socket.request;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.record.RecordHelper;
import com.mitezo.uti260e.socket.ServiceListener;
import com.mitezo.uti260e.socket.parser.CmdParser;
import com.mitezo.uti260e.socket.v2.BaseRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载文件--批量
 */
public class ReqFileRunnable_bat extends BaseRunnable {
    ServiceListener mServiceListener;
    List<String> cmds = new ArrayList<>();
    Context mContext;

    public ReqFileRunnable_bat(Context mContext){
        this.mContext = mContext;
    }

    @Override
    public void run() {
        // An exception from one download is printed and the loop moves on to the next command, so
        // one bad file does not stop the batch.
        for(String cmd : cmds){
            try{
                downLoadFile(cmd);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(mServiceListener != null){
            mServiceListener.onFinish_file(null, true,null);
        }
    }

    public void setCmds(List<String> cmds, ServiceListener listener){
        // The list is cleared first, so passing null leaves the batch empty instead of keeping
        // earlier commands.
        this.cmds.clear();
        if(cmds != null){
            this.cmds.addAll(cmds);
        }
        this.mServiceListener = listener;
    }

    private void downLoadFile(final String reqCmd){
        // Each download gets its own temp path under the module temp directory, named by a freshly
        // generated id, so files in one batch never share a path.
        String tempPath = ModuleConfig.getTempPath(mContext)+ File.separator+ UIDUtil.getUUID();
        // The nested runnable reuses this object's streams, which must be set through setStream
        // before run.
        ReqFileRunnable mBase = new ReqFileRunnable(mOutputStream, mInputStream, reqCmd, tempPath, new ServiceListener() {
            @Override
            public void onFinish(String cmdType, boolean success, byte[] mByteRece) {
                Log.w("onFinish", ">>>>>>>>>onFinish ReqFileRunnable_bat>>>>>>>>"+success);
            }

            @Override
            public void onFinish_file(String cmdType, boolean success, String filePath) {
                Log.w("onFinish", ">>>>>>>>>onFinish_file ReqFileRunnable_bat>>>>>>>>"+success);
                if(mServiceListener != null){
                    mServiceListener.onFinish_file(reqCmd,success,filePath);
                }
            }

            @Override
            public void onReqError() {

            }
        });

        // The file name taken from the command chooses the wait: a video file waits 2000 ms after
        // sending, and any other type keeps whatever wait ReqFileRunnable starts with.
        int fileType = RecordHelper.checkFileType(CmdParser.parserCmd_getPhotoFile(reqCmd).trim());
        if( fileType == RecordBean.TYPE_VIDEO ){
            mBase.setWaitTime(2000);
        }

        // run is called directly, not on a new thread, so the downloads happen strictly in
        // sequence on one socket.
        mBase.run();
    }

    @Override
    protected boolean recMsg() {
        return false;
    }

    @Override
    protected boolean sendMsg() {
        return false;
    }


}
