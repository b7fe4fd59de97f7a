/*
 * Turns a device reply for one photo file into a stored record. handle_getPhotoFile reads the
 * remote file name from the command and hashes it into a uid. It writes the raw payload to a
 * timestamped temp file under the temp root. It then saves the record, the photo and JSON
 * extension data in order into a RecordTable there. When saveToLocal is set, it copies the record
 * directory to the local root. getBmp_ExtInfo_ByParser builds that extension data from the parser:
 * grey and temperature grids, measurement objects, paired difference measurements, device
 * metadata, temperature units and colour-scale slider values. A failure while saving the photo or
 * the extension data deletes the partly saved record.
 */
package com.mitezo.uti260t.record;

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
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.socket.parser.CmdParser;
import com.mitezo.uti260t.socket.parser.DataParser_ImgFile;
import com.mitezo.uti260t.socket.parser.ImgDataParser_Base;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 响应 - 获取远程文件
 *
 */
public class Handle_getPhotoFile {
    Context context;
    Bitmap bitmap_catch;
    /**
     * Set as soon as the command is parsed, before the payload is checked. getFileUID_remote can
     * therefore return a uid even when handle_getPhotoFile returned false.
     */
    String fileUID_remote;
    String fileName_remote;
    int devType;
    boolean saveToLocal;//同步到本地数据库

    /***********************
     * Constructor
     **********************/
    public Handle_getPhotoFile(Context context,Bitmap bitmap_catch,int devType,boolean saveToLocal) {
        this.context=context;
        this.bitmap_catch=bitmap_catch;
        this.devType=devType;
        this.saveToLocal=saveToLocal;
    }

    public String getFileUID_remote(){
        return fileUID_remote;
    }

    /**
     * Compares canonical paths, so ".." parts are resolved first. The separator is appended to the
     * base so that a sibling such as "tempX" does not pass as inside "temp". For example, the name
     * "a/../../b.jpg" gives rootDir/T_a/../../b.jpg, which resolves to b.jpg in the parent of
     * rootDir and is rejected.
     */
    private static boolean isInsideDir(String baseDir, String filePath) throws java.io.IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /***********************
     * handle
     **********************/
    public boolean handle_getPhotoFile(String cmd, boolean success, byte[] data) {
        boolean succ=false;

        // A failed reply returns false at once, without parsing the command or the data.
        if (!success) return succ;

        try {
            ImgDataParser_Base mParser = new DataParser_ImgFile(data);
            CmdParser.parserCmd_getPhotoFile_reqId(cmd);
            fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd).trim();
            // The uid depends only on the trimmed remote name. Fetching the same file again
            // therefore yields the same uid, and the deleteRecord below replaces the earlier copy.
            fileUID_remote = MD5Util.getMD5String(fileName_remote, MD5Util.yanma1);

            if (mParser.parserData()) {
                Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>" + success+"&fileName_remote:"+fileName_remote);
                String rootDir = ModuleConfig.getTempPath(context);

                // The millisecond prefix keeps temp files from repeated downloads of the same name
                // apart. The name is still checked afterwards, because it comes from the command.
                String fileFullPath_temp = rootDir + File.separator + System.currentTimeMillis() + "_" + fileName_remote;
                if (!isInsideDir(rootDir, fileFullPath_temp)) {
                    Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile invalid fileName_remote:" + fileName_remote);
                    return succ;
                }
                // The directory is created only after the path check passes, so a rejected name
                // leaves nothing on disk.
                FileUtil.createDir(rootDir);
                boolean saveSucc = FileUtil.writeBytesToFileClassic(mParser.getDataM(), fileFullPath_temp);
                if(saveSucc){
                    RecordBean recordBean=new RecordBean();
                    recordBean.isRemoteFile=true;
                    recordBean.name_remote=""+fileName_remote;
                    recordBean.uId = fileUID_remote;
                    recordBean.fileType=RecordHelper.checkFileType(recordBean.name_remote);
                    recordBean.modifyTime=""+System.currentTimeMillis();
                    recordBean.captureTime=""+mParser.gen_BmpExtInf_CreateTime();
                    recordBean.deviceType=devType;

                    // Extension data is parsed before any table call. A parse failure therefore
                    // returns false with no record written, although the temp file has already
                    // been written.
                    Bmp_ExtInf bmp_extInf=getBmp_ExtInfo_ByParser(mParser);//解析
                    if(bmp_extInf==null){
                        return succ;
                    }
                    /**存入临时数据库**/
                    RecordTable recordTable=new RecordTable(rootDir);
                    // Deleting first means a record with the same uid left by an earlier fetch
                    // cannot mix with the new entries.
                    recordTable.deleteRecord(context,recordBean.uId);//先删除

                    /**存入起始数据**/
                    boolean save_succ = recordTable.saveRecord(recordBean);
                    // The steps run in order: record, photo file, extension JSON. Each later step
                    // runs only if the one before it succeeded.
                    if(save_succ){
                        /**存入img file**/
                        boolean save_img_succ = recordTable.saveRecordPhoto(recordBean.uId, fileFullPath_temp);

                        if(save_img_succ){
                            String jsonText= new Gson().toJson(bmp_extInf);
                            /**最后 存入 扩展数据**/
                            boolean save_ext_succ =recordTable.saveRecordExtData(recordBean.uId, jsonText );

                            if(save_ext_succ){
                                succ=true;

                                /**
                                 * 全部加载完毕，
                                 * 是否需要 将临时数据库-》正式数据库
                                 */
                                if (saveToLocal) {
                                    // The whole record directory is copied from the temporary root
                                    // to the local root only after a full success; a failed copy
                                    // makes the result false.
                                    RecordTable table_sd=new RecordTable(ModuleConfig.getLocalPath(context));

                                    // Source and target are the directories for the same uid under
                                    // the temp root and under the local root.
                                    String file_rootDir_from= recordTable.getRecordRootDir(fileUID_remote);
                                    String file_rootDir_to=table_sd.getRecordRootDir(fileUID_remote);

                                    succ = FileUtil.copyDir(file_rootDir_from,file_rootDir_to,2048);
                                }
                            }else{
                                // A failed extension save deletes the record and its photo, so no
                                // record is left without extension data.
                                recordTable.deleteRecord(context,recordBean.uId);
                            }
                        }else{
                            recordTable.deleteRecord(context,recordBean.uId);
                        }
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return succ;
    }



    /*************************************
     * 获取 图像扩展数据
     *************************************/
    public static Bmp_ExtInf getBmp_ExtInfo_ByParser(ImgDataParser_Base mParser) {
        // Returns null when the grey data cannot be produced or when any step throws. Callers
        // treat null as a failed parse.
        Bmp_ExtInf mBmp_ExtInf=null;
        try {
            //普通数据
            int[][] plat_byte_raw = null;
            float[][] float_temp = null;

            int width_raw = 0;
            int height_raw = 0;

            /**原始数据区**/
            width_raw = mParser.get_width_raw();
            height_raw = mParser.get_height_raw();

            // Both grids are indexed [row][column] with the raw size, and gen_BmpExtInf_plat_byte
            // fills them in place.
            plat_byte_raw = new int[height_raw][width_raw];

            float_temp=new float[height_raw][width_raw];

            boolean boo_get_plat_byte = mParser.gen_BmpExtInf_plat_byte(plat_byte_raw, float_temp);
            Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  size:>>>>>>>>" + width_raw+"&"+height_raw);
            if(!boo_get_plat_byte){
                Log.e("parserData", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte null>>>>>>>>");

                return null;
            }

            /*** 测温单元 字典数据**/
            List<DataObj> dataObjList = new ArrayList<>();
            mParser.gen_BmpExtInf_dataObjList(dataObjList);

            List<CompareBean> compareBeanList=new ArrayList<>();
            // Each measurement object whose diff text reads "nameA&nameB" becomes one CompareBean
            // holding the uuIds of the two named objects. Objects without an "&" are skipped.
            for (final DataObj obj : dataObjList) {
                boolean exist=false;
                //分析 差温
                if (!TextUtils.isEmpty(obj.diff)&&obj.diff.contains("&")) {
                    String[] str_arr = obj.diff.split("&");
                    // String.split drops trailing empty parts, so a diff of "P1&" gives one
                    // element and the object is skipped.
                    if (str_arr.length < 2) continue;
                    String cpa1 = str_arr[0].trim();
                    String cpb1 = str_arr[1].trim();

                    //根据cpa1，cpb1，获取差温的uuid A和B
                    String uuid_diff_A = null;
                    String uuid_diff_B = null;
                    // Exact names are matched first; the contains pass fills only ids still
                    // missing.
                    for (DataObj obj2 : dataObjList) {
                        if (obj2.name.trim().equals(cpa1)) {
                            uuid_diff_A = obj2.uuId;
                        } else if (obj2.name.trim().equals(cpb1)) {
                            uuid_diff_B = obj2.uuId;
                        }
                    }
                    for (final DataObj obj2 : dataObjList) {
                        // continue keeps a single object from filling both A and B in one pass,
                        // even when its name contains both texts.
                        if (uuid_diff_A == null && obj2.name.contains(cpa1)) {
                            uuid_diff_A = obj2.uuId;
                            continue;
                        }
                        if (uuid_diff_B == null && obj2.name.contains(cpb1)) {
                            uuid_diff_B = obj2.uuId;
                        }
                    }

                    // The pair is recorded only when both names resolved to non-empty uuIds.
                    // Otherwise the diff is dropped silently.
                    if (!TextUtils.isEmpty(uuid_diff_A) && !TextUtils.isEmpty(uuid_diff_B)) {
                        //找出 关联的差温
                        try {
                            for (final CompareBean cBean : compareBeanList) {
                                // A pair whose two object ids are already in a CompareBean, such
                                // as "P2&P1" after "P1&P2", is not added again.
                                if (cBean.objIds.contains(uuid_diff_A) && cBean.objIds.contains(uuid_diff_B)) {
                                    exist = true;
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }



                        if (!exist) {
                            CompareBean compareBean = new CompareBean();
                            compareBean.name=""+obj.diff;
                            compareBean.objIds.add(uuid_diff_A);
                            compareBean.objIds.add(uuid_diff_B);
                            compareBeanList.add(compareBean);
                        }
                    }
                }
            }

            mBmp_ExtInf = new Bmp_ExtInf();
            mBmp_ExtInf.setGrayData(width_raw,height_raw,plat_byte_raw);
            mBmp_ExtInf.setTempData(width_raw,height_raw,float_temp);

            String tString = mParser.gen_BmpExtInf_uModelNum().trim();
            // The display size is fixed at 640x480, whatever raw size the file carries.
            mBmp_ExtInf.setDisplaySize(640, 480);
            int type_mark = mParser.gen_BmpExtInf_markMode();
            mParser.gen_BmpExtInf_viewMode();
            int type_colorIndex = mParser.gen_BmpExtInf_colorIndex();
            mParser.gen_BmpExtInf_colorScale();
            mBmp_ExtInf.mTempMarkBean.setMarkNum(type_mark);
            mBmp_ExtInf.index_colorPlane = type_colorIndex;
            mBmp_ExtInf.dataObjList = dataObjList;
            mBmp_ExtInf.compareBeanList = compareBeanList;
            mBmp_ExtInf.uCreatedTime=mParser.gen_BmpExtInf_CreateTime();
            mBmp_ExtInf.uEmissivity=mParser.gen_BmpExtInf_Emissivity();
            mBmp_ExtInf.uResolution=mParser.gen_BmpExtInf_uResolution();
            mBmp_ExtInf.uTemperature=mParser.gen_BmpExtInf_uTemperature();
            mBmp_ExtInf.uHumidity=mParser.gen_BmpExtInf_uHumidity();
            mBmp_ExtInf.uManual=mParser.gen_BmpExtInf_uManual();
            mBmp_ExtInf.uFileSize=mParser.getDataM().length;
            mBmp_ExtInf.uModelNum=tString;
            mBmp_ExtInf.uSWVersion=mParser.gen_BmpExtInf_uSWVersion();
            mBmp_ExtInf.uHWVersion=mParser.gen_BmpExtInf_uHWVersion();
            mBmp_ExtInf.uQrCode=mParser.gen_BmpExtInf_uQrCode();
            mBmp_ExtInf.uMessageData=mParser.gen_BmpExtInf_uMessageData();
            mBmp_ExtInf.uReservedData=mParser.gen_BmpExtInf_uReservedData();

            mBmp_ExtInf.mImageModeState=mParser.gen_BmpExtInf_uImageState();
            mBmp_ExtInf.mColorScaleState=mParser.gen_BmpExtInf_uColorScaleState();

            mBmp_ExtInf.tm_offSet_X=mParser.gen_BmpExtInf_tmOffset_X();
            mBmp_ExtInf.tm_offSet_Y=mParser.gen_BmpExtInf_tmOffset_Y();

            mBmp_ExtInf.smartMeterInfo=mParser.gen_smartMeterInfo();


            // The colour range is fixed at -20 to 550, replacing whatever the parser returned. The
            // slider logic below reads these values.
            mBmp_ExtInf.mColorScaleState.temp_range_max=550f;
            mBmp_ExtInf.mColorScaleState.temp_range_min=-20f;
            ImageModeState imgstate=mBmp_ExtInf.mImageModeState;

            //解析温度单位
            if(!TextUtils.isEmpty(mBmp_ExtInf.uTemperature)){
                try {
                    String unit_info = mBmp_ExtInf.uTemperature;
                    String[] arr = unit_info.split("_");
                    String calibrationType = arr[1].trim();
                    String utemp_unit = arr[2].trim();
                    Log.d("xx",">>>>>>>>>>>uTemperature:"+utemp_unit+"_"+calibrationType);

                    if(utemp_unit.equals("2")){
                        mBmp_ExtInf.mHotUnitBean.type=2;
                        mBmp_ExtInf.mHotUnitBean.id=2;
                        mBmp_ExtInf.mHotUnitBean.name="K";
                    }else if(utemp_unit.equals("0")){
                        mBmp_ExtInf.mHotUnitBean.type=0;
                        mBmp_ExtInf.mHotUnitBean.id=0;
                        mBmp_ExtInf.mHotUnitBean.name="℃";
                    }else if(utemp_unit.equals("1")){
                        mBmp_ExtInf.mHotUnitBean.type=1;
                        mBmp_ExtInf.mHotUnitBean.id=1;
                        mBmp_ExtInf.mHotUnitBean.name="℉";
                    }


                    if(calibrationType.equals("2")){
                        mBmp_ExtInf.mHotUnitBean_Display.type=2;
                        mBmp_ExtInf.mHotUnitBean_Display.id=2;
                        mBmp_ExtInf.mHotUnitBean_Display.name="K";
                    }else if(calibrationType.equals("0")){
                        mBmp_ExtInf.mHotUnitBean_Display.type=0;
                        mBmp_ExtInf.mHotUnitBean_Display.id=0;
                        mBmp_ExtInf.mHotUnitBean_Display.name="℃";
                    }else if(calibrationType.equals("1")){
                        mBmp_ExtInf.mHotUnitBean_Display.type=1;
                        mBmp_ExtInf.mHotUnitBean_Display.id=1;
                        mBmp_ExtInf.mHotUnitBean_Display.name="℉";
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }




            /**--------------------------------**/

            mBmp_ExtInf.bmp_visible=mParser.gen_BmpExtInf_BmpInfo_VS();

            // The slider values are reset from MaxTemper and MinTemper according to scaleSelect.
            // Auto and ratio modes set both values, up mode sets only the upper value and down
            // mode sets only the lower value. Other modes keep the parser's values.
            float max=mBmp_ExtInf.MaxTemper;
            float min=mBmp_ExtInf.MinTemper;
            float color_range_min_temper=mBmp_ExtInf.mColorScaleState.temp_range_min;
            float color_range_max_temper=mBmp_ExtInf.mColorScaleState.temp_range_max;
            int scaleType=mBmp_ExtInf.mColorScaleState.scaleSelect;

            if(scaleType==MenuID.ColorScaleMode.Type_Scale_Auto||scaleType==MenuID.ColorScaleMode.Type_Scale_Ratio){
                Log.e("xx",">>>>>>>>>parserColorScaleInfo  帮填补3, 自动等温，滑块上下线的值是空，要重置。"+">>>>>>>>:"+max+"_"+min+"_"+color_range_max_temper+"_"+color_range_min_temper);
                mBmp_ExtInf.mColorScaleState.scaleUpValueText=max;
                mBmp_ExtInf.mColorScaleState.scaleDownValueText=min;
            }else if(scaleType==MenuID.ColorScaleMode.Type_Scale_UP){
                Log.e("xx",">>>>>>>>>parserColorScaleInfo  帮填补3-1, up等温，滑块上线的值是空，要重置。"+">>>>>>>>:"+max+"_"+min+"_"+color_range_max_temper+"_"+color_range_min_temper);
                mBmp_ExtInf.mColorScaleState.scaleUpValueText=max;
            }else if(scaleType==MenuID.ColorScaleMode.Type_Scale_Down){
                Log.e("xx",">>>>>>>>>parserColorScaleInfo  帮填补3-2, down等温，滑块上线的值是空，要重置。"+">>>>>>>>:"+max+"_"+min+"_"+color_range_max_temper+"_"+color_range_min_temper);
                mBmp_ExtInf.mColorScaleState.scaleDownValueText=min;
            }


            if(color_range_max_temper==Float.NaN||color_range_min_temper==Float.NaN){
                Log.e("XX",">>>>>>>>>parserColorScaleInfo  帮填补4, 其它等温，滑块上下线的值是空，要重置。"+">>>>>>>>:"+max+"_"+min+"_"+color_range_max_temper+"_"+color_range_min_temper);
                mBmp_ExtInf.mColorScaleState.scaleUpValueText=max;
                mBmp_ExtInf.mColorScaleState.scaleDownValueText=min;
            }

            if(color_range_max_temper==Double.NaN||color_range_min_temper==Double.NaN){
                Log.e("xx",">>>>>>>>>parserColorScaleInfo  帮填补5, 其它等温，滑块上下线的值是空，要重置。"+">>>>>>>>:"+max+"_"+min+"_"+color_range_max_temper+"_"+color_range_min_temper);
                mBmp_ExtInf.mColorScaleState.scaleUpValueText=max;
                mBmp_ExtInf.mColorScaleState.scaleDownValueText=min;
            }





        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mBmp_ExtInf;
    }
}
