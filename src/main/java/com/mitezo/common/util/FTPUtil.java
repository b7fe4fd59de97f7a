/*
 * Keeps one process-wide FTP session on an Apache Commons Net FTPClient. getInstance lazily builds
 * the single FTPUtil and the static client. init stores the server address and credentials and
 * connects only while loginStatus is false; reConnect closes the session and connects again with
 * the stored values. The directory, listing and transfer methods then act on the shared client's
 * current working directory. Callers must therefore get a successful init first, and any directory
 * change affects every later call.
 */
package com.mitezo.common.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPUtil {


    private static final String TAG = "FTPUtil";

    //管理类
    private static volatile FTPUtil mManager;
    /**
     * Static and shared by the single instance; it is created once in getInstance and reused
     * across reconnects.
     */
    private static FTPClient ftpClient;

    private String ip;
    private int port;
    private String userName;
    private String password;

    /**
     * Set by init and reConnect. ftpDisconnect leaves it unchanged, so after a disconnect a plain
     * init call skips connecting while it is still true.
     */
    private boolean loginStatus = false;

    public static FTPUtil getInstance(){
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and volatile on mManager makes the fully built instance visible to other
        // threads.
        if(mManager == null){
            synchronized (FTPUtil.class){
                if(mManager == null){

                    if (ftpClient == null) {
                        ftpClient = new FTPClient();
                    }

                    mManager = new FTPUtil();

                }
            }
        }

        return mManager;
    }

    public FTPClient getFtpClient(){
        return ftpClient;
    }

    /*
        初始化基本
     */
    public boolean init(String ip,int port,String _userName,String _password){

        try {
            this.ip = ip;
            this.port = port;
            this.userName = _userName;
            this.password = _password;

            // init still replaces the stored address and credentials when it skips connecting, and
            // the next reConnect uses those new values.
            if(!loginStatus){
                loginStatus = ftpConnect();
            }

            return loginStatus;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /*
        断线重连
     */
    public boolean reConnect(){
        try {
            // The result is ignored, so a failed logout still leads to a fresh connect.
            ftpDisconnect();
            // Returns the login result, which is also kept in loginStatus.
            loginStatus = ftpConnect();
            return loginStatus;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }



    private boolean ftpConnect(){
        try {
            Log.d(TAG,"connecting to the ftp server " + ip + ":" + port);
            ftpClient.connect(ip,port);
            // Only a 2xx reply to the connection leads to login; otherwise the socket is closed
            // and false is returned.
            if(FTPReply.isPositiveCompletion(ftpClient.getReplyCode())){
                Log.e(TAG,"login to the ftp server ");
                // Binary type and passive mode are set even when login returns false, and the
                // method then returns that false.
                boolean login = ftpClient.login(userName, password);
                Log.e(TAG,"login to the ftp server "+login );
                //设置文件类型，二进制
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
               // 设置被动模式
                ftpClient.enterLocalPassiveMode();
                return login;
            }
            ftpClient.disconnect();
        } catch (Exception e) {
           e.printStackTrace();
        }

        return false;
    }

    public boolean ftpDisconnect(){
        // A client that was never created counts as already disconnected.
        if(FTPUtil.ftpClient == null) return true;
        try {
            // If logout throws, disconnect still runs and false is returned.
            try {
                FTPUtil.ftpClient.logout();
            } finally {
                FTPUtil.ftpClient.disconnect();
            }
            Log.d("ftpDisconnect",">>>>>>>>>>>>>>>ftpDisconnect");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
        进入对应的文件目录
     */
    public boolean goToChildDir(String name){
        if(FTPUtil.ftpClient == null) return false;

        try {

            boolean changeFlag = FTPUtil.ftpClient.changeWorkingDirectory(name);
            if(changeFlag){
                // The listing is only logged and its result is discarded; any successful change
                // returns true.
                getDir();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }



    /*
        回退到上级目录
     */
    public boolean changeToParentDirectory(){
        if(FTPUtil.ftpClient == null) return false;

        try {
            return FTPUtil.ftpClient.changeToParentDirectory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public FTPFile[] getDir(){
        if(FTPUtil.ftpClient == null) return null;
        try {

            // Lists only the subdirectories of the current working directory. Returns null on
            // error or when no client exists.
            FTPFile[] f = FTPUtil.ftpClient.listDirectories();
            if(f != null && f.length>0) Log.d("getDir",">>>>>>>>>getDir>>>>>>>>" + f[0].getName());
            return f;


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /*
        测试获取文件
     */
    public FTPFile[] getFile(){
        if(FTPUtil.ftpClient == null) return null;
        try {
            // Lists the entries of the current working directory.
            FTPFile[] f = FTPUtil.ftpClient.listFiles();
            if(f != null && f.length>0) Log.d("getDir",">>>>>>>>>getFile>>>>>>>>" + f[0].getName());
            return f;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 从FTP服务器上下载文件
     * remote:远程文件            local:本地文件
     *
     * @return 下载状态
     */
    public boolean ftpDownload(String remote, String local) {
        OutputStream out = null;
        try {
            File file = new File(local);
            // The FileOutputStream below truncates an existing local file rather than appending to
            // it.
            if(!file.exists()){
                file.createNewFile();
            }

            out = new FileOutputStream(file);

            // Returns the server's retrieveFile status.
            return ftpClient.retrieveFile(remote, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed on every path, including after a failed retrieve.
                if(out != null)   out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * 上传文件
     *
     * @param local 本地文件名称，绝对路径
     * @param remote 远程文件路径
     * @return 上传结果
     */
    public boolean ftpUpload(String local, String remote) {

        try {
            // A missing local file throws here and yields false. The finally block closes the
            // stream after storeFile, whatever it returns.
            FileInputStream input = new FileInputStream(local);
            try {
                return ftpClient.storeFile(remote, input);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
