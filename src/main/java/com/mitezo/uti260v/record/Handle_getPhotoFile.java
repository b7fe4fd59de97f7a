/*
 * Turns a photo file received from a device into a stored record. handle_getPhotoFile parses the
 * payload with DataParser_ImgFile and writes its raw bytes into the temp directory under a
 * timestamped name. It then saves a RecordBean, the photo path and a JSON form of a Bmp_ExtInf
 * into a RecordTable rooted at that directory, and can copy the record folder to the local
 * directory. getBmp_ExtInfo_ByParser builds that Bmp_ExtInf from the parser: gray and temperature
 * grids, data objects, compare pairs taken from their diff fields, device metadata, temperature
 * units and color-scale slider values. Both public methods catch exceptions and report failure as
 * false or null.
 */
package com.mitezo.uti260v.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.socket.parser.CmdParser;
import com.mitezo.uti260v.socket.parser.DataParser_ImgFile;
import com.mitezo.uti260v.socket.parser.ImgDataParser_Base;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Handle_getPhotoFile {

    Context context;
    Bitmap bitmap_catch;
    String fileName_remote;
    String fileUID_remote;
    int devType;
    /**
     * When true, a successful save also copies the record's folder under
     * ModuleConfig.getLocalPath.
     */
    boolean saveToLocal;

    public Handle_getPhotoFile(Context context, Bitmap bitmap_catch, int devType, boolean saveToLocal) {
        this.context = context;
        this.bitmap_catch = bitmap_catch;
        this.devType = devType;
        this.saveToLocal = saveToLocal;
    }

    /**
     * Set as soon as the file name is read, so it holds the MD5-based id even when a later step
     * fails; it is null until a call reaches that point.
     */
    public String getFileUID_remote() {
        return fileUID_remote;
    }

    /**
     * Returns true only when every step succeeds. A false result returns false before anything is
     * parsed or stored, and any exception is printed and also gives false.
     */
    public boolean handle_getPhotoFile(String inner_id, boolean result, byte[] datas) {
        if (!result) {
            return false;
        }

        try {
            ImgDataParser_Base imgDataParser_base = new DataParser_ImgFile(datas);
            CmdParser.parserCmd_getPhotoFile_reqId(inner_id);
            // The trimmed name becomes the record's name, and hashed with MD5Util.yanma1 it
            // becomes the uId, so the same name always maps to the same uId.
            fileName_remote = CmdParser.parserCmd_getPhotoFile(inner_id);
            fileName_remote = fileName_remote.trim();
            fileUID_remote = MD5Util.getMD5String(fileName_remote, MD5Util.yanma1);

            if (!imgDataParser_base.parserData()) {
                return false;
            }
            Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>" + result + "&fileName_remote:" + fileName_remote);
            final String tempPath = ModuleConfig.getTempPath(context);
            // The bytes go straight into the temp dir as <millis>_<name>, so repeated downloads of
            // one name get separate files even though they share one uId.
            final String recordRootDir = tempPath + File.separator + String.valueOf(System.currentTimeMillis()) + "_" + fileName_remote;
            // Rejects names that climb out of the temp dir: the name "/../../x" gives
            // "<millis>_/../../x", whose canonical form is x in the temp dir's parent, so nothing
            // is written.
            if (!isInsideDir(tempPath, recordRootDir)) {
                return false;
            }
            FileUtil.createDir(tempPath);
            if (!FileUtil.writeBytesToFileClassic(imgDataParser_base.getDataM(), recordRootDir)) {
                return false;
            }
            //创建RecordBean
            RecordBean bean = new RecordBean();
            bean.isRemoteFile = true;
            bean.name_remote = fileName_remote + "";
            bean.uId = fileUID_remote;
            bean.fileType = RecordHelper.checkFileType(bean.name_remote);
            // modifyTime is the download time in epoch millis as text, while captureTime comes
            // from the device's create time.
            bean.modifyTime = "" + System.currentTimeMillis();
            bean.captureTime = "" + imgDataParser_base.gen_BmpExtInf_CreateTime();
            bean.deviceType = devType;
            //生成BmpExtInfo
            Bmp_ExtInf bmp_extInfo = getBmp_ExtInfo_ByParser(imgDataParser_base);
            // A null ExtInf stops the method before the table is touched, leaving only the written
            // bytes file.
            if (bmp_extInfo == null) {
                return false;
            }
            String extJson = new Gson().toJson(bmp_extInfo);
            //把数据同时保存到数据库
            RecordTable recordTable = new RecordTable(tempPath);
            // Deleting by uId first means a re-download of the same name starts with no record.
            recordTable.deleteRecord(context, bean.uId);
            if (!recordTable.saveRecord(bean)) {
                return false;
            }
            boolean photoSaved = recordTable.saveRecordPhoto(bean.uId, recordRootDir);
            // If the photo path or the ext data fails to save, the record just saved is deleted
            // again, so the table never keeps a record without both.
            if (!photoSaved || !recordTable.saveRecordExtData(bean.uId, extJson)) {
                recordTable.deleteRecord(context, bean.uId);
                return false;
            }

            if (saveToLocal) {
                //保存到本地目录
                String tempDir = recordTable.getRecordRootDir(fileUID_remote);
                String localPath = ModuleConfig.getLocalPath(context);
                String localDir = new RecordTable(localPath).getRecordRootDir(fileUID_remote);
                if (!FileUtil.copyDir(tempDir, localDir, 2048)) {
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first. The trailing separator
     * stops a sibling such as temp2 from counting as inside temp. getCanonicalPath may throw
     * IOException, and the caller's catch turns that into false.
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Returns null if the grid data cannot be produced or anything throws.
     */
    public static Bmp_ExtInf getBmp_ExtInfo_ByParser(ImgDataParser_Base imgDataParser_base) {
        Bmp_ExtInf bmp_ExtInf = null;
        String name_001 = "", name_002 = "";
        List<DataObj> dataObjs = null;
        List<CompareBean> compareBeans = null;
        try {
            int width = imgDataParser_base.get_width_raw();
            int height = imgDataParser_base.get_height_raw();
            // Both grids are indexed [row][column], that is [height][width]; a 160 x 120 image
            // gives 120 rows of 160 entries, passed to the parser to fill.
            int[][] plat_byte = new int[height][width];
            float[][] plat_temper = new float[height][width];
            boolean isPlatByte = imgDataParser_base.gen_BmpExtInf_plat_byte(plat_byte, plat_temper);
            Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  size:>>>>>>>>" + width + "&" + height);
            if (!isPlatByte) {
                Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte null>>>>>>>>");
                return null;
            }
            // The parser appends the image's data objects to this list, which later becomes
            // dataObjList.
            dataObjs = new ArrayList<>();
            imgDataParser_base.gen_BmpExtInf_dataObjList(dataObjs);
            compareBeans = new ArrayList<>();
            // Builds compare pairs from diff values of the form "A&B", each holding the uuIds of
            // the objects whose names equal, or else contain, A and B. A diff with nothing after
            // "&" is skipped.
            for (DataObj dataObj : dataObjs) {
                if (!TextUtils.isEmpty(dataObj.diff)) {
                    if (dataObj.diff.contains("&")) {
                        //生成比较对
                        String[] split = dataObj.diff.split("&");
                        if (split.length < 2) continue;
                        name_001 = split[0].trim();
                        name_002 = split[1].trim();
                        String uuid_001 = null;
                        String uuid_002 = null;
                        // Because of the else-if, an object fills at most one id per pass. In this
                        // exact pass a later match overwrites an earlier one; the substring pass
                        // below keeps the first. For "A&A" only uuid_001 is set here, and uuid_002
                        // then gets the first object whose name contains A, which may be the same
                        // object.
                        for (DataObj dataObj2 : dataObjs) {
                            if (dataObj2.name.trim().equals(name_001)) {
                                uuid_001 = dataObj2.uuId;
                            } else if (dataObj2.name.trim().equals(name_002)) {
                                uuid_002 = dataObj2.uuId;
                            }
                        }
                        for (DataObj dataObj2 : dataObjs) {
                            // Exact names were matched above; this substring pass fills only
                            // ids still missing.
                            if (uuid_001 == null && dataObj2.name.contains(name_001)) {
                                uuid_001 = dataObj2.uuId;
                            } else if (uuid_002 == null && dataObj2.name.contains(name_002)) {
                                uuid_002 = dataObj2.uuId;
                            }
                        }
                        // A pair is dropped silently when either id is still unresolved.
                        if (!TextUtils.isEmpty(uuid_001) && !TextUtils.isEmpty(uuid_002)) {
                            boolean isContained = false;
                            try {
                                for (CompareBean compareBean : compareBeans) {
                                    // Skips a pair whose two object ids are already in a
                                    // CompareBean, so "A&B" and "B&A" yield one entry.
                                    if (compareBean.objIds.contains(uuid_001) && compareBean.objIds.contains(uuid_002)) {
                                        isContained = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!isContained) {
                                CompareBean compareBean = new CompareBean();
                                // The pair is named by the raw diff text, untrimmed.
                                compareBean.name = "" + dataObj.diff;
                                compareBean.objIds.add(uuid_001);
                                compareBean.objIds.add(uuid_002);
                                compareBeans.add(compareBean);
                            }
                        }

                    }
                }
            }
            //生成Bmp_ExtInf
            bmp_ExtInf = new Bmp_ExtInf();
            bmp_ExtInf.setGrayData(width, height, plat_byte);
            bmp_ExtInf.setTempData(width, height, plat_temper);
            String uModelNum = imgDataParser_base.gen_BmpExtInf_uModelNum().trim();
            int colorWidth = 640;
            // The display size is fixed at 640 wide with a 2560:1920 ratio: 1920 * 640 / 2560 =
            // 480 in integer math, giving 640 x 480.
            bmp_ExtInf.setDisplaySize(colorWidth, 1920 * colorWidth / 2560);
            //Menu
            int markMode = imgDataParser_base.gen_BmpExtInf_markMode();
            imgDataParser_base.gen_BmpExtInf_viewMode();
            int colorIndex = imgDataParser_base.gen_BmpExtInf_colorIndex();
            imgDataParser_base.gen_BmpExtInf_colorScale();

            bmp_ExtInf.mTempMarkBean.setMarkNum(markMode);
            bmp_ExtInf.index_colorPlane = colorIndex;
            bmp_ExtInf.dataObjList = dataObjs;
            bmp_ExtInf.compareBeanList = compareBeans;
            bmp_ExtInf.uCreatedTime = imgDataParser_base.gen_BmpExtInf_CreateTime();
            bmp_ExtInf.uEmissivity = imgDataParser_base.gen_BmpExtInf_Emissivity();
            bmp_ExtInf.uResolution = imgDataParser_base.gen_BmpExtInf_uResolution();
            bmp_ExtInf.uTemperature = imgDataParser_base.gen_BmpExtInf_uTemperature();
            bmp_ExtInf.uHumidity = imgDataParser_base.gen_BmpExtInf_uHumidity();
            bmp_ExtInf.uManual = imgDataParser_base.gen_BmpExtInf_uManual();
            // The length of the same byte array that handle_getPhotoFile writes to disk.
            bmp_ExtInf.uFileSize = imgDataParser_base.getDataM().length;
            bmp_ExtInf.uModelNum = uModelNum;
            bmp_ExtInf.uSWVersion = imgDataParser_base.gen_BmpExtInf_uSWVersion();
            bmp_ExtInf.uHWVersion = imgDataParser_base.gen_BmpExtInf_uHWVersion();
            bmp_ExtInf.uQrCode = imgDataParser_base.gen_BmpExtInf_uQrCode();
            bmp_ExtInf.uMessageData = imgDataParser_base.gen_BmpExtInf_uMessageData();
            bmp_ExtInf.uReservedData = imgDataParser_base.gen_BmpExtInf_uReservedData();
            //ImageModeState
            bmp_ExtInf.mImageModeState = imgDataParser_base.gen_BmpExtInf_uImageState();
            //ColorScaleState
            bmp_ExtInf.mColorScaleState = imgDataParser_base.gen_BmpExtInf_uColorScaleState();
            // Fixed bounds of -20 and 550 replace the range in the parsed scale state.
            bmp_ExtInf.mColorScaleState.temp_range_max = 550;
            bmp_ExtInf.mColorScaleState.temp_range_min = -20;
            //tm_offSet
            bmp_ExtInf.tm_offSet_X = imgDataParser_base.gen_BmpExtInf_tmOffset_X();
            bmp_ExtInf.tm_offSet_Y = imgDataParser_base.gen_BmpExtInf_tmOffset_Y();

            ImageModeState imageModeState = bmp_ExtInf.mImageModeState;
            //气泡单位,直接从uTemperature那的末尾获取
            if (!TextUtils.isEmpty(bmp_ExtInf.uTemperature)) {
                try {
                    // Expects at least three "_" parts: index 1 is the display unit and index 2
                    // the unit for mHotUnitBean, coded 0 ℃, 1 ℉ and 2 K. For example "x_1_0" gives
                    // display ℉ and ℃ for mHotUnitBean. Fewer parts throw here, and the local
                    // catch leaves both units unchanged, as does any other code.
                    String[] split = bmp_ExtInf.uTemperature.split("_");
                    String str_0 = split[0].trim();
                    String str_1 = split[1].trim();
                    String str_2 = split[2].trim();

                    if (str_2.equals("2")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K>>>>>>>>" + str_2.trim());
                        bmp_ExtInf.mHotUnitBean.type = 2;
                        bmp_ExtInf.mHotUnitBean.id = 2;
                        bmp_ExtInf.mHotUnitBean.name = "K";
                    } else if (str_2.equals("0")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C>>>>>>>>" + str_2.trim());
                        bmp_ExtInf.mHotUnitBean.type = 0;
                        bmp_ExtInf.mHotUnitBean.id = 0;
                        bmp_ExtInf.mHotUnitBean.name = "℃";
                    } else if (str_2.equals("1")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F>>>>>>>>" + str_2.trim());
                        bmp_ExtInf.mHotUnitBean.type = 1;
                        bmp_ExtInf.mHotUnitBean.id = 1;
                        bmp_ExtInf.mHotUnitBean.name = "℉";
                    }
                    //显示单位
                    if (str_1.equals("2")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K  display>>>>>>>>" + str_1.trim());
                        bmp_ExtInf.mHotUnitBean_Display.type = 2;
                        bmp_ExtInf.mHotUnitBean_Display.id = 2;
                        bmp_ExtInf.mHotUnitBean_Display.name = "K";
                    } else if (str_1.equals("0")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C  display>>>>>>>>" + str_1.trim());
                        bmp_ExtInf.mHotUnitBean_Display.type = 0;
                        bmp_ExtInf.mHotUnitBean_Display.id = 0;
                        bmp_ExtInf.mHotUnitBean_Display.name = "℃";
                    } else if (str_1.equals("1")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F  display>>>>>>>>" + str_1.trim());
                        bmp_ExtInf.mHotUnitBean_Display.type = 1;
                        bmp_ExtInf.mHotUnitBean_Display.id = 1;
                        bmp_ExtInf.mHotUnitBean_Display.name = "℉";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.w("Constraints", ">>>>>>>>>>>>>bmp_ExtInf.uEmissivity>>>>>>>>>>>>>>" + bmp_ExtInf.uEmissivity + "&temperature:" + bmp_ExtInf.uTemperature);
            bmp_ExtInf.bmp_visible = imgDataParser_base.gen_BmpExtInf_BmpInfo_VS();

            //给色标温度赋值
            float maxTemper = bmp_ExtInf.MaxTemper;
            float minTemper = bmp_ExtInf.MinTemper;
            float temp_range_min = bmp_ExtInf.mColorScaleState.temp_range_min;
            float temp_range_max = bmp_ExtInf.mColorScaleState.temp_range_max;
            int scaleSelect = bmp_ExtInf.mColorScaleState.scaleSelect;
            // scaleSelect decides which slider values take MaxTemper and MinTemper: Auto and Ratio
            // set both, UP sets only the upper, Down sets only the lower, and any other mode keeps
            // the parsed values.
            if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto || scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3, 自动等温，滑块上下线的值是空，要重置。>>>>>>>>:" + maxTemper + "_" + minTemper + "_" + temp_range_max + "_" + temp_range_min);
                //帮填坑3, 自动等温，滑块上下线的值是空，要重置。
                bmp_ExtInf.mColorScaleState.scaleUpValueText = maxTemper;
                bmp_ExtInf.mColorScaleState.scaleDownValueText = minTemper;
            } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-1, up等温，滑块上线的值是空，要重置。>>>>>>>>:" + maxTemper + "_" + minTemper + "_" + temp_range_max + "_" + temp_range_min);
                //帮填坑3-1, up等温，滑块上线的值是空，要重置。
                bmp_ExtInf.mColorScaleState.scaleUpValueText = maxTemper;
            } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-2, down等温，滑块上线的值是空，要重置。>>>>>>>>:" + maxTemper + "_" + minTemper + "_" + temp_range_max + "_" + temp_range_min);
                //帮填坑3-2, down等温，滑块上线的值是空，要重置。
                bmp_ExtInf.mColorScaleState.scaleDownValueText = minTemper;
            }
            if (temp_range_max == Float.NaN || temp_range_min == Float.NaN) {
                Log.e("XX", ">>>>>>>>>parserColorScaleInfo  帮填坑4, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:" + maxTemper + "_" + minTemper + "_" + temp_range_max + "_" + temp_range_min);
                //帮填坑4, 其它等温，滑块上下线的值是空，要重置。
                bmp_ExtInf.mColorScaleState.scaleUpValueText = maxTemper;
                bmp_ExtInf.mColorScaleState.scaleDownValueText = minTemper;
            }
            if (temp_range_max == Double.NaN || temp_range_min == Double.NaN) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑5, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:" + maxTemper + "_" + minTemper + "_" + temp_range_max + "_" + temp_range_min);
                //帮填坑5, 其它等温，滑块上下线的值是空，要重置。
                bmp_ExtInf.mColorScaleState.scaleUpValueText = maxTemper;
                bmp_ExtInf.mColorScaleState.scaleDownValueText = minTemper;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The partly built object is discarded, so a caller never gets a half-filled ExtInf.
            return null;
        }
        return bmp_ExtInf;
    }
}
