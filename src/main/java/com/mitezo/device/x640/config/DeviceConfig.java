/*
 * Holds the app's current device settings as mutable static fields and switches them per device
 * model. Each setter writes deviceType and FTP connection values into the shared fields. The
 * fuller setters also overwrite stream paths, Device, frame dimensions and every FTP folder,
 * mostly copying them from per-model Config_ classes. Callers pick a setter directly, or let
 * setXSeriesUirConfig or setHSeriesUirConfig choose one from a file name prefix;
 * getDeviceTypeByFile only reports a type from a file's trailer. Because every setter writes the
 * same globals, the last call wins, and fields a setter leaves alone keep whatever an earlier
 * setter stored.
 */
package com.mitezo.device.x640.config;

import android.util.Log;

import com.example.mybasemodule.utils.other.BytesUtils;
import com.example.mybasemodule.utils.other.DebugLog;
import com.ralsanix.ut_basemodule.Config.DeviceType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Objects;

public class DeviceConfig {

    public static String MEDIA_PATH = "xLink";

    /**
     * Current model, None until a setter assigns it. The series predicates below take a type
     * argument and do not read this field.
     */
    public static DeviceType deviceType = DeviceType.None;
    /**
     * Frame width and height in pixels. IR_SIZE holds their product, 640 * 512 = 327680 by
     * default, and the fuller setters recompute it after assigning both.
     */
    public static int WIDTH = 640;
    public static int HEIGHT = 512;
    /**
     * Pixel count kept equal to WIDTH * HEIGHT. It is a separate field, so code that changes WIDTH
     * or HEIGHT alone must also update it.
     */
    public static int IR_SIZE = 640 * 512;
    /**
     * VI_WIDTH and VI_HEIGHT are set independently of WIDTH and HEIGHT: 1024 x 738 in the X-type
     * setters and 960 x 720 in the H-type and UTi380Ex setters.
     */
    public static int VI_WIDTH = 1024;
    public static int VI_HEIGHT = 738;
    /**
     * Every setter here gives UIR_WIDTH and UIR_HEIGHT the same values as WIDTH and HEIGHT.
     */
    public static int UIR_WIDTH = 640;
    public static int UIR_HEIGHT = 512;

    /**
     * Two stream URLs. The fuller setters replace both, while the shorter model setters leave
     * whatever was last stored.
     */
    public static String RTSP_PATH = "rtsp://" + System.getProperty("device.host", "192.168.29.1") + ":8554";
    public static String RTSP_PATH_2 = "rtsp://" + System.getProperty("device.host", "192.168.29.1") + ":8555";

    /**
     * FTP connection settings, read from here after a setter runs. Every setter assigns host and
     * port, but only some assign the username and password.
     */
    public static String FTP_HOST = System.getProperty("device.host", "192.168.29.1");
    public static int FTP_PORT = 2121;
    public static String FTP_USERNAME = "admin";
    public static String FTP_PASSWORD = "admin";

    /**
     * Remote folder names. Only the fuller setters reset all four; the shorter ones change at most
     * FTP_FOLDER_THUMBNAIL.
     */
    public static String FTP_FOLDER_PIC = "pic";
    public static String FTP_FOLDER_THUMBNAIL = "pic_thumbnail";
    public static String FTP_FOLDER_VIDEO = "video";
    public static String FTP_FOLDER_PDF = "pdf";

    /**
     * Model name string, empty by default and written only by the fuller setters. After only a
     * short setter such as setUTi320E has run, getDeviceDesc() therefore returns an empty string.
     */
    public static String Device = "";

    /**
     * Shorter setters like this one change only deviceType, FTP_HOST and FTP_PORT. Username,
     * password, folders, dimensions and stream paths stay as the previous setter left them, so
     * calling setUTi384G and then this one keeps setUTi384G's credentials and thumbnail folder.
     */
    public static void setUTi320E() {
        deviceType = DeviceType.UTi320E;
        FTP_HOST = System.getProperty("device.host", "192.168.10.10");
        FTP_PORT = 9528;
    }

    public static void setUTi260E() {
        deviceType = DeviceType.UTi260E;
        FTP_HOST = System.getProperty("device.host", "192.168.11.10");
        FTP_PORT = 9528;
    }

    /**
     * Assigns DeviceType.UTi384H, a different type from the UTi384HPlus that setUTi384H() assigns
     * and that isSeries_384H checks.
     */
    public static void setUTi384HM() {
        deviceType = DeviceType.UTi384H;
        FTP_HOST = System.getProperty("device.host", "192.168.12.10");
        FTP_PORT = 9528;
    }

    /**
     * This group also assigns credentials and FTP_FOLDER_THUMBNAIL, but not the other three
     * folders.
     */
    public static void setUTi384G() {
        deviceType = DeviceType.UTi384G;
        FTP_HOST = System.getProperty("device.host", "192.168.43.1");
        FTP_PORT = 21210;
        FTP_USERNAME = "ftp";
        FTP_PASSWORD = "ftp";
        FTP_FOLDER_THUMBNAIL = "SourceImage/";
    }

    public static void setUTi256G() {
        deviceType = DeviceType.UTi256G;
        FTP_HOST = System.getProperty("device.host", "192.168.42.1");
        FTP_PORT = 21210;
        FTP_USERNAME = "ftp";
        FTP_PASSWORD = "ftp";
        FTP_FOLDER_THUMBNAIL = "SourceImage/";
    }

    /**
     * Same pattern as setUTi384G with a different host, port, credentials and thumbnail folder.
     * The remaining V, Q, T and B setters repeat it, changing only the host.
     */
    public static void setUTi320VPlus() {
        deviceType = DeviceType.UTi320VPlus;
        FTP_HOST = System.getProperty("device.host", "192.168.13.10");
        FTP_PORT = 21;
        FTP_USERNAME = "root";
        FTP_PASSWORD = "unit123";
        FTP_FOLDER_THUMBNAIL = "thumb/";
    }

    public static void setUTi260V() {
        deviceType = DeviceType.UTi260V;
        FTP_HOST = System.getProperty("device.host", "192.168.14.10");
        FTP_PORT = 21;
        FTP_USERNAME = "root";
        FTP_PASSWORD = "unit123";
        FTP_FOLDER_THUMBNAIL = "thumb/";
    }

    public static void setUTi640Q() {
        deviceType = DeviceType.UTi640Q;
        FTP_HOST = System.getProperty("device.host", "192.168.45.1");
        FTP_PORT = 21;
        FTP_USERNAME = "root";
        FTP_PASSWORD = "unit123";
        FTP_FOLDER_THUMBNAIL = "thumb/";
    }

    public static void setUTi730E() {
        deviceType = DeviceType.UTi730E;
        FTP_HOST = System.getProperty("device.host", "192.168.15.10");
        FTP_PORT = 9528;
    }

    public static void setUTi720E() {
        deviceType = DeviceType.UTi720E;
        FTP_HOST = System.getProperty("device.host", "192.168.16.10");
        FTP_PORT = 9528;
    }

    public static void setUTi740H() {
        deviceType = DeviceType.UTi740H;
        FTP_HOST = System.getProperty("device.host", "192.168.17.10");
        FTP_PORT = 9528;
    }

    /**
     * Writes the same FTP host and port as setUTi260E, so afterwards only deviceType tells the two
     * apart.
     */
    public static void setH16T() {
        deviceType = DeviceType.H16T;
        FTP_HOST = System.getProperty("device.host", "192.168.11.10");
        FTP_PORT = 9528;
    }

    public static void setUTi720V() {
        deviceType = DeviceType.UTi720V;
        FTP_HOST = System.getProperty("device.host", "192.168.23.10");
        FTP_PORT = 21;
        FTP_USERNAME = "root";
        FTP_PASSWORD = "unit123";
        FTP_FOLDER_THUMBNAIL = "thumb/";
    }

    public static void setUTi730V() {
        deviceType = DeviceType.UTi730V;
        FTP_HOST = System.getProperty("device.host", "192.168.24.10");
        FTP_PORT = 21;
        FTP_USERNAME = "root";
        FTP_PASSWORD = "unit123";
        FTP_FOLDER_THUMBNAIL = "thumb/";
    }

    public static void setUTi260T() {
        deviceType = DeviceType.UTi260T;
        FTP_HOST = System.getProperty("device.host", "192.168.19.10");
        FTP_PORT = 21;
        FTP_USERNAME = "root";
        FTP_PASSWORD = "unit123";
        FTP_FOLDER_THUMBNAIL = "thumb/";
    }

    public static void setUTi720T() {
        deviceType = DeviceType.UTi720T;
        FTP_HOST = System.getProperty("device.host", "192.168.28.10");
        FTP_PORT = 21;
        FTP_USERNAME = "root";
        FTP_PASSWORD = "unit123";
        FTP_FOLDER_THUMBNAIL = "thumb/";
    }

    public static void setUTi384HJX003() {
        deviceType = DeviceType.UTi384HJX003;
        FTP_HOST = System.getProperty("device.host", "192.168.25.10");
        FTP_PORT = 9528;
    }

    public static void setUTi165BPlus() {
        deviceType = DeviceType.UTi165BPlus;
        FTP_HOST = System.getProperty("device.host", "192.168.26.10");
        FTP_PORT = 21;
        FTP_USERNAME = "root";
        FTP_PASSWORD = "unit123";
        FTP_FOLDER_THUMBNAIL = "thumb/";
    }

    public static void setUTi260BPlus() {
        deviceType = DeviceType.UTi260BPlus;
        FTP_HOST = System.getProperty("device.host", "192.168.27.10");
        FTP_PORT = 21;
        FTP_USERNAME = "root";
        FTP_PASSWORD = "unit123";
        FTP_FOLDER_THUMBNAIL = "thumb/";
    }

    public static void setUTi716B() {
        deviceType = DeviceType.UTi716B;
        FTP_HOST = System.getProperty("device.host", "192.168.31.10");
        FTP_PORT = 21;
        FTP_USERNAME = "root";
        FTP_PASSWORD = "unit123";
        FTP_FOLDER_THUMBNAIL = "thumb/";
    }

    public static void setUTi720B() {
        deviceType = DeviceType.UTi720B;
        FTP_HOST = System.getProperty("device.host", "192.168.30.10");
        FTP_PORT = 21;
        FTP_USERNAME = "root";
        FTP_PASSWORD = "unit123";
        FTP_FOLDER_THUMBNAIL = "thumb/";
    }

    /**
     * The series predicates compare their argument to enum constants by identity, so a null
     * argument returns false.
     */
    public static boolean isXSeries(DeviceType deviceType) {
        return DeviceType.UTi640X == deviceType || DeviceType.UTi640XH == deviceType;
    }

    /**
     * True for the four types matched by isSeries_384H and isSeries_640H: UTi384HPlus, UTi380Ex,
     * UTi640H and UTi640Ex.
     */
    public static boolean isHSeries(DeviceType deviceType) {
        return isSeries_384H(deviceType) || isSeries_640H(deviceType);
    }

    public static boolean isSeries_384X(DeviceType deviceType) {
        return DeviceType.UTi384X == deviceType || DeviceType.UTi384XH == deviceType;
    }

    public static boolean isSeries_640H(DeviceType deviceType) {
        return DeviceType.UTi640H == deviceType || DeviceType.UTi640Ex == deviceType;
    }

    public static boolean isSeries_384H(DeviceType deviceType) {
        return DeviceType.UTi384HPlus == deviceType || DeviceType.UTi380Ex == deviceType;
    }

    public static boolean isSeries_384E(DeviceType deviceType) {
        return DeviceType.UTi384EPlus == deviceType;
    }

    /**
     * Upper-cases every character except lowercase 'i', so a model name keeps its 'i' while the
     * other letters become capitals: "uti640x" gives "UTi640X". A null input returns null, and an
     * empty one returns an empty string.
     */
    public static String convertString(String str) {
        if (str == null)
            return null;
        StringBuilder newStr = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == 'i')
                newStr.append(c);
            else
                newStr.append(Character.toUpperCase(c));
        }
        return newStr.toString();
    }

    /**
     * Formats the current Device value through convertString; the overload below formats a given
     * name instead.
     */
    public static String getDeviceDesc() {
        return convertString(Device);
    }

    public static String getDeviceDesc(String device) {
        return convertString(device);
    }

    /**
     * Fuller setter that overwrites every field this class holds, so it fully replaces what any
     * earlier setter left. Stream paths, Device and FTP host come from Config_640X, and everything
     * else comes from literals.
     */
    public static void setUTi640X() {
        Objects.equals(DeviceConfig.Device, Config_640X.Device);
        DeviceConfig.deviceType = DeviceType.UTi640X;
        DeviceConfig.RTSP_PATH = Config_640X.RTSP_PATH;
        DeviceConfig.RTSP_PATH_2 = Config_640X.RTSP_PATH_2;
        DeviceConfig.Device = Config_640X.Device;
        DeviceConfig.WIDTH = 640;
        DeviceConfig.HEIGHT = 512;
        // Computed after WIDTH and HEIGHT are assigned, so it reflects the new frame: 640 * 512 =
        // 327680.
        DeviceConfig.IR_SIZE = DeviceConfig.WIDTH * DeviceConfig.HEIGHT;
        DeviceConfig.VI_WIDTH = 1024;
        DeviceConfig.VI_HEIGHT = 738;
        DeviceConfig.UIR_WIDTH = 640;
        DeviceConfig.UIR_HEIGHT = 512;
        DeviceConfig.FTP_HOST = Config_640X.FTP_HOST;
        DeviceConfig.FTP_PORT = 2121;
        DeviceConfig.FTP_USERNAME = "admin";
        DeviceConfig.FTP_PASSWORD = "admin";
        DeviceConfig.FTP_FOLDER_PDF = "pdf";
        DeviceConfig.FTP_FOLDER_PIC = "pic";
        DeviceConfig.FTP_FOLDER_THUMBNAIL = "pic_thumbnail";
        DeviceConfig.FTP_FOLDER_VIDEO = "video";
    }

    /**
     * Same values as setUTi640X, except for the type and for taking paths, Device and host from
     * Config_640XH.
     */
    public static void setUTi640XH() {
        Objects.equals(DeviceConfig.Device, Config_640X.Device);
        DeviceConfig.deviceType = DeviceType.UTi640XH;
        DeviceConfig.RTSP_PATH = Config_640XH.RTSP_PATH;
        DeviceConfig.RTSP_PATH_2 = Config_640XH.RTSP_PATH_2;
        DeviceConfig.Device = Config_640XH.Device;
        DeviceConfig.WIDTH = 640;
        DeviceConfig.HEIGHT = 512;
        DeviceConfig.IR_SIZE = DeviceConfig.WIDTH * DeviceConfig.HEIGHT;
        DeviceConfig.VI_WIDTH = 1024;
        DeviceConfig.VI_HEIGHT = 738;
        DeviceConfig.UIR_WIDTH = 640;
        DeviceConfig.UIR_HEIGHT = 512;
        DeviceConfig.FTP_HOST = Config_640XH.FTP_HOST;
        DeviceConfig.FTP_PORT = 2121;
        DeviceConfig.FTP_USERNAME = "admin";
        DeviceConfig.FTP_PASSWORD = "admin";
        DeviceConfig.FTP_FOLDER_PDF = "pdf";
        DeviceConfig.FTP_FOLDER_PIC = "pic";
        DeviceConfig.FTP_FOLDER_THUMBNAIL = "pic_thumbnail";
        DeviceConfig.FTP_FOLDER_VIDEO = "video";
    }

    /**
     * H-type layout: a 640 x 480 frame, a 960 x 720 VI size, port 21 and UDISK folders, with
     * pictures and videos sharing one remote folder.
     */
    public static void setUTi640H() {
        Objects.equals(DeviceConfig.Device, Config_640H.Device);
        DeviceConfig.deviceType = DeviceType.UTi640H;

        DeviceConfig.RTSP_PATH = Config_640H.RTSP_PATH;
        DeviceConfig.RTSP_PATH_2 = Config_640H.RTSP_PATH_2;
        DeviceConfig.Device = Config_640H.Device;
        DeviceConfig.WIDTH = 640;
        DeviceConfig.HEIGHT = 480;
        // 640 * 480 = 307200.
        DeviceConfig.IR_SIZE = DeviceConfig.WIDTH * DeviceConfig.HEIGHT;
        DeviceConfig.VI_WIDTH = 960;
        DeviceConfig.VI_HEIGHT = 720;
        DeviceConfig.UIR_WIDTH = 640;
        DeviceConfig.UIR_HEIGHT = 480;
        DeviceConfig.FTP_HOST = Config_640H.FTP_HOST;
        DeviceConfig.FTP_PORT = 21;
        DeviceConfig.FTP_USERNAME = "root";
        DeviceConfig.FTP_PASSWORD = "unit123";
        DeviceConfig.FTP_FOLDER_PIC = "UDISK/SourceImage";
        DeviceConfig.FTP_FOLDER_THUMBNAIL = "UDISK/ThumbnailImage";
        DeviceConfig.FTP_FOLDER_VIDEO = "UDISK/SourceImage";
        DeviceConfig.FTP_FOLDER_PDF = Config_640H.FTP_FOLDER_PDF;
    }


    /**
     * Like setUTi640X but with a 400 x 300 frame, so IR_SIZE becomes 120000 and the UIR values
     * match the frame.
     */
    public static void setUTi384X() {
        Objects.equals(DeviceConfig.Device, Config_384X.Device);
        DeviceConfig.deviceType = DeviceType.UTi384X;
        DeviceConfig.RTSP_PATH = Config_384X.RTSP_PATH;
        DeviceConfig.RTSP_PATH_2 = Config_384X.RTSP_PATH_2;
        DeviceConfig.Device = Config_384X.Device;
        DeviceConfig.WIDTH = 400;
        DeviceConfig.HEIGHT = 300;
        DeviceConfig.IR_SIZE = DeviceConfig.WIDTH * DeviceConfig.HEIGHT;
        DeviceConfig.VI_WIDTH = 1024;
        DeviceConfig.VI_HEIGHT = 738;
        DeviceConfig.UIR_WIDTH = 400;
        DeviceConfig.UIR_HEIGHT = 300;
        DeviceConfig.FTP_HOST = Config_384X.FTP_HOST;
        DeviceConfig.FTP_PORT = 2121;
        DeviceConfig.FTP_USERNAME = "admin";
        DeviceConfig.FTP_PASSWORD = "admin";
        DeviceConfig.FTP_FOLDER_PDF = "pdf";
        DeviceConfig.FTP_FOLDER_PIC = "pic";
        DeviceConfig.FTP_FOLDER_THUMBNAIL = "pic_thumbnail";
        DeviceConfig.FTP_FOLDER_VIDEO = "video";
    }

    /**
     * Assigns DeviceType.UTi384HPlus using values from Config_384HPlus, with the H-type folder
     * layout and a 400 x 300 frame.
     */
    public static void setUTi384H() {
        Objects.equals(DeviceConfig.Device, Config_384HPlus.Device);
        DeviceConfig.deviceType = DeviceType.UTi384HPlus;

        DeviceConfig.RTSP_PATH = Config_384HPlus.RTSP_PATH;
        DeviceConfig.RTSP_PATH_2 = Config_384HPlus.RTSP_PATH_2;
        DeviceConfig.Device = Config_384HPlus.Device;
        DeviceConfig.WIDTH = 400;
        DeviceConfig.HEIGHT = 300;
        DeviceConfig.IR_SIZE = DeviceConfig.WIDTH * DeviceConfig.HEIGHT;
        DeviceConfig.VI_WIDTH = 960;
        DeviceConfig.VI_HEIGHT = 720;
        DeviceConfig.UIR_WIDTH = 400;
        DeviceConfig.UIR_HEIGHT = 300;
        DeviceConfig.FTP_HOST = Config_384HPlus.FTP_HOST;
        DeviceConfig.FTP_PORT = 21;
        DeviceConfig.FTP_USERNAME = "root";
        DeviceConfig.FTP_PASSWORD = "unit123";
        DeviceConfig.FTP_FOLDER_PIC = "UDISK/SourceImage";
        DeviceConfig.FTP_FOLDER_THUMBNAIL = "UDISK/ThumbnailImage";
        DeviceConfig.FTP_FOLDER_VIDEO = "UDISK/SourceImage";
        DeviceConfig.FTP_FOLDER_PDF = Config_384HPlus.FTP_FOLDER_PDF;
    }


    /**
     * Matches setUTi640H field for field, except that paths, Device, host and the PDF folder come
     * from Config_640Ex.
     */
    public static void setUTi640Ex() {
        Objects.equals(DeviceConfig.Device, Config_640Ex.Device);
        DeviceConfig.deviceType = DeviceType.UTi640Ex;

        DeviceConfig.RTSP_PATH = Config_640Ex.RTSP_PATH;
        DeviceConfig.RTSP_PATH_2 = Config_640Ex.RTSP_PATH_2;
        DeviceConfig.Device = Config_640Ex.Device;
        DeviceConfig.WIDTH = 640;
        DeviceConfig.HEIGHT = 480;
        DeviceConfig.IR_SIZE = DeviceConfig.WIDTH * DeviceConfig.HEIGHT;
        DeviceConfig.VI_WIDTH = 960;
        DeviceConfig.VI_HEIGHT = 720;
        DeviceConfig.UIR_WIDTH = 640;
        DeviceConfig.UIR_HEIGHT = 480;
        DeviceConfig.FTP_HOST = Config_640Ex.FTP_HOST;
        DeviceConfig.FTP_PORT = 21;
        DeviceConfig.FTP_USERNAME = "root";
        DeviceConfig.FTP_PASSWORD = "unit123";
        DeviceConfig.FTP_FOLDER_PIC = "UDISK/SourceImage";
        DeviceConfig.FTP_FOLDER_THUMBNAIL = "UDISK/ThumbnailImage";
        DeviceConfig.FTP_FOLDER_VIDEO = "UDISK/SourceImage";
        DeviceConfig.FTP_FOLDER_PDF = Config_640Ex.FTP_FOLDER_PDF;
    }


    /**
     * Same as setUTi384X, with Config_384XH as the source.
     */
    public static void setUTi384XH() {
        Objects.equals(DeviceConfig.Device, Config_384XH.Device);
        DeviceConfig.deviceType = DeviceType.UTi384XH;
        DeviceConfig.RTSP_PATH = Config_384XH.RTSP_PATH;
        DeviceConfig.RTSP_PATH_2 = Config_384XH.RTSP_PATH_2;
        DeviceConfig.Device = Config_384XH.Device;
        DeviceConfig.WIDTH = 400;
        DeviceConfig.HEIGHT = 300;
        DeviceConfig.IR_SIZE = DeviceConfig.WIDTH * DeviceConfig.HEIGHT;
        DeviceConfig.VI_WIDTH = 1024;
        DeviceConfig.VI_HEIGHT = 738;
        DeviceConfig.UIR_WIDTH = 400;
        DeviceConfig.UIR_HEIGHT = 300;
        DeviceConfig.FTP_HOST = Config_384XH.FTP_HOST;
        DeviceConfig.FTP_PORT = 2121;
        DeviceConfig.FTP_USERNAME = "admin";
        DeviceConfig.FTP_PASSWORD = "admin";
        DeviceConfig.FTP_FOLDER_PDF = "pdf";
        DeviceConfig.FTP_FOLDER_PIC = "pic";
        DeviceConfig.FTP_FOLDER_THUMBNAIL = "pic_thumbnail";
        DeviceConfig.FTP_FOLDER_VIDEO = "video";
    }


    /**
     * Copies every value from Config_384EPlus, including IR_SIZE as stored there rather than
     * recomputed. UIR_WIDTH and UIR_HEIGHT are filled from that class's WIDTH and HEIGHT.
     */
    public static void setUTi384E() {
        Objects.equals(DeviceConfig.Device, Config_384EPlus.Device);
        DeviceConfig.deviceType = DeviceType.UTi384EPlus;
        DeviceConfig.RTSP_PATH = Config_384EPlus.RTSP_PATH;
        DeviceConfig.RTSP_PATH_2 = Config_384EPlus.RTSP_PATH_2;
        DeviceConfig.Device = Config_384EPlus.Device;
        DeviceConfig.WIDTH = Config_384EPlus.WIDTH;
        DeviceConfig.HEIGHT = Config_384EPlus.HEIGHT;
        DeviceConfig.IR_SIZE = Config_384EPlus.IR_SIZE;
        DeviceConfig.VI_WIDTH = Config_384EPlus.VI_WIDTH;
        DeviceConfig.VI_HEIGHT = Config_384EPlus.VI_HEIGHT;
        DeviceConfig.UIR_WIDTH = Config_384EPlus.WIDTH;
        DeviceConfig.UIR_HEIGHT = Config_384EPlus.HEIGHT;
        DeviceConfig.FTP_HOST = Config_384EPlus.FTP_HOST;
        DeviceConfig.FTP_PORT = Config_384EPlus.FTP_PORT;
        DeviceConfig.FTP_USERNAME = Config_384EPlus.FTP_USERNAME;
        DeviceConfig.FTP_PASSWORD = Config_384EPlus.FTP_PASSWORD;
        DeviceConfig.FTP_FOLDER_PDF = Config_384EPlus.FTP_FOLDER_PDF;
        DeviceConfig.FTP_FOLDER_PIC = Config_384EPlus.FTP_FOLDER_PIC;
        DeviceConfig.FTP_FOLDER_THUMBNAIL = Config_384EPlus.FTP_FOLDER_THUMBNAIL;
        DeviceConfig.FTP_FOLDER_VIDEO = Config_384EPlus.FTP_FOLDER_VIDEO;
    }

    /**
     * Uses literal paths, host and Device instead of a Config_ class, except for the PDF folder.
     * The "UTi380Ex" literal must stay identical to the one tested in getDeviceTypeByFile,
     * isHSeriesUirVideo and setHSeriesUirConfig, or files from this model stop being recognized.
     */
    public static void setUTi380Ex() {
        Objects.equals(DeviceConfig.Device, "UTi380Ex");
        DeviceConfig.deviceType = DeviceType.UTi380Ex;

        DeviceConfig.RTSP_PATH = "rtsp://" + System.getProperty("device.host", "192.168.67.10") + ":8555/unitlive/1";
        DeviceConfig.RTSP_PATH_2 = "rtsp://" + System.getProperty("device.host", "192.168.67.10") + ":8554/unitlive/0";
        DeviceConfig.Device = "UTi380Ex";
        DeviceConfig.WIDTH = 400;
        DeviceConfig.HEIGHT = 300;
        DeviceConfig.IR_SIZE = DeviceConfig.WIDTH * DeviceConfig.HEIGHT;
        DeviceConfig.VI_WIDTH = 960;
        DeviceConfig.VI_HEIGHT = 720;
        DeviceConfig.UIR_WIDTH = 400;
        DeviceConfig.UIR_HEIGHT = 300;
        DeviceConfig.FTP_HOST = System.getProperty("device.host", "192.168.67.10");
        DeviceConfig.FTP_PORT = 21;
        DeviceConfig.FTP_USERNAME = "root";
        DeviceConfig.FTP_PASSWORD = "unit123";
        DeviceConfig.FTP_FOLDER_PIC = "UDISK/SourceImage";
        DeviceConfig.FTP_FOLDER_THUMBNAIL = "UDISK/ThumbnailImage";
        DeviceConfig.FTP_FOLDER_VIDEO = "UDISK/SourceImage";
        DeviceConfig.FTP_FOLDER_PDF = Config_380Ex.FTP_FOLDER_PDF;
    }


    /**
     * Identifies the model from the last 20 bytes of a file, read as ASCII text, by testing which
     * known device name that text starts with. It only reports a type and changes no fields.
     */
    public static DeviceType getDeviceTypeByFile(File file) {
        String type = "";
        byte[] buf = new byte[20];
        Arrays.fill(buf, (byte) 0x00);

        // The file is opened read-only and closed by try-with-resources even when reading fails.
        // read may fill fewer than 20 bytes, and any bytes it does not fill stay zero from the
        // buffer setup.
        try (RandomAccessFile rFile = new RandomAccessFile(file, "r")) {
            //将文件记录指针定位到文件末尾前20字节
            rFile.seek(rFile.length() - 20L);
            //读取20字节
            rFile.read(buf);
            //把byte转换成字符串
            type = BytesUtils.byteArrayToAsciiString(buf);

            DebugLog.d("type:" + type);
        } catch (IOException e) {
            // Any IOException, including the one a negative seek offset raises for a file shorter
            // than 20 bytes, leaves type empty instead of propagating.
            type = "";
        }

        Log.d("xx", ">>>>>>>getDeviceTypeByFile:" + type);
        // The first matching prefix wins, so the order decides overlaps: Config_384XH is tested
        // before Config_384X, which matters when one name is a prefix of the other. Text starting
        // with Config_384HPlus.Device2 also maps to UTi384HPlus, and unmatched text gives
        // DeviceType.None.
        if (type.startsWith(Config_640X.Device))
            return DeviceType.UTi640X;
        else if (type.startsWith(Config_640H.Device))
            return DeviceType.UTi640H;
        else if (type.startsWith(Config_384HPlus.Device)||type.startsWith(Config_384HPlus.Device2))
            return DeviceType.UTi384HPlus;
        else if (type.startsWith("UTi380Ex"))
            return DeviceType.UTi380Ex;
        else if (type.startsWith(Config_640Ex.Device))
            return DeviceType.UTi640Ex;
        else if (type.startsWith(Config_384XH.Device))
            return DeviceType.UTi384XH;
        else if (type.startsWith(Config_384X.Device))
            return DeviceType.UTi384X;
        else if (type.startsWith(Config_384EPlus.Device))
            return DeviceType.UTi384EPlus;
        else return DeviceType.None;
    }


    /**
     * Case-insensitive prefix test of a file name against the four X-type device names. fileName
     * must be non-null, since toLowerCase is called on it.
     */
    public static boolean isXSeriesUirVideo(String fileName) {
        return fileName.toLowerCase().startsWith(Config_640XH.Device.toLowerCase())
                || fileName.toLowerCase().startsWith(Config_640X.Device.toLowerCase())
                || fileName.toLowerCase().startsWith(Config_384XH.Device.toLowerCase())
                || fileName.toLowerCase().startsWith(Config_384X.Device.toLowerCase());
    }

    /**
     * Applies the setter for the first X-type name that prefixes fileName, ignoring case, and
     * returns true; each XH name is tested before its shorter counterpart. For example, a name
     * starting with Config_640XH.Device in any case runs setUTi640XH. When nothing matches, it
     * returns false and leaves all fields unchanged.
     */
    public static boolean setXSeriesUirConfig(String fileName) {
        if (fileName.toLowerCase().startsWith(Config_640XH.Device.toLowerCase())) {
            setUTi640XH();
            return true;
        } else if (fileName.toLowerCase().startsWith(Config_640X.Device.toLowerCase())) {
            setUTi640X();
            return true;
        } else if (fileName.toLowerCase().startsWith(Config_384XH.Device.toLowerCase())) {
            setUTi384XH();
            return true;
        } else if (fileName.toLowerCase().startsWith(Config_384X.Device.toLowerCase())) {
            setUTi384X();
            return true;
        } else {
            return false;
        }
    }

    /**
     * H-type counterpart of isXSeriesUirVideo, with the UTi380Ex name given as a literal.
     */
    public static boolean isHSeriesUirVideo(String fileName) {
        return fileName.toLowerCase().startsWith(Config_640H.Device.toLowerCase())
                || fileName.toLowerCase().startsWith(Config_640Ex.Device.toLowerCase())
                || fileName.toLowerCase().startsWith(Config_384HPlus.Device.toLowerCase())
                || fileName.toLowerCase().startsWith("UTi380Ex".toLowerCase());
    }

    /**
     * Same first-match scheme as setXSeriesUirConfig over the H-type names. It returns false
     * without touching any field when no name prefixes fileName.
     */
    public static boolean setHSeriesUirConfig(String fileName) {
        if (fileName.toLowerCase().startsWith(Config_640H.Device.toLowerCase())) {
            setUTi640H();
            return true;
        } else if (fileName.toLowerCase().startsWith(Config_640Ex.Device.toLowerCase())) {
            setUTi640Ex();
            return true;
        } else if (fileName.toLowerCase().startsWith(Config_384HPlus.Device.toLowerCase())) {
            setUTi384H();
            return true;
        } else if (fileName.toLowerCase().startsWith("UTi380Ex".toLowerCase())) {
            setUTi380Ex();
            return true;
        } else {
            return false;
        }
    }

    /** xseries 或384xseries */
    public static boolean isXSeriesHelp(DeviceType deviceType) {
        return DeviceType.UTi640X == deviceType || DeviceType.UTi640XH == deviceType
                || DeviceType.UTi384X == deviceType || DeviceType.UTi384XH == deviceType;
    }

}
