/*
 * Holds one thermal capture as a serializable record: a gray matrix, a temperature grid derived
 * from it or supplied directly, device and environment strings, and marks drawn over the image.
 * Either setGrayData, then setKeyTemper, then initData builds plat_temper by mapping the gray
 * range onto the MinTemper..MaxTemper range, or setTempData takes a finished temperature grid.
 * Both paths record the extreme values and their pixel positions. updateDisplaySize rescales the
 * mark rectangles in dataObjList and the picture-in-picture box from the stored display size to a
 * new one. countTemper reads plat_temper at given points.
 */
package com.mitezo.uti320e.bean;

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

public class Bmp_ExtInf implements Serializable 
{
	/**
	 * Fixed so that serialized instances stay readable as long as the field layout stays
	 * compatible.
	 */
	public static final long serialVersionUID = 1318824539146791009L;
	public final static String Bmp_ExtInf_Start="=========Bmp_ExtInf_Start========";
	public final static String Bmp_ExtInf_End="=========Bmp_ExtInf_End========";
	public ReportInfo mReportInfo;
	

    /**
     * Gray values indexed [row][column]; Get_Color uses each value as an index into the 256-entry
     * plat_color, so entries must lie in 0..255.
     */
    public int [][]plat_byte;
    public BmpInfo bmp_visible;
    public BmpInfo bmp_infrared_cur;
    public long  uCreatedTime; 	
    public int uFileSize ; 	
    public String uResolution;
    public String uModelNum ; 
    public String uSWVersion ;
    public String uHWVersion ;
    public String uTransmittance;
    public String uEmissivity;
    public String uTemperature_reflect;
    public  String uHumidity;
    public  String uTemperature;
    public 	  List<CompareBean> compareBeanList							=   null;
    public 	  TempMarkBean mTempMarkBean								=	new TempMarkBean() ;
 
    /**
     * Size of the raw grids, 320 by 240 by default and overwritten by setGrayData, setRawSize and
     * setTempData; initData and genTemperData_B walk HIGHT rows by WIDTH columns, so plat_byte
     * must be at least that large.
     */
    private	 int WIDTH	 ;
    private	 int HIGHT	 ;
    public 	 int	[]	plat_color;
    public  float[][]plat_temper;
    public  float[][]plat_temper_B;
    public  HotUnitBean mHotUnitBean_Display;
    public 	 HotUnitBean mHotUnitBean;
    public 	 ImageModeState mImageModeState;
    public 	 ColorScaleState mColorScaleState;
    

    public int tm_offSet_X;
    public int tm_offSet_Y;
    /**
     * Column and row of the lowest and highest sample; the scans keep the first occurrence in
     * row-major order because ties do not replace the stored value.
     */
    public  int PostXMin;
    public  int PostYMin;
    public  int PostXMax;
    public  int PostYMax;
    /**
     * Gray extremes found by initData; genTemperData_B maps MaxValue to MaxTemper and MinValue to
     * MinTemper.
     */
    public 		 int	MaxValue;
    public int	MinValue;
    public  float MinTemper  ;           
    public float CenterTemper;
    public  float MaxTemper   ;        
    public List<DataObj> dataObjList;
    public  List<DrawPath> drawPathList;
    /**
     * View size over raw size. The _screen pair is view size over the display size stored before
     * the last updateDisplaySize, so it expresses a change rather than an absolute scale.
     */
    public double ration_X ;				//	缩放比例
    public double ration_Y ;
    public double ration_X_screen ;        //  分辨率比例
    public double ration_Y_screen ;
    public int WIDTH_screen;
    public int HIGHT_screen;
    public int	PostXCenter ;
    public 	int	PostYCenter ;
    public  int 	index_colorPlane;        //  选择伪彩色类型
    public  String uManual ;
    public  String uMessageData ;
    public  String uReservedData ;
    public  String uQrCode ;
    
    public Bmp_ExtInf()
    {
    	WIDTH		=	320 ;
    	HIGHT		=	240 ; 
    	plat_color			=	new	int	[256];	 
    	 mHotUnitBean        =   new HotUnitBean();
    	ration_X 			=   1 ;				//	缩放比例
    	ration_Y 			=   1 ;
        ration_X_screen     =   1 ;        //  分辨率比例
    	ration_Y_screen     =   1 ;
    	WIDTH_screen        =   640 ;
    	HIGHT_screen        =   480 ;
    	index_colorPlane    =   0;        //  选择伪彩色类型
         mImageModeState=new ImageModeState();
         mColorScaleState=new ColorScaleState() ;
         mHotUnitBean_Display =new HotUnitBean();
         MaxTemper=0;       //  画面Max温度
         MinTemper=0;           //   最小温度
         CenterTemper=0; 
    }
    public 	void setVisibleData(		BmpInfo 	bmp_visible							)
    {
    	this.bmp_visible = 		bmp_visible;
    }
    /**
     * Replaces the gray grid and resets plat_color and plat_temper to zeros, so temperatures stay
     * 0 until initData runs.
     */
    public void setGrayData(int w,int h,int[][] plat_byte_)			
    {
    	WIDTH	 	=	w;
    	HIGHT	 	=	h;
    	plat_byte	=	plat_byte_	; 
    	plat_color			=	new	int	[256];
        plat_temper =	new float [h][w];	
    }
    public void 	setRawSize									(int w,int h		) 					{	WIDTH	=	w;
    																												HIGHT   =	h;											}
    public void 	setDisplaySize								(int w,int h		) 				{	WIDTH_screen	=	w;
    																												HIGHT_screen   =	h;										}
    /**
     * The new size is stored only when rescaling succeeds, so the next call scales relative to
     * this one: going from 640 to 1280 gives ratio 2, and a later call going back to 640 gives
     * 0.5.
     */
    public void updateDisplaySize(Context context,int w,int h) {
        if(calCoordinate(context,w,h)) {
            this.WIDTH_screen	=	w;
            this.HIGHT_screen   =	h;
        }
    }

    /**
     * 	根据图像分辨率
     * @param w
     * @param h     控件大小，根据图像比例计算标记的左上角坐标
     */
    private	boolean	 calCoordinate			(Context context,int w,int h		)
    {
    	try {
	    	int width	=		this.WIDTH;
	    	int hight	=		this.HIGHT;
	    	// The float cast keeps fractional ratios; with integer division, 960 over 640 would
	    	// give 1 instead of 1.5.
	    	this.ration_X 			=		(float) w /	width;
    	    this.ration_Y           =        (float) h / hight;
    	    this.ration_X_screen    =        (float) w / this.WIDTH_screen;
    	    this.ration_Y_screen    =        (float) h / this.HIGHT_screen;
    	    if(this.dataObjList!=null) {
            for(DataObj obj:this.dataObjList) {
	    			// Type 1 marks become a square 40 dp wide around the scaled centre. With dp40
	    			// at 40 px and ratio 2, a box 100..140 by 60..80 has centre (120,70), which
	    			// moves to (240,140), so the box becomes 220..260 by 120..160.
	    			if(obj.type==1) {
						int dp40 = DeviceUtil.dip2px(context,40);
						int left = (obj.left + obj.right) / 2;// 取中心;
						int top = (obj.top + obj.bottom) / 2;
						obj.left =(int)( left * ration_X_screen) - dp40 / 2;
						
						obj.top = (int)(top * ration_Y_screen) - dp40 / 2;
						obj.right =(int)( left * ration_X_screen) + dp40 / 2;
						obj.bottom =(int)( top * ration_Y_screen) + dp40 / 2;
						
	    			}
	    			else  if(obj.type==2) {
	    				// Type 2 marks are groups: each child becomes a 30 dp square at its scaled
	    				// centre, and the parent becomes a 40 dp square.
	    				int dp30 = DeviceUtil.dip2px(context,30);
						int dp40 = DeviceUtil.dip2px(context,40);
						// Without children the average below would divide by zero, so the group is
						// left unscaled.
						if(obj.childList==null||obj.childList.size()==0){
                            Log.w("xx",">>>>>>>>>>>>:obj.childList.size()==0 may be divide by zero");
							continue;
                        }
	    				int lsum =0;
	    				int tsum = 0 ;
						for (DataObj c : obj.childList) {
	    					int left = (c.left + c.right) / 2;// 取中心;
	    					int top = (c.top + c.bottom) / 2;
							c.left =(int)( left * ration_X_screen) - dp30 / 2;
							c.top = (int) (top * ration_Y_screen) - dp30 / 2;

							c.right =(int) (left * ration_X_screen) + dp30 / 2;
							c.bottom = (int) (top * ration_Y_screen) + dp30 / 2;
	    					lsum += left;
	    					tsum += top;
	    				}
						// left average ; top average
						int left = lsum / obj.childList.size();// 取中心;
						int top = tsum / obj.childList.size();
						// The parent centre is the integer average of the children's unscaled
						// centres, scaled afterwards, so it matches the average of the scaled
						// child centres up to rounding.
						obj.left =(int)( left * ration_X_screen) - dp40 / 2;
						
						obj.top =(int)( top * ration_Y_screen) - dp40 / 2;
						obj.right =(int) (left * ration_X_screen) + dp40 / 2;
						obj.bottom = (int) (top * ration_Y_screen) + dp40 / 2;



	    			}
	    			else{
	    				// Other marks scale each edge and grow by 2 dp per side. When both ratios
	    				// are 1 no margin is added, so a call that keeps the size leaves these
	    				// boxes unchanged.
	    				int dp2 = (ration_X_screen==1&&ration_Y_screen==1)?0:DeviceUtil.dip2px(context,2);
	    				obj.left =(int)( obj.left * ration_X_screen)- dp2;
	    				obj.top =(int)( obj.top * ration_Y_screen)- dp2;
	    				obj.right =(int)( obj.right * ration_X_screen)+ dp2;
	    				obj.bottom =(int)( obj.bottom * ration_Y_screen)+ dp2;
                        Log.d("calCoordinate",">>>>>>>>>calCoordinate >>>>>>>>"+obj.left+
                                "&obj.top:"+obj.top+"&obj.right:"+obj.right+"&obj.bottom:"+obj.bottom);
	    			}

	    			
			}
    	}
    	// The picture-in-picture rectangle is scaled in place by the same display ratios, and each
    	// value is truncated toward zero.
    	if((this.mImageModeState!=null)&&(this.mImageModeState.pipGeo!=null)) {
    			mImageModeState.pipGeo.x    =(int)(mImageModeState.pipGeo.x*ration_X_screen);
    			mImageModeState.pipGeo.y    =(int)(mImageModeState.pipGeo.y*ration_Y_screen);

    			mImageModeState.pipGeo.w    =(int)(mImageModeState.pipGeo.w*ration_X_screen);
    			mImageModeState.pipGeo.h    =(int)(mImageModeState.pipGeo.h*ration_Y_screen);

    		}
    	return  true ;
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		// Marks rewritten before the exception keep their new values, while the stored display
    		// size stays at the old one.
    		return  false ;
    	} 
    }
    public void 	setTempData								(int w,int h,float [][]plat_temper_				) 
    {
    	WIDTH	 	=	w;
    	HIGHT	 	=	h; 
    	// Samples the middle cell using integer halves, so a 320 by 240 grid reads [120][160];
    	// Math.round leaves the int result unchanged.
    	float centerVal = plat_temper_[Math.round(h/2)][Math.round(WIDTH/2)];
    	
    	int count = 0; 
        int tX_min = 0 ;
        int tY_min = 0 ; 
        int tX_max = 0 ;
        int tY_max = 0 ;
    	float maxVal 	=  		0 ;
    	float minVal 	=  		0 ;
    	 
    	float line0_f            ;
    	for (int j = 0; j < h; j++) {
    	int k = 0 ;
            for (int i =0; i<w ; i++){ 
            	 line0_f 					=    plat_temper_[j][k++];
                
                // The first sample seeds both extremes and their positions, so any value range
                // works, including grids that are all negative.
                if (count == 0){   
                	tX_min                         = i;
                    tY_min                         = j; 
                    tX_max                         = i;
                    tY_max                         = j;  
                    minVal = line0_f;
                    maxVal = line0_f;                            
                }

                if (line0_f > maxVal )
                {
                    tX_max = i;
                    tY_max = j; 
                    maxVal = line0_f;

                }
                if (line0_f < minVal){
                    tX_min = i;
                    tY_min = j;
                    minVal = line0_f;
                }

                count++;

            }
    	}  
    	setKeyTemper(maxVal, minVal, centerVal);
    	PostXMin                    =  tX_min;
        PostYMin                        =  tY_min;  
        PostXMax                        =  tX_max;
        PostYMax                       =  tY_max;        
        
        // Keeps the caller's array itself, so later writes to that array show up in plat_temper.
        this.plat_temper   =     plat_temper_;
    	}
    public  void	setKeyTemper								(float tM_MAX,float tM_MIN,float tM_CENTER			)
    {
    	MaxTemper       =    tM_MAX;
        MinTemper       =    tM_MIN;
        CenterTemper    =    tM_CENTER;	    
    } 
    public  	int getWIDTH	()			
    {
    	return	WIDTH;
    } 
    
    public  int getHIGHT	()			
    {
    	return	HIGHT;	 	
    } 
    /**
     * Needs plat_byte, WIDTH and HIGHT from setGrayData, and MaxTemper and MinTemper from
     * setKeyTemper, beforehand, because the grid is built from them. With no gray grid it returns
     * and leaves every field as it was.
     */
    public void initData()
    { 
        try
        { 
            if (plat_byte ==null)
            {
                return;
            }
            int count = 0;
            int tX_min = 0;
            int tY_min = 0;
            int tX_max = 0;
            int tY_max = 0; 
            int maxVal = 0;
            int minVal = 255;
            int line0_f;
            for (int j = 0; j < HIGHT; j++) 
            {
            	int k = 0 ;
                for (int i =0; i<WIDTH ; i++)
                {
                	line0_f 					=    plat_byte[j][k++];
                    if (count == 0)
                    {   
                        tX_min                         = i;
                        tY_min                         = j; 
                        tX_max                         = i;
                        tY_max                         = j;  
                        minVal = line0_f;
                        maxVal = line0_f;                            
                    }

                    if (line0_f > maxVal)
                    {
                        tX_max = i;
                        tY_max = j; 
                        maxVal = line0_f;

                    }
                    if (line0_f < minVal)
                    {
                        tX_min = i;
                        tY_min = j;
                        minVal = line0_f;
                    }

                    count++;

                }
            }
                      

            MaxValue         = maxVal;
            MinValue         = minVal;
            PostXMin                    =  tX_min;
            PostYMin                        =  tY_min;  
            PostXMax                        =  tX_max;
            PostYMax                       =  tY_max;        

            // Both fields point to the same new array; if building it failed, both become null.
            plat_temper  =    plat_temper_B  =  genTemperData_B()  ;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    } 
    private float[][] genTemperData_B()
    { 
        try
        { 
        	float[][] rMat = new float [HIGHT][WIDTH]  ;
            for (int y = 0; y < HIGHT; y++)
            {
                for (int x = 0; x < WIDTH; x++)
                {
                	// Maximum gray maps to MaxTemper and minimum gray maps to MinTemper; a grid of
                	// one uniform gray value gives MinTemper everywhere.
                	rMat[y][x] = Cal_Temperature(plat_byte[y][x],
                            MaxTemper,
                            MinTemper,
                            MaxValue,
                            MinValue
                            ); 
                }
            }
            return rMat ;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return  null;
        }
        
    }
    public double Get_Color(int postX, int postY)
    {
    	// Looks up by [row][column] and uses the gray value as the table index; right after
    	// setGrayData every entry is 0.
    	return plat_color[plat_byte[postY][postX]];
    } 
    /**
     * Returns a two-item list, the highest-reading point first and the lowest second, both
     * carrying the average over the points read. Null or empty input returns null.
     */
    public List<PixObj> countTemper(List<PixObj> lt ){
		if(lt==null||lt.size()==0) {
			return null ;
		}
		PixObj maxT = new PixObj();
		maxT.type = 1;
		PixObj minT = new PixObj();
		minT.type = 2;
    	
			// Starting values: only readings above -100 replace the maximum, and only readings
			// below 420 replace the minimum.
			float maxT_TP = -100;
			float minT_TP = 420;
			float sumTemp =0 ;
			int count = 0;
			for (PixObj co : lt) {
				float a 	=     0 ;
				try {
					int py =     co.PostY;
					int px = co.PostX;
					int m  =      HIGHT;
					int   n  =     WIDTH ;
					// Indexes past the far edge are pulled back to the last row or column, while
					// negative indexes skip the point. The reported positions are the unclamped
					// inputs.
					py = py >= m ? m - 1 : py;
					px = px >= n ? n - 1 : px;
					
					if(py < 0 || py > m ||px < 0 || px > n ) {
						Log.e("countTemper",">>>>>>>>>>countTemper error pos:"+py+"_"+px+"_"+ration_X+"_"+ration_Y);
						continue;
					}
					a = this.plat_temper[py][px];
                    if (maxT_TP < a) {
                        maxT.PostY = co.PostY;
                        maxT.PostX= co.PostX;
                        maxT_TP = a;
                    }
                    if (minT_TP > a) {
                        minT.PostY = co.PostY;
                        minT.PostX= co.PostX;
                        minT_TP = a;
                    }
                    sumTemp += a;
                    count++;
				} catch (Exception e) {
					// A failing read, such as one from a null grid, skips only that point.
					e.printStackTrace();
				}

			}
            // Dividing by at least 1 makes the average 0 when no point was read.
            minT.levTemper = sumTemp  /   Math.max(count, 1);
            minT.mTemper = minT_TP;
            maxT.levTemper = minT.levTemper;
            maxT.mTemper = maxT_TP;


            List<PixObj> list = new ArrayList<>();
            list.add(maxT);
            list.add(minT);
            return list;
		}
		//  对外接口，供程序使用
        //  index =0 返回温度类型,index =1 表示第一个值,index=2，第二个值
    public String[] getTemperatureParam(){
        String[] temp =new String[3];
    	String[] a = null;
    	try {
    		  // Expects three underscore-separated parts, so "A_20_30" gives {"A","20","30"}. The
    		  // numbers are reparsed, so " 05" becomes "5", and any failure leaves all three
    		  // entries null.
    		  a =  uTemperature.split("_");
    		 
    		  String tpType = a[0].trim() ;
    		  int x  =  Integer.valueOf(a[1].trim()) ;
    		  int y  =  Integer.valueOf(a[2].trim()) ;

    		  temp[0] = tpType;
    		  temp[1] = x + "" ;
    		  temp[2] = y  + "";
    		  

		} catch (Exception e) {
			e.printStackTrace();

		}
    	
    	return   temp;
    }
    
	public    String[] getDistanceParam() {
		String[] temp = new String[2];
		try {
			// Strips the unit marks m, M and 米. The second entry is "1" when none of them appeared
			// and "0" otherwise, so "5.0m" gives {"5.0","0"} and "5.0" gives {"5.0","1"}. A null
			// uManual leaves both entries null.
			String a = uManual.replace("m", "").replace("M", "").replace("米", "");
            a= a.trim() ;
			boolean p = !(uManual.contains("m")||uManual.contains("M")||uManual.contains("米"));
			 temp[0] = a;
			 temp[1] = p?"1":"0";
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return temp;
	}
    /**
     * Linear map through (gray2, temp1) and (gray1, temp2). With gray 0..255 and temperatures
     * 20..45.5, k = 0.1 and b = 20, so gray 100 gives 30. Equal gray bounds return temp2.
     */
    private static float Cal_Temperature(float gray, float temp1, float temp2, float gray2, float gray1) {
    	if (gray1 == gray2)
    	    return temp2;
		
    	float k 							= 	(temp2 - temp1) / (gray1 - gray2);
    	float b								= 	(temp1 * gray1 - temp2 * gray2) /(gray1 - gray2);	//  温度模型

    	return gray *  k + b;
    	
	}
}
