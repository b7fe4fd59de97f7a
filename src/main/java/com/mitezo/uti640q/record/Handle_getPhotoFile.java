/*
 * Turns a device's reply to a photo download into a stored record. handle_getPhotoFile writes the
 * received bytes to a timestamped temp file and saves a record with photo and thumbnail in a
 * RecordTable rooted at the temp path. Depending on the constructor flags, it then copies that
 * record into the local store under the same id, or saves a fresh local record, and registers the
 * local image with the media store. getBmp_ExtInfo_ByParser separately builds a Bmp_ExtInf from an
 * image-data parser: grids, object list, comparison pairs, marks and temperature units.
 * getCaptureTime reads the capture time from a remote file name, and the video handler uses it
 * too.
 */
package com.mitezo.uti640q.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.ExtStorageUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.socket.parser.CmdParser;
import com.mitezo.uti640q.socket.parser.ImgDataParser_Base;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Handle_getPhotoFile {
    /**
     * The constructor sets these four fields; bitmap_catch is never read by the methods shown
     * here.
     */
    Context context;
    Bitmap bitmap_catch;
    boolean saveToLocal;
    /**
     * Compared with Folder_Remote.DL_type_cover and DL_type_new; with any other value, no local
     * copy is made even when saveToLocal is true.
     */
    int storeType;

    /**
     * Both fields are filled by handle_getPhotoFile, so getFileUID_remote returns null until a
     * call has parsed a command.
     */
    String fileName_remote;
    String fileUID_remote;

    public Handle_getPhotoFile(Context context, Bitmap bitmap_catch, boolean saveToLocal, int storeType) {
        this.context = context;
        this.bitmap_catch = bitmap_catch;
        this.saveToLocal = saveToLocal;
        this.storeType = storeType;
    }

    public String getFileUID_remote() {
        return fileUID_remote;
    }

    /**
     * Cmd carries the remote file name and data holds the file bytes. Returns false when success
     * is false, when any save or copy step fails, or when an exception is caught.
     */
    public boolean handle_getPhotoFile(byte[] Cmd, boolean success, byte[] data) {
        if (!success) return false;
        try {
            CmdParser.parserCmd_getPhotoFile_reqId(Cmd);
            fileName_remote = CmdParser.parserCmd_getPhotoFile(Cmd).trim();
            // The record id is derived from the remote name. The temp record and a cover-mode
            // local copy share this id.
            fileUID_remote = RecordTable.genRecordId(fileName_remote);

            Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>" + success + "&fileName_remote:" + fileName_remote);
            String tempFilePath = ModuleConfig.getTempPath(context);
            FileUtil.createDir(tempFilePath);
            // The name is the current millis, an underscore and the base name of the remote path.
            // For example, remote "dir/a.jpg" at millis 1000 becomes <temp>/1000_a.jpg. The millis
            // prefix keeps repeated downloads of one name apart.
            String filePath = tempFilePath + File.separator + (System.currentTimeMillis()) + "_" + new File(fileName_remote).getName();
            FileUtil.writeBytesToFileClassic(data, filePath);

            int deviceType = ModuleConfig.get_DeviceType(context);
            RecordBean bean = new RecordBean();
            bean.isRemoteFile = true;
            bean.name_remote = fileName_remote + "";
            bean.uId = fileUID_remote;
            bean.fileType = RecordHelper.checkFileType(bean.name_remote);
            bean.modifyTime = System.currentTimeMillis() + "";
            // Taken from the file name. If the name does not parse, getCaptureTime falls back to
            // the current time.
            bean.captureTime = Handle_getPhotoFile.getCaptureTime(fileName_remote) + "";
            bean.deviceType = deviceType;

            RecordTable table = new RecordTable(tempFilePath);
            // Deleting by uId first means a record left by an earlier download of the same remote
            // file does not mix with the new one.
            table.deleteRecord(context, bean.uId);
            boolean savedRecord = table.saveRecord(bean);
            // If this returns false, the temp photo file written above is left in place.
            if (!savedRecord) return false;

            boolean saveRecordPhoto = table.saveRecordPhoto(bean.uId, filePath);
            // The thumbnail is only made after the full photo was saved. If either step fails, the
            // partial record is deleted and the method returns false.
            saveRecordPhoto = saveRecordPhoto ? table.saveRecordPhoto_thumb(bean.uId, filePath) : false;
            if (!saveRecordPhoto) {
                table.deleteRecord(context, bean.uId);
                return false;
            }

            if (saveToLocal) {
                // Cover mode copies the whole temp record directory to the local root under the
                // same uId. If the directory copy fails, the method returns false before anything
                // reaches the media store.
                if (storeType == Folder_Remote.DL_type_cover) {
                    String rootDir = table.getRecordRootDir(fileUID_remote);
                    String filePath_local_root = ModuleConfig.getLocalPath(context);
                    RecordTable table2 = new RecordTable(filePath_local_root);
                    String recordRootDir2 = table2.getRecordRootDir(fileUID_remote);
                    if (!FileUtil.copyDir(rootDir, recordRootDir2, 2048)) return false;

                    String filePath1 = table2.genImgFilePath(fileUID_remote);
                    ExtStorageUtil.saveFileToMediaStore(context, filePath1);
                } else if (storeType == Folder_Remote.DL_type_new) {
                    // New mode creates a local record with its own id. It copies only the file
                    // type and capture time, marks the record as not remote and stores the same
                    // temp photo file.
                    RecordBean bean2 = RecordHelper.newRecord(context, deviceType);
                    bean2.fileType = bean.fileType;
                    bean2.captureTime = bean.captureTime;
                    bean2.isRemoteFile = false;

                    String filePath_local_root = ModuleConfig.getLocalPath(context);
                    RecordTable table2 = new RecordTable(filePath_local_root);
                    table2.deleteRecord(context, bean2.uId);
                    // If any of the three saves fails, the partial local record is deleted and the
                    // method returns false.
                    if (!table2.saveRecord(bean2) || !table2.saveRecordPhoto(bean2.uId, filePath) || !table2.saveRecordPhoto_thumb(bean2.uId, filePath)) {
                        table2.deleteRecord(context, bean2.uId);
                        return false;
                    }
                    table2.saveRecordExtData(bean2.uId, "");

                    String audioFile = null;
                    if (FileUtil.checkFileExit(audioFile)) {
                        table.saveRecordAudio(bean.uId, audioFile);
                    }

                    String filePath1 = table2.genImgFilePath(bean2.uId);
                    ExtStorageUtil.saveFileToMediaStore(context, filePath1);
                }
            }
            // Also reached when saveToLocal is false, so true only means the temp record was fully
            // stored.
            return true;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null if the parser reports the grids were not filled or if any step throws;
     * otherwise returns a filled Bmp_ExtInf.
     */
    public static Bmp_ExtInf getBmp_ExtInfo_ByParser(ImgDataParser_Base parser) {
        Bmp_ExtInf bmp_ExtInf = null;

        int image_width = 0;
        int image_height = 0;
        int[][] plat_byte = null;
        float[][] plat_byte_temp = null;
        try {
            image_width = parser.get_width_raw();
            image_height = parser.get_height_raw();
            // Grids are row-major, height rows by width columns: a width of 4 and height of 3 give
            // int[3][4].
            plat_byte = new int[image_height][image_width];
            plat_byte_temp = new float[image_height][image_width];
            boolean istrue = parser.gen_BmpExtInf_plat_byte(plat_byte, plat_byte_temp);
            Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  size:>>>>>>>>" + image_width + "&" + image_height);
            if (!istrue) {
                Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte null>>>>>>>>");
                return null;
            }

            List<DataObj> dataObjList = new ArrayList<>();
            parser.gen_BmpExtInf_dataObjList(dataObjList);
            List<CompareBean> compareBeanList = new ArrayList<>();

            for (DataObj obj : dataObjList) {
                if (TextUtils.isEmpty(obj.diff)) continue;
                if (!obj.diff.contains("&")) continue;
                // Only the first two parts are used: "A&B&C" pairs A with B. "A&" splits to just
                // ["A"], because split drops trailing empty strings, so the length check skips it.
                String[] name_compare = obj.diff.split("&");
                if (name_compare.length < 2) continue;
                String name1 = name_compare[0].trim();
                String name2 = name_compare[1].trim();

                String uuId1 = null;
                String uuId2 = null;
                // Exact names are matched first; the contains pass fills only ids still missing.
                for (DataObj s : dataObjList) {
                    if (s.name.trim().equals(name1)) {
                        uuId1 = s.uuId;
                    } else if (s.name.trim().equals(name2)) {
                        uuId2 = s.uuId;
                    }
                }
                // This substring pass matches partial names. For example, name1 "P1" takes the id
                // of an object named "P10" when no object is named exactly "P1".
                Iterator<DataObj> it_inner = dataObjList.iterator();
                while (it_inner.hasNext()) {
                    DataObj s = it_inner.next();
                    if (uuId1 == null && s.name.contains(name1)) {
                        uuId1 = s.uuId;
                    } else if (uuId2 == null && s.name.contains(name2)) {
                        uuId2 = s.uuId;
                    }
                }

                // A pair is dropped when either name matches no object.
                if (TextUtils.isEmpty(uuId1) || TextUtils.isEmpty(uuId2)) continue;

                // A pair whose two object ids are already in a CompareBean is not added twice. For
                // example, "A&B" followed by "B&A" gives one CompareBean.
                boolean contains = false;
                try {
                    for (CompareBean compareBean : compareBeanList) {
                        if (compareBean.objIds.contains(uuId1) && compareBean.objIds.contains(uuId2)) {
                            contains = true;
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                if (!contains) {
                    CompareBean compareBean = new CompareBean();
                    // The bean keeps the raw diff string as its name, such as "A&B", not the
                    // trimmed names.
                    compareBean.name = obj.diff + "";
                    compareBean.objIds.add(uuId1);
                    compareBean.objIds.add(uuId2);
                    compareBeanList.add(compareBean);
                }
            }

            bmp_ExtInf = new Bmp_ExtInf();
            bmp_ExtInf.setGrayData(image_width, image_height, plat_byte);
            bmp_ExtInf.setTempData(image_width, image_height, plat_byte_temp);

            String uModelNum = parser.gen_BmpExtInf_uModelNum();
            uModelNum = uModelNum.trim();
            // A fixed display size is set rather than one read from the parser.
            bmp_ExtInf.setDisplaySize(600, 480);
            boolean markAble_Max = parser.gen_BmpExtInf_markMode(MenuID.MarkMode.Type_markAble_Max);
            boolean markAble_Min = parser.gen_BmpExtInf_markMode(MenuID.MarkMode.Type_markAble_Min);
            boolean markAble_Cent = parser.gen_BmpExtInf_markMode(MenuID.MarkMode.Type_markAble_Cent);
            boolean markAble_Data = parser.gen_BmpExtInf_markMode(MenuID.MarkMode.Type_markAble_Data);
            parser.gen_BmpExtInf_viewMode();
            int index_colorPlane = parser.gen_BmpExtInf_colorIndex();
            parser.gen_BmpExtInf_colorScale();

            bmp_ExtInf.mTempMarkBean.setMarkAble(markAble_Max, markAble_Min, markAble_Cent, markAble_Data);
            bmp_ExtInf.index_colorPlane = index_colorPlane;

            bmp_ExtInf.dataObjList = dataObjList;
            bmp_ExtInf.compareBeanList = compareBeanList;

            //记录信息
            bmp_ExtInf.uCreatedTime = parser.gen_BmpExtInf_CreateTime();
            bmp_ExtInf.uEmissivity = parser.gen_BmpExtInf_Emissivity();
            bmp_ExtInf.uResolution = parser.gen_BmpExtInf_uResolution();
            bmp_ExtInf.uTemperature = parser.gen_BmpExtInf_uTemperature();
            bmp_ExtInf.uHumidity = parser.gen_BmpExtInf_uHumidity();
            bmp_ExtInf.uTemperature_reflect = parser.gen_BmpExtInf_uTemperature_reflect();
            bmp_ExtInf.uManual = parser.gen_BmpExtInf_uManual();
            // The file size is the length of the parser's data array, not a size read from a
            // header.
            bmp_ExtInf.uFileSize = parser.getDataM().length;
            bmp_ExtInf.uModelNum = uModelNum;
            bmp_ExtInf.uSWVersion = parser.gen_BmpExtInf_uSWVersion();
            bmp_ExtInf.uHWVersion = parser.gen_BmpExtInf_uHWVersion();
            bmp_ExtInf.uQrCode = parser.gen_BmpExtInf_uQrCode();
            bmp_ExtInf.uMessageData = parser.gen_BmpExtInf_uMessageData();
            bmp_ExtInf.uReservedData = parser.gen_BmpExtInf_uReservedData();
            bmp_ExtInf.mImageModeState = parser.gen_BmpExtInf_uImageState();
            bmp_ExtInf.mColorScaleState = parser.gen_BmpExtInf_uColorScaleState();

            // These fixed bounds replace the parsed colour-scale range. If the parser returned no
            // colour-scale state, this throws and the method returns null.
            bmp_ExtInf.mColorScaleState.temp_range_max = 120f;
            bmp_ExtInf.mColorScaleState.temp_range_min = -30f;
            ImageModeState mImageModeState = bmp_ExtInf.mImageModeState;

            //温度单位
            if (!TextUtils.isEmpty(bmp_ExtInf.uTemperature)) {
                try {
                    String[] temperatureParam = bmp_ExtInf.getTemperatureParam();
                    String name_temp_max = temperatureParam[0];
                    name_temp_max = name_temp_max.trim();
                    String name_Type_display = temperatureParam[1];
                    name_Type_display = name_Type_display.trim();
                    String name_Type = temperatureParam[2];
                    name_Type = name_Type.trim();

                    if (name_Type.equals("2")) {
                        //温度单位为K
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K>>>>>>>>" + name_Type.trim());
                        bmp_ExtInf.mHotUnitBean.type = bmp_ExtInf.mHotUnitBean.id = 2;
                        bmp_ExtInf.mHotUnitBean.name = "K";
                    } else if (name_Type.equals("0")) {
                        //温度单位为C
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C>>>>>>>>" + name_Type.trim());
                        bmp_ExtInf.mHotUnitBean.type = bmp_ExtInf.mHotUnitBean.id = 0;
                        bmp_ExtInf.mHotUnitBean.name = "℃";
                    } else if (name_Type.equals("1")) {
                        //温度单位为F
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F>>>>>>>>" + name_Type.trim());
                        bmp_ExtInf.mHotUnitBean.type = bmp_ExtInf.mHotUnitBean.id = 1;
                        bmp_ExtInf.mHotUnitBean.name = "℉";
                    }

                    if (name_Type_display.equals("2")) {
                        //温度单位为K
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K  display>>>>>>>>" + name_Type_display.trim());
                        bmp_ExtInf.mHotUnitBean_Display.type = bmp_ExtInf.mHotUnitBean_Display.id = 2;
                        bmp_ExtInf.mHotUnitBean_Display.name = "K";
                    } else if (name_Type_display.equals("0")) {
                        //温度单位为C
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C  display>>>>>>>>" + name_Type_display.trim());
                        bmp_ExtInf.mHotUnitBean_Display.type = bmp_ExtInf.mHotUnitBean_Display.id = 0;
                        bmp_ExtInf.mHotUnitBean_Display.name = "℃";
                    } else if (name_Type_display.equals("1")) {
                        //温度单位为F
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F  display>>>>>>>>" + name_Type_display.trim());
                        bmp_ExtInf.mHotUnitBean_Display.type = bmp_ExtInf.mHotUnitBean_Display.id = 1;
                        bmp_ExtInf.mHotUnitBean_Display.name = "℉";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Log.w("Constraints", ">>>>>>>>>>>>>bmp_ExtInf.uEmissivity>>>>>>>>>>>>>>" + bmp_ExtInf.uEmissivity + "&temperature:" + bmp_ExtInf.uTemperature);

            // The visible-light bitmap is read last; an exception here still discards the whole
            // result.
            bmp_ExtInf.bmp_visible = parser.gen_BmpExtInf_BmpInfo_VS();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bmp_ExtInf;
    }


    /**
     * The part before the first dot is parsed with the pattern yyyyMMddHHmmssSSS in the default
     * time zone. A null name, a directory prefix or a non-matching name makes it log the name and
     * return the current time instead.
     */
    public static long getCaptureTime(String fileName_remote) {
        try {
            String name = fileName_remote.split("\\.")[0];
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            return sdf.parse(name).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("xx", ">>>>>>>>>>>getCaptureTime:" + fileName_remote);
        return System.currentTimeMillis();
    }

}
