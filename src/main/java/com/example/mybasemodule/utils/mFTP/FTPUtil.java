/*
 * Wraps one shared Apache Commons Net FTPClient in a process-wide singleton for talking to an FTP
 * server on the local subnet. connect must succeed first. It checks that the device's first
 * non-loopback IPv4 address shares the server's first three address parts, opens the control
 * connection, logs in and switches to binary transfers. Every later call (listing, upload,
 * download, create, delete, abort) uses that same client and its connection state, so all callers
 * and threads share one session. Downloads run either inline through downloadFile or on a
 * single-thread daemon pool through downloadFileOnTask, where only the latest submitted task is kept
 * for stopping and callbacks.
 */
package com.example.mybasemodule.utils.mFTP;

import android.util.Log;

import com.example.mybasemodule.utils.other.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;

public class FTPUtil {

    /**
     * Return codes of connect: 1 means areInSameLan rejected the server address, 2 means both
     * login attempts were refused, and 3 means the control connection could not be opened or an
     * IOException was thrown.
     */
    public static final int FTP_STATUS_IP_ERROR=1;
    public static final int FTP_STATUS_NAME_OR_PASSWORD_ERROR=2;
    public static final int FTP_STATUS_CONNECT_ERROR=3;

    /**
     * 0 is the only result of connect that means the client is logged in and set to binary mode.
     */
    public static final int FTP_STATUS_SUCCESS=0;
    /**
     * Created once in the private constructor and reused for the life of the singleton; disconnect
     * closes the connection but keeps this object for the next connect.
     */
    private FTPClient ftpClient;

    /**
     * Fixed pool of one daemon thread with an unbounded queue, so extra downloads wait their turn
     * and the thread never keeps the process alive; the rejection handler only logs.
     */
    ExecutorService executorService = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setDaemon(true);

            return t;
        }
    },(r, executor) -> DebugLog.e("连接有问题?????"));


    // 私有构造方法
    private FTPUtil() {
        // Control encoding is set before any connect, so remote path names are sent as UTF-8.
        ftpClient = new FTPClient();
        ftpClient.setControlEncoding("UTF-8");
    }

    // 单例模式
    public static FTPUtil getInstance() {
        // SingletonHolder is initialised on the first call, so the JVM creates the instance lazily
        // and exactly once.
        return SingletonHolder.INSTANCE;
    }

    // 连接到 FTP 服务器
    public int connect(String server, int port, String username, String password) {
        // Returns one of the FTP_STATUS codes instead of throwing, so callers branch on the
        // number.
        try {
            DebugLog.e("FTPUtil ftpClient connect "+server+":"+port+" username:"+username +" password:***");

            String ipAd=getIpAddressString();
            if(!areInSameLan(ipAd,server))return FTP_STATUS_IP_ERROR;

            ftpClient.connect(server, port);

            DebugLog.e("FTPUtil ftpClient connect "+server+":"+port+" username:"+username +" password:***");
            // 检查是否连接成功
            if (!ftpClient.isConnected()) {
                System.err.println("Unable to connect to the FTP server.");
                return FTP_STATUS_CONNECT_ERROR;
            }

            // Anonymous login is tried first with the given password, and username is used only
            // when that is refused, so a server that accepts anonymous access is always entered
            // anonymously.
            boolean loginSuccess = ftpClient.login("anonymous", password);

            if(!loginSuccess){
                loginSuccess = ftpClient.login(username, password);
            }

            DebugLog.e("FTPUtil connect loginSuccess:"+loginSuccess);

            if (!loginSuccess) {
                System.err.println("Login failed. 检查设备是否修改了密码.");
                disconnect();
                return FTP_STATUS_NAME_OR_PASSWORD_ERROR;
            }

            // Binary mode keeps image and other non-text files byte-for-byte, and it is set only
            // after a successful login.
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

            return FTP_STATUS_SUCCESS;
        } catch (IOException e) {
            e.printStackTrace();
            System.err.println("Login failed. 检查设备是否打开FTP服务.");
            return FTP_STATUS_CONNECT_ERROR;
        }
    }

    public static boolean areInSameLan(String ipAddress1, String ipAddress2) {
        String[] parts1 = ipAddress1.split("\\.");
        String[] parts2 = ipAddress2.split("\\.");

        if (parts1.length != 4 || parts2.length != 4) {
            return false; // 无效的IP地址格式
        }

        for (int i = 0; i < 3; i++) { // 只比较前三个部分
            if (!parts1[i].equals(parts2[i])) {
                return false; // 不在同一局域网内
            }
        }

        return true; // 在同一局域网内
    }

    public static String getIpAddressString() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements();) {
                NetworkInterface networkInterface = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses();
                     enumIpAddress.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }

    /**
     * Reflects only the local socket state; nothing is sent to the server.
     */
    public boolean checkConnect(){
        if(ftpClient==null)return false;
        return ftpClient.isConnected();
    }

    // 上传文件到 FTP 服务器
    public boolean uploadFile(File localFile, String remoteFilePath) {
        // Streams localFile to remoteFilePath on the shared session and returns the server's
        // success reply. Returns false on an IOException, including a local file that cannot be
        // opened.
        try {
            FileInputStream fis = new FileInputStream(localFile);
            boolean success;
            try {
                success=ftpClient.storeFile(remoteFilePath, fis);
            } finally {
                fis.close();
            }

            return success;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lists the root, or "/" + chilFolder when a non-empty name is given (for example a/b becomes
     * /a/b), and returns the names of non-directory entries only. An empty list means no files
     * were found, while null means the listing threw an IOException.
     */
    public List<String> listFile(String chilFolder) {
        DebugLog.e("FTP 加载图片数据 listFile childFolder:" + chilFolder);

        List<String> fileNameSet = new ArrayList<>();
        try {
            String remotePath = "/";

            if (chilFolder != null && !chilFolder.isEmpty()) {
                remotePath = "/" + chilFolder;

                DebugLog.e("FTP 加载图片数据 remotePath:" + remotePath);
            }

            FTPListParseEngine engine =ftpClient.initiateListParsing(remotePath);

            FTPFile[] files = engine.getFiles();

            DebugLog.e("FTP 加载图片数据 listFile:" + files.length);
            for (FTPFile file : files) {
                // 获取名字，是否是文件夹，大小
                String name = file.getName();
                boolean isDirectory = file.isDirectory();
                // Holds the entry's size in bytes and is only logged.
                long lastModified = file.getSize();

                if (!isDirectory) {
                    fileNameSet.add(name);
                }

                Log.v("FTP", "Name: " + name);
                Log.v("FTP", "Is Directory: " + isDirectory);
                Log.v("FTP", "Size: " + lastModified);
                Log.v("FTP", "------------------------");
            }

        } catch (IOException e) {
            DebugLog.e("FTP IOException :" + e.getMessage());
            e.printStackTrace();
            return null;
        }


        DebugLog.e("FTP 加载图片数据 listFile fileNameSet:" + fileNameSet.size());
        return fileNameSet;
    }

    private DownloadTask downloadTask;

    /**
     * Each call replaces downloadTask, so stopDownloadTask and registerDownloadTaskCallback act
     * only on the latest submission, while earlier tasks keep running on the pool; every task is
     * given the shared ftpClient.
     */
    public void downloadFileOnTask(final String remoteFilePath, final File localFile){
        downloadTask=new DownloadTask(ftpClient,remoteFilePath,localFile);
        executorService.submit(downloadTask);
    }

    /**
     * Does nothing if no task has been submitted yet.
     */
    public void stopDownloadTask(){
        if(downloadTask!=null){
            downloadTask.stopDownload();
        }
    }

    /**
     * Must follow downloadFileOnTask, because it registers on the task that call created, which
     * may already be running on the pool.
     */
    public void registerDownloadTaskCallback(DownloadTask.DownloadCallback callback){
        downloadTask.registerDownloadCallback(callback);
    }


    /**
     * abort runs on a new thread so the caller does not wait on the network, and it goes through
     * the same client as any transfer in progress.
     */
    public void stopDownload(){
        new Thread(() -> {
                try {
                    // 发送停止命令
                    ftpClient.abort();
                    DebugLog.d("文件下载已被中断");

                } catch (IOException e) {
                    System.err.println("中断文件下载失败：" + e.getMessage());
                }
        }).start();
    }

    // 从 FTP 服务器下载文件
    public boolean downloadFile(String remoteFilePath, File localFile) {
        // Runs on the calling thread and blocks until the transfer ends. When the client is not
        // connected it returns false before creating any directory or file.
        try {
            // 检查 FTP 客户端是否已经连接到服务器
            if (!ftpClient.isConnected()) {
                return false; // 如果未连接，直接返回 false
            }

            // 检查本地文件的父目录是否存在，如果不存在则创建（包括多级目录）
            File parentDir = localFile.getParentFile();
            // getParentFile is null for a bare file name, so localFile must include a directory;
            // missing parent directories are created, including several levels.
            if (!parentDir.exists()) {
                // mkdirs() 方法可以创建多级目录
                parentDir.mkdirs();
            }

            // Opening the stream creates or truncates localFile, so a transfer the server reports
            // as failed leaves an empty or partial file behind.
            FileOutputStream fos = new FileOutputStream(localFile);  // 创建本地文件输出流
            long l1=System.currentTimeMillis();
            // 从 FTP 服务器下载文件
            boolean success;
            try {
                success = ftpClient.retrieveFile(remoteFilePath, fos);
            } catch (IOException e) {
                try {
                    fos.close();
                } finally {
                    localFile.delete();
                }
                throw e;
            }

            fos.close();

            // Logs the elapsed transfer time in milliseconds.
            DebugLog.e(remoteFilePath+":"+(System.currentTimeMillis()-l1));
            if (!success) {
                DebugLog.e("文件下载失败：" + remoteFilePath); // 文件下载失败时
            }

            return success;

        } catch (IOException e) {
            // 当捕获到 IO 异常时，记录错误信息
            DebugLog.e("文件下载出现 IO 异常：" + remoteFilePath + "，原因：" + e.getMessage());

            // 返回 false，表示文件下载失败
            return false;
        }
    }




    /**
     * Uploads fileData under newFileName and returns the server's success reply, passing
     * IOException to the caller. Passive mode set here stays on the shared client for later
     * transfers.
     */
    public boolean creatFile(String newFileName,byte[] fileData) throws IOException {
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        ftpClient.enterLocalPassiveMode(); // 设置被动模式传输文件

        // 使用byte[]作为输入流来上传

        ByteArrayInputStream inputStream = new ByteArrayInputStream(fileData);
        // 上传文件到指定路径和文件名
        return ftpClient.storeFile(newFileName, inputStream);
    }

    /**
     * 删除FTP服务器上的文件。
     *
     * @param pathname 要删除的文件路径及文件名
     * @return 如果文件删除成功，则返回true；否则返回false
     * @throws IOException 如果发生输入/输出异常
     */
    public boolean deleteFile(String pathname) throws IOException {
        // A missing file gives false from the server reply, not an exception.
        return ftpClient.deleteFile(pathname);
    }

    // 断开与 FTP 服务器的连接
    public void disconnect() {
        // Only a connected client is disconnected, so repeated calls do nothing.
        if (ftpClient.isConnected()) {
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 静态内部类，持有单例
    private static class SingletonHolder {
        private static final FTPUtil INSTANCE = new FTPUtil();
    }
}
