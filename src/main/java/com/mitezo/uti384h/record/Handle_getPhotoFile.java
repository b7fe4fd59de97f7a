/*
 * Turns one image-file reply from a device into a stored record. handle_getPhotoFile picks a
 * parser by device type, writes the raw image bytes to a temp file, builds a RecordBean, and saves
 * the record, photo, thumbnail and extra data as JSON in a RecordTable under the temp path. When
 * asked, it then copies that record folder to the local path and registers the image with the
 * media store. getBmp_ExtInfo_ByParser builds the extra data from the same parser: the gray and
 * temperature grids, data objects, comparison pairs, device fields, temperature units and
 * color-scale slider values. A failed step stops with false or null, and exceptions are caught the
 * same way.
 */
package com.mitezo.uti384h.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.ExtStorageUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.socket.parser.CmdParser;
import com.mitezo.uti384h.socket.parser.DataParser_ImgFile;
import com.mitezo.uti384h.socket.parser.ImgDataParser_Base;
import com.mitezo.uti384h.socket.parser_jx003.DataParser_ImgFile_jx003;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Handle_getPhotoFile {
    Context context;
    Bitmap bitmap_catch;
    /**
     * MD5 of the trimmed remote file name; this is the record key in both the temp and the local
     * table.
     */
    String fileUID_remote;
    String fileName_remote;
    int devType;
    boolean saveToLocal;

    public String getFileUID_remote() {
        return fileUID_remote;
    }

    public Handle_getPhotoFile(Context context, Bitmap bitmap, int devType, boolean saveToLocal) {
        this.context = context;
        bitmap_catch = bitmap;
        this.devType = devType;
        this.saveToLocal = saveToLocal;
    }

    /**
     * Returns true only after every step succeeds; a false input result, a failed parse, file
     * write, ext-info build, record save, photo or ext-data save, or folder copy gives false.
     */
    public boolean handle_getPhotoFile(String recieveCmd, boolean result, byte[] rawdataS) {
        if (!result) return false;
        boolean success = result;
        try {
            ImgDataParser_Base parser = new DataParser_ImgFile(rawdataS);
            // Device type 110 uses the jx003 parser in place of the default one.
            if (devType == 110) {
                parser = new DataParser_ImgFile_jx003(rawdataS);
            }

            CmdParser.parserCmd_getPhotoFile_reqId(recieveCmd);
            fileName_remote = CmdParser.parserCmd_getPhotoFile(recieveCmd).trim();
            // The same remote name always gives the same uid, so a repeat download maps to the
            // same record key.
            fileUID_remote = MD5Util.getMD5String(fileName_remote, MD5Util.yanma1);
            boolean success1 = parser.parserData();
            if (!success1) return false;
            Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>" + success + "&fileName_remote:" + fileName_remote);
            String path_tmp = ModuleConfig.getTempPath(context);

            long tm = System.currentTimeMillis();
            String fileName_local = new File(fileName_remote).getName();
            // Example: remote "/DCIM/IR_0001.jpg" with tm 5000 gives path_tmp/5000_IR_0001.jpg;
            // the time prefix keeps repeat downloads from overwriting each other's temp files.
            String filePath1 = path_tmp + File.separator + tm + "_" + fileName_local;
            FileUtil.createDir(path_tmp);
            boolean savesuc = FileUtil.writeBytesToFileClassic(parser.getDataM(), filePath1);
            if (!savesuc) return false;

            //保存fileBean到tmp表
            RecordBean fileBean = new RecordBean();
            fileBean.isRemoteFile = true;
            fileBean.name_remote = "" + fileName_remote;
            fileBean.uId = fileUID_remote;
            fileBean.fileType = RecordBean.TYPE_IMG;
            fileBean.modifyTime = "" + System.currentTimeMillis();
            fileBean.captureTime = "" + parser.gen_BmpExtInf_CreateTime();
            fileBean.deviceType = devType;
            Bmp_ExtInf extInf = getBmp_ExtInfo_ByParser(parser);
            // A null extInf returns false before the temp table is touched.
            if (extInf == null) return false;
            RecordTable tb1 = new RecordTable(path_tmp);
            // Any old record with this uid is removed first, so saveRecord writes a fresh entry.
            tb1.deleteRecord(context, fileBean.uId);
            success1 = tb1.saveRecord(fileBean);
            if (!success1) return false;
            //保存图片及缩略图
            success1 = tb1.saveRecordPhoto(fileBean.uId, filePath1);
            // The thumbnail result is not checked, so a failed thumbnail does not fail the
            // download.
            tb1.saveRecordPhoto_thumb(fileBean.uId, filePath1);
            //保存ExtData
            String json = new Gson().toJson(extInf);
            // A failed photo or ExtData save drops the partial record before returning false.
            if (!success1 || !tb1.saveRecordExtData(fileBean.uId, json)) {
                tb1.deleteRecord(context, fileBean.uId);
                return false;
            }
            if (saveToLocal) {
                //保存到本地
                String srcDir = tb1.getRecordRootDir(fileUID_remote);
                String savePath_Root = ModuleConfig.getLocalPath(context);
                RecordTable tb2 = new RecordTable(savePath_Root);
                String saveDir = tb2.getRecordRootDir(fileUID_remote);
                if (!FileUtil.copyDir(srcDir, saveDir, 2048)) return false;
                String localImg = tb2.genImgFilePath(fileUID_remote);
                // The image is only registered with the media store after the copy has succeeded.
                ExtStorageUtil.saveFileToMediaStore(context, localImg);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Returns null when the parser reports no temperature grid or when any step throws; otherwise
     * every field is filled from the parser.
     */
    public static Bmp_ExtInf getBmp_ExtInfo_ByParser(ImgDataParser_Base parser) {
        Bmp_ExtInf bmp_ExtInf = null;
        try {
            int width = 0;
            int height = 0;
            width = parser.get_width_raw();
            height = parser.get_height_raw();
            // Both grids are height rows by width columns and are filled by the parser call that
            // follows.
            int[][] plat = new int[height][width];
            float[][] plat_float = new float[height][width];
            boolean hasTempPlat = parser.gen_BmpExtInf_plat_byte(plat, plat_float);
            Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  size:>>>>>>>>" + width + "&" + height);
            if (!hasTempPlat) {
                Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte null>>>>>>>>");
                return null;
            }

            List<DataObj> dataObjList = new ArrayList<>();
            parser.gen_BmpExtInf_dataObjList(dataObjList);
            List<CompareBean> compareBeanlist = new ArrayList<>();
            //生成温差对
            for (DataObj obj : dataObjList) {
                if (TextUtils.isEmpty(obj.diff)) continue;
                if (!obj.diff.contains("&")) continue;
                // A diff such as "P1 & P2" becomes str0 "P1" and str1 "P2" after trimming; only
                // the first two parts are used.
                String[] diffs = obj.diff.split("&");
                if (diffs.length < 2) continue;
                String str0 = diffs[0].trim();
                String str1 = diffs[1].trim();
                String id0 = null, id1 = null;
                // Exact names are matched first; the substring pass fills only ids still missing.
                for (DataObj obj0 : dataObjList) {
                    if (obj0.name.trim().equals(str0)) {
                        id0 = obj0.uuId;
                    } else if (obj0.name.trim().equals(str1)) {
                        id1 = obj0.uuId;
                    }
                }
                // The substring pass tests untrimmed names in list order, so the first object
                // whose name contains the text wins; because of the else, one object can fill at
                // most one id per pass.
                for (DataObj obj0 : dataObjList) {
                    if (id0 == null && obj0.name.contains(str0)) id0 = obj0.uuId;
                    else if (id1 == null && obj0.name.contains(str1)) id1 = obj0.uuId;
                }

                // A pair is dropped if either name matched no object.
                if (TextUtils.isEmpty(id0) || TextUtils.isEmpty(id1)) continue;
                boolean has = false;
                try {
                    // A pair is skipped if an existing bean holds both objects, so "A&B" and "B&A"
                    // produce one CompareBean.
                    for (CompareBean bean : compareBeanlist) {
                        if (bean.objIds.contains(id0)&&bean.objIds.contains(id1)) has = true;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!has) {
                    CompareBean compareBean = new CompareBean();
                    // The pair keeps the raw diff string as its name.
                    compareBean.name = obj.diff + "";
                    compareBean.objIds.add(id0);
                    compareBean.objIds.add(id1);
                    compareBeanlist.add(compareBean);
                }
            }

            bmp_ExtInf = new Bmp_ExtInf();
            bmp_ExtInf.setGrayData(width, height, plat);
            bmp_ExtInf.setTempData(width, height, plat_float);
            String uModelNum = parser.gen_BmpExtInf_uModelNum().trim();
            // The display size is fixed at 640 by 480, whatever the raw grid size.
            bmp_ExtInf.setDisplaySize(640, 480);
            int markmode = parser.gen_BmpExtInf_markMode();
            parser.gen_BmpExtInf_viewMode();
            int colorIndex = parser.gen_BmpExtInf_colorIndex();
            parser.gen_BmpExtInf_colorScale();
            bmp_ExtInf.mTempMarkBean.setMarkNum(markmode);
            bmp_ExtInf.index_colorPlane = colorIndex;
            bmp_ExtInf.dataObjList = dataObjList;
            bmp_ExtInf.compareBeanList = compareBeanlist;

            bmp_ExtInf.uCreatedTime = parser.gen_BmpExtInf_CreateTime();
            bmp_ExtInf.uEmissivity = parser.gen_BmpExtInf_Emissivity();
            bmp_ExtInf.uResolution = parser.gen_BmpExtInf_uResolution();
            bmp_ExtInf.uTemperature = parser.gen_BmpExtInf_uTemperature();
            bmp_ExtInf.uHumidity = parser.gen_BmpExtInf_uHumidity();
            bmp_ExtInf.uManual = parser.gen_BmpExtInf_uManual();
            bmp_ExtInf.uFileSize = parser.getDataM().length;

            bmp_ExtInf.uModelNum = uModelNum;
            bmp_ExtInf.uSWVersion = parser.gen_BmpExtInf_uSWVersion();
            bmp_ExtInf.uHWVersion = parser.gen_BmpExtInf_uHWVersion();
            bmp_ExtInf.uQrCode = parser.gen_BmpExtInf_uQrCode();
            bmp_ExtInf.uMessageData = parser.gen_BmpExtInf_uMessageData();
            bmp_ExtInf.uReservedData = parser.gen_BmpExtInf_uReservedData();

            bmp_ExtInf.mImageModeState = parser.gen_BmpExtInf_uImageState();

            bmp_ExtInf.mColorScaleState = parser.gen_BmpExtInf_uColorScaleState();
            bmp_ExtInf.tm_offSet_X = parser.gen_BmpExtInf_tmOffset_X();
            bmp_ExtInf.tm_offSet_Y = parser.gen_BmpExtInf_tmOffset_Y();
            // The color-scale range is forced to -30 to 650 after the parser's state is read,
            // replacing any range it carried.
            bmp_ExtInf.mColorScaleState.temp_range_max = 650.0F;
            bmp_ExtInf.mColorScaleState.temp_range_min = -30.0F;
            // uTemperature: "<?>_<display unit>_<unit>", unit 0 = C, 1 = F, 2 = K
            if (!TextUtils.isEmpty(bmp_ExtInf.uTemperature)) {
                try {

                    // Example: "x_1_0" sets the display unit to Fahrenheit and the stored unit to
                    // Celsius; with fewer than three parts the index throws, the catch keeps the
                    // old units, and other digits leave them unchanged.
                    String[] s = bmp_ExtInf.uTemperature.split("_");
                    String str1 = s[1].trim();
                    String str2 = s[2].trim();
                    if (str2.equals("2")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K>>>>>>>>" + str2.trim());
                        bmp_ExtInf.mHotUnitBean.type = 2;
                        bmp_ExtInf.mHotUnitBean.id = 2;
                        bmp_ExtInf.mHotUnitBean.name = "K";

                    } else if (str2.equals("0")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C>>>>>>>>" + str2.trim());
                        bmp_ExtInf.mHotUnitBean.type = 0;
                        bmp_ExtInf.mHotUnitBean.id = 0;
                        bmp_ExtInf.mHotUnitBean.name = "\u2103";
                    } else if (str2.equals("1")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F>>>>>>>>" + str2.trim());
                        bmp_ExtInf.mHotUnitBean.type = 1;
                        bmp_ExtInf.mHotUnitBean.id = 1;
                        bmp_ExtInf.mHotUnitBean.name = "\u2109";
                    }

                    if (str1.equals("2")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K  display>>>>>>>>" + str1.trim());
                        bmp_ExtInf.mHotUnitBean_Display.type = 2;
                        bmp_ExtInf.mHotUnitBean_Display.id = 2;
                        bmp_ExtInf.mHotUnitBean_Display.name = "K";
                    } else if (str1.equals("0")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C  display>>>>>>>>" + str1.trim());
                        bmp_ExtInf.mHotUnitBean_Display.type = 0;
                        bmp_ExtInf.mHotUnitBean_Display.id = 0;
                        bmp_ExtInf.mHotUnitBean_Display.name = "\u2103";
                    } else if (str1.equals("1")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F  display>>>>>>>>" + str1.trim());
                        bmp_ExtInf.mHotUnitBean_Display.type = 1;
                        bmp_ExtInf.mHotUnitBean_Display.id = 1;
                        bmp_ExtInf.mHotUnitBean_Display.name = "\u2109";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.w("Constraints", ">>>>>>>>>>>>>bmp_ExtInf.uEmissivity>>>>>>>>>>>>>>" + bmp_ExtInf.uEmissivity + "&temperature:" + bmp_ExtInf.uTemperature);
            bmp_ExtInf.bmp_visible = parser.gen_BmpExtInf_BmpInfo_VS();
            float MaxTemper = bmp_ExtInf.MaxTemper;
            float MinTemper = bmp_ExtInf.MinTemper;
            float temp_range_min = bmp_ExtInf.mColorScaleState.temp_range_min;
            float temp_range_max = bmp_ExtInf.mColorScaleState.temp_range_max;
            int scaleSelect = bmp_ExtInf.mColorScaleState.scaleSelect;
            // Auto and ratio modes set both slider texts to the max and min temperatures, up mode
            // sets only the upper one, down mode only the lower one; other modes keep the parsed
            // values.
            if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto || scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3, 自动等温，滑块上下线的值是空，要重置。>>>>>>>>:" + MaxTemper + "_" + MinTemper + "_" + temp_range_max + "_" + temp_range_min);
                bmp_ExtInf.mColorScaleState.scaleUpValueText = MaxTemper;
                bmp_ExtInf.mColorScaleState.scaleDownValueText = MinTemper;

            } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-1, up等温，滑块上线的值是空，要重置。>>>>>>>>:" + MaxTemper + "_" + MinTemper + "_" + temp_range_max + "_" + temp_range_min);
                bmp_ExtInf.mColorScaleState.scaleUpValueText = MaxTemper;
            } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-2, down等温，滑块上线的值是空，要重置。>>>>>>>>:" + MaxTemper + "_" + MinTemper + "_" + temp_range_max + "_" + temp_range_min);
                bmp_ExtInf.mColorScaleState.scaleDownValueText = MinTemper;
            }

            if (temp_range_max == Float.NaN || temp_range_min == Float.NaN) {
                Log.e("XX", ">>>>>>>>>parserColorScaleInfo  帮填坑4, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:" + MaxTemper + "_" + MinTemper + "_" + temp_range_max + "_" + temp_range_min);
                bmp_ExtInf.mColorScaleState.scaleUpValueText = MaxTemper;
                bmp_ExtInf.mColorScaleState.scaleDownValueText = MinTemper;
            }
            if (temp_range_max == Double.NaN || temp_range_min == Double.NaN) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑5, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:" + MaxTemper + "_" + MinTemper + "_" + temp_range_max + "_" + temp_range_min);
                bmp_ExtInf.mColorScaleState.scaleUpValueText = MaxTemper;
                bmp_ExtInf.mColorScaleState.scaleDownValueText = MinTemper;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bmp_ExtInf;
    }
}
