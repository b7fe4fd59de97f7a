/*
 * Sends a directory request over the given streams, waits, then reads the reply: a command, a
 * count, and for each entry a name length, a name, a size and the file bytes. Each named,
 * non-empty entry is written to its own new temp subdirectory and collected into imgList. run()
 * performs send, wait and receive in that order, marks the runnable finished in a finally block,
 * and then always reports the outcome through onFinish.
 */
package com.mitezo.uti640q.socket.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.socket.parser.DataParser_Page;
import com.mitezo.uti640q.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ReqDirRunnable extends BaseRunnable {

    boolean success;
    boolean isLiving = true;
    int count_received = 0; //已经接收的数据存储位置
    ByteArrayOutputStream output_frame = new ByteArrayOutputStream(); //存储
    String TAG = "ReqDirRunnable";
    ServiceListener mServiceListener;

    List<DataParser_Page.SmallImg> imgList = new ArrayList<>();
    Context mContext;

    int frameLength;

    public ReqDirRunnable(Context context, OutputStream out, InputStream in, byte[] sendData, int frameLength, ServiceListener listener) {
        this.sendData = sendData;
        this.frameLength = frameLength;
        // setStream stores the streams in the inherited fields that sendMsg and recMsg use.
        setStream(out, in);
        this.mServiceListener = listener;
        mContext = context;
    }

    public void run() {
        try {
            if (sendMsg()) {
                // waitTime comes from BaseRunnable and gives the device time to answer before
                // reading starts.
                Thread.sleep(waitTime);
                success = recMsg();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onDestroy();
        }

        // This is called even when sending failed, with success false. imgList can still hold the
        // files saved before a failure partway through the reply.
        if (mServiceListener != null) mServiceListener.onFinish(sendData, success, imgList);
    }


    //发送命令
    protected boolean sendMsg() {
        try {
            mOutputStream.write(sendData);
            mOutputStream.flush();
            Log.d("connectSocket", ">>>>connectSocket write OK!>>>" + ByteUtil.bytesToHexString(sendData));


        } catch (Exception e) {
            e.printStackTrace();
            // On a send failure, onReqError fires first and onFinish follows later from run() with
            // success false.
            if (mServiceListener != null) mServiceListener.onReqError();
            return false;
        }
        return true;
    }

    /*
     收到的数据格式如下所示：
     cmd、总数(4)、文件名称长度(4)、文件名称(0~n)、文件大小(4)、文件数据（0~n byte流）、文件名称长度(4)、文件名称(0~n)、文件大小(4)、文件数据（0~n byte流）、结束标记

     *
     * @return  boolean
     */
    protected boolean recMsg() {
        try {

            int cmd = ReqHelper.readCmd(mInputStream);
            // A -1 from ReqHelper is treated as a read failure and ends the receive with false.
            if (cmd == -1) return false;

            // 获取小图数量
            int smallCount = ReqHelper.rec_Size(mInputStream);
            if(smallCount == -1) return false;

            for (int i = 0; i<smallCount; ++i){
                int endTag = 0;

                //小文件名
                int smallPathLength = ReqHelper.rec_Size(mInputStream);
                String smallName = ReqHelper.rec_String(mInputStream, smallPathLength);
                Thread.sleep(30);

                //读取文件总长度
                endTag = ReqHelper.rec_Size(mInputStream);
                // A named entry with a positive size is saved. A nameless entry with a positive
                // size is read and discarded, so the stream stays aligned for the next entry. A
                // size of 0 or less has no data to consume.
                if(!TextUtils.isEmpty(smallName) && endTag > 0){
                    // A fresh UUID directory for each entry keeps duplicate names from overwriting
                    // each other.
                    String smallDir = ModuleConfig.getTempPath(mContext) + File.separator + UIDUtil.getUUID();
                    String smallPath = smallDir + File.separator + smallName;
                    // The canonical-path check rejects names such as "../x" that would resolve
                    // outside smallDir. The IOException lands in the catch below, which reports
                    // onReqError and returns false.
                    if (!isInsideDir(smallDir, smallPath)) {
                        throw new IOException("Invalid file name: " + smallName);
                    }
                    FileUtil.createDir(smallDir);
                    ReqHelper.rec_2file(mInputStream, endTag, smallPath);

                    DataParser_Page.SmallImg smallImg = new DataParser_Page.SmallImg();
                    smallImg.name = smallName;
                    smallImg.filePath = smallPath;
                    // 一张小图解析完成
                    imgList.add(smallImg);
                } else if (endTag > 0) {
                    skipFully(mInputStream, endTag);
                }
            }

            // Success requires the end marker to be read correctly after all entries. Otherwise
            // the method falls through to false.
            if (ReqHelper.readEnd(mInputStream)) return true;

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, ">>>>>>>>>ReceiveError count_received:" + count_received + "&");
            if (mServiceListener != null) mServiceListener.onReqError();
        }
        return false;
    }

    /**
     * Discards exactly n bytes, reading at most 4096 bytes at a time because read may return fewer
     * than asked. For example, n=10000 takes at least three reads. End of stream before n bytes
     * throws.
     */
    private static void skipFully(InputStream in, int n) throws IOException {
        byte[] buf = new byte[4096];
        while (n > 0) {
            int r = in.read(buf, 0, Math.min(buf.length, n));
            if (r == -1) throw new IOException("Unexpected end of stream");
            n -= r;
        }
    }

    /**
     * Appending the separator stops a sibling such as "/t/abc2" from matching base "/t/abc". A
     * path equal to the directory itself also fails.
     */
    private static boolean isInsideDir(String dir, String path) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base + File.separator);
    }

    // 检查保存的数据是否完整
    private boolean checkData() {
        boolean b = false;
        try {
            byte[] array = output_frame.toByteArray();
            // Only the byte count is checked: four or more buffered bytes count as complete.
            if (array != null && array.length >= 4) {
                b = true;
            }
        } catch (Exception e) {
        }
        return b;
    }

    // 关闭服务，结束监听
    public void onDestroy() {
        Log.d("connectSocket", ">>>>ReqDirRunnable onDestroy!>>>");
        isLiving = false;
    }

    /**
     * onFinish receives the original request, the overall result and the files saved. onReqError
     * is raised on a send or receive failure.
     */
    public interface ServiceListener {
        void onFinish(byte[] sendData, boolean success, List<DataParser_Page.SmallImg> value);

        void onReqError();
    }

}
