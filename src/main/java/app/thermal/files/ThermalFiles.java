/*
 * Locates the thermal image folders under the app's external files directory and loads a thermal
 * map from a saved image. readThermalData first looks in the image's sibling .raw file for a JSON
 * block between marker lines and parses it with Gson. If that yields no map, it decodes the image
 * file's own bytes with DataParser into raw and temperature grids, regions, label pairs, unit
 * settings and a visible-light frame. Path helpers derive the sibling audio, PDF and raw paths and
 * the underscore-separated fields of an image name, and the delete helpers use them to remove an
 * image together with its siblings. The date helpers turn millisecond strings into text and return
 * the input unchanged when they fail.
 */
package app.thermal.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import app.thermal.DeviceConfig;
import app.thermal.Frame;
import app.thermal.Region;
import app.thermal.TextBlock;
import app.thermal.ThermalMap;
import app.socket.DataParser;

import com.google.gson.Gson;

import com.mitezo.uti384h_mob.MyApp;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.mitezo.common.util.FileUtil;

public class ThermalFiles {
    /**
     * Evaluated once, when the class is first loaded, so MyApp.instance must already be set by
     * then; every other directory constant is built from this prefix, which ends with a separator.
     */
    public static final String baseDir = MyApp.instance.getExternalFilesDir(null) + File.separator;
    public static final String thermalDir = baseDir + "thermal";
    public static final String imgDir = thermalDir + File.separator + "IMG";
    public static final String imgRemoteDir = thermalDir + File.separator + "IMG_big_remote";
    public static final String imgBigDir = thermalDir + File.separator + "IMG_big";
    public static final String logDir;

    static {
        String imgLogDir = thermalDir + File.separator + "IMG_Log";
        // logDir is declared final without an initializer, so this static block is where it must
        // be assigned exactly once.
        logDir = thermalDir + File.separator + "LOG";
        String heightDataPath = thermalDir + File.separator + "cfg_pkg_height.raw";
        String lowDataPath = thermalDir + File.separator + "cfg_pkg_low.raw";
        String frameDataPath = thermalDir + File.separator + "cfg_frame_data.raw";
    }

    /**
     * 读取文本文件(一行一行读)
     */
    public static String readAssetText(Context context, String fileName) {
        // Lines are appended with no separator, so the asset's line breaks are dropped. result is
        // only assigned after the loop finishes, so any read failure returns an empty string
        // rather than partial text.
        String line = "";
        String result = "";

        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = context.getAssets().open(fileName);//得到输入流, 并开始读取文件内容了
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer sb = new StringBuffer();
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The wrappers are closed from the outermost reader inward; a failure while closing is
            // only printed and does not change the returned text.
            try {
                if (bufferedReader != null)
                    bufferedReader.close();
                if (inputStreamReader != null)
                    inputStreamReader.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Returns null only when both the JSON path and the binary fallback fail to produce a map; a
     * map that was created but only partly filled can still be returned.
     */
    public static ThermalMap readThermalData(String path) {
          ThermalMap imageThermal = null;

        // The JSON form is looked for in the sibling .raw file, not in the image at path; if that
        // file is missing, the FileNotFoundException is caught and the binary fallback runs.
        String fileDataRaw = ThermalFiles.getRawPath(path);
        //以行为单位读取文件内容，一次读一整行
        String dataRawLine = "";

        File dataRawFile = new File(fileDataRaw);
        int startLine = 0;
        boolean ExtInfStart = false;
        BufferedReader reader = null;
        try {
            System.out.println("以行为单位读取文件内容，一次读一整行：");
            reader = new BufferedReader(new FileReader(dataRawFile));
            int line = 1;

            //扫描内容
            StringBuilder data_string = new StringBuilder() ;
            ExtInfStart = false;
            while ((dataRawLine = reader.readLine()) != null) {
                if (dataRawLine.contains("=========Bmp_ExtInf_Start========")) {
                    System.out.println("startLine " + line + "\n");
                    ExtInfStart = true;
                    startLine = line;
                } else if (dataRawLine.contains("=========Bmp_ExtInf_End========")) {
                    System.out.println("endLine " + line + "\n");
                    ExtInfStart = false;
                }
                if (ExtInfStart && line > startLine) {
                    data_string.append(dataRawLine);
                }
                line++;
            }
            reader.close();

            Gson g = new Gson();
            // If no marker was found the builder is empty, and Gson returns null for empty input,
            // which sends control to the fallback below; malformed JSON throws, is caught, and has
            // the same effect.
            imageThermal = g.fromJson(data_string.toString(),ThermalMap.class);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }

        // Binary fallback: the image file itself is parsed, and its bytes are the only source for
        // every field set below.
        if (imageThermal == null) {
            try {
                byte[] fileData = FileUtil.readFileToBytes(path);

                // parserData must run before the grids are allocated, because their sizes come
                // from dp.x and dp.y, which are read straight after it.
                DataParser dp = new DataParser(null);
                dp.rawData = fileData;
                dp.parserData(dp.rawData);
                int width = dp.x;
                int height = dp.y;

                //把字节转换成源码/热力图颜色
                int[][] imageRawData = new int[height][width];
                float[][] imageTempData = new float[height][width];

                // When parseData reports failure, no map is built and the method ends up returning
                // null.
                if (!dp.parseData(imageRawData, imageTempData)) {
                    Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte null>>>>>>>>");
                } else {
                    List<Region> regs = new ArrayList<>();
                    List<TextBlock> texts = new ArrayList<>();

                    dp.parseCustomTempMenus(regs);

                    // A region whose label holds two ids joined by "&" becomes a text block
                    // linking two other regions. For example, the label "A & B" gives the trimmed
                    // ids "A" and "B", and each region's shapeCode is tested for containment. A
                    // later match replaces an earlier one, and a code that contains both ids
                    // counts only for the first id because of the else-if. The block is added only
                    // when both ids are found.
                    for (Region r : regs) {
                        if (!TextUtils.isEmpty(r.shapeLabel) && r.shapeLabel.contains("&")) {
                            String[] pids = r.shapeLabel.split("&");
                            if (pids.length < 2) {
                                continue;
                            }
                            String pid0 = pids[0].trim();
                            String pid1 = pids[1].trim();
                            String t0 = null, t1 = null;
                            for (Region r2 : regs) {
                                if (r2.shapeCode.contains(pid0)) {
                                    t0 = r2.shapeCode;
                                } else if (r2.shapeCode.contains(pid1)) {
                                    t1 = r2.shapeCode;
                                }
                            }
                            if (!TextUtils.isEmpty(t0) && !TextUtils.isEmpty(t1)) {
                                TextBlock tb = new TextBlock();
                                tb.text = r.shapeLabel + "";
                                tb.lines.add(t0);
                                tb.lines.add(t1);
                                texts.add(tb);
                            }
                        }
                    }

                    // The map is assigned here, before the remaining fields are filled. An
                    // exception thrown by any unguarded call below jumps to the outer catch, and
                    // this partly filled map is still returned.
                    imageThermal = new ThermalMap();
                    imageThermal.loadRawGrid(width, height, imageRawData);
                    // computeExtremes runs only after both the raw grid and the temperature grid
                    // have been loaded.
                    imageThermal.loadTemperatures(width, height, imageTempData);
                    imageThermal.computeExtremes();
                    // Starting from an empty string keeps the trim below from failing when the
                    // byte conversion throws.
                    String tmpDeviceCode = "";
                    try {
                        tmpDeviceCode = ByteUtils.bytesToString(dp.dataRawModelNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tmpDeviceCode = tmpDeviceCode.trim();
                    // Device type 2 gets an 800x480 view; every other type, including an unknown
                    // name, gets 640x480.
                    int devType = DeviceConfig.findDevTypeByName(tmpDeviceCode);
                    if (devType == 1) {
                        imageThermal.viewWidth = 640;
                        imageThermal.viewHeight = 480;
                    } else if (devType != 2) {
                        imageThermal.viewWidth = 640;
                        imageThermal.viewHeight = 480;
                    } else {
                        imageThermal.viewWidth = 800;
                        imageThermal.viewHeight = 480;
                    }

                    // The mark mode becomes the threshold mode and the colour index is stored as
                    // the map's offset.
                    int pMaxValueMode = dp.getMarkMode();
                    dp.getViewMode();
                    int pOffset = dp.getColorIndex();
                    dp.getColorScale();

                    imageThermal.thresholds.setMode(pMaxValueMode);
                    imageThermal.offset = pOffset;

                    imageThermal.regions = regs;
                    imageThermal.labels = texts;

                    imageThermal.timestamp = dp.getTimeStamp();
                    // Unlike its neighbours, this conversion has no try of its own, so a failure
                    // here skips everything that follows and leaves the map partly filled.
                    String pDeviceModel = ByteUtils.bytesToString(dp.dataRawBmpDateTime);
                    imageThermal.deviceModel = pDeviceModel;

                    // Each byte field is converted inside its own try, so one bad field leaves
                    // only that value empty and does not stop the rest.
                    String pUitTime = "";
                    try {
                        pUitTime = ByteUtils.bytesToString(dp.dataRawBmpInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imageThermal.remark = pUitTime;
                    String dataName = dp.getTemperature();
                    imageThermal.fileName = dataName;
                    String pDataLocation = "";
                    try {
                        pDataLocation = ByteUtils.bytesToString(dp.dataRawHumidity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imageThermal.location = pDataLocation;
                    String pDataUser = "";
                    try {
                        pDataUser = ByteUtils.bytesToString(dp.dataRawDistance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imageThermal.operatorName = pDataUser;
                    imageThermal.rotation = fileData.length;

                    imageThermal.deviceCode = tmpDeviceCode;
                    String fileHead = "";
                    String fileTail = "";
                    try {
                        fileHead = ByteUtils.bytesToString(dp.dataRawSWVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        fileTail = ByteUtils.bytesToString(dp.dataRawHWVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String QR_Code = "";
                    try {
                        QR_Code = ByteUtils.bytesToString(dp.dataQrCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String pThermocoupleType = "";
                    try {
                        pThermocoupleType = ByteUtils.bytesToString(dp.dataReserved);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imageThermal.deviceName = pThermocoupleType;
                    String pUitINFO = "";
                    try {
                        pUitINFO = ByteUtils.bytesToString(dp.dataRawMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    imageThermal.markerSet = dp.getImageState();
                    imageThermal.palette = dp.getColorScaleState();

                    // fileName is split on "_": the first field is ignored, the second sets the
                    // cursor unit and the third sets the scale unit. Codes "0", "1" and "2" map to
                    // ℃, ℉ and K, and any other code leaves that unit unchanged. For example,
                    // "x_1_0" gives a ℉ cursor and a ℃ scale. With fewer than three fields, the
                    // index error is thrown before either unit is set and is caught here.
                    try {
                        if (!TextUtils.isEmpty(imageThermal.fileName)) {
                            String[] fileNames = imageThermal.fileName.split("_");
                            String pCachePath = fileNames[0].trim();
                            String pDisplay = fileNames[1].trim();
                            String pUTemperature = fileNames[2].trim();
                            if (pUTemperature.equals("2")) {
                                Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K>>>>>>>>" + pUTemperature.trim());
                                imageThermal.scaleFactor.unitScale = 2;
                                imageThermal.scaleFactor.unitCode = 2;
                                imageThermal.scaleFactor.unitSymbol = "K";
                            } else if (pUTemperature.equals("0")) {
                                Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C>>>>>>>>" + pUTemperature.trim());
                                imageThermal.scaleFactor.unitScale = 0;
                                imageThermal.scaleFactor.unitCode = 0;
                                imageThermal.scaleFactor.unitSymbol = "℃";
                            } else if (pUTemperature.equals("1")) {
                                Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F>>>>>>>>" + pUTemperature.trim());
                                imageThermal.scaleFactor.unitScale = 1;
                                imageThermal.scaleFactor.unitCode = 1;
                                imageThermal.scaleFactor.unitSymbol = "℉";
                            }
                            if (pDisplay.equals("2")) {
                                Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K  display>>>>>>>>" + pDisplay.trim());
                                imageThermal.cursor.unitScale = 2;
                                imageThermal.cursor.unitCode = 2;
                                imageThermal.cursor.unitSymbol = "K";
                            } else if (pDisplay.equals("0")) {
                                Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C  display>>>>>>>>" + pDisplay.trim());
                                imageThermal.cursor.unitScale = 0;
                                imageThermal.cursor.unitCode = 0;
                                imageThermal.cursor.unitSymbol = "℃";
                            } else if (pDisplay.equals("1")) {
                                Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F  display>>>>>>>>" + pDisplay.trim());
                                imageThermal.cursor.unitScale = 1;
                                imageThermal.cursor.unitCode = 1;
                                imageThermal.cursor.unitSymbol = "℉";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.w("Constraints", ">>>>>>>>>>>>>bmp_ExtInf.uEmissivity>>>>>>>>>>>>>>" + imageThermal.deviceModel + "&temperature:" + imageThermal.fileName);

                    // BitmapFactory returns null for bytes it cannot decode as an image; in that
                    // case topLeft is left unset.
                    byte[] vData = dp.dataRawVImg;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(vData, 0, vData.length);
                    if (bitmap != null) {
                        Frame frame = new Frame();
                        frame.x = bitmap.getWidth();
                        frame.y = bitmap.getHeight();

                        Log.e("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>" + frame.x + "*" + frame.y);

                        // getPixels with a stride equal to the width packs the ARGB pixels row by
                        // row, so a 640x480 frame fills 307200 ints.
                        int[] frameData = new int[frame.x * frame.y];
                        bitmap.getPixels(frameData, 0, frame.x, 0, 0, frame.x, frame.y);
                        frame.cells = frameData;

                        imageThermal.topLeft = frame;
                    }

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return imageThermal;
    }


    /**
     * 删除可视图相关文件
     */
    public static boolean deleteRelatedFiles(String path) {
        // Deletes the image together with the raw, m4a and pdf paths derived from the same name.
        // The result is false on every path, so it does not report whether anything was deleted.
        try {
            File thermalFile = new File(path);
            File rawFile = new File(getRawPath(path));
            File m4aFile = new File(getAudioPath(path));
            File pdfFile = new File(getPdfPath(path));
            FileUtil.delFile(thermalFile);
            FileUtil.delFile(rawFile);
            FileUtil.delFile(m4aFile);
            FileUtil.delFile(pdfFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }




    /**
     * 删除可视图相关文件
     */
    public static boolean removeRelatedFiles(Context context, String path, String body) {
        // Delegates to deleteRelatedFiles and returns false on every path.
        try {
            ThermalFiles.deleteRelatedFiles(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除可视图相关文件
     */
    public static boolean removeRelatedFiles2(Context context, String path, String body) {
        // Same behaviour as removeRelatedFiles: it delegates the deletion and returns false on
        // every path.
        try {
            ThermalFiles.deleteRelatedFiles(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 生成同目录下的图片路径
     */
    public static String buildImagePath(String path, String name) {
        // Keeps the folder and both timestamps of the existing file and swaps in the new name. For
        // example, "/d/imgThermal_a_100_200.jpg" with name "b" gives
        // "/d/imgThermal_b_100_200.jpg". A missing or non-numeric timestamp comes back as a string
        // Long.valueOf cannot parse, so the method returns null.
        try {
            String folder = ThermalFiles.getParentDir(path);
            String file = ThermalFiles.getFileName(path);
            long t1 = Long.valueOf(ThermalFiles.getFirstTimestamp(file));
            long t2 = Long.valueOf(ThermalFiles.getSecondTimestamp(file));
            path = folder + File.separator + ThermalFiles.buildImageName(name, t1, t2);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建文件名字
     */
    public static String buildImageName(String name, long begin, long end) {
      // The fields are in the order that getSegmentName, getFirstTimestamp and getSecondTimestamp
      // read back at indexes 1, 2 and 3.
      String fileName = "imgThermal_" + name + "_" + begin + "_" + end + ".jpg";
        return fileName.trim();
    }

    /**
     * 获取文件所在目录
     */
    public static String getParentDir(String path) {
        // File.getParent returns null for a path with no parent component; the empty-string
        // fallback applies only when an exception is thrown.
        try {
            File file = new File(path);
            return file.getParent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     *
     * 获取文件名
     *
     * @param path 文件路径
     * @return 文件名
     */
    public static String getFileName(String path) {
        try {
            // Returns the last path component, extension included, which is the form the timestamp
            // helpers expect.
            File file = new File(path);
            return file.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取文件片段名字
     *
     * @param path 文件路径
     * @return 片段名字
     */
    public static String getSegmentName(String path) {
        String result = "";
        try {
            // Takes the text before the first dot, then its second underscore field;
            // "imgThermal_a_100_200.jpg" gives "a". It is meant for a bare file name, since a dot
            // in a directory would cut the text early. A missing field returns an empty string and
            // is logged.
            result = path.split("\\.")[0].split("_")[1];
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("getCreateTime", "" + path);
        }
        return result;
    }

    /**
     * 获取文件创建时间
     * @param path 文件路径
     * @return 创建时间
     */
    public static String getFirstTimestamp(String path) {
        String result = "";
        try {
            // Third underscore field of the name before its first dot; for
            // "imgThermal_a_100_200.jpg" this is "100". It returns empty when the field is absent.
            result = path.split("\\.")[0].split("_")[2];
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("getCreateTime", "" + path);
        }
        return result;
    }
    /**
     * 获取文件名中的第二个时间
     * @param path 文件路径
     * @return 第二个时间
     */
    public static String getSecondTimestamp(String path) {
        String result = "";
        try {
            // Fourth underscore field; for "imgThermal_a_100_200.jpg" this is "200". It returns
            // empty when the field is absent.
            result = path.split("\\.")[0].split("_")[3];
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("getCreateTime", "" + path);
        }
        return result;
    }
    /**
     * 获取录音文件路径
     *
     * @param path 文件路径
     */
    public static String getAudioPath(String path) {
        String dir = ThermalFiles.getParentDir(path);
        String file = ThermalFiles.getFileName(path);
        // The audio, PDF and raw helpers all call toBaseName with the same second argument, so the
        // three siblings of one image share a single base name that differs only in extension.
        file = NameUtils.toBaseName(file, "28dc757");
        String result = new StringBuilder().append(dir).append(File.separator)
                .append(file)
                .append(".m4a")
                .toString();
        return result;
    }

    /**
     * 获取PDF文件路径
     *
     * @param path 文件路径
     */
    public static String getPdfPath(String path) {
        String dir = ThermalFiles.getParentDir(path);
        String file = ThermalFiles.getFileName(path);
        // Same directory and base name as the audio path, with the ".pdf" extension appended.
        file = NameUtils.toBaseName(file, "28dc757");
        String result = new StringBuilder().append(dir).append(File.separator)
                .append(file)
                .append(".pdf")
                .toString();
        return result;
    }

    /**
     * 获取RAW文件路径
     *
     * @param path 文件路径
     */
    public static String getRawPath(String path) {
        String dir = ThermalFiles.getParentDir(path);
        String file = ThermalFiles.getFileName(path);
        // This is the file readThermalData scans for the JSON block; it sits next to the image and
        // ends in ".raw".
        file = NameUtils.toBaseName(file, "28dc757");
        String result = new StringBuilder().append(dir).append(File.separator)
                .append(file)
                .append(".raw")
                .toString();
        return result;
    }

    public static String formatDate(String value) {
        String result = "";
        try {
            // value is a millisecond epoch count as a string, formatted in the device's default
            // time zone. A non-numeric value throws, and the catch returns the input unchanged.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            result = sdf.format(new Date(Long.valueOf(value)));
        } catch (Exception ex) {
            ex.printStackTrace();
            result = value;
        }
        return result;
    }

    public static String formatTime(String value) {
        String result = "";
        try {
            // The full date-time is formatted and then split on its single space, so only the
            // "HH:mm:ss" part is returned; invalid input is returned as it was given.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = sdf.format(new Date(Long.valueOf(value)));
            result = result.split(" ")[1];
        } catch (Exception ex) {
            ex.printStackTrace();
            result = value;
        }
        return result;
    }
}
