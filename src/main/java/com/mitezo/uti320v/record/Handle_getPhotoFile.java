/*
 * Turns a successful getPhotoFile reply into a stored record. It parses the image payload and
 * takes the remote file name from the command, deriving the record uId as an MD5 string of that
 * name. It then writes the image bytes into the temp record directory and saves the record, its
 * photo path and the Bmp_ExtInf metadata as JSON through RecordTable. Optionally it copies that
 * record directory to local storage. getBmp_ExtInfo_ByParser builds the metadata from the same
 * parser: grey and temperature grids, measurement objects and their comparison pairs, device
 * details, unit settings and colour-scale slider values. The remote name and uId are set before
 * image parsing is checked, so getFileUID_remote reports the last parsed command even when saving
 * later fails.
 */
package com.mitezo.uti320v.record;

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
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.socket.parser.CmdParser;
import com.mitezo.uti320v.socket.parser.DataParser_ImgFile;
import com.mitezo.uti320v.socket.parser.ImgDataParser_Base;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Handle_getPhotoFile {
    Context context ;
    Bitmap bitmap_catch;
    int devType;
    boolean saveToLocal;
    /**
     * Set on each handle_getPhotoFile call from the command text; fileUID_remote is the MD5 string
     * of fileName_remote.
     */
    String fileName_remote,fileUID_remote;

    public Handle_getPhotoFile(Context context ,Bitmap bitmap_catch,int devType,boolean saveToLocal){
        this.context=context;
        this.bitmap_catch=bitmap_catch;
        this.devType=devType;
        this.saveToLocal=saveToLocal;
    }

    public String getFileUID_remote() {
        return fileUID_remote;
    }

    /**
     * Returns true only when the image file, the record, the photo and the extra-info JSON are all
     * saved. Any exception also returns false. A record whose photo or extra-info JSON fails to
     * save is deleted again.
     */
    public boolean handle_getPhotoFile(String cmd,boolean success,byte[] data) {
        // A failed transfer is rejected before any parsing or file work.
        if(!success) {
            return false;
        }else{
            try {
                ImgDataParser_Base imgParser = new DataParser_ImgFile(data);
                CmdParser.parserCmd_getPhotoFile_reqId(cmd);
                fileName_remote=CmdParser.parserCmd_getPhotoFile(cmd).trim();
                // The same remote name always yields the same uId, which is why an existing record
                // under that uId is deleted before saving.
                fileUID_remote= MD5Util.getMD5String(fileName_remote, MD5Util.yanma1);
                // When image parsing fails, control falls through to the final return false
                // without writing anything.
                if(imgParser.parserData()){
                    Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>"+success+"&fileName_remote:"+fileName_remote);
                    //记录照片
                    String recordRoot = ModuleConfig.getTempPath(context);
                    // The time prefix keeps repeated downloads of one name apart in the temp
                    // directory, e.g. name IR_0001.bmp becomes recordRoot/<millis>_IR_0001.bmp.
                    String imgFullPath = recordRoot + File.separator + System.currentTimeMillis()+"_"+fileName_remote;
                    // The name comes from the device reply, so a name such as a/../../x could
                    // resolve outside recordRoot; such a path is rejected before any directory or
                    // file is created.
                    if (!isInsideDir(recordRoot, imgFullPath)) {
                        return false;
                    }
                    // The directory is created only after the path check, so a rejected name
                    // leaves the file system untouched.
                    FileUtil.createDir(recordRoot);
                    if (!FileUtil.writeBytesToFileClassic(imgParser.getDataM(), imgFullPath)) {
                        return false;
                    }

                    RecordBean mRecordBean =new RecordBean();

                    mRecordBean.isRemoteFile=true;
                    mRecordBean.name_remote=fileName_remote+"";
                    mRecordBean.uId=fileUID_remote;
                    mRecordBean.fileType=RecordHelper.checkFileType(mRecordBean.name_remote);

                    mRecordBean.modifyTime = System.currentTimeMillis() + "";
                    // The capture time comes from the image's embedded info, while modifyTime is
                    // the moment of download.
                    mRecordBean.captureTime = imgParser.gen_BmpExtInf_CreateTime() + "";
                    String jsonStr="";

                    mRecordBean.deviceType=devType;
                    // Built before any table write, so a failure here leaves only the written
                    // image file behind and no record.
                    Bmp_ExtInf bmp_ExtInf =Handle_getPhotoFile.getBmp_ExtInfo_ByParser(imgParser);
                    if (null==bmp_ExtInf) {
                        return false;
                    }
                    RecordTable mRecordTable = new RecordTable(recordRoot);
                    mRecordTable.deleteRecord(context, mRecordBean.uId);//如果已经存在,就删除
                    // A failed record save returns at once; nothing else exists in the table to
                    // remove.
                    boolean ret = mRecordTable.saveRecord(mRecordBean);
                    if (!ret) {
                        return false;
                    }
                    // The photo and the JSON are tied to the record by its uId; both must save for
                    // the record to be kept.
                    boolean ret_savePhoto = mRecordTable.saveRecordPhoto(mRecordBean.uId, imgFullPath);
                    if (ret_savePhoto) {
                        Gson gson = new Gson();
                        jsonStr = gson.toJson(bmp_ExtInf);
                        boolean ret_json = mRecordTable.saveRecordExtData(mRecordBean.uId, jsonStr);
                        if(ret_json){
                            // The copy to the local storage dir happens only after all three saves
                            // succeed; a failed copy returns false.
                            if(saveToLocal){
                                // Copies the whole record directory for this uId from the temp
                                // root to the matching location under the local root.
                                String subJsonPath = mRecordTable.getRecordRootDir(fileUID_remote);
                                String localStorageDir= ModuleConfig.getLocalPath(context);
                                RecordTable timeLapseLocal = new RecordTable(localStorageDir);
                                String srcRoot = subJsonPath;
                                String destRoot = timeLapseLocal.getRecordRootDir(fileUID_remote);
                                if(!FileUtil.copyDir(srcRoot, destRoot, 2048)){
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                    // Reached when the photo or JSON save fails; the half-saved record is removed,
                    // but the image file written earlier stays on disk.
                    mRecordTable.deleteRecord(context, mRecordBean.uId);
                    return false;
                }
            }catch (Exception e){
                // Any exception, from parsing, hashing or file work, ends in the false return
                // below.
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first; the trailing
     * separator keeps a sibling such as /data/temp2/x from passing as inside /data/temp, and the
     * base itself never counts as inside.
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Returns null when the pixel data cannot be built, or when anything throws.
     */
    public static Bmp_ExtInf getBmp_ExtInfo_ByParser(ImgDataParser_Base imgDataParser) {
        Bmp_ExtInf bmp_ExtInf =null;
        try{
            // Both grids are indexed [row][column], i.e. height rows of width values; for 320x240
            // that is 240 rows of 320 entries, filled by gen_BmpExtInf_plat_byte.
            int width = imgDataParser.get_width_raw();
            int height = imgDataParser.get_height_raw();
            int[][] grayData = new int[height][width];
            float[][] tempData = new float[height][width];
            boolean isOK_uint = imgDataParser.gen_BmpExtInf_plat_byte(grayData,tempData);
            Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  size:>>>>>>>>" + width + "&" + height);
            if (!isOK_uint) {
                Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte null>>>>>>>>");
                return null;
            }
            List<DataObj> dataObjList = new ArrayList<>();
            // The parser fills the list in place; the same objects end up in
            // bmp_ExtInf.dataObjList.
            imgDataParser.gen_BmpExtInf_dataObjList(dataObjList);
            List<CompareBean> compareList = new ArrayList<>();
            boolean isCompare;
            for (DataObj mDataObj : dataObjList) {
                if (!TextUtils.isEmpty(mDataObj.diff)) {
                    // A diff such as "A & B" links two measurement objects. A diff with nothing
                    // after "&" is skipped.
                    if (mDataObj.diff.contains("&")) {
                        // split drops trailing empty strings, so "A&" gives one part and is
                        // skipped, while "A & B" gives "A " and " B", which are trimmed below.
                        String[] diff = mDataObj.diff.split("&");
                        if (diff.length < 2) continue;
                        String name1 = diff[0].trim();
                        String name2 = diff[1].trim();
                        //获取该对比参数的两个坐标数据的uuid
                        String uuid1 = null, uuid2 = null;
                        // Exact matches on trimmed names win; an object matching name1 is not also
                        // tested against name2.
                        for (DataObj item : dataObjList) {
                            if (item.name.trim().equals(name1)) {
                                uuid1 = item.uuId;
                            } else if (item.name.trim().equals(name2)) {
                                uuid2 = item.uuId;
                            }
                        }
                        for (DataObj item : dataObjList) {
                            // Exact names were matched above; this substring pass fills only ids
                            // still missing.
                            if(uuid1 == null && item.name.contains(name1)){
                                uuid1 = item.uuId;
                            }else  if(uuid2 == null && item.name.contains(name2)){
                                uuid2= item.uuId;
                            }
                        }
                        // A pair is recorded only when both names resolved to non-empty ids.
                        if(!TextUtils.isEmpty(uuid1) && !TextUtils.isEmpty(uuid2)) {
                            isCompare = false;
                            try {
                                // Skips a pair whose two object ids are already in a CompareBean,
                                // so "A&B" and "B&A" are kept only once.
                                for (CompareBean mCompareBean : compareList) {
                                    if (mCompareBean.objIds.contains(uuid1) && mCompareBean.objIds.contains(uuid2)) {
                                        isCompare = true;
                                    }
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!isCompare) {
                                CompareBean mCompareBean = new CompareBean();
                                // The bean keeps the raw diff text as its name, spaces included,
                                // e.g. "A & B".
                                mCompareBean.name = mDataObj.diff + "";
                                mCompareBean.objIds.add(uuid1);
                                mCompareBean.objIds.add(uuid2);
                                compareList.add(mCompareBean);
                            }
                        }
                    }
                }
            }
            bmp_ExtInf=new Bmp_ExtInf();
            bmp_ExtInf.setGrayData(width,height,grayData);
            bmp_ExtInf.setTempData(width,height,tempData);

            // Holds the model-number string, stored as uModelNum below.
            String temperatureStr = imgDataParser.gen_BmpExtInf_uModelNum().trim();
            // The display size is fixed at 640x480 whatever the raw width and height are.
            bmp_ExtInf.setDisplaySize(640, 480);
            int markMode= imgDataParser.gen_BmpExtInf_markMode();
            int viewMode = imgDataParser.gen_BmpExtInf_viewMode();
            int colorIndex = imgDataParser.gen_BmpExtInf_colorIndex();
            int colorScale=imgDataParser.gen_BmpExtInf_colorScale();
            bmp_ExtInf.mTempMarkBean.setMarkNum(markMode);
            bmp_ExtInf.index_colorPlane = colorIndex;
            bmp_ExtInf.dataObjList = dataObjList;
            bmp_ExtInf.compareBeanList = compareList;

            bmp_ExtInf.uCreatedTime = imgDataParser.gen_BmpExtInf_CreateTime();

            bmp_ExtInf.uEmissivity = imgDataParser.gen_BmpExtInf_Emissivity();
            bmp_ExtInf.uResolution = imgDataParser.gen_BmpExtInf_uResolution();
                bmp_ExtInf.uTemperature = imgDataParser.gen_BmpExtInf_uTemperature();

            bmp_ExtInf.uHumidity = imgDataParser.gen_BmpExtInf_uHumidity();

            bmp_ExtInf.uManual = imgDataParser.gen_BmpExtInf_uManual();
            // The size of the same bytes that handle_getPhotoFile writes as the image file.
            bmp_ExtInf.uFileSize = imgDataParser.getDataM().length;
            bmp_ExtInf.uModelNum = temperatureStr;

            String s_SW=imgDataParser.gen_BmpExtInf_uSWVersion();
            String s_HW=imgDataParser.gen_BmpExtInf_uHWVersion();
            bmp_ExtInf.uSWVersion=s_SW;
            bmp_ExtInf.uHWVersion=s_HW;
            bmp_ExtInf.uQrCode=imgDataParser.gen_BmpExtInf_uQrCode();
            bmp_ExtInf.uMessageData=imgDataParser.gen_BmpExtInf_uMessageData();
            bmp_ExtInf.uReservedData=imgDataParser.gen_BmpExtInf_uReservedData();


            bmp_ExtInf.mImageModeState = imgDataParser.gen_BmpExtInf_uImageState();
            bmp_ExtInf.mColorScaleState = imgDataParser.gen_BmpExtInf_uColorScaleState();
            bmp_ExtInf.tm_offSet_X = imgDataParser.gen_BmpExtInf_tmOffset_X();
            bmp_ExtInf.tm_offSet_Y = imgDataParser.gen_BmpExtInf_tmOffset_Y();
            // The colour-scale range from the parser is replaced with a fixed -40 to 400.
            bmp_ExtInf.mColorScaleState.temp_range_max = 400.0f;
            bmp_ExtInf.mColorScaleState.temp_range_min = -40.0f;


            // Example: "T_1_0" gives the stored unit 0 (℃) and the display unit 1 (℉); values
            // other than 0, 1 or 2 leave the matching bean as it was.
            ImageModeState mImageModeState = bmp_ExtInf.mImageModeState;
            // uTemperature: name_displayUnit_unit, unit 0 = C, 1 = F, 2 = K
            if (!TextUtils.isEmpty(bmp_ExtInf.uTemperature)) {
                try {
                    // A string with fewer than three parts throws here; the catch below keeps the
                    // default units and the rest of the metadata is still built.
                    String[] uTemperature = bmp_ExtInf.uTemperature.split("_");
                    String Name = uTemperature[0].trim();
                    String Type_Display = uTemperature[1].trim();
                    String Type = uTemperature[2].trim();

                    if (Type.equals("2")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K>>>>>>>>" + Type.trim());
                        bmp_ExtInf.mHotUnitBean.type = 2;
                        bmp_ExtInf.mHotUnitBean.id = 2;
                        bmp_ExtInf.mHotUnitBean.name = "K";
                    } else if (Type.equals("0")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C>>>>>>>>" + Type.trim());
                        bmp_ExtInf.mHotUnitBean.type = 0;
                        bmp_ExtInf.mHotUnitBean.id = 0;
                        bmp_ExtInf.mHotUnitBean.name = "℃";
                    } else if (Type.equals("1")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F>>>>>>>>" + Type.trim());
                        bmp_ExtInf.mHotUnitBean.type = 1;

                        bmp_ExtInf.mHotUnitBean.id = 1;
                        bmp_ExtInf.mHotUnitBean.name = "℉";
                    }
                    if (Type_Display.equals("2")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K" +
                                "  display>>>>>>>>" + Type_Display.trim());
                        bmp_ExtInf.mHotUnitBean_Display.type = 2;
                        bmp_ExtInf.mHotUnitBean_Display.id = 2;
                        bmp_ExtInf.mHotUnitBean_Display.name = "K";
                    } else if (Type_Display.equals("0")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>" +
                                ">gen_BmpExtInf_uTemperature Name_Type_C" +
                                "  display>>>>>>>>" + Type_Display.trim());
                        bmp_ExtInf.mHotUnitBean_Display.type = 0;
                        bmp_ExtInf.mHotUnitBean_Display.id = 0;
                        bmp_ExtInf.mHotUnitBean_Display.name = "℃";
                    } else if (Type_Display.equals("1")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F" +
                                "  display>>>>>>>>" + Type_Display.trim());
                        bmp_ExtInf.mHotUnitBean_Display.type = 1;
                        bmp_ExtInf.mHotUnitBean_Display.id = 1;
                        bmp_ExtInf.mHotUnitBean_Display.name = "℉";
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Log.w("Constraints", ">>>>>>>>>>>>>bmp_ExtInf.uEmissivity>>>>>>>>>>>>>>" + bmp_ExtInf.uEmissivity + "&temperature:" + bmp_ExtInf.uTemperature);
            // The visible-light image is taken from the parser alongside the thermal data.
            bmp_ExtInf.bmp_visible = imgDataParser.gen_BmpExtInf_BmpInfo_VS();


            // set the slider values of the colour scale from the max/min temperature, by scale mode
            float maxTemper = bmp_ExtInf.MaxTemper;
            float minTemper = bmp_ExtInf.MinTemper;

            int scaleSelect = bmp_ExtInf.mColorScaleState.scaleSelect;
            // Auto and Ratio reset both slider values, UP only the upper one and Down only the
            // lower one; any other mode keeps the values from the parser's colour-scale state.
            if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto || scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填充域3, 自动等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        +maxTemper
                +"_"+minTemper
                +"_"+bmp_ExtInf.mColorScaleState.temp_range_max
                +"_"+bmp_ExtInf.mColorScaleState.temp_range_min);
                bmp_ExtInf.mColorScaleState.scaleUpValueText = maxTemper;//Type_Scale_Auto
                bmp_ExtInf.mColorScaleState.scaleDownValueText = minTemper;//Type_Scale_Auto
            } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填充域3-1, up等温，滑块上线的值是空，要重置。>>>>>>>>:"
                        +maxTemper
                        +"_"+minTemper
                        +"_"+bmp_ExtInf.mColorScaleState.temp_range_max
                        +"_"+bmp_ExtInf.mColorScaleState.temp_range_min);
                bmp_ExtInf.mColorScaleState.scaleUpValueText = maxTemper;//Type_Scale_UP;
            } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填充域3-2, down等温，滑块上线的值是空，要重置。>>>>>>>>:"
                        +maxTemper
                        +"_"+minTemper
                        +"_"+bmp_ExtInf.mColorScaleState.temp_range_max
                        +"_"+bmp_ExtInf.mColorScaleState.temp_range_min);
                bmp_ExtInf.mColorScaleState.scaleDownValueText = minTemper;//Type_Scale_Down;
            }

            if (bmp_ExtInf.mColorScaleState.temp_range_max == Float.NaN
                    || bmp_ExtInf.mColorScaleState.temp_range_min == Float.NaN) {
                Log.e("XX", ">>>>>>>>>parserColorScaleInfo  帮填充域4, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                                +maxTemper
                        +"_"+minTemper
                        +"_"+bmp_ExtInf.mColorScaleState.temp_range_max
                        +"_"+bmp_ExtInf.mColorScaleState.temp_range_min);
                bmp_ExtInf.mColorScaleState.scaleUpValueText = maxTemper;
                bmp_ExtInf.mColorScaleState.scaleDownValueText = minTemper;
            }
            if (bmp_ExtInf.mColorScaleState.temp_range_max == Double.NaN
                    || bmp_ExtInf.mColorScaleState.temp_range_min == Double.NaN) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填充域5, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        +maxTemper
                        +"_"+minTemper
                        +"_"+bmp_ExtInf.mColorScaleState.temp_range_max
                        +"_"+bmp_ExtInf.mColorScaleState.temp_range_min);
                bmp_ExtInf.mColorScaleState.scaleUpValueText = maxTemper;
                bmp_ExtInf.mColorScaleState.scaleDownValueText = minTemper;
            }

        }catch (Exception ex){
            // Any failure while building returns null, which handle_getPhotoFile treats as failure
            // before touching the record table.
            ex.printStackTrace();
            return null;
        }
        return bmp_ExtInf;
    }
}
