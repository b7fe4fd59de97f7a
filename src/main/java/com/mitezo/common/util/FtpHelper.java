/*
 * Runs one FTP session with Apache Commons Net and can route its sockets through a chosen Android
 * Network. Callers set the Network first and then call init, which builds a fresh FTPClient,
 * stores the address and credentials, and connects. Later calls navigate, list, transfer and size
 * files relative to the client's current working directory. The client field is static, so every
 * instance shares the client created by the latest init, while loginStatus and the stored
 * credentials stay per instance.
 */
package com.mitezo.common.util;

import android.net.Network;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FtpHelper {


    private static final String TAG = "FtpHelper";

    /**
     * Read only when init runs, so setting it later does not affect the current client.
     */
    private Network mNetwork;
    /**
     * Static: an init on any instance replaces the client that all instances use.
     */
    private static FTPClient ftpClient;

    private String ip;
    private int port;
    private String userName;
    private String password;

    private boolean loginStatus = false;

    public FTPClient getFtpClient(){
        return ftpClient;
    }

    /**
     * Must be called before init to take effect.
     */
    public void setNetwork(Network network){
        this.mNetwork = network;
    }


    /*
        初始化基本
     */
    public boolean init(String ip, int port, String _userName, String _password){

        try {
            // Each init replaces the previous client object with a new, unconnected one.
            ftpClient = new FTPClient();
            //进行网络传输的设置

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On API 29 and above with a Network set, the client's sockets are created by that
                // Network's socket factory. A failure here is only printed, and init goes on with
                // default sockets.
                try {
                    if(mNetwork != null) {
                        Log.d("xx",">>>>ftpClient init mNetwork:" + mNetwork.toString());
                        ftpClient.setSocketFactory(mNetwork.getSocketFactory());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            this.ip = ip;
            this.port = port;
            this.userName = _userName;
            this.password = _password;

            // loginStatus belongs to this instance. It is cleared here because the new client is not connected yet.
            loginStatus = false;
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
            // The result is ignored, so a failed logout still leads to a new connect on the same
            // client object.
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
                // File type and passive mode are set even after a failed login; the login result
                // is what the method returns.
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
        // Having no client yet counts as already disconnected.
        if(FtpHelper.ftpClient == null) return true;
        try {
            // If logout throws, disconnect still runs and false is returned.
            try {
                FtpHelper.ftpClient.logout();
            } finally {
                FtpHelper.ftpClient.disconnect();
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
        if(FtpHelper.ftpClient == null) return false;

        try {

            boolean changeFlag = FtpHelper.ftpClient.changeWorkingDirectory(name);
            if(changeFlag){
                // The directory listing is only logged; the success of the change alone decides
                // the true result.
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
        if(FtpHelper.ftpClient == null) return false;

        try {
            return FtpHelper.ftpClient.changeToParentDirectory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public FTPFile[] getDir(){
        if(FtpHelper.ftpClient == null) return null;
        try {

            // Lists only the subdirectories of the working directory. Returns null on error or
            // before any init.
            FTPFile[] f = FtpHelper.ftpClient.listDirectories();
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
        if(FtpHelper.ftpClient == null) return null;
        try {
            // Lists the entries of the working directory. Returns null on error or before any
            // init.
            FTPFile[] f = FtpHelper.ftpClient.listFiles();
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
            // The stream below truncates an existing local file rather than appending to it.
            if(!file.exists()){
                file.createNewFile();
            }

            out = new FileOutputStream(file);

            // Returns the retrieveFile status.
            return ftpClient.retrieveFile(remote, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on every path, so the local file handle is released even after a failed
                // retrieve.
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
            FileInputStream input = new FileInputStream(local);
            // The result is held so that the stream can be closed in finally before it is
            // returned. A missing local file throws when opened and yields false.
            boolean result;
            try {
                result = ftpClient.storeFile(remote, input);
            } finally {
                input.close();
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 在远程文件所在目录中查找同名文件并返回其大小，未找到时返回0
    public long getFileSize(String path){
        try {
            // Trace: "/data/log/a.txt" splits into four parts, so fname is "a.txt" and dirPath is
            // "/data/log". "/a.txt" gives an empty dirPath because the match starts at index 0. A
            // bare "a.txt" keeps the empty dirPath and uses the whole path as fname.
            String[] dindex = path.split("/");
            String dirPath = "";
            String fname = path;
            if(dindex.length > 1){
                fname = dindex[dindex.length-1];
                dirPath = path.substring(0, path.lastIndexOf("/" + fname));
            }
            FTPFile[] ftpFiles = ftpClient.listFiles(dirPath);
            long size = 0;
            for (FTPFile file : ftpFiles) {
                // Only regular files match, and the first exact name match wins; a directory with
                // the same name is skipped.
                if(file.isFile() && file.getName().equals(fname)){
                    size = file.getSize();
                    break;
                }
            }
            Log.i(TAG,">>>>>>>>>>>>FTPFile size = " +size+","+ dirPath);
            return size;
        } catch (Exception e) {
            // Any exception, such as having no client yet, also ends here and returns 0.
            e.printStackTrace();
        }
        return 0;
    }
}
