/*
 * Turns one photo file pulled from a remote device into a stored record. The command string gives
 * a request id and the remote file name, and the reply bytes go through DataParser_ImgFile.
 * handle_getPhotoFile writes the image bytes into the temp path and registers a RecordBean keyed
 * by the MD5 of the trimmed name in a RecordTable rooted there. It stores the photo, a thumbnail
 * and a Gson JSON of the extension data, and when saveToLocal is set it also puts the record under
 * the local path and hands the file to the media store. getBmp_ExtInfo_ByParser builds that
 * extension data from the same parser.
 */
package com.mitezo.uti320e.record;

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
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.socket.parser.CmdParser;
import com.mitezo.uti320e.socket.parser.DataParser_ImgFile;
import com.mitezo.uti320e.socket.parser.ImgDataParser_Base;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance carries the context, device type and saveToLocal flag for its calls, and keeps the
 * last remote name and UID that handle_getPhotoFile worked out.
 */
public class Handle_getPhotoFile {

    Context context ;
    Bitmap bitmap_catch;
    int deviceType;
    boolean saveToLocal;

    /**
     * Null until handle_getPhotoFile has parsed a command; it is set before the image data is
     * checked, so it holds the UID even when the call later returns false.
     */
    public String getFileUID_remote(){
        return fileUID_remote;
    }

    /**
     * The bitmap is only stored here; handle_getPhotoFile does not read it.
     */
    public Handle_getPhotoFile(Context context,Bitmap bitmap_catch, int deviceType, boolean saveToLocal){
        this.context = context;
        this.bitmap_catch = bitmap_catch;
        this.deviceType = deviceType;
        this.saveToLocal = saveToLocal;


    }

    String fileName_remote;
    String fileUID_remote;

    /**
     * Returns true only when the file write, the record, the photo and the extension data all
     * succeed. When saveToLocal is set, the cover copy or the re-save into the local table must
     * also succeed. Any exception is printed and gives false.
     */
    public boolean handle_getPhotoFile( String cmd,boolean result,byte[] returnData) {

        if (!result) { //拉取失败
            return false;
        }

        try {

            ImgDataParser_Base imgDataParser_base = new DataParser_ImgFile(returnData);

            // The request id picks the branch later on: a value equal to
            // Folder_Remote.DL_type_cover makes the local copy go through copyDir.
            int rePhotoID = CmdParser.parserCmd_getPhotoFile_reqId(cmd);
            fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd);

            fileName_remote = fileName_remote.trim();
            // The name is trimmed first, so " a.bmp" and "a.bmp" give the same UID and so replace
            // the same record.
            fileUID_remote = MD5Util.getMD5String(fileName_remote,MD5Util.yanma1); //以文件名的MD5作为文件的唯一ID号

            boolean parser = imgDataParser_base.parserData();

            if (!parser) {

                return false;
            }

            Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>" + result + "&fileName_remote:"+fileName_remote);

            //文件保存在temp目录中
            String record_temp_dir = ModuleConfig.getTempPath(context);
            // A millisecond prefix keeps repeated pulls of one name apart, e.g. "12345_a.bmp"
            // under the temp directory.
            String filePath_saved = record_temp_dir+ File.separator+System.currentTimeMillis()+"_"+ fileName_remote;//生成一个存储文件的文件路径

            // The name comes from the device; a name like "a/../../x" resolves outside the temp
            // directory and is rejected here before anything is written.
            if (!isInsideDir(record_temp_dir, filePath_saved)) {
                return false;
            }

            FileUtil.createDir(record_temp_dir);

            // Only the parser's data bytes are written, so the file holds the image as the parser
            // extracted it.
            boolean saveDataToFile = FileUtil.writeBytesToFileClassic(imgDataParser_base.getDataM(), filePath_saved);

            if (!saveDataToFile) { //数据写入文件失败
                return false;
            }

            boolean isRecordSaved = false;
            RecordBean mRecordBean = new RecordBean();
            mRecordBean.isRemoteFile = true;
            mRecordBean.name_remote = fileName_remote+"";
            mRecordBean.uId = fileUID_remote;
            mRecordBean.fileType = RecordHelper.checkFileType(mRecordBean.name_remote );
            mRecordBean.modifyTime = System.currentTimeMillis()+"";
            // Capture time comes from the image's own extension data; modify time is the time of
            // this pull.
            mRecordBean.captureTime = imgDataParser_base.gen_BmpExtInf_CreateTime() +"";
            mRecordBean.deviceType = deviceType;

            // Parsed before anything is stored, so a failure here leaves no new record behind.
            Bmp_ExtInf bmp_extInf = getBmp_ExtInfo_ByParser(imgDataParser_base);
            if (bmp_extInf == null) { //扩展数据解析失败
                return false;
            }

            RecordTable mRecordTable = new RecordTable(record_temp_dir);

            // Any earlier record with the same UID is removed first, so pulling the same name
            // again replaces it instead of adding a duplicate.
            mRecordTable.deleteRecord(context,mRecordBean.uId);

            isRecordSaved = mRecordTable.saveRecord(mRecordBean);
            if (!isRecordSaved) { //文件路径保存到数据库中失败
                return false;
            }

            //-----------------保存到临时目录 并没有复制到缓存目录
             isRecordSaved = mRecordTable.saveRecordPhoto(mRecordBean.uId, filePath_saved);

            mRecordTable.saveRecordPhoto_thumb(mRecordBean.uId, filePath_saved);

            // The record row already exists at this point, so it is deleted again to avoid a row
            // without a photo.
            if (!isRecordSaved) { //保存图片失败
                mRecordTable.deleteRecord(context,mRecordBean.uId);
                return false;
            }

            //转换成json字符串
            Gson gson = new Gson();
            // The whole Bmp_ExtInf, with its grids, objects and compare pairs, is stored as one
            // JSON string under the UID.
            String extDataJson = gson.toJson(bmp_extInf);

            //保存扩展数据
            boolean saveRecordExtData = mRecordTable.saveRecordExtData(mRecordBean.uId, extDataJson);
            if (!saveRecordExtData) {
                mRecordTable.deleteRecord(context,mRecordBean.uId);
                return false;
            }

            //保存远程红外 到系统相册
                if (saveToLocal) { //转存到本地
                String fileUID = fileUID_remote;
                int deviceType = ModuleConfig.get_DeviceType(context);

                // Cover images always overwrite through a directory copy of the whole record
                // folder; a failed copy makes the call fail.
                if (rePhotoID == Folder_Remote.DL_type_cover) { //图像拉取的模式
                    //如果是相机首页的封面，则保存到 本地相机的下载目录下
                    String rootPath_record_cover = new RecordTable(ModuleConfig.getLocalPath(context)).getRecordRootDir(fileUID);

                    if (!FileUtil.copyDir(mRecordTable.getRecordRootDir(fileUID), rootPath_record_cover, 2048)) return false;

                } else {

                    String local_record_temp_dir = ModuleConfig.getLocalPath(context);
                    RecordTable mRecordTable_local = new RecordTable(local_record_temp_dir);

                    // If the local table has no record with this UID, the temp record folder is
                    // copied over as is.
                    RecordBean query_record = mRecordTable_local.queryRecord(fileUID);
                    if (query_record == null) { //如果本地文件不存在， 则保存
                        String rootPath_record_cover = new RecordTable(ModuleConfig.getLocalPath(context)).getRecordRootDir(fileUID);
                        FileUtil.copyDir(mRecordTable.getRecordRootDir(fileUID), rootPath_record_cover, 2048);

                    } else {

                        // When the UID is already taken locally, a new record from
                        // RecordHelper.newRecord(deviceType) takes its own uId. Here deviceType is
                        // the one stored in ModuleConfig, while the bean fields copy the remote
                        // record's type and times.
                        RecordBean mRecordBean_local = RecordHelper.newRecord(deviceType);
                        mRecordBean_local.fileType = mRecordBean.fileType;
                        mRecordBean_local.isRemoteFile = false; //转存为本地文件
                        mRecordBean_local.deviceType = mRecordBean.deviceType;
                        mRecordBean_local.captureTime = mRecordBean.captureTime;
                        mRecordBean_local.modifyTime = mRecordBean.modifyTime;

                        mRecordTable_local.deleteRecord(context,mRecordBean_local.uId);
                        // The three saves run in order and stop at the first false; on any failure
                        // the half-made local record is deleted.
                        if (!mRecordTable_local.saveRecord(mRecordBean_local) || !mRecordTable_local.saveRecordPhoto(mRecordBean_local.uId, filePath_saved) || !mRecordTable_local.saveRecordPhoto_thumb(mRecordBean_local.uId, filePath_saved)) {
                            mRecordTable_local.deleteRecord(context, mRecordBean_local.uId);
                            return false;
                        }
                        mRecordTable_local.saveRecordExtData(mRecordBean_local.uId, extDataJson);
                    }

                }

                    // Runs for each saveToLocal path, cover or not, using the file in the temp
                    // directory.
                    ExtStorageUtil.saveFileToMediaStore(context, filePath_saved);

                }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved first. The separator added
     * to the base stops "/tmp/rec" from matching "/tmp/rec2/x". getCanonicalPath can throw, and
     * the caller's catch then returns false.
     */
    private static boolean isInsideDir(String dir, String filePath) throws IOException {
        String base = new File(dir).getCanonicalPath() + File.separator;
        return new File(filePath).getCanonicalPath().startsWith(base);
    }

    /**
     * Returns null when the grid data cannot be parsed or any step throws; callers treat null as a
     * failure.
     */
    public static Bmp_ExtInf getBmp_ExtInfo_ByParser(ImgDataParser_Base imgDataParser_base) {

        Bmp_ExtInf bmp_ExtInf = null;

        try {

            int width = imgDataParser_base.get_width_raw();
            int height = imgDataParser_base.get_height_raw();
            // Both grids are row-major, height rows of width values, and the parser fills them in
            // place.
            int[][] plat_byte = new int[height][width];

            float[][] float_tempData = new float[height][width];

            boolean isParser = imgDataParser_base.gen_BmpExtInf_plat_byte(plat_byte, float_tempData);

            Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  size:>>>>>>>>" + width+"&"+height);

            if (!isParser) {
                Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte null>>>>>>>>");

                return null;
            }

            //expand data
            List<DataObj> dataObjList = new ArrayList<>();
            // The parser appends every data object to the list; the loop below reads each one's
            // diff field.
            imgDataParser_base.gen_BmpExtInf_dataObjList(dataObjList);

            List<CompareBean> compareBeanList = new ArrayList<>();
            for (DataObj mDataObj : dataObjList) { //encode compareBeans

                // A diff like "P1&P2" names two other objects. The pair becomes a CompareBean
                // holding their uuIds when both can be found.
                if (!TextUtils.isEmpty(mDataObj.diff)&&mDataObj.diff.contains("&")) { //means the obj is diff

                    //find the uIds for diffs
                    String[] names = mDataObj.diff.split("&");
                    // "P1&" splits to one element, because trailing empty strings are dropped, so
                    // it is skipped.
                    if (names.length < 2) continue;

                    String name0 = names[0].trim();
                    String name1 = names[1].trim();

                    String uuId0 = null;
                    String uuId1 = null;
                    // Exact names are matched first; the substring pass fills only ids still missing.
                    for (DataObj mDataObj_find : dataObjList) {
                        // An object whose trimmed name equals both names only sets uuId0. When
                        // several objects match, the last one wins in this pass.
                        if (mDataObj_find.name.trim().equals(name0)) {
                            uuId0 = mDataObj_find.uuId;
                        } else if (mDataObj_find.name.trim().equals(name1)) {
                            uuId1 = mDataObj_find.uuId;
                        }
                    }
                    // In this pass the first object whose raw name contains the name wins, e.g.
                    // name0 "P1" can match "P1_spot" when no exact "P1" exists.
                    for (DataObj mDataObj_find : dataObjList) {

                        String name_find = mDataObj_find.name;
                        if (uuId0 == null && name_find.contains(name0)) { //find name 0
                            uuId0 = mDataObj_find.uuId;

                        } else if (uuId1 == null && name_find.contains(name1)) { //find name 1
                            uuId1 = mDataObj_find.uuId;

                        }

                    }

                    // A diff whose names match no object adds no pair.
                    if (!TextUtils.isEmpty(uuId0)&&!TextUtils.isEmpty(uuId1)) {

                        //check curCompareBeanList had added this compareBean， if added, need not added again!
                        boolean isExist_in_compareBeanList = false;
                        try {
                            for (CompareBean mCompareBean_find : compareBeanList) {
                                // A pair whose two object ids are already in a CompareBean is skipped, so "A&B" and "B&A" give one pair.
                                if (mCompareBean_find.objIds.contains(uuId0)&&mCompareBean_find.objIds.contains(uuId1)) {
                                    isExist_in_compareBeanList = true;
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The bean's name keeps the diff text as written, e.g. "P1&P2", while
                        // objIds hold uuId0 then uuId1.
                        if (!isExist_in_compareBeanList) { //if not exist, enode compareBean obj
                            //生成两个比较对象
                            CompareBean mCompareBean = new CompareBean();
                            mCompareBean.name = ""+mDataObj.diff;

                            mCompareBean.objIds.add(uuId0); //这个uuid是遍历列表dataObjList 里边的
                            mCompareBean.objIds.add(uuId1);

                            compareBeanList.add(mCompareBean);
                        }

                    }

                }

            }

            String uModelNum = null;

            bmp_ExtInf = new Bmp_ExtInf();
            // The grids are attached before the other fields are read from the parser.
            bmp_ExtInf.setGrayData(width, height, plat_byte);
            bmp_ExtInf.setTempData(width, height, float_tempData);

            //---parser  temperature Info
            uModelNum = imgDataParser_base.gen_BmpExtInf_uModelNum().trim();
            // The display size is fixed at 640 by 480, whatever width and height the raw data has.
            int displayWidth = 640;
            int displayHeight =480;

            bmp_ExtInf.setDisplaySize(displayWidth,displayHeight);

            // The mark mode becomes the mark count of mTempMarkBean.
            int mMarkMode = imgDataParser_base.gen_BmpExtInf_markMode();
            imgDataParser_base.gen_BmpExtInf_viewMode();
            int index_colorPlane = imgDataParser_base.gen_BmpExtInf_colorIndex();
            imgDataParser_base.gen_BmpExtInf_colorScale();
            bmp_ExtInf.mTempMarkBean.setMarkNum(mMarkMode);
            bmp_ExtInf.index_colorPlane = index_colorPlane;
            bmp_ExtInf.dataObjList = dataObjList;
            bmp_ExtInf.compareBeanList = compareBeanList;

            bmp_ExtInf.uCreatedTime = imgDataParser_base.gen_BmpExtInf_CreateTime();
            bmp_ExtInf.uEmissivity = imgDataParser_base.gen_BmpExtInf_Emissivity();
            bmp_ExtInf.uResolution = imgDataParser_base.gen_BmpExtInf_uResolution();
            bmp_ExtInf.uTemperature = imgDataParser_base.gen_BmpExtInf_uTemperature();
            bmp_ExtInf.uHumidity = imgDataParser_base.gen_BmpExtInf_uHumidity();

            bmp_ExtInf.uManual = imgDataParser_base.gen_BmpExtInf_uManual();
            bmp_ExtInf.uFileSize = imgDataParser_base.getDataM().length;
            bmp_ExtInf.uModelNum = uModelNum;
            bmp_ExtInf.uSWVersion = imgDataParser_base.gen_BmpExtInf_uSWVersion();

            bmp_ExtInf.uHWVersion = imgDataParser_base.gen_BmpExtInf_uHWVersion();
            bmp_ExtInf.uQrCode = imgDataParser_base.gen_BmpExtInf_uQrCode();
            bmp_ExtInf.uMessageData = imgDataParser_base.gen_BmpExtInf_uMessageData();
            bmp_ExtInf.uReservedData = imgDataParser_base.gen_BmpExtInf_uReservedData();

            bmp_ExtInf.mImageModeState = imgDataParser_base.gen_BmpExtInf_uImageState();
            bmp_ExtInf.mColorScaleState = imgDataParser_base.gen_BmpExtInf_uColorScaleState();

            bmp_ExtInf.tm_offSet_X = imgDataParser_base.gen_BmpExtInf_tmOffset_X();
            bmp_ExtInf.tm_offSet_Y = imgDataParser_base.gen_BmpExtInf_tmOffset_Y();

            // These fixed limits, -40 to 400, replace whatever range the parser put into
            // mColorScaleState.
            bmp_ExtInf.mColorScaleState.temp_range_max =  400;
            bmp_ExtInf.mColorScaleState.temp_range_min =  -40;

            ImageModeState mImageModeState = bmp_ExtInf.mImageModeState;

            //-------parser hot unit---------
            try {
                // uTemperature is read as underscore-separated fields: index 1 is the display unit
                // and index 2 the real unit.
                if (!TextUtils.isEmpty(bmp_ExtInf.uTemperature)) {//温度单位类型，后面根据这个展示温度文字的显示
                    // With fewer than three fields the index access throws; the catch below keeps
                    // the default unit beans, and parsing goes on.
                    String[] units = bmp_ExtInf.uTemperature.split("_");

                    units[0].trim();
                    String Type_Dis = units[1].trim();
                    String Type_Real = units[2].trim();

                    // Codes map as "0" to Celsius, "1" to Fahrenheit and "2" to Kelvin; any other
                    // code leaves the bean unchanged. For "x_1_0", display is Fahrenheit and real
                    // is Celsius.
                    if (Type_Real.equals("2")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K>>>>>>>>" + Type_Real.trim());

                        bmp_ExtInf.mHotUnitBean.type = 2;
                        bmp_ExtInf.mHotUnitBean.id = 2;
                        bmp_ExtInf.mHotUnitBean.name = "K";//K:开尔文
                    } else if (Type_Real.equals("0")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C>>>>>>>>" + Type_Real.trim());

                        bmp_ExtInf.mHotUnitBean.type = 0;
                        bmp_ExtInf.mHotUnitBean.id = 0;
                        bmp_ExtInf.mHotUnitBean.name = "\u2103";//摄氏度
                    } else if (Type_Real.equals("1")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F>>>>>>>>" + Type_Real.trim());

                        bmp_ExtInf.mHotUnitBean.type = 1;
                        bmp_ExtInf.mHotUnitBean.id = 1;
                        bmp_ExtInf.mHotUnitBean.name = "\u2109";//华氏度
                    }

                    if (Type_Dis.equals("2")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K  display>>>>>>>>" + Type_Dis.trim());

                        bmp_ExtInf.mHotUnitBean_Display.type = 2;
                        bmp_ExtInf.mHotUnitBean_Display.id = 2;
                        bmp_ExtInf.mHotUnitBean_Display.name = "K";//K:开尔文
                    } else if (Type_Dis.equals("0")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C  display>>>>>>>>" + Type_Dis.trim());

                        bmp_ExtInf.mHotUnitBean_Display.type = 0;
                        bmp_ExtInf.mHotUnitBean_Display.id = 0;
                        bmp_ExtInf.mHotUnitBean_Display.name = "\u2103";//摄氏度
                    } else if (Type_Dis.equals("1")) {
                        Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F  display>>>>>>>>" + Type_Dis.trim());

                        bmp_ExtInf.mHotUnitBean_Display.type = 1;
                        bmp_ExtInf.mHotUnitBean_Display.id = 1;
                        bmp_ExtInf.mHotUnitBean_Display.name = "\u2109"; //华氏度
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.w("Constraints", ">>>>>>>>>>>>>bmp_ExtInf.uEmissivity>>>>>>>>>>>>>>" + bmp_ExtInf.uEmissivity + "&temperature:" + bmp_ExtInf.uTemperature);

            bmp_ExtInf.bmp_visible = imgDataParser_base.gen_BmpExtInf_BmpInfo_VS();

            float maxL = bmp_ExtInf.MaxTemper;
            float minL = bmp_ExtInf.MinTemper;

            float temp_range_min = bmp_ExtInf.mColorScaleState.temp_range_min;
            float temp_range_max = bmp_ExtInf.mColorScaleState.temp_range_max;

            // The scale mode decides which slider limits are reset from the bean's MaxTemper and
            // MinTemper read above.
            int mode = bmp_ExtInf.mColorScaleState.scaleSelect;

            // Auto and ratio modes reset both limits.
            if (mode == MenuID.ColorScaleMode.Type_Scale_Auto || mode == MenuID.ColorScaleMode.Type_Scale_Ratio) {

                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3, \u81ea\u52a8\u7b49\u6e29\uff0c\u6ed1\u5757\u4e0a\u4e0b\u7ebf\u7684\u503c\u662f\u7a7a\uff0c\u8981\u91cd\u7f6e\u3002>>>>>>>>:" + maxL + "_" + minL + "_" + temp_range_max + "_" + temp_range_min);

                bmp_ExtInf.mColorScaleState.scaleUpValueText = maxL;
                bmp_ExtInf.mColorScaleState.scaleDownValueText = minL;

            } else if (mode == MenuID.ColorScaleMode.Type_Scale_UP) {

                //上等温，滑块上线的值是空
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-1, up\u7b49\u6e29\uff0c\u6ed1\u5757\u4e0a\u7ebf\u7684\u503c\u662f\u7a7a\uff0c\u8981\u91cd\u7f6e\u3002>>>>>>>>:" + maxL + "_" + minL + "_" + temp_range_max + "_" + temp_range_min);

                // Upper mode resets only the upper limit.
                bmp_ExtInf.mColorScaleState.scaleUpValueText = maxL;

            } else if (mode == MenuID.ColorScaleMode.Type_Scale_Down) {

                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-2, down\u7b49\u6e29\uff0c\u6ed1\u5757\u4e0a\u7ebf\u7684\u503c\u662f\u7a7a\uff0c\u8981\u91cd\u7f6e\u3002>>>>>>>>:" + maxL + "_" + minL + "_" + temp_range_max + "_" + temp_range_min);

                // Lower mode resets only the lower limit.
                bmp_ExtInf.mColorScaleState.scaleDownValueText = minL;

            }

            if (temp_range_max == Float.NaN || temp_range_min == Float.NaN) {
                //其它等温，滑块上下线的值是空
                Log.e("XX", ">>>>>>>>>parserColorScaleInfo  帮填坑4, \u5176\u5b83\u7b49\u6e29\uff0c\u6ed1\u5757\u4e0a\u4e0b\u7ebf\u7684\u503c\u662f\u7a7a\uff0c\u8981\u91cd\u7f6e\u3002>>>>>>>>:" + maxL + "_" + minL + "_" + temp_range_max + "_" + temp_range_min);

                bmp_ExtInf.mColorScaleState.scaleUpValueText = maxL;
                bmp_ExtInf.mColorScaleState.scaleDownValueText = minL;
            }

            if (temp_range_max == Double.NaN || temp_range_min == Double.NaN) {
                //其它等温，滑块上下线的值是空
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑5, \u5176\u5b83\u7b49\u6e29\uff0c\u6ed1\u5757\u4e0a\u4e0b\u7ebf\u7684\u503c\u662f\u7a7a\uff0c\u8981\u91cd\u7f6e\u3002>>>>>>>>:" + maxL + "_" + minL + "_" + temp_range_max + "_" + temp_range_min);

                bmp_ExtInf.mColorScaleState.scaleUpValueText = maxL;
                bmp_ExtInf.mColorScaleState.scaleDownValueText = minL;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bmp_ExtInf;

    }




}
