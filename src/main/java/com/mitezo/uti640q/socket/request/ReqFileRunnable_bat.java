/*
 * Downloads a list of records one after another over the inherited streams. For each record it
 * builds a file request and runs a ReqFileRunnable synchronously on the current thread, forwarding
 * each per-file result to the listener. When all records are done, it sends one final
 * onFinish_file with null arguments and success true. setCmds must be called before run. The work
 * is done by the nested runnables, since this class's own sendMsg and recMsg just return false.
 */
package com.mitezo.uti640q.socket.request;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.record.RecordHelper;
import com.mitezo.uti640q.socket.parser.CmdParser;
import com.mitezo.uti640q.socket.v2.BaseRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReqFileRunnable_bat extends BaseRunnable {

    List<RecordBean> list=  new ArrayList<>();
    ReqFileRunnable.ServiceListener mServiceListener;
    Context mContext;

    /**
     * The inherited streams are not set here. They must be set before run, because every nested
     * download reuses them.
     */
    public ReqFileRunnable_bat(Context context){
        mContext = context;
    }

    @Override
    public void run() {

        // Each record is wrapped in its own try, so an exception on one record does not stop the
        // rest.
        for(RecordBean bean: list){
            try {
                byte[] cmd = CmdParser.genCmd_getPhotoFile(0, bean.name_remote);
                ReqFileRunnable.MyParam param = new ReqFileRunnable.MyParam();
                param.smallPath = bean.imgPath_small;
                // 下载文件保存的本地路径
                downLoadFile(cmd, param);
                Thread.sleep(100);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // 批量下载，文件完成后，不管下载结果如何， 都发送消息，表示文件下载完毕，更新列表
        if(mServiceListener != null){
            // This completion call always reports true with null request, path and param, so the
            // listener must accept nulls and tell it apart from the per-file calls.
            mServiceListener.onFinish_file(null, true, null, null);
        }


    }

    public void setCmds(List<RecordBean> cmds, ReqFileRunnable.ServiceListener listener){
        // The records are copied into the internal list. A null list leaves it empty, so run()
        // only sends the completion call.
        this.list.clear();
        if(cmds != null) this.list.addAll(cmds);
        this.mServiceListener = listener;
    }

    private void downLoadFile(byte[] sendData, ReqFileRunnable.MyParam myParam){
        // 下载文件放在本地的路径
        String filePath = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();

        ReqFileRunnable runnable = new ReqFileRunnable(mOutputStream, mInputStream, sendData, filePath
                , myParam ,new ReqFileRunnable.ServiceListener(){

            @Override
            public void onFinish_file(byte[] sendData, boolean success, String filePath, ReqFileRunnable.MyParam param) {
                Log.w("onFinish", ">>>>>>>>>onFinish_file ReqFileRunnable_bat>>>>>>>>"+success );
                if(mServiceListener != null) mServiceListener.onFinish_file(sendData, success, filePath, param);
            }

            @Override
            public void onReqError() {

            }

        });
        // 文件名
        String fileName = CmdParser.parserCmd_getPhotoFile(sendData).trim();
        if(RecordHelper.checkFileType(fileName) == RecordBean.TYPE_VIDEO){
            // 如果是视频，延长过程时间
            runnable.setWaitTime(2000);
        }


        // The param is assigned directly on the nested runnable so its onFinish_file passes it
        // back to the listener.
        runnable.param = myParam;
        // Calling run() directly keeps downloads sequential on this thread, so two requests never
        // share the streams at the same time.
        runnable.run();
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
