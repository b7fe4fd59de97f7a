/*
 * Holds one thermal capture: a gray-level frame, its per-pixel temperature grid, the extreme and
 * centre readings with their positions, measurement parameters kept as strings, and on-screen
 * marks that rescale with the display. Raw frames come in through setGrayData and setKeyTemper,
 * after which initData finds the gray extremes and maps every gray level linearly onto the
 * temperature span; setTempData takes a ready temperature grid instead. countTemper reads
 * plat_temper for statistics over a set of points, and updateDisplaySize rescales marks and the
 * picture-in-picture rectangle when the view size changes.
 */
package com.mitezo.uti384h.bean;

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
     * Fixed so that stored instances keep deserializing as long as the field layout stays
     * compatible.
     */
    public static final long serialVersionUID = 1318824539146791009L;

    public static final String Bmp_ExtInf_Start = "=========Bmp_ExtInf_Start========";//记录情况开始标志
    public static final String Bmp_ExtInf_End = "=========Bmp_ExtInf_End========";//记录情况结束标志

    /**
     * Gray level per pixel, row first; the values index plat_color, so they must stay within
     * 0..255.
     */
    public int[][] plat_byte;//[y, x]
    /**
     * Temperature per pixel in the same row-first layout; setTempData or initData replaces the
     * whole array.
     */
    public float[][] plat_temper;//[y, x]
    /**
     * After initData this is the same array as plat_temper, the grid derived from gray levels.
     */
    public float[][] plat_temper_B;//[y, x]
    public BmpInfo bmp_infrared_cur;
    public BmpInfo bmp_visible;

    public int MaxValue;
    public int PostXMax;
    public int PostYMax;
    public int MinValue;
    public int PostXMin;
    public int PostYMin;
    public float MaxTemper;
    public float MinTemper;
    public float CenterTemper;
    public int PostXCenter;
    public int PostYCenter;
    /**
     * Raw frame size; it bounds every loop over plat_byte and plat_temper and is the divisor for
     * ration_X and ration_Y, staying 320x240 until a setter replaces it.
     */
    private int WIDTH=320;
    private int HIGHT=240;

    /**
     * Palette indexed by gray level and read by Get_Color; setGrayData resets it to all zeros.
     */
    public int[] plat_color=new int[256];//color map

    //tmp_bmp_info
    public long uCreatedTime;
    public String uReservedData;
    public int uFileSize;//文件大小
    //end tmp_bmp_info

    //add temperature
    public String uEmissivity;//发射率
    public String uManual;//Distance to target
    public String uTemperature;
    public String uHumidity;//湿度
    public String uTemperature_reflect;//反射温度
    public String uTransmittance;//传送率
    //end

    public String uHWVersion;
    public String uSWVersion;
    public String uQrCode;//二维码
    public String uResolution;

    public int tm_offSet_X;//高温点寻找时 红外视频 目标区域 与 小窗口图片的 偏移量
    public int tm_offSet_Y;

    public String uModelNum;//型号

    public double ration_X=1;//当前绘制的x坐标和源x坐标的比例
    public double ration_Y=1;
    public double ration_X_screen=1;//用于display触屏显示绘制
    public double ration_Y_screen=1;
    /**
     * Display size the marks were last laid out for; calCoordinate divides the new size by these,
     * so they must be current before each resize.
     */
    public int WIDTH_screen=640;
    public int HIGHT_screen=480;

    public int index_colorPlane=0;

    /****************for markBean*************************/
    public TempMarkBean mTempMarkBean = new TempMarkBean();//温度标记模式
    public HotUnitBean mHotUnitBean =new HotUnitBean();//高温点模式
    /**
     * Rescaled by calCoordinate: type 1 and type 2 entries are recentred as squares, and any other
     * type has its edges scaled directly.
     */
    public List<DataObj> dataObjList;//所有模式标记的点的集合
    /*******************************************************/

    public ImageModeState mImageModeState=new ImageModeState();//图像模式
    public ColorScaleState mColorScaleState=new ColorScaleState();//色标状态

    public HotUnitBean mHotUnitBean_Display =new HotUnitBean();

    public List<CompareBean> compareBeanList;//多光谱上下左右对比处理 用到了 多个点集合

    public List<DrawPath> drawPathList;//涂抹的path
    //---------------------------add for report-------------------------
    public ReportInfo mReportInfo;
    public String uMessageData;


    public Bmp_ExtInf(){



    }

    public void setVisibleData(BmpInfo bmpInfo){
        bmp_visible= bmpInfo;
    }

    /**
     * Starts a gray-frame load by storing size and frame, clearing the palette and allocating an
     * empty temperature grid; call setKeyTemper and then initData to fill that grid.
     */
    public void setGrayData(int width,int height,int[][] plat_byte){
        this.WIDTH=width;
        this.HIGHT=height;
        this.plat_byte=plat_byte;
        plat_color=new int[256];//color map
        plat_temper= new float[height][width];
    }

    public void setRawSize(int width,int height){
        this.WIDTH=width;
        this.HIGHT=height;
    }


    public void setDisplaySize(int width,int height){
        this.WIDTH_screen=width;
        this.HIGHT_screen=height;

    }

    public void updateDisplaySize(Context ctx,int newWidth,int newHeight){
        // The new size is stored only after calCoordinate succeeds, because it divides by the old
        // WIDTH_screen and HIGHT_screen; on an exception the old size stays, though marks changed
        // before it keep their new values.
        if(calCoordinate(ctx,newWidth,newHeight)){
            this.WIDTH_screen=newWidth;
            this.HIGHT_screen=newHeight;
        }
    }

    /**
     * 按新的显示尺寸重新计算标记点和画中画区域的坐标
     * @param newWidth:new display width
     * @param newHeight:new display height
     */
    private boolean calCoordinate(Context ctx,int newWidth,int newHeight){
      try {
          // These ratios are relative to the raw frame; the marks below move only by the screen
          // ratios.
          ration_X = newWidth / (WIDTH * 1.0f);
          ration_Y = newHeight / (HIGHT * 1.0f);


          // Relative to the previous display size: going from 640 to 1280 wide gives 2.0, so a
          // mark centred at x 100 moves to 200.
          ration_X_screen = newWidth / (WIDTH_screen * 1.0f);
          ration_Y_screen = newHeight / (HIGHT_screen * 1.0f);


          if (dataObjList != null) {
              for (DataObj obj : dataObjList) {
                  if (obj.type == 1) {
                      // Drag handles keep a fixed 40 dp square around the scaled centre, so they
                      // do not grow or shrink with the display.
                      int wh = 40;//固定拖动点的宽度
                      wh = DeviceUtil.dip2px(ctx, wh);
                      int oldX = (obj.left + obj.right) / 2;
                      int oldY = (obj.top + obj.bottom) / 2;

                      obj.left = (int) (oldX  * ration_X_screen) - wh / 2;
                      obj.top = (int) (oldY* ration_Y_screen) - wh / 2;
                      obj.right = (int) (oldX * ration_X_screen) + wh / 2;
                      obj.bottom = (int) (oldY*ration_Y_screen) + wh / 2;
                  } else if (obj.type == 2) {
                      int minWidth = 30;
                      int minHeight = 40;
                      minWidth = DeviceUtil.dip2px(ctx, minWidth);
                      minHeight = DeviceUtil.dip2px(ctx, minHeight);

                      // A group without children is skipped and keeps its old rectangle, since its
                      // centre is a mean over the children.
                      if(obj.childList==null||obj.childList.size()==0){
                          Log.w("xx", ">>>>>>>>>>>>:obj.childList.size()==0 may be divide by zero");//此处可能会产生除0异常
                          continue;
                      }
                      int cx=0;
                      int cy=0;

                      int oldX=0;
                      int oldY=0;
                      // Each child is recentred as a square whose sides both use the converted
                      // minWidth, and its old centre is summed for the group centre.
                      for (DataObj objChild : obj.childList) {
                          oldX = (objChild.left + objChild.right) / 2;
                          oldY = (objChild.top + objChild.bottom) / 2;

                          cx+=oldX;
                          cy+=oldY;

                          objChild.left = (int) (oldX * ration_X_screen) - minWidth / 2;
                          objChild.top = (int) (oldY * ration_Y_screen) - minWidth / 2;
                          objChild.right = (int) (oldX * ration_X_screen) + minWidth / 2;
                          objChild.bottom = (int) (oldY * ration_Y_screen) + minWidth / 2;

                      }

                      // Integer mean of the children's old centres, e.g. x centres 100 and 151
                      // give 125; the group becomes a minHeight square around that point after
                      // scaling.
                      cx/= obj.childList.size();
                      cy/= obj.childList.size();

                      obj.left = (int) (cx * ration_X_screen) - minHeight / 2;
                      obj.top = (int) (cy * ration_Y_screen) - minHeight / 2;
                      obj.right = (int) (cx*ration_X_screen) + minHeight / 2;
                      obj.bottom = (int) (cy*ration_Y_screen) + minHeight / 2;
                  } else {//点

                      // Plain point: each edge is scaled, then padded outward by 2 dp. A call with
                      // the same size pads nothing.
                      int wh = 2;
                      wh = (ration_X_screen == 1 && ration_Y_screen == 1) ? 0 : DeviceUtil.dip2px(ctx, wh);
                      obj.left = (int) (obj.left * ration_X_screen) - wh;
                      obj.top = (int) (obj.top * ration_Y_screen) - wh;
                      obj.right = (int) (obj.right * ration_X_screen) + wh;
                      obj.bottom = (int) (obj.bottom* ration_Y_screen) + wh;

                      Log.d("calCoordinate", ">>>>>>>>>calCoordinate >>>>>>>>" + obj.left + "&obj.top:" + obj.top + "&obj.right:" + obj.right + "&obj.bottom:" + obj.bottom);
                  }

              }
          }

          // The picture-in-picture rectangle scales by the same screen ratios, each field
          // truncated to int.
          if(mImageModeState!=null) {
              Rect pipRect=mImageModeState.pipGeo;
              if(pipRect!=null){
                  pipRect.x= (int) (pipRect.x * ration_X_screen);
                  pipRect.y = (int) (pipRect.y * ration_Y_screen);
                  pipRect.w= (int) (pipRect.w* ration_X_screen);
                  pipRect.h = (int) (pipRect.h* ration_Y_screen);

                  Log.d("TAG",">>>>>>>>>parserPipGeo>>>>>>>>2:"+pipRect.x+"-"+pipRect.y+"-"+pipRect.w+"-"+pipRect.h+"_"+ration_Y_screen);
              }
          }
          return true;
      }catch (Exception ex){
          ex.printStackTrace();
      }
      return false;
    }

    //for thermal data
    public void setTempData(int width,int height,float[][] plat_temper){
        this.WIDTH=width;
        this.HIGHT=height;

        // Centre cell by integer division, e.g. a 320x240 grid reads row 120, column 160; a grid
        // without rows or columns throws here.
        float CenterTemper_cal=plat_temper[Math.round(height/2)][Math.round(width/2)];
        float MaxTemper_cal=0;
        float MinTemper_cal=0;

        // These locals hold column indices, not gray values, and shadow the fields MinValue and
        // MaxValue, which this method leaves unchanged.
        int MinValue=0;
        int MinValue_y=0;
        int MaxValue=0;
        int MaxValue_y=0;

        int indexPix=0;
        for (int i=0;i<height;i++){
            for (int j=0;j<width;j++){
                float centerTemp=plat_temper[i][j];
                // The first pixel seeds both extremes and their positions; the strict comparisons
                // below then keep the earliest pixel in row order on ties.
                if(indexPix==0){
                    MinValue_y=i;
                    MaxValue_y=MinValue_y;

                    MinValue=j;
                    MaxValue=MinValue;

                    MaxTemper_cal=centerTemp;

                    MinTemper_cal=MaxTemper_cal;
                }

                if (centerTemp>MaxTemper_cal){
                    MaxValue_y=i;
                    MaxValue=j;
                    MaxTemper_cal =centerTemp;
                }

                if (centerTemp<MinTemper_cal){
                    MinValue_y=i;
                    MinValue=j;
                    MinTemper_cal =centerTemp;
                }
                indexPix++;
            }
        }
        setKeyTemper(MaxTemper_cal,MinTemper_cal,CenterTemper_cal);

        PostXMin=MinValue;
        PostYMin=MinValue_y;
        PostXMax=MaxValue;
        PostYMax=MaxValue_y;
        this.plat_temper=plat_temper;
    }

    public void setKeyTemper(float maxTemper,float minTemper,float centerTemper){
        MaxTemper=maxTemper;
        MinTemper=minTemper;
        CenterTemper=centerTemper;
    }

    public int getWIDTH(){
        return this.WIDTH;
    }

    public int getHIGHT(){
        return this.HIGHT;
    }

    /**
     * Finds the lowest and highest gray level and their positions, then converts every pixel to a
     * temperature. MaxTemper and MinTemper must already be set, as they give the temperatures of
     * the hottest and coldest gray levels; without a frame from setGrayData nothing happens.
     */
    public void initData(){
        try {
            if(this.plat_byte==null){
                return;
            }

            // The first pixel overwrites these seeds; they remain only for a frame with no pixels.
            int MinValue_cal=255;
            int MaxValue_cal=0;

            int MinValue=0;
            int MinValue_y=0;
            int MaxValue=0;
            int MaxValue_y=0;

            int indexPix=0;
                for (int i=0;i<HIGHT;i++){
                    for (int j=0;j<WIDTH;j++){
                        int centerTemp=plat_byte[i][j];
                        if(indexPix==0){
                            MinValue_y=i;
                            MaxValue_y=MinValue_y;

                            MinValue=j;
                            MaxValue=MinValue;

                            MaxValue_cal=centerTemp;

                            MinValue_cal=   MaxValue_cal;
                        }

                        if (centerTemp>MaxValue_cal){
                            MaxValue_y=i;
                            MaxValue=j;
                            MaxValue_cal =centerTemp;
                        }

                        if (centerTemp<MinValue_cal){
                            MinValue_y=i;
                            MinValue=j;
                            MinValue_cal =centerTemp;
                        }
                        indexPix++;
                    }
                }
            this.MaxValue=MaxValue_cal;
            this.MinValue=MinValue_cal;

            PostXMin=MinValue;
            PostYMin=MinValue_y;
            PostXMax=MaxValue;
            PostYMax=MaxValue_y;

            // Both fields refer to the same array, and a failed conversion leaves both null.
            plat_temper=plat_temper_B=genTemperData_B();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Reads plat_byte, WIDTH, HIGHT and the gray extremes found by initData; any exception returns
     * null.
     */
    private float[][] genTemperData_B(){
        try {
            float[][] temper=new float[HIGHT][WIDTH];

            for (int i=0;i<HIGHT;i++){
                for (int j=0;j<WIDTH;j++){
                    // The arguments go in swapped pairs, so the line runs through (MaxValue,
                    // MaxTemper) and (MinValue, MinTemper): with gray 50 at 20 and gray 200 at 35,
                    // gray 125 gives 27.5. A frame of one gray level makes every pixel MinTemper.
                    temper[i][j]= Cal_Temperature(plat_byte[i][j], MaxTemper, MinTemper, MaxValue, MinValue);
                }
            }
            return temper;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public double Get_Color(int j,int k)
    {
        // Palette colour of the pixel at column j and row k, since plat_byte is indexed row first.
        return plat_color[plat_byte[k][j]];
    }

    /**
     * Straight line through (ColorMin, Min_Temp) and (ColorMax, Max_Temp). With ColorMin 0 → 20
     * and ColorMax 255 → 40, value 0 gives 20 and value 255 gives 40. Equal ColorMin and ColorMax
     * return Max_Temp.
     */
    private static float Cal_Temperature(float ColorValue,float Min_Temp,float Max_Temp,float ColorMin,float ColorMax)
    {
        if (ColorMin == ColorMax)
            return Max_Temp;
        float Result=(Min_Temp-Max_Temp)/(ColorMin-ColorMax)*ColorValue+(Max_Temp*ColorMin-Min_Temp*ColorMax)/(ColorMin-ColorMax);
        return Result;
    }


    /**
     * 计算 高、低、中温 均值
     */
    public List<PixObj> countTemper(List<PixObj> list){
        // Returns [hottest, coldest] for the given points, both carrying the mean temperature; a
        // null or empty list returns null.
        if(list==null||list.size()==0){
            return null;
        }
        double tempAverage;
        float temp=0;
        int count = 0;

        PixObj p_Max = new PixObj();p_Max.type=1;
        PixObj p_Min = new PixObj();p_Min.type=2;

        // Max starts at -100 and min at 420; a point replaces them only by passing these seeds,
        // otherwise the result keeps the seed and a default position.
        float max=-100;
        float min=420;
        float temp_T=0;
        for (PixObj p:list){
            try {
                // Coordinates at or past the edge are clamped to the last row or column, e.g. x
                // 320 on a 320-wide frame reads column 319; negative ones are logged and skipped.
                int postY=p.PostY>=HIGHT?HIGHT-1:p.PostY;
                int postX=p.PostX>=WIDTH?WIDTH-1:p.PostX;

                if(!(postY<0||postY>HIGHT||postX<0||postX>WIDTH)){
                    temp_T=plat_temper[postY][postX];
                    if(max<temp_T){
                        max=temp_T;
                        // The stored position is the caller's unclamped coordinate, not the cell
                        // that was read.
                        p_Max.PostY=p.PostY;
                        p_Max.PostX=p.PostX;
                    }

                    if(min>temp_T){
                        min=temp_T;
                        p_Min.PostY=p.PostY;
                        p_Min.PostX=p.PostX;
                    }
                    temp += temp_T;
                    count++;
                }else{
                    Log.e("countTemper", ">>>>>>>>>>countTemper error pos:"+postY+"_"+postX+"_"+ration_X+"_"+ration_Y);
                }
            }catch (Exception e){
                // An exception skips only this point, and the loop continues with the rest.
                e.printStackTrace();
            }
        }

        // Dividing by at least 1 makes a list with no accepted points average 0.
        tempAverage =   temp / Math.max(count, 1);
        p_Min.levTemper =  tempAverage;//平均值
        p_Min.mTemper=min;

        p_Max.levTemper =  tempAverage;
        p_Max.mTemper=max;

        List<PixObj> tempList=new ArrayList<>();
        tempList.add(p_Max);
        tempList.add(p_Min);
        return tempList;
    }

    /**
     * 获取温度校正参数
     */
    public String[] getTemperatureParam(){
        String value="";
        String[] result=new String[3];
        try {
            // Expects three underscore-separated fields, e.g. "25.0_95_0" gives ["25.0", "95",
            // "0"]; the last two must be integers. Any failure, a null field included, returns
            // three nulls, because nothing is stored until all parts parse.
            String[] tempArray=this.uTemperature.split("_");
            //1,sensor;
            value=tempArray[0].trim();
            //2,emi;
            int emi=Integer.valueOf(tempArray[1].trim());
            //3,temperature unit;
            int tempType=Integer.valueOf(tempArray[2].trim());

            result[0]=value;
            result[1]=""+emi;
            result[2]=""+tempType;
            return result;
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 距离
     */
    public String[] getDistanceParam(){
        String value="24.00";
        String[] result=new String[2];
        try {
            // Unit marks are stripped from the value: "3.5m" gives ["3.5", "0"], while "10"
            // without m, M or 米 gives ["10", "1"]. A null uManual returns two nulls.
            value=this.uManual.replace("m","").replace("M","").replace("米","").trim();
            int disType=0;//单位：m
            if(!(uManual.contains("m")||uManual.contains("M")||uManual.contains("米"))){
                disType=1;//单位：英尺ft
            }

            result[0]=value;
            result[1]=""+disType;

            return result;
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
