/*
 * Turns a downloaded photo-file reply into a stored record: handle_getPhotoFile reads the remote
 * file name from the command and derives a UID from it. The payload is then parsed, and the image
 * bytes are written to a time-prefixed file in the temp directory. It then builds a RecordBean
 * and, via getBmp_ExtInfo_ByParser, the extended image info (gray and temperature grids,
 * measurement objects, comparison pairs, units and color-scale state). It replaces any temp record
 * with the same UID by the new record, photo path and JSON-serialised info. When saveToLocal is
 * set, it copies that record's directory into the local store. Each step that fails makes the
 * method return false, and fileUID_remote stays readable after a call.
 */
package com.mitezo.uti260bj.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.socket.parser.CmdParser;
import com.mitezo.uti260bj.socket.parser.DataParser_ImgFile;
import com.mitezo.uti260bj.socket.parser.ImgDataParser_Base;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Handle_getPhotoFile {

    public String getFileUID_remote(){
        return fileUID_remote;
    }
    /**
     * bitmap_catch is stored but not read by the methods shown; devType is copied into each
     * record's deviceType.
     */
    public Handle_getPhotoFile(Context context , Bitmap bitmap_catch , int devType , boolean saveToLocal ){
        this.context = context;
        this.bitmap_catch = bitmap_catch;
        this.devType = devType;
        this.saveToLocal = saveToLocal;
    }
    Context context;
    String fileName_remote;
    String fileUID_remote;
    Bitmap bitmap_catch;
    int devType;
    boolean saveToLocal = false;
    /**
     * Returns false at once when the transfer failed, and also on any parse, write or save failure
     * or exception, so true means every enabled stage finished.
     */
    public boolean handle_getPhotoFile(String cmd, boolean success, byte[] data){
        if(!success) return false;

        try{
            ImgDataParser_Base parser = new DataParser_ImgFile(data);

            CmdParser.parserCmd_getPhotoFile_reqId(cmd);
            this.fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd);
            fileName_remote=fileName_remote.trim();

            // The UID depends only on the trimmed remote name, so fetching the same remote file
            // again produces the same UID and replaces the earlier record below.
            fileUID_remote = MD5Util.getMD5String(fileName_remote,MD5Util.yanma1);

            // The name and UID are set before this check, so getFileUID_remote returns them even
            // when the payload then fails to parse.
            if(!parser.parserData()) return false;
            RecordBean recordInfo_temp;

            Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>" + success+"&fileName_remote:"+fileName_remote);

            String tempPath = ModuleConfig.getTempPath(context);
            String tempTime =  ""+ System.currentTimeMillis();
            // The millisecond prefix keeps repeated downloads of one remote name from overwriting
            // each other's temp files, e.g. "123456_IMG0001.JPG".
            String fileTimeName_remote = tempTime+"_"+this.fileName_remote;
            String fileName_local =  tempPath + File.separator +fileTimeName_remote;
            // The remote name is part of the path, so a name whose "..", separators or links
            // resolve outside the temp directory is refused; a canonicalisation IOException is
            // caught below and also gives false.
            if(!isInsideDir(tempPath, fileName_local)) return false;

            FileUtil.createDir(tempPath);
            // The parsed data (getDataM) is written, not the raw reply bytes.
            boolean flag = FileUtil.writeBytesToFileClassic(parser.getDataM() , fileName_local);
            if(!flag) return false;

            recordInfo_temp = new RecordBean();

            recordInfo_temp.isRemoteFile = true;
            recordInfo_temp.name_remote = ""+fileName_remote; // 纯粹的IMGxxx.JPEG

            recordInfo_temp.uId = fileUID_remote;

            // The file type is worked out from the bare remote name, before any time prefix is
            // added.
            recordInfo_temp.fileType = RecordHelper.checkFileType(recordInfo_temp.name_remote);
            recordInfo_temp.modifyTime = ""+System.currentTimeMillis();

            recordInfo_temp.captureTime = ""+parser.gen_BmpExtInf_CreateTime();
            recordInfo_temp.deviceType = devType;

            Bmp_ExtInf bmp_extData = getBmp_ExtInfo_ByParser( parser );
            // A null here means the extended info failed (the raw grid did not decode, the parser
            // is not a DataParser_ImgFile, or some other exception), and the whole handling fails
            // before any record is stored.
            if(bmp_extData == null) return false;

            Gson gson = new Gson();
            String bmpExt_json = gson.toJson( bmp_extData );

            RecordTable recordTable_temp = new RecordTable(tempPath);
            // Any earlier record with this UID is cleared first, so saveRecord does not meet an
            // old entry.
            recordTable_temp.deleteRecord( context ,recordInfo_temp.uId); //清除掉原有

            flag = recordTable_temp.saveRecord(recordInfo_temp);
            if(!flag) return false;

            // The photo and extension saves are joined with &&, so the extension save is skipped
            // once the photo save fails.
            flag = recordTable_temp.saveRecordPhoto(recordInfo_temp.uId , fileName_local);

            flag = flag && recordTable_temp.saveRecordExtData( recordInfo_temp.uId , bmpExt_json );
            // A failed photo or extension save removes the half-saved record from the temp store.
            if(!flag){
                recordTable_temp.deleteRecord( context ,recordInfo_temp.uId);
                return false;
            }

            if(saveToLocal){
                //存于正式文件存贮区域


                String fromRootPath =recordTable_temp.getRecordRootDir( fileUID_remote );

                RecordTable recordTable_toLocal = new RecordTable(ModuleConfig.getLocalPath(context));
                String toRootPath = recordTable_toLocal.getRecordRootDir( fileUID_remote );

                // Copies the whole record directory for this UID with a 2048-byte buffer. The
                // method returns false if the copy fails.
                flag = FileUtil.copyDir(fromRootPath ,toRootPath,2048);
                if(!flag) return false;
            }

            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }




    /**
     * Both paths are made canonical first, so "..", "." and links are resolved before comparing.
     * The base gets a trailing separator so that "/a/temp2/x" is not taken as being inside
     * "/a/temp".
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Builds the extended image info from a parser that has already parsed its data. It returns
     * null if the raw grid fails or any exception occurs.
     */
    public static Bmp_ExtInf getBmp_ExtInfo_ByParser(ImgDataParser_Base parser){
        Bmp_ExtInf bmp_extInfo = null;

        try {

            // The arrays are indexed [row][column], so height gives the outer size and width the
            // inner size.
            int width = parser.get_width_raw();
            int height = parser.get_height_raw();

            //灰度
            int[][] grayData = new int[height][width];

            //温度
            float[][] tempData = new float[height][width];

            // Fills grayData and tempData in place; the method returns false when the raw grid
            // cannot be produced.
            boolean temp_plat_byte_flag = parser.gen_BmpExtInf_plat_byte(grayData ,tempData);

            Log.e("parserData" ,">>>>>>>>>parserData gen_BmpExtInf_plat_byte  size:>>>>>>>>" +width +"&"+height);
            if(!temp_plat_byte_flag) {
                Log.e("parserData" ,">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte null>>>>>>>>");
                return null;
            }

            List<DataObj> dataObjList = new ArrayList<DataObj>();
            // Filled in place; every later lookup and the stored dataObjList use this same list.
            parser.gen_BmpExtInf_dataObjList(dataObjList);


            //将中间结果，list的Diff型,转为compareBean型
            List<CompareBean> compareBeanList =  new ArrayList<>();
            boolean addFlag = true;
            for(DataObj dataObj :dataObjList){

                // Objects with no diff text only describe themselves and add no comparison pair.
                if(!TextUtils.isEmpty(dataObj.diff)){

                    // diff is "A&B" and names two objects. Exact names are matched first; the
                    // substring pass fills only ids still missing. A diff like "P1&" splits into a
                    // single element and is skipped.
                    if(dataObj.diff.contains("&")){
                        String[] diffStr = dataObj.diff.split("&");
                        if(diffStr.length < 2) continue;
                        String name_beg_temp = diffStr[0].trim();
                        String name_end_temp = diffStr[1].trim();

                        //查找两个数据对象的uuId
                        String uuidBeg = null;
                        String uuidEnd = null;
                        // In the exact pass a later object with the same name overwrites an
                        // earlier id, and because of the else-if one object can fill only one of
                        // the two ids.
                        for (DataObj dataObj_child : dataObjList) {
                            if (dataObj_child.name.trim().equals(name_beg_temp)) {
                                uuidBeg = dataObj_child.uuId;
                            } else if (dataObj_child.name.trim().equals(name_end_temp)) {
                                uuidEnd = dataObj_child.uuId;
                            }
                        }
                        for(DataObj dataObj_child :dataObjList){
                            // A null name in any object throws in these loops, and the outer catch
                            // then makes the whole method return null.
                            if(uuidBeg == null && dataObj_child.name.contains(name_beg_temp)){
                                uuidBeg = dataObj_child.uuId;
                            }else if(uuidEnd == null && dataObj_child.name.contains(name_end_temp)){
                                uuidEnd = dataObj_child.uuId;
                            }
                        }
                        // A pair is recorded only when both ends resolve to non-empty ids;
                        // otherwise that diff is dropped silently.
                        if(!TextUtils.isEmpty(uuidBeg) && !TextUtils.isEmpty(uuidEnd)){
                            //检查此compareBean是否存在,不存在需要加上
                            addFlag = true;
                            try {
                                for(CompareBean compareBean :compareBeanList){
                                    // An existing bean that already holds both object ids
                                    // suppresses the new pair, so "P1&P2" and "P2&P1" give only
                                    // one CompareBean.
                                    if(compareBean.objIds.contains(uuidBeg) && compareBean.objIds.contains(uuidEnd)){
                                        addFlag = false;
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            if( addFlag ){
                                CompareBean compareBean_temp = new CompareBean();
                                // The bean keeps the full original diff text, e.g. "P1&P2", as its
                                // name.
                                compareBean_temp.name = ""+dataObj.diff;
                                compareBean_temp.objIds.add(uuidBeg);
                                compareBean_temp.objIds.add(uuidEnd);
                                compareBeanList.add(compareBean_temp);
                            }
                        }
                    }
                }
            }   //end dataObjList




            bmp_extInfo = new Bmp_ExtInf();
            bmp_extInfo.setGrayData(width , height , grayData);
            bmp_extInfo.setTempData(width , height , tempData);

            String str_modelNum = parser.gen_BmpExtInf_uModelNum();

            // A null model string throws here, and the method returns null.
            str_modelNum = str_modelNum.trim();

            //显示尺寸
            int displayWidth = 240;
            int displayHeight = 320;
            bmp_extInfo.setDisplaySize(displayWidth, displayHeight);

            int temp_gen_BmpExtInf_markMode = parser.gen_BmpExtInf_markMode();
            parser.gen_BmpExtInf_viewMode();
            int temp_gen_BmpExtInf_colorIndex = parser.gen_BmpExtInf_colorIndex();
            parser.gen_BmpExtInf_colorScale();

            // The mark mode value becomes the mark count and the color index becomes the
            // color-plane index, both copied unchanged.
            bmp_extInfo.mTempMarkBean.setMarkNum(temp_gen_BmpExtInf_markMode);
            bmp_extInfo.index_colorPlane = temp_gen_BmpExtInf_colorIndex;

            bmp_extInfo.dataObjList = dataObjList;
            bmp_extInfo.compareBeanList = compareBeanList;

            bmp_extInfo.uCreatedTime = parser.gen_BmpExtInf_CreateTime();
            bmp_extInfo.uEmissivity = parser.gen_BmpExtInf_Emissivity();

            bmp_extInfo.uResolution = parser.gen_BmpExtInf_uResolution();
            bmp_extInfo.uTemperature = parser.gen_BmpExtInf_uTemperature();
            bmp_extInfo.uHumidity = parser.gen_BmpExtInf_uHumidity();
            bmp_extInfo.uManual = parser.gen_BmpExtInf_uManual();

            bmp_extInfo.uFileSize = parser.getDataM().length;

            bmp_extInfo.uModelNum = str_modelNum;
            bmp_extInfo.uSWVersion  = parser.gen_BmpExtInf_uSWVersion();
            bmp_extInfo.uHWVersion  = parser.gen_BmpExtInf_uHWVersion();
            bmp_extInfo.uQrCode = parser.gen_BmpExtInf_uQrCode();

            //留言
            bmp_extInfo.uMessageData = parser.gen_BmpExtInf_uMessageData();
            //保留内容
            bmp_extInfo.uReservedData = parser.gen_BmpExtInf_uReservedData();

            bmp_extInfo.mImageModeState = parser.gen_BmpExtInf_uImageState(); //影像模式状态
            bmp_extInfo.mColorScaleState = parser.gen_BmpExtInf_uColorScaleState(); //色标状态

            bmp_extInfo.tm_offSet_X = parser.gen_BmpExtInf_tmOffset_X();
            bmp_extInfo.tm_offSet_Y = parser.gen_BmpExtInf_tmOffset_Y();

            // Requires a DataParser_ImgFile. Any other parser throws here, and null is returned.
            bmp_extInfo.hourlyType_disp = ((DataParser_ImgFile)parser).gen_getHourlyType();

            //增加最大，最小范围
            float temper_range_max = 400;
            float temper_range_min = -40;

            bmp_extInfo.mColorScaleState.temp_range_max = temper_range_max;
            bmp_extInfo.mColorScaleState.temp_range_min = temper_range_min;



            /**
             * 解析温度单位与温度显示单位
             */
            if(!TextUtils.isEmpty(bmp_extInfo.uTemperature)) {
                try {
                    //分析温度单位的类型
                    String[] temperStrArr = bmp_extInfo.uTemperature.split("_");
                    String str_unitType_temper = null; //温度单位
                    // Fewer than three parts throws ArrayIndexOutOfBoundsException; it is caught
                    // below, and both unit beans keep their defaults.
                    String str_temper_General_disp = temperStrArr[1].trim(); //温度显示单位
                    str_unitType_temper = temperStrArr[2].trim();
                    // A code other than 0, 1 or 2 matches no branch and leaves that unit bean
                    // unchanged.
                    if(str_unitType_temper.equals(""+2)){
                        Log.e("Constraints" ,">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K>>>>>>>>" + str_unitType_temper.trim());
                        bmp_extInfo.mHotUnitBean.type = 2;
                        bmp_extInfo.mHotUnitBean.id = 2;
                        bmp_extInfo.mHotUnitBean.name = "K"; //开氏度
                    }else if(str_unitType_temper.equals(""+0)){
                        Log.e("Constraints" ,">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C>>>>>>>>" + str_unitType_temper.trim());
                        bmp_extInfo.mHotUnitBean.type = 0;
                        bmp_extInfo.mHotUnitBean.id = 0;
                        bmp_extInfo.mHotUnitBean.name = "\u2103"; //摄氏度
                    }else if(str_unitType_temper.equals(""+1)){
                        Log.e("Constraints" ,">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F>>>>>>>>" + str_unitType_temper.trim());
                        bmp_extInfo.mHotUnitBean.type = 1;
                        bmp_extInfo.mHotUnitBean.id = 1;
                        bmp_extInfo.mHotUnitBean.name = "\u2109"; //华氏度
                    }

                    //显示
                    if(str_temper_General_disp.equals(""+2)){
                        Log.e("Constraints" ,">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_K  display>>>>>>>>" + str_temper_General_disp.trim());
                        bmp_extInfo.mHotUnitBean_Display.type = 2;
                        bmp_extInfo.mHotUnitBean_Display.id = 2;
                        bmp_extInfo.mHotUnitBean_Display.name = "K"; //开氏度
                    }else if(str_temper_General_disp.equals(""+0)){
                        Log.e("Constraints" ,">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_C  display>>>>>>>>" + str_temper_General_disp.trim());
                        bmp_extInfo.mHotUnitBean_Display.type = 0;
                        bmp_extInfo.mHotUnitBean_Display.id = 0;
                        bmp_extInfo.mHotUnitBean_Display.name = "\u2103"; //摄氏度
                    }else if(str_temper_General_disp.equals(""+1)){
                        Log.e("Constraints" ,">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature Name_Type_F  display>>>>>>>>" + str_temper_General_disp.trim());
                        bmp_extInfo.mHotUnitBean_Display.type = 1;
                        bmp_extInfo.mHotUnitBean_Display.id = 1;
                        bmp_extInfo.mHotUnitBean_Display.name = "\u2109"; //华氏度
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


            Log.w("Constraints" ,">>>>>>>>>>>>>bmp_ExtInf.uEmissivity>>>>>>>>>>>>>>" + bmp_extInfo.uEmissivity+"&temperature:"+bmp_extInfo.uTemperature);
            bmp_extInfo.bmp_visible = parser.gen_BmpExtInf_BmpInfo_VS();


            // Read after the range was forced to 400 and -40 above, so maxRegionTemp and
            // minRegionTemp hold those fixed values here.
            float maxTemp = bmp_extInfo.MaxTemper;
            float minTemp = bmp_extInfo.MinTemper;
            float maxRegionTemp = bmp_extInfo.mColorScaleState.temp_range_max;
            float minRegionTemp = bmp_extInfo.mColorScaleState.temp_range_min;


            //边界判断
            int tempType = bmp_extInfo.mColorScaleState.scaleSelect;
            // Auto and ratio scales set both slider values from the image's max and min
            // temperature, an up scale sets only the upper value and a down scale only the lower;
            // other modes keep the parsed values.
            if(tempType == MenuID.ColorScaleMode.Type_Scale_Auto
                    || tempType == MenuID.ColorScaleMode.Type_Scale_Ratio){
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3, 自动等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        + maxTemp+"_"+minTemp+"_"+ maxRegionTemp+"_"+ minRegionTemp);
                bmp_extInfo.mColorScaleState.scaleUpValueText = maxTemp;
                bmp_extInfo.mColorScaleState.scaleDownValueText = minTemp;
            }else if(tempType == MenuID.ColorScaleMode.Type_Scale_UP){
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-1, up等温，滑块上线的值是空，要重置。>>>>>>>>:"
                        + maxTemp+"_"+minTemp+"_"+ maxRegionTemp+"_"+ minRegionTemp);
                bmp_extInfo.mColorScaleState.scaleUpValueText = maxTemp;
            }else if(tempType == MenuID.ColorScaleMode.Type_Scale_Down){
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-2, down等温，滑块上线的值是空，要重置。>>>>>>>>:"
                        + maxTemp+"_"+minTemp+"_"+ maxRegionTemp+"_"+ minRegionTemp);
                bmp_extInfo.mColorScaleState.scaleDownValueText = minTemp;
            }


            //判断滑块的值是否有效，为空的话，从maxTemp或者minTemp，拿数据
            if(maxRegionTemp == Float.NaN || minRegionTemp == Float.NaN ){
                Log.e("XX", ">>>>>>>>>parserColorScaleInfo  帮填坑4, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        + maxTemp+"_"+minTemp+"_"+ maxRegionTemp+"_"+ minRegionTemp);
                bmp_extInfo.mColorScaleState.scaleUpValueText = maxTemp;
                bmp_extInfo.mColorScaleState.scaleDownValueText = minTemp;
            }

            if(maxRegionTemp == Double.NaN || minRegionTemp == Double.NaN ){
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑5, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        + maxTemp+"_"+minTemp+"_"+ maxRegionTemp+"_"+ minRegionTemp);
                bmp_extInfo.mColorScaleState.scaleUpValueText = maxTemp;
                bmp_extInfo.mColorScaleState.scaleDownValueText = minTemp;
            }


        }catch (Exception e){
            e.printStackTrace();
            return null;
        }


        return bmp_extInfo;
    }


}
