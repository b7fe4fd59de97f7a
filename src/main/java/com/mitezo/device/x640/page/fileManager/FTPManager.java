/*
 * Wraps the FTPUtil singleton to work with the device's FTP server: connecting, listing
 * thumbnails, downloading and deleting files, and turning a thumbnail name into the remote source
 * path and the local save path. Connection state and the cached thumbnail list are static, so all
 * callers share one session; listAllFile works only after connect has succeeded, and disConnect
 * drops the cache so the next listing goes back to the server. Name translation depends on
 * DeviceConfig.deviceType: 640H, 384H and 384E devices use thumbnail names
 * that keep the file prefix, others double it.
 */
package com.mitezo.device.x640.page.fileManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.icu.text.SimpleDateFormat;

import com.example.mybasemodule.utils.mFTP.DownloadTask;
import com.example.mybasemodule.utils.mFTP.FTPUtil;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.PathUtils;
import com.mitezo.device.x640.config.DeviceConfig;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * description:(FTP功能管理类)
 */
public class FTPManager {
    /**
     * Only connect, on a result of 0, sets it and only disConnect clears it; listAllFile refuses
     * to run while it is false.
     */
    private static boolean isConnect = false;//FTP连接状态

    /**
     * 连接设备端FTP
     */
    public static int connect(String host, int port, String userName, String password) {
        // A repeat call while connected returns 0 at once without opening another session.
        if (isConnect) return 0;
        int state = FTPUtil.getInstance().connect(host, port, userName, password);
        // FTPUtil returns 0 on success; any other code goes back to the caller unchanged and
        // leaves the flag false.
        isConnect = state == 0;
        if (isConnect) DebugLog.d("FTP is connect! ");
        else DebugLog.e("FTPManager FTP connect error! ");
        return state;
    }

    /**
     * 从设备端FTP断开连接
     */
    public static void disConnect() {
        // The cached list is dropped with the session, so getFtpThumbnailList returns null
        // afterwards and the next listAllFile fetches anew.
        isConnect = false;
        FTPUtil.getInstance().disconnect();
        ftpThumbnailList = null;
        DebugLog.e("FTPManager FTP disConnect ftpThumbnailList " + ftpThumbnailList);
    }

    /**
     * FTP是否连接
     */
    public static boolean checkConnect() {
        return isConnect;
    }

    /**
     * 从FTP下载文件到本地
     */
    public static boolean downloadFile(String filePath, File targetFile) {
        return FTPUtil.getInstance().downloadFile(filePath, targetFile);
    }

    /**
     * 停止下载
     */
    public static void stopDownload() {
        FTPUtil.getInstance().stopDownload();
    }

    /**
     * 后台下载文件
     */
    public static void downloadFileOnTask(String filePath, File targetFile) {
        FTPUtil.getInstance().downloadFileOnTask(filePath, targetFile);
    }

    /**
     * 停止后台下载
     */
    public static void stopDownloadTask() {
        FTPUtil.getInstance().stopDownloadTask();
    }

    /**
     * 注册后台下载任务回调方法
     */
    public static void registerDownloadTaskCallback(DownloadTask.DownloadCallback downloadCallback) {
        FTPUtil.getInstance().registerDownloadTaskCallback(downloadCallback);
    }

    /**
     * 删除FTP文件
     */
    public static boolean deleteFile(String filePath) {
        // An IOException from the server call is printed and reported as false, so callers only
        // need the boolean.
        boolean isSuccess;
        try {
            isSuccess = FTPUtil.getInstance().deleteFile(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }
    /**
     * Thumbnail names from the thumbnail folder, sorted by listAllFile; null until the first
     * successful listing and again after disConnect.
     */
    private static List<String> ftpThumbnailList = null;
    /**
     * 列出所有缩略图列表
     *
     * @param isReLoad 是否刷新列表
     */
    public static boolean listAllFile(boolean isReLoad) {
        // Returns false when not connected or when the listing comes back null. With isReLoad
        // false a cached list is reused; true always fetches again. The list is re-sorted on every
        // successful call, even when reused.
        if (!isConnect) return false;
        DebugLog.e("isReLoad:" + isReLoad);
        if (isReLoad) {
            ftpThumbnailList = FTPUtil.getInstance().listFile(DeviceConfig.FTP_FOLDER_THUMBNAIL);
        } else {
            if(ftpThumbnailList == null){
                ftpThumbnailList = FTPUtil.getInstance().listFile(DeviceConfig.FTP_FOLDER_THUMBNAIL);
            }
        }

        if (ftpThumbnailList == null) {
            return false;
        }
        sortThumbnailsByDate();
        DebugLog.d("FTP_FOLDER_THUMBNAIL:" + DeviceConfig.FTP_FOLDER_THUMBNAIL);
        return true;
    }
    /**
     * 根据文件名中的日期进行排序
     */
    private static void sortThumbnailsByDate() {
        // 按日期排序缩略图列表
        ftpThumbnailList.sort((o1, o2) -> {
            // Sorts ascending by the first run of 14 digits in each name, e.g. a name holding
            // 12345678901234 comes before one holding 12345678901235.
            try {
                // 提取缩略图的日期部分
                long dateLong1 = sortKey(o1);
                long dateLong2 = sortKey(o2);
                // 比较日期
                return Long.compare(dateLong1, dateLong2);
            } catch (NumberFormatException e) {
                // Not reached: sortKey gives names without 14 digits the lowest key, so they
                // sort first.
                return 0;
            }
        });
    }

    private static long sortKey(String name) {
        try {
            return extractNumberFromString(name);
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }
    /**
     * 提取文件和缩略图名称中的数字
     *
     * @param dateString 日期字符串
     */
    private static long extractNumberFromString(String dateString) {
        // 使用正则表达式提取14位数字部分
        String regex = ".*?(\\d{14}).*";
        // When 14 digits are present, replaceAll swaps the whole name for them; the lazy prefix
        // takes the first 14, so "A123456789012345.jpg" gives 12345678901234. With no such run the
        // name comes back unchanged and parseLong throws NumberFormatException.
        return Long.parseLong(dateString.replaceAll(regex, "$1"));
    }
    /**
     * 根据缩略图名称获取源文件文件夹名称及文件名称
     */
    public static String[] getFileInfoByThumbnailName(Context context, String thumbnailFileName) {
        // Returns {remote path, local path}. The remote path is "/" + type folder + "/" + source
        // name; an unknown extension leaves the folder empty, giving "//" plus the name.
        boolean is640series = DeviceConfig.isSeries_640H(DeviceConfig.deviceType) ||
                DeviceConfig.isSeries_384H(DeviceConfig.deviceType) ||
                DeviceConfig.isSeries_384E(DeviceConfig.deviceType);
        int thumbType = is640series ? 1 : 0;
        String fileName = getNameFromThumbnail(thumbnailFileName, thumbType);
        String folder = "";
        if (fileName.endsWith(".jpg")) {
            folder = DeviceConfig.FTP_FOLDER_PIC;
        } else if (fileName.endsWith(".mp4") | fileName.endsWith(".uir")) {
            folder = DeviceConfig.FTP_FOLDER_VIDEO;
        } else if (fileName.endsWith(".pdf")) {
            folder = DeviceConfig.FTP_FOLDER_PDF;
        }
        // On 640H and 384H devices remote files sit in a per-day subfolder: the first eight digits
        // of the thumbnail name are read as yyyyMMdd and appended as yyyy-MM-dd. If they do not
        // parse, the error is logged and the type folder is used alone.
        if (thumbType == 1 && !DeviceConfig.isSeries_384E(DeviceConfig.deviceType)) {
            try {
                String dateStr = thumbnailFileName.replaceAll(".*?(\\d{8}).*", "$1");
                @SuppressLint("SimpleDateFormat") SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
                Date date = inputFormat.parse(dateStr);
                @SuppressLint("SimpleDateFormat") SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                folder = folder + "/" + outputFormat.format(date);
            } catch (ParseException e) {
                DebugLog.e("UTi640H缩略图名称异常，无法解析为日期！");
            }
        }

        String localFile;
        String localName = localFileName(fileName);
        // .uir files go to the app's external media folder, .pdf files to the PDF folder and all
        // others to the shared pictures media folder; only the last name element is used locally.
        if (fileName.endsWith(".uir")) {
            localFile = PathUtils.getExternalFilesDir(context, DeviceConfig.MEDIA_PATH) + "/" + localName;
        } else {
            if (fileName.endsWith(".pdf")) {
                localFile = PathUtils.getPdfFolder(context) + "/" + localName;
            } else {
                localFile = PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH) + "/" + localName;
            }
        }

        String[] strings = {"/" + folder + "/" + fileName, localFile};
        DebugLog.e("strings[0]:" + strings[0]);
        DebugLog.e("strings[1]:" + strings[1]);
        return strings;
    }

    /**
     * 根据缩略图名称获取源文件存储路径
     */
    public static String getLocalFilePathFromThumbnail(Context context, String thumbnailFileName) {
        // Uses the same prefix style and local folders as getFileInfoByThumbnailName.
        boolean is640series = DeviceConfig.isSeries_640H(DeviceConfig.deviceType) ||
                DeviceConfig.isSeries_384H(DeviceConfig.deviceType) ||
                DeviceConfig.isSeries_384E(DeviceConfig.deviceType);
        int thumbType = is640series ? 1 : 0;
        String fileName = getNameFromThumbnail(thumbnailFileName, thumbType);
        String localFile;
        String localName = localFileName(fileName);
        if (fileName.endsWith(".uir")) {
            localFile = PathUtils.getExternalFilesDir(context, DeviceConfig.MEDIA_PATH) + "/" + localName;
        } else if (fileName.endsWith(".pdf")) {
            localFile = PathUtils.getPdfFolder(context) + "/" + localName;
        } else {
            localFile = PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH) + "/" + localName;
        }
        return localFile;
    }

    /**
     * 取文件名中最后一级名称，用于本地存储
     */
    private static String localFileName(String fileName) {
        // Backslashes become slashes before File.getName takes the last element, so
        // "a\\b\\IMG_1.jpg" becomes "IMG_1.jpg"; a bare "." or ".." is replaced by "_".
        String name = new File(fileName.replace('\\', '/')).getName();
        if (name.equals("..") || name.equals(".")) {
            return "_";
        }
        return name;
    }


    /**
     * 根据缩略图名称获取源文件名称 UTi640H特殊
     */
    public static String getNameFromThumbnail(String thumbnailFileName) {
        boolean is640series = DeviceConfig.isSeries_640H(DeviceConfig.deviceType) ||
                DeviceConfig.isSeries_384H(DeviceConfig.deviceType) ||
                DeviceConfig.isSeries_384E(DeviceConfig.deviceType);
        int thumbType = is640series ? 1 : 0;
        return getNameFromThumbnail(thumbnailFileName, thumbType);
    }

    /**
     * 根据缩略图名称获取源文件名称 UTi640H特殊
     *
     * @param thumbType 1 缩略图名称没有参加变化
     */
    public static String getNameFromThumbnail(String thumbnailFileName, int thumbType) {
        String imageFileName;
        String videoFileName;
        String uirFileName;
        String pdfFileName;

        // Type 0 thumbnails double the prefix and end in .jpg: "VIDEOVIDEO_1.jpg" becomes
        // "VIDEO_1.mp4". String.replace changes every occurrence, not only the prefix. Unknown
        // prefixes pass through unchanged.
        if (thumbType == 0) {
            if (thumbnailFileName.startsWith("IMGIMG")) {
                imageFileName = thumbnailFileName.replace("IMGIMG", "IMG");
                return imageFileName;
            } else if (thumbnailFileName.startsWith("VIDEOVIDEO")) {
                videoFileName = thumbnailFileName.replace("VIDEOVIDEO", "VIDEO");
                videoFileName = videoFileName.replace(".jpg", ".mp4");
                return videoFileName;
            } else if (thumbnailFileName.startsWith("UIRUIR")) {
                uirFileName = thumbnailFileName.replace("UIRUIR", "UIR");
                uirFileName = uirFileName.replace(".jpg", ".uir");
                return uirFileName;
            } else if (thumbnailFileName.startsWith("PDFPDF")) {
                pdfFileName = thumbnailFileName.replace("PDFPDF", "PDF");
                pdfFileName = pdfFileName.replace(".jpg", ".pdf");
                return pdfFileName;
            } else {
                return thumbnailFileName;
            }
        }
        // Type 1 thumbnails already carry the source prefix, so only the extension changes:
        // "UIR_1.jpg" becomes "UIR_1.uir"; there is no PDF case. Any thumbType other than 0 or 1
        // yields an empty string.
        if (thumbType == 1) {
            if (thumbnailFileName.startsWith("IMG")) {
                imageFileName = thumbnailFileName.replace("IMG", "IMG");
                imageFileName = imageFileName.replace(".jpg", ".jpg");
                return imageFileName;
            } else if (thumbnailFileName.startsWith("VIDEO")) {
                videoFileName = thumbnailFileName.replace("VIDEO", "VIDEO");
                videoFileName = videoFileName.replace(".jpg", ".mp4");
                return videoFileName;
            } else if (thumbnailFileName.startsWith("UIR")) {
                uirFileName = thumbnailFileName.replace("UIR", "UIR");
                uirFileName = uirFileName.replace(".jpg", ".uir");
                return uirFileName;
            } else {
                return thumbnailFileName;
            }
        }

        return "";
    }
    /**
     * 根据源文件名称获取缩略图名称 UTi640H特殊
     *
     * @param thumbType 1 缩略图名称没有参加变化
     */
    public static String getThumbnailNameFromFile(String fileName, int thumbType) {
        String imageFileName;
        String videoFileName;
        String uirFileName;
        String pdfFileName;

        // Inverse of getNameFromThumbnail for the same thumbType: type 0 doubles the prefix
        // ("UIR_1.uir" becomes "UIRUIR_1.jpg"), type 1 only swaps the extension to .jpg.
        if (thumbType == 0) {
            if (fileName.startsWith("IMG")) {
                imageFileName = fileName.replace("IMG", "IMGIMG");
                return imageFileName;
            } else if (fileName.startsWith("VIDEO")) {
                videoFileName = fileName.replace("VIDEO", "VIDEOVIDEO");
                videoFileName = videoFileName.replace(".mp4", ".jpg");
                return videoFileName;
            } else if (fileName.startsWith("UIR")) {
                uirFileName = fileName.replace("UIR", "UIRUIR");
                uirFileName = uirFileName.replace(".uir", ".jpg");
                return uirFileName;
            } else if (fileName.startsWith("PDF")) {
                pdfFileName = fileName.replace("PDF", "PDFPDF");
                pdfFileName = pdfFileName.replace(".pdf", ".jpg");
                return pdfFileName;
            } else {
                return fileName;
            }
        }
        if (thumbType == 1) {
            if (fileName.startsWith("IMG")) {
                imageFileName = fileName.replace("IMG", "IMG");
                imageFileName = imageFileName.replace(".jpg", ".jpg");
                return imageFileName;
            } else if (fileName.startsWith("VIDEO")) {
                videoFileName = fileName.replace("VIDEO", "VIDEO");
                videoFileName = videoFileName.replace(".mp4", ".jpg");
                return videoFileName;
            } else if (fileName.startsWith("UIR")) {
                uirFileName = fileName.replace("UIR", "UIR");
                uirFileName = uirFileName.replace(".uir", ".jpg");
                return uirFileName;
            } else {
                return fileName;
            }
        }
        return "";
    }

    /**
     * Returns the shared cached list itself, so callers see later re-sorts, and null before
     * listing or after disConnect.
     */
    public static List<String> getFtpThumbnailList() {
        return ftpThumbnailList;
    }
}
