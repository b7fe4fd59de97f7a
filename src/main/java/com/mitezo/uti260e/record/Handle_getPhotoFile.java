/*
 * Turns the bytes of one remote photo-file reply into a stored record. handle_getPhotoFile gets
 * the file name from reqId through CmdParser and derives its uid by MD5. It then parses the bytes
 * with DataParser_ImgFile and writes the image to a timestamped file under the temp path. Next it
 * saves a RecordBean, the photo, a thumbnail and a JSON Bmp_ExtInf into a RecordTable rooted at
 * that path. When saveToLocal is set, the record's directory is copied into a table under the
 * local path and the image is added to the media store. The static getBmp_ExtInfo_ByParser builds
 * the Bmp_ExtInf and is called only after parserData succeeds.
 */
package com.mitezo.uti260e.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.ExtStorageUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.socket.parser.CmdParser;
import com.mitezo.uti260e.socket.parser.DataParser_ImgFile;
import com.mitezo.uti260e.socket.parser.ImgDataParser_Base;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Handle_getPhotoFile {
    Context context;
    Bitmap bitmap_catch;
    int devType;
    String fileName_remote;
    /**
     * Holds the uid from the most recent call. It is set before the data is parsed, so it changes
     * even when that call later returns false.
     */
    String fileUID_remote;
    boolean saveToLocal;

    public Handle_getPhotoFile(Context context, Bitmap bitmap_catch, int sType, boolean enableSaveLocal) {
        this.context = context;
        this.bitmap_catch = bitmap_catch;
        this.devType = sType;
        this.saveToLocal = enableSaveLocal;
    }

    public String getFileUID_remote() {
        return fileUID_remote;
    }

    /**
     * Returns true only when every step, including the optional copy, succeeds. A failed request,
     * a failed step or any exception gives false.
     */
    public boolean handle_getPhotoFile(String reqId, boolean success, byte[] array_getPhotoResult) {
        boolean ok = false;
        if (!success) {
            return false;
        }
        try {
            ImgDataParser_Base parser = null;
            parser = new DataParser_ImgFile(array_getPhotoResult);

            CmdParser.parserCmd_getPhotoFile_reqId(reqId);
            fileName_remote = CmdParser.parserCmd_getPhotoFile(reqId);
            // A null name from the command parser throws here, and the catch turns that into
            // false.
            fileName_remote = fileName_remote.trim();
            // The uid depends only on the name, so fetching the same remote file again gives the
            // same uid, and the earlier record is removed below.
            fileUID_remote = MD5Util.getMD5String(fileName_remote, MD5Util.yanma1);

            ok = parser.parserData();

            if (!ok) {
                return false;
            }
            Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>" + success
                    +"&fileName_remote:" +fileName_remote);
            String rootDir = ModuleConfig.getTempPath(context);
            // The millisecond prefix keeps repeated downloads of one name apart. For example, the
            // name a.jpg becomes rootDir/<millis>_a.jpg.
            String fileName_local = rootDir + File.separator + System.currentTimeMillis() + "_" + fileName_remote;
            // The name comes from the device reply. A name such as a/../../b resolves outside
            // rootDir, so the call returns false before anything is created or written.
            if (!isInsideDir(rootDir, fileName_local)) {
                return false;
            }
            FileUtil.createDir(rootDir);

            // The bytes written are parser.getDataM(), the same array whose length later becomes
            // uFileSize.
            ok = FileUtil.writeBytesToFileClassic(parser.getDataM(), fileName_local);
            if (!ok) {
                return false;
            }

            RecordBean record = new RecordBean();
            record.isRemoteFile = true;
            record.name_remote = "" + fileName_remote;
            record.uId = fileUID_remote;
            record.fileType = RecordHelper.checkFileType(record.name_remote);
            // modifyTime is the local save time, while captureTime comes from the image's own
            // data.
            record.modifyTime = System.currentTimeMillis() + "";
            record.captureTime = parser.gen_BmpExtInf_CreateTime() + "";
            record.deviceType = devType;
            Bmp_ExtInf bmp_ExtInf = getBmp_ExtInfo_ByParser(parser);
            if (bmp_ExtInf == null) {
                return false;
            }

            // 记录处理
            RecordTable recordTable = new RecordTable(rootDir);
            // Removes any earlier record stored under this uid before the new one is saved.
            recordTable.deleteRecord(context, record.uId);

            ok = recordTable.saveRecord(record);
            if (!ok) {
                return false;
            }

            // 缩略图提取
            String picReal = fileName_local;
            ok = recordTable.saveRecordPhoto(record.uId, picReal);
            // Only the result of saving the full photo decides ok. The thumbnail result is not
            // checked.
            recordTable.saveRecordPhoto_thumb(record.uId, picReal);
            // The extra image data is built before the old record is deleted; if the photo or
            // that data cannot be saved, the new record is deleted again before returning false.
            if (ok) {
                Gson gson = new Gson();
                String bmpJson = gson.toJson(bmp_ExtInf);
                ok = recordTable.saveRecordExtData(record.uId, bmpJson);
                if (ok) {
                    if (saveToLocal) {
                        // The source is this record's directory in the temp table. The target is
                        // the directory for the same uid in a table rooted at the local path, and
                        // the copy uses a 2048 buffer.
                        String fromDir = recordTable.getRecordRootDir(fileUID_remote);
                        String targetDir_root = ModuleConfig.getLocalPath(context);

                        RecordTable t = new RecordTable(targetDir_root);
                        String targetDir_unzip = t.getRecordRootDir(fileUID_remote);
                        // If the copy fails, the call returns false and the temp record is kept.
                        if (!FileUtil.copyDir(fromDir, targetDir_unzip, 2048)) {
                            return false;
                        }

                        // The media store entry points at the copied image under the local path,
                        // not at the temp file, and its result is not checked.
                        String targetFilePath = t.genImgFilePath(fileUID_remote);
                        //添加到相册
                        ExtStorageUtil.saveFileToMediaStore(context, targetFilePath);
                    }

                    return true;
                }
            }
            recordTable.deleteRecord(context, record.uId);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Both paths are made canonical, which resolves .. and links. The base gets a trailing
     * separator, so a sibling such as /tmp/ab does not pass as inside /tmp/a. The base directory
     * itself also fails the test, and an IOException from canonicalisation reaches the caller's
     * catch.
     */
    private static boolean isInsideDir(String dir, String path) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Returns null if the per-pixel data cannot be built or if anything fails.
     */
    public static Bmp_ExtInf getBmp_ExtInfo_ByParser(ImgDataParser_Base parser) {
        Bmp_ExtInf bmp_ExtInf = null;
        try {
            int img_w = parser.get_width_raw();
            int img_h = parser.get_height_raw();

            // The arrays are indexed [row][column], with img_h rows of img_w values each, and
            // gen_BmpExtInf_plat_byte fills them.
            int[][] i_bitGrayData = new int[img_h][img_w];
            float[][] f_bitTempData = new float[img_h][img_w];

            boolean ok = parser.gen_BmpExtInf_plat_byte(i_bitGrayData, f_bitTempData);
            Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  size:>>>>>>>>"+img_w+"&"+img_h);
            if (!ok) {
                Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte null>>>>>>>>");
                return null;
            }

            List<DataObj> resultList = new ArrayList();
            parser.gen_BmpExtInf_dataObjList(resultList);

            List<CompareBean> resultList_compare = new ArrayList();

            for (DataObj obj : resultList) {
                // 处理两点温差的还原
                String diff = obj.diff;
                // A diff of the form "A&B" names two objects. Each name is matched exactly against
                // object names, or else by substring, and the pair is stored by their uuIds.
                if (!TextUtils.isEmpty(diff) && diff.contains("&")) {
                    // For "P1&P2" this gives P1 and P2. "P1&" gives a single element, because
                    // split drops trailing empty strings, so it is skipped.
                    String str[] = diff.split("&");
                    if (str.length < 2) continue;
                    String name_A = str[0].trim();
                    String name_B = str[1].trim();

                    String objId_A = null, objId_B = null;
                    // The first pass matches trimmed names exactly. Because of the else-if, an
                    // object that matches name_A is never tested against name_B, and a later match
                    // overwrites an earlier one.
                    for (DataObj tempObj : resultList) {
                        if (tempObj.name.trim().equals(name_A)) {
                            objId_A = tempObj.uuId;
                        } else if (tempObj.name.trim().equals(name_B)) {
                            objId_B = tempObj.uuId;
                        }
                    }
                    // The second pass fills only the ids still missing, using a substring test on
                    // the untrimmed name. For name_A "T1", an object named "T10" matches if no
                    // object is named exactly "T1".
                    for (DataObj tempObj : resultList) {
                        if (objId_A == null && tempObj.name.contains(name_A)) {
                            objId_A = tempObj.uuId;
                        } else if (objId_B == null && tempObj.name.contains(name_B)) {
                            objId_B = tempObj.uuId;
                        }
                    }

                    // A diff that names an object not found in the list adds no pair.
                    if (!TextUtils.isEmpty(objId_A) && !TextUtils.isEmpty(objId_B)) {
                        // 构建对象
                        boolean repeatFlag = false;
                        try {
                            for (CompareBean bean : resultList_compare) {
                                // A pair whose two object ids are already in a bean is skipped.
                                // For example, "P1&P2" and then "P2&P1" give one pair.
                                if (bean.objIds.contains(objId_A) && bean.objIds.contains(objId_B)) {
                                    // 重复对象
                                    repeatFlag = true;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!repeatFlag) {
                            CompareBean bean = new CompareBean();
                            // The pair keeps the raw diff string, such as "P1&P2", as its name.
                            bean.name = "" + obj.diff;
                            bean.objIds.add(objId_A);
                            bean.objIds.add(objId_B);

                            resultList_compare.add(bean);
                        }

                    }
                }
            }

            bmp_ExtInf = new Bmp_ExtInf();
            bmp_ExtInf.setGrayData(img_w, img_h, i_bitGrayData);
            bmp_ExtInf.setTempData(img_w, img_h, f_bitTempData);

            // 出厂机型型号
           String uModelNum = parser.gen_BmpExtInf_uModelNum().trim();

            // The display size is set to 640 by 480 whatever the image's own width and height are.
            int displayWidth = 640;
            int displayHeight = 480;
           bmp_ExtInf.setDisplaySize(displayWidth, displayHeight);

            int markMode = parser.gen_BmpExtInf_markMode();
            parser.gen_BmpExtInf_viewMode();

            int colorPlane = parser.gen_BmpExtInf_colorIndex();
            parser.gen_BmpExtInf_colorScale();


            // 设置目标
            bmp_ExtInf.mTempMarkBean.setMarkNum(markMode);

            bmp_ExtInf.index_colorPlane = colorPlane;//动态数据设置颜板

            bmp_ExtInf.dataObjList = resultList;
            bmp_ExtInf.compareBeanList = resultList_compare;
            bmp_ExtInf.uCreatedTime = parser.gen_BmpExtInf_CreateTime();
            bmp_ExtInf.uEmissivity = parser.gen_BmpExtInf_Emissivity();
            bmp_ExtInf.uResolution = parser.gen_BmpExtInf_uResolution();
            bmp_ExtInf.uTemperature = parser.gen_BmpExtInf_uTemperature();
            bmp_ExtInf.uHumidity = parser.gen_BmpExtInf_uHumidity();

            bmp_ExtInf.uManual=parser.gen_BmpExtInf_uManual();

            // Counts the bytes of the parser's data, the same bytes that were written to the temp
            // file.
            bmp_ExtInf.uFileSize = parser.getDataM().length;
            bmp_ExtInf.uModelNum =uModelNum;

            bmp_ExtInf.uSWVersion = parser.gen_BmpExtInf_uSWVersion();
            bmp_ExtInf.uHWVersion = parser.gen_BmpExtInf_uHWVersion();


            bmp_ExtInf.uQrCode = parser.gen_BmpExtInf_uQrCode();
            bmp_ExtInf.uMessageData = parser.gen_BmpExtInf_uMessageData();
            bmp_ExtInf.uReservedData = parser.gen_BmpExtInf_uReservedData();
            bmp_ExtInf.mImageModeState =parser. gen_BmpExtInf_uImageState();
            bmp_ExtInf.mColorScaleState =parser. gen_BmpExtInf_uColorScaleState();


            bmp_ExtInf.tm_offSet_X=parser.gen_BmpExtInf_tmOffset_X();
            bmp_ExtInf.tm_offSet_Y=parser.gen_BmpExtInf_tmOffset_Y();


            // These bounds are set to -20 and 550 after the parser's colour scale state is stored,
            // replacing whatever range it held.
            bmp_ExtInf.mColorScaleState.temp_range_max= 550.0F;
            bmp_ExtInf.mColorScaleState.temp_range_min= -20.0F;
            ImageModeState  mImageModeState2=bmp_ExtInf.mImageModeState;


            // uTemperature is split on "_". The third field selects the stored unit (mHotUnitBean)
            // and the second selects the display unit (mHotUnitBean_Display), so "x_1_0" gives a
            // stored unit of ℃ and a display unit of ℉. With fewer than three fields, the inner
            // try throws, both beans keep their earlier values and the method carries on. A field
            // other than 0, 1 or 2 leaves its bean unchanged.
            if(!TextUtils.isEmpty(bmp_ExtInf.uTemperature)){
                try {
                    String[] str=bmp_ExtInf.uTemperature.split("_");
                    String name_K = str[0].trim();
                    String name_02 = str[1].trim();
                    String name_C_F_K = str[2].trim();
                    // 单位取值：0 摄氏，1 华氏，2 开尔文
                    if(name_C_F_K.equals("2") ){
                        Log.e("Constraints",">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K>>>>>>>>"+ name_C_F_K.trim());
                        bmp_ExtInf.mHotUnitBean.type=2;
                        bmp_ExtInf.mHotUnitBean.id=2;
                        bmp_ExtInf.mHotUnitBean.name="K";
                    }else  if(name_C_F_K.equals("0") ){
                        Log.e("Constraints",">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C>>>>>>>>"+ name_C_F_K.trim());
                        bmp_ExtInf.mHotUnitBean.type=0;
                        bmp_ExtInf.mHotUnitBean.id=0;
                        bmp_ExtInf.mHotUnitBean.name="\u2103";
                    }else  if(name_C_F_K.equals("1") ){
                        Log.e("Constraints",">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F>>>>>>>>"+ name_C_F_K.trim());
                        bmp_ExtInf.mHotUnitBean.type=1;
                        bmp_ExtInf.mHotUnitBean.id=1;
                        bmp_ExtInf.mHotUnitBean.name="\u2109";
                    }

                    if(name_02.equals("2") ){
                        Log.e("Constraints",">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K  display>>>>>>>>"+ name_02.trim());
                        bmp_ExtInf.mHotUnitBean_Display.type= 2;
                        bmp_ExtInf.mHotUnitBean_Display.id=2;
                        bmp_ExtInf.mHotUnitBean_Display.name="K";
                    }else  if(name_02.equals("0") ){
                        Log.e("Constraints",">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C  display>>>>>>>>"+ name_02.trim());
                        bmp_ExtInf.mHotUnitBean_Display.type=0;
                        bmp_ExtInf.mHotUnitBean_Display.id=0;
                        bmp_ExtInf.mHotUnitBean_Display.name="\u2103";
                    }else  if(name_02.equals("1") ){
                        Log.e("Constraints",">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F  display>>>>>>>>"+ name_02.trim());
                        bmp_ExtInf.mHotUnitBean_Display.type=1;
                        bmp_ExtInf.mHotUnitBean_Display.id=1;
                        bmp_ExtInf.mHotUnitBean_Display.name="\u2109";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Log.w("Constraints",">>>>>>>>>>>>>bmp_ExtInf.uEmissivity>>>>>>>>>>>>>>"+bmp_ExtInf.uEmissivity+"&temperature:"+bmp_ExtInf.uTemperature);
            bmp_ExtInf.bmp_visible= parser.gen_BmpExtInf_BmpInfo_VS();

            // Reads MaxTemper and MinTemper as they stand on bmp_ExtInf at this point, after
            // setTempData, to use as slider values below.
            float uColorScaleMax=bmp_ExtInf.MaxTemper;
            float uColorScaleMin=bmp_ExtInf.MinTemper;
            float  temp_range_min=bmp_ExtInf.mColorScaleState.temp_range_min;
            float  temp_range_max=bmp_ExtInf.mColorScaleState.temp_range_max;

            // Auto and ratio modes take both slider values from these. Up mode sets only the upper
            // value, down mode sets only the lower value, and any other mode leaves both
            // unchanged.
            int scaleSelect=bmp_ExtInf.mColorScaleState.scaleSelect;
            if(scaleSelect==MenuID.ColorScaleMode.Type_Scale_Auto||scaleSelect==MenuID.ColorScaleMode.Type_Scale_Ratio){
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3, 自动等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        + uColorScaleMax + "_" + uColorScaleMin + "_" + temp_range_max + "_" + temp_range_min);
                bmp_ExtInf.mColorScaleState.scaleUpValueText=uColorScaleMax;
                bmp_ExtInf.mColorScaleState.scaleDownValueText=uColorScaleMin;

            }else if(scaleSelect==MenuID.ColorScaleMode.Type_Scale_UP){
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-1, up等温，滑块上线的值是空，要重置。>>>>>>>>:"
                        + uColorScaleMax + "_" + uColorScaleMin + "_" + temp_range_max + "_" + temp_range_min);
                bmp_ExtInf.mColorScaleState.scaleUpValueText=uColorScaleMax;
            }else if(scaleSelect==MenuID.ColorScaleMode.Type_Scale_Down){
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-2, down等温，滑块上线的值是空，要重置。>>>>>>>>:"
                        + uColorScaleMax + "_" + uColorScaleMin + "_" + temp_range_max + "_" + temp_range_min);
                bmp_ExtInf.mColorScaleState.scaleDownValueText=uColorScaleMin;
            }

            if(temp_range_max==Float.NaN ||temp_range_min==Float.NaN ){
                Log.e("XX", ">>>>>>>>>parserColorScaleInfo  帮填坑4, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        + uColorScaleMax + "_" + uColorScaleMin + "_" + temp_range_max + "_" + temp_range_min);
                bmp_ExtInf.mColorScaleState.scaleUpValueText=uColorScaleMax;
                bmp_ExtInf.mColorScaleState.scaleDownValueText=uColorScaleMin;
            }
            if(temp_range_max== Double.NaN ||temp_range_min== Double.NaN ){
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑5, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        + uColorScaleMax + "_" + uColorScaleMin + "_" + temp_range_max + "_" + temp_range_min);
                bmp_ExtInf.mColorScaleState.scaleUpValueText=uColorScaleMax;
                bmp_ExtInf.mColorScaleState.scaleDownValueText=uColorScaleMin;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bmp_ExtInf;
    }


}
