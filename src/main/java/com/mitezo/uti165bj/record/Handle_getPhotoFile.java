/*
 * Takes a device's reply carrying a photo file, parses the payload, and stores it as a record
 * under the app's temp directory, copying it to the local store on request. handle_getPhotoFile
 * reads the remote file name from the command and keys the record by its MD5. It writes the parsed
 * bytes to a timestamp-prefixed file and builds the extra info with getBmp_ExtInfo_ByParser before
 * writing anything to a RecordTable. The record, its photo and its extra info as JSON are then
 * saved in that order. fileUID_remote and fileName_remote keep the values from the latest call and
 * can be read afterwards.
 */
package com.mitezo.uti165bj.record;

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
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.socket.parser.CmdParser;
import com.mitezo.uti165bj.socket.parser.DataParser_ImgFile;
import com.mitezo.uti165bj.socket.parser.ImgDataParser_Base;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Handle_getPhotoFile{
    Context context;
    Bitmap bitmap_catch;
    /**
     * Copied into each stored record's deviceType.
     */
    int devType;
    /**
     * When true, a fully stored record directory is also copied from the temp store to the local
     * store.
     */
    boolean saveToLocal;

    public String getFileUID_remote() {
        return fileUID_remote;
    }

    /**
     * Set from the command on each call before the payload is parsed, so it reflects the latest
     * command even when the call returns false later.
     */
    String fileUID_remote;
    String fileName_remote;

    public Handle_getPhotoFile(Context mContext,Bitmap bitmap,int type,boolean local){
        context = mContext;
        bitmap_catch = bitmap;
        devType = type;
        saveToLocal = local;
    }
    /**
     * Returns true only when the bytes, the record, the photo and the extra info were all stored.
     * Any exception yields false. A record whose photo or extra info was not stored is removed;
     * the bytes file, and a record whose copy to local storage failed, stay on disk.
     */
    public boolean handle_getPhotoFile(String cmd, boolean result, byte[] data) {
        if (!result){
            return false;
        }
        try {
            ImgDataParser_Base parser = new DataParser_ImgFile(data);

            CmdParser.parserCmd_getPhotoFile_reqId(cmd);
            fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd);
            fileName_remote = fileName_remote.trim();
            // The uid is the MD5 of the trimmed remote name, so one remote file always maps to one
            // record id.
            fileUID_remote = MD5Util.getMD5String(fileName_remote,MD5Util.yanma1);
            if (!parser.parserData()){
                return false;
            }
            Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>" + result + "&fileName_remote:" + fileName_remote);
            String tempPath = ModuleConfig.getTempPath(context);
            // Prefixing the current time in milliseconds keeps repeated downloads of one remote
            // name from writing to the same temp file.
            String saveName = System.currentTimeMillis()+"_"+fileName_remote;
            String path_temp = tempPath + File.separator + saveName;
            // Rejects names that resolve outside the temp directory, for example one containing
            // ../, before anything is written.
            if (!isInsideDir(tempPath, path_temp)){
                return false;
            }
            FileUtil.createDir(tempPath);
            if (FileUtil.writeBytesToFileClassic(parser.getDataM(), path_temp)){
                RecordBean bean = new RecordBean();
                bean.isRemoteFile = true;
                bean.name_remote = ""+fileName_remote;
                bean.uId = this.fileUID_remote;
                bean.fileType = RecordHelper.checkFileType(bean.name_remote);
                bean.modifyTime = ""+System.currentTimeMillis();
                bean.captureTime = ""+parser.gen_BmpExtInf_CreateTime();
                bean.deviceType = devType;
                // The extra info is built before the table is touched, so a null here leaves only
                // the bytes file on disk.
                Bmp_ExtInf bmp_ExtInfo = getBmp_ExtInfo_ByParser(parser);
                if (bmp_ExtInfo == null) {
                    return false;
                }
                RecordTable table = new RecordTable(tempPath);
                // Removes any earlier record with this uid first, so a re-downloaded file gets a
                // fresh entry instead of clashing with the old one.
                table.deleteRecord(context,bean.uId);

                if (table.saveRecord(bean)){
                    boolean boo1 = table.saveRecordPhoto(bean.uId,path_temp);
                    if (boo1) {
                        // The extra info is stored as its Gson JSON text.
                        String extInfStr = new Gson().toJson(bmp_ExtInfo);
                        if(table.saveRecordExtData(bean.uId, extInfStr)){
                            //add to local record
                            if (saveToLocal){
                                String localPath = ModuleConfig.getLocalPath(context);

                                // Both directories come from getRecordRootDir for the same uid, so
                                // the local copy mirrors the temp record's layout under the local
                                // root.
                                String dir_localRecord = new RecordTable(localPath).getRecordRootDir(bean.uId);
                                String dir_tempRecord = table.getRecordRootDir(bean.uId);
                                // A failed copy returns false but leaves the temp record in place,
                                // because the return skips the deleteRecord below.
                                if (!FileUtil.copyDir(dir_tempRecord,dir_localRecord,2048)) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                    // Reached when the photo or the extra info could not be saved. It drops the
                    // partial record so that no entry without them remains.
                    table.deleteRecord(context,bean.uId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Compares canonical paths, which resolve .. and symbolic links. It adds a separator to the
     * base so that a sibling such as /data/tmp2 does not count as inside /data/tmp.
     */
    private static boolean isInsideDir(String dir, String path) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
    /**
     * Builds the image's extra info from an already parsed payload, or returns null when the plate
     * data cannot be produced or any step throws. The matrices are sized [height][width], so each
     * row is one line of the image.
     */
    public static Bmp_ExtInf getBmp_ExtInfo_ByParser(ImgDataParser_Base parser){
        Bmp_ExtInf bmp_ExtInf = null;
        try {
            int width = parser.get_width_raw();
            int height = parser.get_height_raw();

            int[][] byte_plat_grap = new int[height][width];
            float[][] byte_plat = new float[height][width];
            // Fills both height-by-width matrices, with integer gray values and float
            // temperatures. A false result ends the method with null.
            boolean flag = parser.gen_BmpExtInf_plat_byte(byte_plat_grap,byte_plat);
            Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  size:>>>>>>>>"+width+"&"+height);
            if (flag){
                List<DataObj> dataObjList = new ArrayList<>();
                parser.gen_BmpExtInf_dataObjList(dataObjList);

                List<CompareBean> compareBeanList = new ArrayList<>();

                // Turns each object's diff into at most one CompareBean that links the ids of the
                // two objects it names.
                for (DataObj obj : dataObjList){
                    if (!TextUtils.isEmpty(obj.diff)){
                        // A diff like "A&B" names two objects to compare. A diff ending in "&"
                        // leaves no second element after split and is skipped.
                        if(obj.diff.contains("&")){
                            //contain comparing data
                            // check the begin data
                            String diff = obj.diff;
                            String[] diffs = diff.split("&");
                            if (diffs.length < 2) continue;
                            String begin = diffs[0].trim();
                            String end = diffs[1].trim();
                            String uuid_begin = null;
                            String uuid_end = null;
                            // Exact names are matched first; the substring pass fills only ids
                            // still missing.
                            for (DataObj temp : dataObjList) {
                                if (temp.name.trim().equals(begin)) {
                                    uuid_begin = temp.uuId;
                                } else if (temp.name.trim().equals(end)) {
                                    uuid_end = temp.uuId;
                                }
                            }
                            // Example: with objects P1 and P10 and diff "P1&P10", the exact pass
                            // finds both ids. If no object were named exactly P1, the first name
                            // containing P1, such as P10, would supply it. This pass uses the
                            // untrimmed name.
                            for (DataObj temp: dataObjList){
                                if (uuid_begin == null && temp.name.contains(begin)){
                                    uuid_begin = temp.uuId;
                                }else if (uuid_end == null && temp.name.contains(end)){
                                    uuid_end = temp.uuId;
                                }
                            }
                            // A pair is recorded only when both ids were found. Otherwise the diff
                            // adds nothing.
                            if (!TextUtils.isEmpty(uuid_begin) && !TextUtils.isEmpty(uuid_end)){
                                boolean flag_index = false;
                                try {
                                    for (CompareBean temp: compareBeanList){
                                        // Skips a pair whose two object ids are already in a
                                        // CompareBean, so "A&B" and "B&A" give one CompareBean.
                                        if (temp.objIds.contains(uuid_begin) && temp.objIds.contains(uuid_end)){
                                            flag_index = true;
                                    }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (!flag_index){
                                    //add new CompareBean
                                    CompareBean bean = new CompareBean();
                                    // The CompareBean keeps the diff text as its name, with
                                    // begin's id first and end's id second.
                                    bean.name = ""+obj.diff;
                                    bean.objIds.add(uuid_begin);
                                    bean.objIds.add(uuid_end);
                                    compareBeanList.add(bean);
                                }
                            }
                        }
                    }
                }

                bmp_ExtInf = new Bmp_ExtInf();
                bmp_ExtInf.setGrayData(width,height,byte_plat_grap);
                bmp_ExtInf.setTempData(width, height, byte_plat);
                String uModelNum = parser.gen_BmpExtInf_uModelNum().trim();

                bmp_ExtInf.setDisplaySize(240, 320);
                int index_mark = parser.gen_BmpExtInf_markMode();
                parser.gen_BmpExtInf_viewMode();
                int index_colorPlane = parser.gen_BmpExtInf_colorIndex();
                parser.gen_BmpExtInf_colorScale();

                bmp_ExtInf.mTempMarkBean.setMarkNum(index_mark);
                bmp_ExtInf.index_colorPlane=index_colorPlane;
                bmp_ExtInf.dataObjList = dataObjList;
                bmp_ExtInf.compareBeanList = compareBeanList;

                bmp_ExtInf.uCreatedTime = parser.gen_BmpExtInf_CreateTime();
                bmp_ExtInf.uEmissivity = parser.gen_BmpExtInf_Emissivity();
                bmp_ExtInf.uResolution = parser.gen_BmpExtInf_uResolution();
                bmp_ExtInf.uTemperature = parser.gen_BmpExtInf_uTemperature();
                bmp_ExtInf.uHumidity = parser.gen_BmpExtInf_uHumidity();
                bmp_ExtInf.uManual = parser.gen_BmpExtInf_uManual();
                // The length of getDataM, the same array handle_getPhotoFile writes to the temp
                // file.
                bmp_ExtInf.uFileSize = parser.getDataM().length;
                bmp_ExtInf.uModelNum = uModelNum;
                bmp_ExtInf.uSWVersion = parser.gen_BmpExtInf_uSWVersion();
                bmp_ExtInf.uHWVersion = parser.gen_BmpExtInf_uHWVersion();
                bmp_ExtInf.uQrCode = parser.gen_BmpExtInf_uQrCode();
                bmp_ExtInf.uMessageData = parser.gen_BmpExtInf_uMessageData();
                bmp_ExtInf.uReservedData = parser.gen_BmpExtInf_uReservedData();

                bmp_ExtInf.mImageModeState = parser.gen_BmpExtInf_uImageState();
                bmp_ExtInf.mColorScaleState =parser.gen_BmpExtInf_uColorScaleState();

                bmp_ExtInf.tm_offSet_X = parser.gen_BmpExtInf_tmOffset_X();
                bmp_ExtInf.tm_offSet_Y = parser.gen_BmpExtInf_tmOffset_Y();

                // The cast needs the parser to be a DataParser_ImgFile. Any other
                // ImgDataParser_Base throws ClassCastException here, which the outer catch turns
                // into a null result.
                bmp_ExtInf.hourlyType_disp = ((DataParser_ImgFile)parser).gen_getHourlyType();
                // Fixed bounds of 400 and -40 replace whatever range the parser's color scale
                // state held, and they are the max and min read below.
                bmp_ExtInf.mColorScaleState.temp_range_max = 400;
                bmp_ExtInf.mColorScaleState.temp_range_min = -40 ;
                ImageModeState mImageModeState = bmp_ExtInf.mImageModeState;
                if (!TextUtils.isEmpty(bmp_ExtInf.uTemperature)){

                    try {
                        // fields separated by "_": [1] display unit, [2] unit (0 = C, 1 = F, 2 = K)
                        String[] all = bmp_ExtInf.uTemperature.split("_");
                        String leftDisp = all[0].trim();
                        String upDisp = all[1].trim();
                        String unitDisp = all[2].trim();
                        // Example: uTemperature "a_1_0" gives a display unit of ℉ and a stored
                        // unit of ℃. A code other than 0, 1 or 2 leaves that bean as it was. Fewer
                        // than three fields throw an index error before any assignment, which the
                        // local catch absorbs, leaving both units unchanged.
                        if(unitDisp.equals("2")){
                            Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K>>>>>>>>" +unitDisp.trim());
                            bmp_ExtInf.mHotUnitBean.type = 2;
                            bmp_ExtInf.mHotUnitBean.id = 2;
                            bmp_ExtInf.mHotUnitBean.name = "K";

                        }else if(unitDisp.equals("0")){
                            Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C>>>>>>>>" + unitDisp.trim());
                            bmp_ExtInf.mHotUnitBean.type = 0;
                            bmp_ExtInf.mHotUnitBean.id = 0;
                            bmp_ExtInf.mHotUnitBean.name = "℃";
                        }else if(unitDisp.equals("1")){
                            Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F>>>>>>>>" + unitDisp.trim());
                            bmp_ExtInf.mHotUnitBean.type = 1;
                            bmp_ExtInf.mHotUnitBean.id = 1;
                            bmp_ExtInf.mHotUnitBean.name = "℉";


                        }

                        if(upDisp.equals("2")){
                            Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K  display>>>>>>>>" +upDisp.trim());
                            bmp_ExtInf.mHotUnitBean_Display.type = 2;
                            bmp_ExtInf.mHotUnitBean_Display.id = 2;
                            bmp_ExtInf.mHotUnitBean_Display.name = "K";

                        }else if(upDisp.equals("0")){
                            Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C  display>>>>>>>>" + upDisp.trim());
                            bmp_ExtInf.mHotUnitBean_Display.type = 0;
                            bmp_ExtInf.mHotUnitBean_Display.id = 0;
                            bmp_ExtInf.mHotUnitBean_Display.name = "℃";
                        }else if(upDisp.equals("1")){
                            Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F  display>>>>>>>>" + upDisp.trim());
                            bmp_ExtInf.mHotUnitBean_Display.type = 1;
                            bmp_ExtInf.mHotUnitBean_Display.id = 1;
                            bmp_ExtInf.mHotUnitBean_Display.name = "℉";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                Log.w("Constraints", ">>>>>>>>>>>>>bmp_ExtInf.uEmissivity>>>>>>>>>>>>>>" + bmp_ExtInf.uEmissivity + "&temperature:" + bmp_ExtInf.uTemperature);

                bmp_ExtInf.bmp_visible = parser.gen_BmpExtInf_BmpInfo_VS();
                // color_max and color_min come from the extra info's MaxTemper and MinTemper, and
                // max and min are the fixed bounds set above.
                float color_max = bmp_ExtInf.MaxTemper;
                float color_min = bmp_ExtInf.MinTemper;
                float max = bmp_ExtInf.mColorScaleState.temp_range_max;
                float min = bmp_ExtInf.mColorScaleState.temp_range_min;
                int scaleType = bmp_ExtInf.mColorScaleState.scaleSelect;
                // Auto and Ratio scales take both slider values from those temperatures, Up takes
                // only the upper one and Down only the lower one. Any other scale type keeps the
                // slider values from the parser.
                if (scaleType == MenuID.ColorScaleMode.Type_Scale_Auto
                        || scaleType == MenuID.ColorScaleMode.Type_Scale_Ratio){
                    //自动等温 色标上下线值为空
                    Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3, 自动等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                            +color_max+"_"+color_min+"_"+max+"_"+min);
                    bmp_ExtInf.mColorScaleState.scaleUpValueText = color_max;
                    bmp_ExtInf.mColorScaleState.scaleDownValueText = color_min;

                }else if (scaleType == MenuID.ColorScaleMode.Type_Scale_UP){
                    //up等温，滑块上线的值是空
                    Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-1, up等温，滑块上线的值是空，要重置。>>>>>>>>:"
                            +color_max+"_"+color_min+"_"+max+"_"+min);
                    bmp_ExtInf.mColorScaleState.scaleUpValueText = color_max;
                }else if (scaleType == MenuID.ColorScaleMode.Type_Scale_Down){
                    //down等温，滑块下线的值是空
                    Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-2, down等温，滑块下线的值是空，要重置。>>>>>>>>:"
                            +color_max+"_"+color_min+"_"+max+"_"+min);
                    bmp_ExtInf.mColorScaleState.scaleDownValueText = color_min;
                }
                if (max == Float.NaN || min == Float.NaN){
                    //其它等温 色标上下线的值是空
                    Log.e("XX", ">>>>>>>>>parserColorScaleInfo  帮填坑4, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                            +color_max+"_"+color_min+"_"+max+"_"+min);
                    bmp_ExtInf.mColorScaleState.scaleUpValueText = color_max;
                    bmp_ExtInf.mColorScaleState.scaleDownValueText = color_min;
                }
                if (max == Float.NaN || min == Float.NaN){
                    //其它等温 色标上下线的值是空
                    Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑5, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                            +color_max+"_"+color_min+"_"+max+"_"+min);
                    bmp_ExtInf.mColorScaleState.scaleUpValueText = color_max;
                    bmp_ExtInf.mColorScaleState.scaleDownValueText = color_min;
                }
                return bmp_ExtInf;
            }else{
                Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte null>>>>>>>>");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
