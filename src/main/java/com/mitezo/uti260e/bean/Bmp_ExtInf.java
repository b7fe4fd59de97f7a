/*
 * Holds one thermal capture: a gray-value grid, a 256-entry palette, a temperature grid, the
 * visible image, marks and device strings. The gray path is setGrayData, then setKeyTemper, then
 * initData: initData finds the gray extremes and maps every gray value linearly onto
 * MinTemper..MaxTemper, so the key temperatures must be set before it runs. setTempData instead
 * takes a finished temperature grid and finds its extremes. updateDisplaySize rescales stored mark
 * boxes and the picture-in-picture rectangle from the previous screen size to a new one.
 * countTemper and the parameter getters read the stored results.
 */
package com.mitezo.uti260e.bean;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.DrawPath;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.bean.PixObj;
import com.mitezo.common.bean.ReportInfo;
import com.mitezo.common.bean.TempMarkBean;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.DeviceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Bmp_ExtInf implements Serializable {
    public static final String Bmp_ExtInf_Start="=========Bmp_ExtInf_Start========";
    public static final String Bmp_ExtInf_End="=========Bmp_ExtInf_End========";

    public static final long serialVersionUID = 1318824539146791009L;

    /**
     * Column (x) and row (y) of the first extreme pixel in a row-major scan, written by
     * setTempData or initData.
     */
    public int PostXMin;//最小值点坐标
    public int PostYMin;

    public int PostXMax;//最大值点坐标
    public int PostYMax;

    public int PostXCenter;//中心点坐标
    public int PostYCenter;

    public int tm_offSet_X;//Shift the coordinates
    public int tm_offSet_Y;

    /**
     * Raw grid size. Every loop uses these as bounds, so they must not exceed the dimensions of
     * plat_byte and plat_temper.
     */
    private int WIDTH=320;
    private int HIGHT=240;

    /**
     * Gray extremes found by initData; genTemperData_B maps these two gray values onto MaxTemper
     * and MinTemper.
     */
    public int MaxValue;//Pixel max/min

    public int MinValue;

    /**
     * Get_Color indexes this by gray value, so gray values must lie in 0..255.
     */
    public int[] plat_color = new int[256];//The color value of the color plate

    /**
     * Indexed [row][column], that is [y][x].
     */
    public int[][] plat_byte;//Gray value of each pixel, used as index into plat_color

    public List<DataObj> dataObjList;//Extended tag list

    public List<CompareBean> compareBeanList;//Comparison list

    public List<DrawPath> drawPathList;//canvas save list

    /**
     * Indexed [y][x]. After initData it is the same array as plat_temper_B.
     */
    public float[][] plat_temper;//Computed temperature array

    public float[][] plat_temper_B;//Temperature array derived from the gray values

    public BmpInfo bmp_infrared_cur;//Infrared figure

    public BmpInfo bmp_visible;//Visible image

    public HotUnitBean mHotUnitBean=new HotUnitBean();

    /**
     * Set by calCoordinate to the new screen size over the raw size. In this class it is otherwise
     * read only by the countTemper error log.
     */
    public double ration_X=1;
    public double ration_Y=1;

    /**
     * New screen size over the previous one. This is the factor applied to mark boxes and the
     * picture-in-picture rectangle.
     */
    public double ration_X_screen=1;//Resolution matching screen ratio
    public double ration_Y_screen=1;
    /**
     * Screen size that the stored mark coordinates are expressed in.
     */
    public int WIDTH_screen=640;//Screen resolution

    public int HIGHT_screen=480;

    public int index_colorPlane =0;//Color scale type

    public TempMarkBean mTempMarkBean=new TempMarkBean();//Temperature point cursor information

    public ImageModeState mImageModeState=new ImageModeState();

    public ColorScaleState mColorScaleState=new ColorScaleState();
    public HotUnitBean mHotUnitBean_Display =new HotUnitBean();

    public String uSWVersion;
    public String uHWVersion;
    public String uModelNum;
    public String uResolution;
    public String uEmissivity;
    public String uTemperature;
    public String uHumidity;//Relative humidity
    public String uTemperature_reflect;//Reflected temperature
    public String uManual;//Measure the distance
    public String uMessageData;
    public String uTransmittance;

    public String uQrCode;

    public int uFileSize;
    public long uCreatedTime;
    public String uReservedData;

    public ReportInfo mReportInfo;


    /**
     * End points of the linear gray-to-temperature mapping in genTemperData_B, set by setKeyTemper
     * or setTempData.
     */
    public float MaxTemper=0;
    public float MinTemper=0;
    public float CenterTemper=0;

    public void setVisibleData(BmpInfo bmp_visible){
        this.bmp_visible=bmp_visible;
    }

    /**
     * Replaces the gray grid and size and allocates a fresh empty palette and a zero temperature
     * grid. initData must run afterwards to fill in temperatures.
     */
    public void setGrayData(int WIDTH, int HIGHT, int[][] plat_byte){
        this.WIDTH=WIDTH;
        this.HIGHT=HIGHT;
        this.plat_byte=plat_byte;
        this.plat_color = new int[256];
        this.plat_temper = new float[HIGHT][WIDTH];
    }
    /**
     * Changes only the loop bounds and reallocates nothing, so the existing arrays must already
     * fit the new size.
     */
    public void setRawSize(int WIDTH, int HIGHT) {
        this.WIDTH=WIDTH;
        this.HIGHT=HIGHT;
    }
    /**
     * Sets the reference screen size without moving any marks.
     */
    public void setDisplaySize(int WIDTH_screen,int HIGHT_screen){
        this.WIDTH_screen = WIDTH_screen;
        this.HIGHT_screen = HIGHT_screen;
    }
    /**
     * calCoordinate divides by the old WIDTH_screen, so the fields change only after it succeeds.
     * Example: from 640x480 to 1280x960 gives a factor of 2 on both axes.
     */
    public void updateDisplaySize(Context context,int WIDTH_screen,int HIGHT_screen){
        if(calCoordinate(context,WIDTH_screen,HIGHT_screen)){
            this.WIDTH_screen = WIDTH_screen;
            this.HIGHT_screen = HIGHT_screen;
        }
    }
    /**
     * The ratios use float division, so a zero divisor gives infinity rather than an exception.
     */
    private boolean calCoordinate(Context context,int WIDTH_screen,int HIGHT_screen){
        try{
            ration_X = (WIDTH_screen*1.0f)/WIDTH;
            ration_Y = (HIGHT_screen*1.0f)/HIGHT;
            ration_X_screen = (WIDTH_screen*1.0f)/ this.WIDTH_screen;
            ration_Y_screen = (HIGHT_screen*1.0f)/ this.HIGHT_screen;
            if(dataObjList!=null){
                //Calculation points
                int diff=0;
                for(DataObj mObj:dataObjList){
                    // A point mark is recentred on its scaled centre with a fixed 40 dp box, so
                    // its size does not scale. Example: centre (100,50) at factor 2 with 40 dp =
                    // 80 px gives left 160, right 240, top 60, bottom 140.
                    if(mObj.type==1){
                        diff=DeviceUtil.dip2px(context,40);
                        int cent_X=(mObj.left+mObj.right)/2;
                        int cent_Y=(mObj.top+mObj.bottom)/2;

                        mObj.left=(int) (cent_X*ration_X_screen)-diff/2;
                        mObj.top=(int) (cent_Y*ration_Y_screen)-diff/2;
                        mObj.right=(int) (cent_X*ration_X_screen)+diff/2;
                        mObj.bottom=(int) (cent_Y*ration_Y_screen)+diff/2;
                    }else if(mObj.type==2){
                        diff=DeviceUtil.dip2px(context,30);
                        int mspot_diff=DeviceUtil.dip2px(context,40);
                        // An empty child list leaves the parent box unchanged and only logs a
                        // warning.
                        if(mObj.childList==null||mObj.childList.size()==0){
                            Log.w("xx",">>>>>>>>>>>>:obj.childList.size()==0 may be divide by zero");
                        }else{
                            int cent_line_X=0;
                            int cent_line_Y=0;
                            for(DataObj mObj_line:mObj.childList){
                                int cent_X=(mObj_line.left+mObj_line.right)/2;
                                int cent_Y=(mObj_line.top+mObj_line.bottom)/2;
                                mObj_line.left=(int) (cent_X*ration_X_screen)-diff/2;
                                mObj_line.top=(int) (cent_Y*ration_Y_screen)-diff/2;
                                mObj_line.right=(int) (cent_X*ration_X_screen)+diff/2;
                                mObj_line.bottom=(int) (cent_Y*ration_Y_screen)+diff/2;
                                cent_line_X+=cent_X;
                                cent_line_Y+=cent_Y;
                            }
                            cent_line_X=cent_line_X/mObj.childList.size();
                            cent_line_Y=cent_line_Y/mObj.childList.size();
                            mObj.left=(int) (cent_line_X*ration_X_screen)-mspot_diff/2;
                            mObj.top=(int) (cent_line_Y*ration_Y_screen)-mspot_diff/2;
                            mObj.right=(int) (cent_line_X*ration_X_screen)+mspot_diff/2;
                            mObj.bottom=(int) (cent_line_Y*ration_Y_screen)+mspot_diff/2;
                        }

                    }else{
                        // Corners are scaled, then pushed out 2 dp on each side for the frame's
                        // border; a call with the same size keeps the box as it is.
                        diff=(ration_X_screen==1&&ration_Y_screen==1)?0:DeviceUtil.dip2px(context,2);
                        //Shift the coordinates
                        mObj.left=(int) (mObj.left*ration_X_screen)-diff;
                        mObj.top=(int) (mObj.top*ration_Y_screen)-diff;
                        mObj.right=(int) (mObj.right*ration_X_screen)+diff;
                        mObj.bottom=(int) (mObj.bottom*ration_Y_screen)+diff;
                        Log.d("calCoordinate",">>>>>>>>>calCoordinate >>>>>>>>"+mObj.left+"&obj.top:"+mObj.top+"&obj.right:"+mObj.right+"&obj.bottom:"+mObj.bottom);
                    }
                }
            }
            // Each call truncates to int, so repeated resizes can lose a pixel each time.
            if(mImageModeState!=null&& mImageModeState.pipGeo!=null){
                mImageModeState.pipGeo.x=(int) (mImageModeState.pipGeo.x*ration_X_screen);
                mImageModeState.pipGeo.y=(int) (mImageModeState.pipGeo.y*ration_Y_screen);
                mImageModeState.pipGeo.w=(int) (mImageModeState.pipGeo.w*ration_X_screen);
                mImageModeState.pipGeo.h=(int) (mImageModeState.pipGeo.h*ration_Y_screen);
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;

    }
    /**
     * Integer division picks the centre, so Math.round has nothing to round. For 320x240 the
     * centre is (160,120). The first pixel seeds both extremes, and strict comparisons keep the
     * first position of any tie. The passed array itself is stored.
     */
    public void setTempData(int WIDTH, int HIGHT, float[][] plat_temper){
        this.WIDTH=WIDTH;
        this.HIGHT=HIGHT;
        int center_X=Math.round(this.WIDTH/2);
        int center_Y=Math.round(this.HIGHT/2);
        float center_temp=plat_temper[center_Y][center_X];

        float MaxT=0;
        float MinT=0;
        int data=0;
        int x_max=0;
        int x_min=0;
        int y_max=0;
        int y_min=0;
        for(int j=0; j<HIGHT; j++){
            for(int i=0; i<WIDTH; i++){
                float temp=plat_temper[j][i];
                if(data==0){
                    y_max=y_min=j;
                    x_max=x_min=i;
                    MaxT=MinT=temp;
                }
                if(temp>MaxT){
                    y_max=j;
                    x_max=i;
                    MaxT=temp;
                }
                if(temp<MinT){
                    y_min=j;
                    x_min=i;
                    MinT=temp;
                }
                data++;
            }

        }
        setKeyTemper(MaxT,MinT,center_temp);
        this.PostXMin=x_min;
        this.PostYMin=y_min;
        this.PostXMax=x_max;
        this.PostYMax=y_max;
        this.plat_temper= plat_temper;
    }
    /**
     * initData reads MaxTemper and MinTemper, so call this before it when building from gray data.
     */
    public void setKeyTemper(float MaxT,float MinT,float centerTemper){
        this.MaxTemper=MaxT;
        this.MinTemper=MinT;
        this.CenterTemper=centerTemper;
    }
    public int getWIDTH(){
        return WIDTH;
    }
    public int getHIGHT(){
        return HIGHT;
    }
    /**
     * Initialize data such as maximum and minimum values
     */
    public void initData() {
        try{
            // With no gray grid, nothing is changed.
            if(plat_byte==null) return;
            int data=0;
            int MaxValue_pre=0,MinValue_pre = 255;
            int x_max=0;
            int x_min=0;
            int y_max=0;
            int y_min=0;
            for(int j=0; j<HIGHT; j++){
                for(int i=0; i<WIDTH; i++){
                    // The row-major index is zero only at the first pixel, which seeds both
                    // extremes.
                    data=i+j*WIDTH;
                    int a=plat_byte[j][i];
                    if(data==0){
                        MaxValue_pre=a;
                        MinValue_pre=a;
                        x_max=x_min=i;
                        y_max=y_min=j;
                    }
                    if(a>MaxValue_pre){
                        MaxValue_pre=a;
                        x_max=i;
                        y_max=j;
                    }
                    if(a<MinValue_pre){
                        MinValue_pre=a;
                        x_min=i;
                        y_min=j;
                    }
                    data++;
                }

            }
            this.MaxValue=MaxValue_pre;
            this.MinValue=MinValue_pre;
            this.PostXMin=x_min;
            this.PostYMin=y_min;
            this.PostXMax=x_max;
            this.PostYMax=y_max;
            // A uniform image gives MaxValue equal to MinValue, and Cal_Temperature then gives
            // MinTemper for every pixel.
            this.plat_temper=plat_temper_B= genTemperData_B();
        }catch (Exception e){
            e.printStackTrace();
        }
        return;
    }
    /**
     * Uses the current MaxTemper and MinTemper together with the gray extremes that initData has
     * just stored.
     */
    private float[][] genTemperData_B(){
        try{
            float[][] plat_temper = new float[HIGHT][WIDTH];
            for(int j=0; j<HIGHT; j++){
                for(int i=0; i<WIDTH; i++){
                    plat_temper[j][i]= Cal_Temperature(plat_byte[j][i],MaxTemper,MinTemper,MaxValue,MinValue);
                }
            }
            return plat_temper;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Reads the gray value at [y][x] and looks it up in the palette.
     */
    public double Get_Color(int x,int y) {
        double a= plat_color[plat_byte[y][x]];
        return a;
    }
    /**
     * A straight line through (Min_Pix, Min_T) and (Max_Pix, Max_T). Example: grays 0→20 and
     * 255→100 give slope 80/255 and intercept 20, so gray 127.5 maps to 60.
     */
    private static float Cal_Temperature(float Pix,float Max_T,float Min_T,float Max_Pix,float Min_Pix){
        if (Max_Pix==Min_Pix)
            return Min_T;
        float T=0;
        T=(Min_T-Max_T)/(Min_Pix-Max_Pix)*Pix+(Max_T*Min_Pix-Min_T*Max_Pix)/(Min_Pix-Max_Pix);
        return T;
    }
    /**
     * Returns null for a null or empty list. Otherwise it returns two entries: the maximum first
     * (type 1), then the minimum (type 2), each carrying the mean temperature. Their positions are
     * the caller's original coordinates, not the clamped ones.
     */
    public List<PixObj> countTemper(List<PixObj> list){
        if(list==null||list.size()==0)return null;
        List<PixObj> mTemperResList=null;
        PixObj maxTemper=new PixObj();//Maximum temperature
        maxTemper.type=1;
        PixObj minTemper=new PixObj();//Minimum temperature
        minTemper.type=2;
        float tm_all=0;//Temperature sum
        int count = 0;
        // Starting thresholds. If no point read exceeds -100, the maximum keeps -100 and this loop
        // never sets its position.
        float max_level_tm=-100;//Maximum level temperature
        float min_level_tm=420;//Minimum level temperature
        float levTemper=0;//Level temperature
        float temperObj=0;//Temperature of object point
        int posY=0,posX=0;
        for(PixObj mPix:list){
            try{

                posY=mPix.PostY;
                posX=mPix.PostX;
                // Coordinates past the last row or column are clamped to it. Negative ones are
                // logged and skipped.
                posY=posY >= HIGHT?HIGHT-1: posY;
                posX=posX>= WIDTH? WIDTH-1:posX;
                if (posY < 0 || posY > HIGHT || posX < 0 || posX > WIDTH) {
                    Log.e("countTemper",">>>>>>>>>>countTemper error pos:"+posY+"_"+posX+"_"+ration_X+"_"+ration_Y);
                    continue;
                }
                temperObj=plat_temper[posY][posX];
                if( max_level_tm< temperObj){
                    maxTemper.PostY=mPix.PostY;
                    maxTemper.PostX=mPix.PostX;
                    max_level_tm=temperObj;
                }
                if(min_level_tm>temperObj){
                    minTemper.PostY=mPix.PostY;
                    minTemper.PostX=mPix.PostX;
                    min_level_tm=temperObj;
                }
                tm_all+=temperObj;
                count++;
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Divides by the number of points read, so skipped or failed points are left out.
        levTemper=tm_all/Math.max(count, 1);
        minTemper.levTemper=levTemper;
        minTemper.mTemper=min_level_tm;
        maxTemper.levTemper=levTemper;
        maxTemper.mTemper=max_level_tm;
        mTemperResList=new ArrayList<>();
        mTemperResList.add(maxTemper);
        mTemperResList.add(minTemper);
        return mTemperResList;
    }

    /**
     * Parses uTemperature as text_int_int, e.g. "25.0_3_7" gives ["25.0","3","7"]. Both parses
     * happen before any slot is filled, so on a null string, too few parts or a non-number, all
     * three slots stay null.
     */
    public String[] getTemperatureParam(){
        String[] mResArray=new String[3];
        try{
            String[] strArray=uTemperature.split("_");
            String param=strArray[0].trim();
            int hSliderValue=Integer.valueOf(strArray[1].trim());
            int tSliderValue=Integer.valueOf(strArray[2].trim());
            mResArray[0]=param;
            mResArray[1]=hSliderValue+"";
            mResArray[2]=tSliderValue+"";
            return mResArray;
        }catch (Exception e){
            e.printStackTrace();
        }
        return mResArray;
    }

    /**
     * Strips m, M and 米, then trims. The second slot is "0" when any of these was present and "1"
     * otherwise: "5m" gives ["5","0"] and "16" gives ["16","1"]. A null uManual leaves both slots
     * null.
     */
    public String[] getDistanceParam(){
        String[] mResArray=new String[2];
        try{
            String value=uManual.replace("m","").replace("M","").replace("米","").trim();
            int isFt=0;
            if(uManual.contains("m")) isFt=0;
            else if(uManual.contains("M"))isFt=0;
            else if(uManual.contains("米"))isFt=0;
            else isFt=1;
            mResArray[0]=value;
            mResArray[1]=isFt+"";
            return mResArray;
        }catch (Exception e){
            e.printStackTrace();
        }
        return mResArray;
    }
}
