/*
 * Downloads one remote file over an already connected FTPClient into a local file. It reports
 * progress per chunk and a final status through the registered callback. stopDownload, called from
 * another thread, switches the status so the copy loop breaks. It also aborts the transfer, closes
 * the output and deletes the local file on a separate thread. run sets DOWNLOADING at its start
 * and resets to NONE in finally, so a stop only has effect while run is active.
 */
package com.example.mybasemodule.utils.mFTP;

import com.example.mybasemodule.utils.other.DebugLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class DownloadTask implements Runnable {
    FTPClient ftpClient;// FTP 客户端实例
    private String remoteFilePath; // 服务器文件路径
    private File localFile; // 本地文件路径
    private DownloadCallback callback;
    // 定义枚举类表示下载状态
    public enum DownloadStatus{
        NONE, //这是初始默认值
        STOPPED,  // 手动停止中
        DOWNLOADING,  // 下载中
        SUCCESS,  // 下载完成(成功)
        FAILED // 下载失败
    }
    /**
     * Written by run and stopDownload, and checked by the copy loop before each chunk.
     */
    volatile DownloadStatus downloadStatus = DownloadStatus.NONE; // 记录下载状态
    // 定义下载回调接口
    public interface DownloadCallback{
        void onCallback(DownloadStatus status,File file);
        void onProgress(long downloadedSize,long totalSize);
    };
    FileOutputStream outputStream;
    // 构造函数，初始化 FTP 客户端和文件路径
    public DownloadTask(FTPClient ftpClient, String remoteFilePath, File localFilePath) {
        this.remoteFilePath = remoteFilePath;
        this.localFile = localFilePath;
        this.ftpClient = ftpClient;
    }
    // 停止下载
    public void stopDownload() {

        if( downloadStatus != DownloadStatus.DOWNLOADING){
            return;
        }
        // Setting STOPPED first lets the copy loop break on its next chunk. The abort runs on a
        // new thread so the caller does not wait on the network.
        downloadStatus = DownloadStatus.STOPPED;
        // 中断 FTP 数据传输
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean success = ftpClient.abort();
                    if(outputStream != null){
                        outputStream.close();
                        if(localFile.exists()){
                            localFile.delete();
                        }
                    }
                    DebugLog.d("文件下载已被中断:"+success);

                } catch (IOException e) {
                    System.err.println("中断文件下载失败：" + e.getMessage());
                }
            }
        }).start();

    }
    @Override
    public void run() {
        InputStream inputStream = null;
        try {
            // Set before any FTP call, so stopDownload can act even during setup.
            downloadStatus = DownloadStatus.DOWNLOADING;
            // 设置二进制传输模式
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            // 设置本地被动模式
            ftpClient.enterLocalPassiveMode();
            // 检查客户端是否处于连接状态
            if (!ftpClient.isConnected()) {
                // This and other non-IO exceptions bypass the catch below, so no callback fires;
                // finally still resets the status.
                throw new IllegalStateException("FTP client is not connected.");
            }
            // 创建本地文件的父目录（如果不存在）
            File parentDir = localFile.getParentFile();
            // localFile must have a parent; getParentFile returns null for a bare name.
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            // 使用列表获取文件总大小
            FTPFile[] ftpFiles = ftpClient.listFiles(remoteFilePath);
            // The size is taken from the first listing entry. An empty listing is reported as an
            // IOException.
            if (ftpFiles.length == 0) {
                throw new IOException("Remote file not found: " + remoteFilePath);
            }
            long fileSize = ftpFiles[0].getSize();
            // 打开本地文件输出流
            outputStream = new FileOutputStream(localFile);
            // 获取远程文件的输入流
            inputStream = ftpClient.retrieveFileStream(remoteFilePath);
            if (inputStream == null) {
                throw new IOException("Retrieve refused: " + ftpClient.getReplyString());
            }
            // Progress example: a 10000-byte file read in full 4096-byte chunks reports 4096,
            // 8192, then 10000, each against total 10000. Shorter reads give more steps.
            byte[] buffer = new byte[4096];
            int bytesRead;
            long downloadedSize = 0;
            // 读取远程文件流并写入本地文件
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                // Once the status is no longer DOWNLOADING, the chunk just read is dropped and the
                // loop ends.
                if(downloadStatus == DownloadStatus.DOWNLOADING){
                    outputStream.write(buffer, 0, bytesRead);
                    downloadedSize += bytesRead;
                    // 调用回调函数更新进度
                    if(callback != null) callback.onProgress(downloadedSize,fileSize);

                }else{
                    break;
                }

            }
            // 关闭流
            outputStream.close();
            inputStream.close();
            // 完成挂起的命令
            if (ftpClient.completePendingCommand()) {
                DebugLog.d("文件下载成功："+remoteFilePath + " localFile:"+localFile);
                onDownloadResult(DownloadStatus.SUCCESS,localFile);
            } else {
                if(downloadStatus == DownloadStatus.STOPPED){

                    DebugLog.e("DownloadTask 终止文件下载:" + remoteFilePath);
                    onDownloadResult(DownloadStatus.STOPPED,localFile);
                }else{
                    DebugLog.e("DownloadTask 文件下载失败:" + remoteFilePath);
                    onDownloadResult(DownloadStatus.FAILED,localFile);
                }

            }
        } catch (IOException e) {
            closeQuietly(outputStream);
            closeQuietly(inputStream);
            // The callback fires before the partial file is deleted.
            if (downloadStatus == DownloadStatus.STOPPED) {
                onDownloadResult(DownloadStatus.STOPPED,localFile);
            } else {
                onDownloadResult(DownloadStatus.FAILED,localFile);
            }
            DebugLog.e("文件下载出现 IO 异常：" + remoteFilePath + "，原因：" + e.getMessage());
            // 删除可能不完整的本地文件
            if (localFile.exists()) {
                localFile.delete();
            }

        } finally {
            // Resets after every outcome, so a later stopDownload returns immediately until run is
            // started again.
            downloadStatus =DownloadStatus.NONE;
        }
    }
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
    // 注册回调
    public void registerDownloadCallback(DownloadCallback callback){
        this.callback = callback;
    }
    // 将下载结果传递给回调
    public void onDownloadResult(DownloadStatus state,File file){

        // Runs on the thread executing run, not the UI thread.
        if(callback != null){
            callback.onCallback(state,file);
        }
    }

}
