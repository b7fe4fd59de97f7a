/*
 * Holds one thermal capture: the raw gray matrix, its per-pixel temperatures, device and
 * measurement text fields, overlay objects, and the scale between raw, current screen and new
 * screen sizes. Temperatures come either directly through setTempData, or through setGrayData,
 * then setKeyTemper, then initData, which finds the gray extremes and maps every gray level
 * linearly onto the MinTemper..MaxTemper range. countTemper then reads plat_temper for a set of
 * pixels. updateDisplaySize rescales the overlay boxes and picture-in-picture rectangle to a new
 * display size. The width and height fields are shared by all of these, and each setter that takes
 * a size overwrites them.
 */
package com.mitezo.uti260v.bean;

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
import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.DeviceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Bmp_ExtInf implements Serializable {
    /**
     * Fixed so that streams serialized with this value can still be read; changing it makes Java
     * reject them.
     */
    public static final long serialVersionUID = 1318824539146791009L;
    public static final String Bmp_ExtInf_Start="=========Bmp_ExtInf_Start========";
    public static final String Bmp_ExtInf_End="=========Bmp_ExtInf_End========";

    public String uQrCode;
    public String uSWVersion;
    public String uHWVersion;
    public String uModelNum;
    public String uTemperature;
    public String uHumidity;
    public String uEmissivity;
    public String uTransmittance;
    public String uTemperature_reflect;
    public String uManual;
    public String uResolution;

    public String uReservedData;
    public String uMessageData;
    public int uFileSize;
    public long uCreatedTime;
    public int MinValue;
    public int MaxValue;
    public int PostXMin;
    public int PostYMin;
    public int PostXMax;
    public int PostYMax;
    public int PostXCenter;
    public int PostYCenter;
    /**
     * Gray levels indexed [row][column]; Get_Color uses each value as an index into plat_color, so
     * values must lie in 0..255.
     */
    public  int[][] plat_byte;

    /**
     * Raw image size, 320x240 until a setter replaces it; every loop over plat_byte or plat_temper
     * uses these bounds, so they must not exceed the arrays' dimensions.
     */
    private int WIDTH=320;
    private int HIGHT=240;
    public int[] plat_color=new int[256];
    /**
     * Temperatures indexed [row][column]; after initData this is the same array as plat_temper_B.
     */
    public float[][]  plat_temper;
    public float[][]  plat_temper_B;

    public int tm_offSet_X;
    public int tm_offSet_Y;
    public HotUnitBean mHotUnitBean=new HotUnitBean();
    public BmpInfo bmp_visible,bmp_infrared_cur;

    public List<DrawPath> drawPathList;
    public List<CompareBean> compareBeanList;
    public List<DataObj> dataObjList;
    public TempMarkBean mTempMarkBean=new TempMarkBean();
    public ImageModeState mImageModeState =new ImageModeState();
    public ColorScaleState mColorScaleState =new ColorScaleState();
    public HotUnitBean mHotUnitBean_Display =new HotUnitBean();

    /**
     * Display size divided by raw size, set by calCoordinate; countTemper only logs them.
     */
    public double ration_X=1.0;
    public double ration_Y=1.0;

    /**
     * New display size divided by the previous display size; overlay coordinates are multiplied by
     * these.
     */
    public double ration_X_screen=1.0;
    public double ration_Y_screen=1.0;

    /**
     * Display size the overlay coordinates are currently expressed in; updateDisplaySize replaces
     * it only after a successful rescale.
     */
    public int WIDTH_screen=640;
    public int HIGHT_screen=480;

    public int index_colorPlane=0;

    public ReportInfo mReportInfo;

    public void setVisibleData(BmpInfo p){//可见光图像的byte字节数据
        this.bmp_visible=p;
    }

    public void setGrayData(int w,int h,int[][] b){ //红外图像的byte字节数据（图像不同的调色板索引，最终出来的图像是有差异的）
        WIDTH=w;
        HIGHT=h;
        this.plat_byte=b;
        // A fresh zeroed palette and a zeroed temperature matrix of h rows by w columns, so
        // earlier colors and temperatures are dropped.
        plat_color=new int[256];
        plat_temper = new float[h][w];
    }

    public void setRawSize(int w,int h){ //设置原始图像的宽度、高度
        WIDTH=w;
        HIGHT=h;
    }

    public void setDisplaySize(int w,int h){ //设置显示图像的宽度、高度
        WIDTH_screen=w;
        HIGHT_screen=h;
    }

    /***修改测温点对应的坐标（长，宽）*/
    public void updateDisplaySize(Context context, int display_w, int display_h){
        // calCoordinate divides by the old WIDTH_screen and HIGHT_screen, so they may be replaced
        // only afterwards; on failure the old size is kept.
        if( calCoordinate( context,  display_w, display_h)){
            WIDTH_screen=display_w;
            HIGHT_screen=display_h;
        }

    }

    /**
     * Returns true when every step ran; any exception is printed and yields false.
     */
    private boolean calCoordinate( Context context, int display_w, int display_h){
        try {
            // Going from 640x480 to 1280x960, for example, gives ration_X_screen and
            // ration_Y_screen of 2.0.
            ration_X = (float) display_w / WIDTH;
            ration_Y = (float) display_h / HIGHT;
            ration_X_screen = (float) display_w / WIDTH_screen;
            ration_Y_screen = (float) display_h / HIGHT_screen;
            if(dataObjList!=null) {
                for (DataObj o : dataObjList) {
                    if (o.type == 1) {//单点测温
                        // A point box with edges 300 and 340 has center 320; with ratio 2.0 and a
                        // side of 80 pixels it becomes 600..680. The box is rebuilt around the
                        // scaled center, so its size stays the fixed side whatever the ratio.
                        int side = DeviceUtil.dip2px(context, 40);//40dp转为像素
                        int mid_x = (o.left + o.right) / 2;
                        int mid_y = (o.top + o.bottom) / 2;
                        o.left = (int) (ration_X_screen * mid_x) - side / 2;
                        o.top = (int) (ration_Y_screen * mid_y) - side / 2;
                        o.right = (int) (mid_x * ration_X_screen) + side / 2;
                        o.bottom = (int) (mid_y * ration_Y_screen) + side / 2;

                    } else if (o.type == 2) {//拉框测温
                        int side = DeviceUtil.dip2px(context, 30);
                        int side_big = DeviceUtil.dip2px(context, 40);
                        //根据选框的中心点值，修正选框顶点坐标值
                        if (o.childList == null || o.childList.size() == 0) {
                            // Without children there is no mean center, so this box keeps its old
                            // coordinates.
                            Log.w("xx", ">>>>>>>>>>>>:obj.childList.size()==0 may be divide by zero");
                        } else {
                            int sum_x = 0;
                            int sum_y = 0;
                            for (DataObj p : o.childList) {
                                int mid_x = (p.left + p.right) / 2;
                                int mid_y = (p.top + p.bottom) / 2;
                                p.left = (int) (ration_X_screen * mid_x) - side / 2;
                                p.top = (int) (ration_Y_screen * mid_y) - side / 2;
                                p.right = (int) (mid_x * ration_X_screen) + side / 2;
                                p.bottom = (int) (mid_y * ration_Y_screen) + side / 2;

                                sum_x += mid_x;
                                sum_y += mid_y;
                            }
                            // Integer mean of the children's unscaled centers, e.g. centers 100
                            // and 201 give 150; it is then scaled like a child but with the larger
                            // side.
                            int mid_x_mid = sum_x / o.childList.size();
                            int mid_y_mid = sum_y / o.childList.size();

                            o.left = (int) (ration_X_screen * mid_x_mid) - side_big / 2;
                            o.top = (int) (ration_Y_screen * mid_y_mid) - side_big / 2;
                            o.right = (int) (mid_x_mid * ration_X_screen) + side_big / 2;
                            o.bottom = (int) (mid_y_mid * ration_Y_screen) + side_big / 2;
                        }
                    }
                    else {
                        // Edges are scaled directly and widened by 2dp per side; when both ratios
                        // are exactly 1 no padding is added, so a call at the same size leaves the
                        // box unchanged.
                        int side = (ration_X_screen == 1 && ration_Y_screen == 1) ? 0 : DeviceUtil.dip2px(context, 2);
                        o.left = (int) (o.left * ration_X_screen) - side;
                        o.top = (int) (o.top * ration_Y_screen) - side;
                        o.right = (int) (o.right * ration_X_screen) + side;
                        o.bottom = (int) (o.bottom * ration_Y_screen) + side;

                        Log.d("calCoordinate",">>>>>>>>>calCoordinate >>>>>>>>"+o.left+"&obj.top:"+o.top +"&obj.right:"+o.right +"&obj.bottom:"+o.bottom);
                    }
                }
            }
            // The picture-in-picture rectangle's position and size scale with the same ratios.
            if(mImageModeState !=null&& mImageModeState.pipGeo!=null){ //画中画的宽度随之变化
                Rect pipGeo = mImageModeState.pipGeo;
                pipGeo.x=(int)(pipGeo.x*ration_X_screen);
                pipGeo.y=(int)(pipGeo.y*ration_Y_screen);

                pipGeo.w=(int)(pipGeo.w*ration_X_screen);
                pipGeo.h=(int)(pipGeo.h*ration_Y_screen);
            }


            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;


    }


    public void setTempData(int w,int h,float[][] b){ //设置温度数据，并求最高、最低、中心温度
        WIDTH=w;
        HIGHT=h;

        //求中心温度
        int mid_y=Math.round(h/2);
        // Integer division truncates before rounding, so an odd size picks the lower middle: h=5
        // gives row 2. For 320x240 the center is [120][160].
        int mid_x=Math.round(WIDTH/2);

        // b needs at least h rows and w columns; an empty matrix throws here.
        float mid_temper=b[mid_y][mid_x];
        //求最高、最低温度

        float fMax=0;
        float fMin=0;
        // Locals shadow the fields and are copied to them only after the scan.
        int PostXMin = 0;
        int PostYMin = 0;
        int PostXMax = 0;
        int PostYMax = 0;

        int count=0;
        for(int j = 0; j< HIGHT; j++) {
            for (int i = 0; i < WIDTH; i++) {
                float data = b[j][i];
                // The first cell seeds both extremes; strict comparisons then keep the first
                // position in row-major order when values tie.
                if(count==0){
                    fMax=data;
                    fMin=data;
                    PostXMin = i;
                    PostYMin = j;
                    PostXMax = i;
                    PostYMax = j;
                }
                if (data > fMax) {
                    fMax=data;
                    PostXMax = i;
                    PostYMax = j;
                }
                if (data < fMin) {
                    fMin=data;
                    PostXMin = i;
                    PostYMin = j;
                }

                count++;
            }

        }
        // The gray extremes MaxValue and MinValue are not touched here.
        setKeyTemper(fMax,fMin,mid_temper);

        this.PostXMin = PostXMin;
        this.PostYMin = PostYMin;
        this.PostXMax = PostXMax;
        this.PostYMax = PostYMax;

        plat_temper=b;
    }

    public void setKeyTemper(float MaxTemper,float MinTemper,float CenterTemper){ //设置图像的最高、最低、中心温度
        this.MaxTemper=MaxTemper;
        this.MinTemper=MinTemper;
        this.CenterTemper=CenterTemper;
    }


    /**
     * Temperature range of the image; initData's gray-to-temperature mapping reads MaxTemper and
     * MinTemper, so they must be set before it.
     */
    public float MaxTemper=0,MinTemper=0,CenterTemper=0;
    public int getWIDTH(){
        return WIDTH;
    }

    public int getHIGHT(){
        return HIGHT;
    }



    /**
     * Needs plat_byte, the size and MaxTemper/MinTemper set first; returns without change if
     * plat_byte is null. Exceptions are printed, not thrown.
     */
    public void initData(){
        try {
            if(plat_byte==null) {
                return;
            }


            // Replaced by the first cell, so 0 and 255 remain only when the image has no cells.
            int fMax=0,fMin=255;
            int PostXMin = 0;
            int PostYMin = 0;
            int PostXMax = 0;
            int PostYMax = 0;

            int count=0;
            for(int j = 0; j< HIGHT; j++) {
                for (int i = 0; i < WIDTH; i++) {
                    int data = plat_byte[j][i];
                    if(count==0){
                        fMax=data;
                        fMin=data;
                        PostXMin = i;
                        PostYMin = j;
                        PostXMax = i;
                        PostYMax = j;
                    }
                    if (data > fMax) {
                        fMax=data;
                        PostXMax = i;
                        PostYMax = j;
                    }
                    if (data < fMin) {
                        fMin=data;
                        PostXMin = i;
                        PostYMin = j;
                    }

                    count++;
                }

            }

            MaxValue=fMax;
            MinValue=fMin;
            this.PostXMin = PostXMin;
            this.PostYMin = PostYMin;
            this.PostXMax = PostXMax;
            this.PostYMax = PostYMax;

            // On failure genTemperData_B yields null, which is then also stored in plat_temper.
            plat_temper_B= genTemperData_B();
            plat_temper= plat_temper_B;

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds a new HIGHT x WIDTH matrix; any exception gives null rather than a partial matrix.
     */
    private float[][] genTemperData_B(){
        float[][] plat_temper_B=null;
        try {
            plat_temper_B = new float[HIGHT][WIDTH];
            for(int h = 0; h < HIGHT; h++)
            {
                for(int w = 0; w < WIDTH;w++) {
                    // Max values go in the min-named slots and min values in the max-named slots;
                    // because both pairs are swapped together, MaxValue still maps to MaxTemper
                    // and MinValue to MinTemper. If both gray limits are equal, each cell gets
                    // MinTemper.
                    plat_temper_B[h][w] = Cal_Temperature(plat_byte[h][w], MaxTemper, MinTemper, MaxValue, MinValue);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            plat_temper_B=null;
        }
        return plat_temper_B;
    }

    /**
     * Rows are indexed by y and columns by x.
     */
    public double Get_Color(int x,int y)
    {
        return plat_color[plat_byte[y][x]];
    }


//获取 块中坐标点 中求 Max 和 Min温度 ，同时统计 Avg
    public  List<PixObj> countTemper(List<PixObj> list) {
        // Null or empty input returns null rather than an empty list.
        if( list==null ||list.size()==0){
            return null;
        }
        PixObj pixObj_Max=new PixObj();
        pixObj_Max.type=1;
        PixObj pixObj_Min=new PixObj();
        pixObj_Min.type=2;

        float all=0;
        int count = 0;
        // Start values: a reading becomes the minimum only if below 420 and the maximum only if
        // above -100.
        float fMin=420;//最低温度设为420
        float fMax=-100;

        for(PixObj p:list){
            try {
                int i=p.PostY;
                int j=p.PostX;
                // Coordinates past the far edge are clamped to the last row or column; negative
                // ones are skipped with a log entry.
                if(i>=HIGHT){
                    i=HIGHT-1;
                }

                if(j>=WIDTH){
                    j=WIDTH-1;
                }

                if(i<0||i>HIGHT||j<0||j>WIDTH) {
                    Log.e("countTemper", ">>>>>>>>>>countTemper error pos:" + i + "_" + j + "_" + ration_X + "_" + ration_Y);
                    continue;
                }

                // An exception for one pixel, such as a null plat_temper, skips only that pixel.
                float temp = plat_temper[i][j];

                // Reported positions are the caller's unclamped coordinates; strict comparison
                // keeps the first pixel on ties.
                if (fMax < temp) {
                    fMax=temp;
                    pixObj_Max.PostY=p.PostY;
                    pixObj_Max.PostX=p.PostX;
                }
                if (fMin > temp) {
                    fMin=temp;
                    pixObj_Min.PostY=p.PostY;
                    pixObj_Min.PostX=p.PostX;

                }

                all+=temp;
                count++;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //求平均值
        pixObj_Min.levTemper= all/Math.max(count, 1);
        pixObj_Min.mTemper= fMin;
        // Both results carry the same average, which is 0 when no pixel was valid. Readings 20.0,
        // 30.0 and 40.0 give average 30.0, maximum 40.0 and minimum 20.0.
        pixObj_Max.levTemper= pixObj_Min.levTemper;
        pixObj_Max.mTemper= fMax;

        // The result holds the maximum first (type 1) and the minimum second (type 2).
        List<PixObj> list_temp=new ArrayList<>();
        list_temp.add(pixObj_Max);
        list_temp.add(pixObj_Min);

        return list_temp;
    }

    /**
     * Splits uTemperature on "_" into three parts, e.g. "60_95_25" gives {"60","95","25"}; the
     * second and third are parsed as integers, so "095" comes back as "95". Slots are filled only
     * after all parsing, so a null string, fewer than three parts or a non-integer leaves all
     * three null.
     */
    public String[] getTemperatureParam(){
        String[] strs=new String[3];
        try {
            String[] sets=this.uTemperature.split("_");
            String humdity=sets[0].trim ();
            int emissivity=Integer.valueOf(sets[1].trim ()) ;
            int reflect=Integer.valueOf(sets[2].trim ());

            strs[0]=humdity;
            strs[1]=emissivity+"";
            strs[2]=reflect+"";

        }catch (Exception e){
            e.printStackTrace();


        }
        return strs;
    }

    /**
     * Strips the units m, M and 米; the second slot is "0" when a unit was present and "1"
     * otherwise, so "2.5m" gives {"2.5","0"} and "3" gives {"3","1"}. A null uManual leaves both
     * slots null.
     */
    public String[] getDistanceParam(){
        String[] strs=new String[2];
        try {
            String distanceStr=this.uManual.replace("m","").replace("M","").replace("米","").trim ();
            int isSet=1;
            if(this.uManual.contains ("m")||this.uManual.contains ("M")||this.uManual.contains ("米")){
                isSet=0;
            }
            strs[0]=distanceStr;
            strs[1]=isSet+"";

        }catch (Exception e){
            e.printStackTrace ();
        }
        return strs;
    }


    /**
     * Linear map from gray level to temperature. With gray 20..220 and temperature 25..75, gray
     * 120 gives 0.25*120+20 = 50. If both gray limits are equal, Tmax is returned.
     */
    private static float Cal_Temperature(float value, float Tmin, float Tmax, float Limit_min, float Limit_Max) {
        if (Limit_min == Limit_Max)
            return Tmax;
        float t1 = (Limit_min * Tmax - Limit_Max * Tmin) / (Limit_min - Limit_Max);
        float t2 = (Tmin - Tmax) / (Limit_min - Limit_Max);
        return (value * t2 + t1);
    }



}
