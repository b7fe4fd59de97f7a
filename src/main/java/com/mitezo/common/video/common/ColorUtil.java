/*
 * Static helpers for raster images held row-major in flat arrays, where pixel (row, col) sits at
 * row*width+col. They cover chroma upsampling, packing gray values into YUY2 with an optional
 * RGB565 palette, RGB565/RGB888/gray conversions, 90-degree rotation and mirroring, blending, 3x3
 * sharpen and Gaussian filters, and integer-factor shrinking or enlarging. There are no fields, so
 * calls share no state. The calls inside the class are GRAY_TO_YUY2_BYTE to getYUVColorByGray,
 * GRAY_TO_RGB888 to RGB565_TO_RGB888, scaleImgCom_Byte to scaleImgSmall_byRate, and scaleImgCom to
 * scaleImgSmall2. Most transforms copy into a 2D grid, transform it, then flatten it back.
 */
package com.mitezo.common.video.common;

import android.graphics.Color;
import android.util.Log;

public class ColorUtil {
	
	/**
	 * UV420 扩展为 UV444，每个点复制为 2x2
	 */
	public static byte[] UV420_TO_UV444(byte[] src_byte,int width_src,int height_src)
	{
		if (src_byte==null) 
			return null;
		// The length must equal width*height exactly, otherwise it logs and returns null; the
		// scale methods below accept longer buffers.
		if (width_src*height_src!=src_byte.length) {
			Log.e("UV420_TO_UV444"," length error："+"width_src: "+width_src+"--height_src:"+height_src+"!=length"+src_byte.length);
			return null;
		}
		// The output holds four times the input; a 2x1 source [a,b] becomes two identical rows "a
		// a b b" of width 4.
		byte[] des_byte=new byte[width_src*2*height_src*2];
		byte[][] des_2=new byte[height_src*2][width_src*2];
		for (int i = 0; i < height_src; i++) {
			for (int j = 0; j < width_src; j++) {
				byte curent=src_byte[i*width_src+j];
				// Source sample (i,j) fills the whole 2x2 block whose top-left corner is (2i,2j).
				des_2[i*2][j*2]=curent;
				des_2[i*2][j*2+1]=curent;
				des_2[i*2+1][j*2]=curent;
				des_2[i*2+1][j*2+1]=curent;
			}
		}
		for(int m = 0; m < height_src*2; m++)
			for (int n = 0; n < width_src*2; n++) {
				// Flattens using the doubled width as the row stride.
				des_byte[m*width_src*2+n]=des_2[m][n];
			}
		return des_byte;
	}
	
    /**
     * 灰度转化为YUY2格式
     */
    public static int[] GRAY_TO_YUY2(int[] src_arr) {
    	if (src_arr==null) {
			return null;
		}
        // Two ints per input pixel: the gray value in the even slot, then a constant 255, so
        // [10,20] becomes [10,255,20,255].
        int[] des_arr = new int[2 * src_arr.length];
        for (int i = 0; i < src_arr.length; i++) {
            des_arr[2 * i] = src_arr[i];
            des_arr[2 * i + 1] = 255;
        }
        return des_arr;
    }
    
    /**
     * 灰度转化为YUY2格式，UV分量由调色板计算
     */
    public static byte[] GRAY_TO_YUY2_BYTE(int[] y_src,int... palette) {
    	if (y_src==null) {
			return null;
		}
        // Two bytes per pixel, with Y in even slots and a chroma byte in odd slots.
        byte[] yuy2_arr = new byte[2 * y_src.length];
        for (int i = 0; i < y_src.length; i++) 
        {
        	int curren=y_src[i];
        	// Only the low 8 bits of each int are kept as Y.
        	byte y=(byte) (curren&0xff);
            yuy2_arr[2 * i] = y;
            // Only an explicit null array reaches this branch; calling with no palette arguments
            // passes an empty array, and getYUVColorByGray then returns 0 for each chroma value.
            if (palette==null) {
                yuy2_arr[2 * i + 1] = 0;
			}
            else 
            {
            	// Only even pixels compute chroma, from their own gray: U goes into their odd slot
            	// and V into the odd slot of the next pixel, giving Y0 U Y1 V. Odd pixels never
            	// write their odd slot, so that V is kept.
            	if(0 == i % 2)//进行二次采样
            	{
            		byte u=getYUVColorByGray(y, 2, palette);
            		byte v=getYUVColorByGray(y, 3, palette);
                	yuy2_arr[2 * i + 1] = u;
                	yuy2_arr[2 * i + 3] = v;
            	}
			}
		}
        return yuy2_arr;
    }
    
    /**
     * RGB888 转换为灰度值（三通道平均）
     */
    public static int RGB_TO_GRAY(int rgb) {
		// Alpha bits are masked off; for 0xFF306090 the channels are 48, 96 and 144, and their
		// unweighted average is 96.
		int red = (rgb & 0x00ff0000) >> 16;
		int green = (rgb & 0x0000ff00) >> 8;
		int blue = (rgb & 0x000000ff);
		return (red + green + blue) / 3;
	}
    
    /**
     * RGB转换为灰度图
     */
    public static int RGB_TO_GRAY(int src_R,int src_G,int src_B) {
        // Fixed-point luma weights scaled by 65536 (about 0.299, 0.587, 0.114); they sum to
        // exactly 65536, so white gives 255 and pure red 255 gives 4996725>>16 = 76.
        return ((19595 * src_R + 38469 * src_G + 7472 * src_B) >> 16);
    }
    
    /**
     * YUV转换为灰度，固定返回0
     */
    public static int YUV_TO_GRAY()
    {
    	int gray=0;
    	return gray;
    }
    
    /**
     * RGB565转换为RGB888
     */
    public static int RGB565_TO_RGB888(int rgb)
    {
        // Each field is moved to the top of its 8-bit channel with zero low bits, so 0xFFFF
        // expands to (248,252,248); Color.rgb packs the channels with full alpha.
        int R = (rgb & 0x0000f800) >> 8;
        int G = (rgb & 0x000007e0) >> 3;
        int B = (rgb & 0x0000001f) << 3;
        return Color.rgb(R, G, B);
    }
    
    //RGB565查色表
    public static int GRAY_TO_RGB888(int red_gray,int[] pal_RGB565)
    {
    	int result=0;
    	// red_gray is used directly as a palette index and must lie inside pal_RGB565.
    	result = RGB565_TO_RGB888(pal_RGB565[red_gray]);
    	return result;
    }

    public static int[][] TwoArray(int cols, int[] data) {
        // Integer division drops a trailing partial row: 10 values with cols 4 give 2 rows, and
        // the last 2 values are ignored. A cols of 0 throws ArithmeticException.
        int rows = data.length/cols;
        int[][] one = new int[rows][cols];
        int x = 0, y = 0;
        for (x = 0; x < rows; x++) {
            for (y = 0; y < cols; y++) {
                one[x][y] = data[x * cols + y];
            }
        }
        return one;
    }
    
    public static int[][] TwoArray_short(int cols, short[] data){
    int rows = data.length/cols;
    int[][] one = new int[rows][cols];
    int x = 0, y = 0;
    for (x = 0; x < rows; x++) {
        for (y = 0; y < cols; y++) {
            // Each short is widened with its sign kept, so 0xFFFF becomes -1, not 65535.
            one[x][y] = data[x * cols + y];
        }
    }
    return one;
	}
    
    //数组格式转换
    public static int[] OneArray(int[][] data) {
        // The total sums every row's length, so ragged rows are allowed and are joined in row
        // order.
        int Len = 0;     for (int i = 0; i <data.length; i++) {            Len += data[i].length;        }
        int[] two = new int[Len];
        int s = 0;
        for (int[] two1 : data) {
            for (int t : two1) {
                two[s++] = t;
            }
        }
        return two;
    }


    /**
     * Output dimensions swap: the result is width_src rows of height_src columns.
     */
    public static byte[] rot90_F_byte(byte[] ali_old_byte,int width_src,int height_src) {
		/**
		 * 逆时针旋转90度
		 */
    	     byte[][] one = new byte[height_src][width_src];
    	     byte[][] two = new byte[width_src][height_src];
    	     byte[] final_byte=new byte[width_src*height_src];
    	        int x = 0, y = 0;
    	         for (x = 0; x < height_src; x++) {
    	            for (y = 0; y < width_src; y++) {
    	               one[x][y] = ali_old_byte[x *width_src+ y];
    	            }
    	         }
    	        for (x = 0; x < (height_src); x++)
    	        {
    	            for (y = 0; y < (width_src); y++)
    	            {
    	               // Source column y becomes output row width_src-1-y, so the rightmost column
    	               // comes first; a 3x2 source [a b c / d e f] gives rows [c f], [b e], [a d].
    	               two[width_src-1-y][x] = one[x][y];
    	            }
    	        }
    	        for (x = 0; x < (width_src); x++)
    	        {
    	            for (y = 0; y < (height_src); y++)
    	            {
    	            	// The row stride here is height_src, the new width.
    	            	final_byte[x*height_src+y]= two[x][y];
    	                
    	            }
    	        }
    	 return final_byte;
	}
    
    
    /**
     * 逆时针旋转90度
     */
    public static int[] rot90_F(int[] old_color_rgb,int width_src,int height_src) {
       int[][] one = new int[height_src][width_src];
       int[][] two = new int[width_src][height_src];
       int[] final_byte=new int[width_src*height_src];
          int x = 0, y = 0;
           for (x = 0; x < height_src; x++) {
              for (y = 0; y < width_src; y++) {
                 one[x][y] = old_color_rgb[x *width_src+ y];
              }
           }
          for (x = 0; x < (height_src); x++)
          {
              for (y = 0; y < (width_src); y++)
              {
                 two[width_src-1-y][x] = one[x][y];
              }
          }
          for (x = 0; x < (width_src); x++)
          {
              for (y = 0; y < (height_src); y++)
              {
              	final_byte[x*height_src+y]= two[x][y];
              }
          }
   return final_byte;
	}
    
    
    /**
     * 水平镜像
     */
    public static int[] rotL2R(int[] old_color_rgb,int width_src,int height_src) {
    	int[] final_byte=new int[width_src*height_src];
    	int[][] one = new int[height_src][width_src];
    	int[][] two = new int[height_src][width_src];
    	int x=0,y=0;
    	 for (x = 0; x < height_src; x++) {
	            for (y = 0; y < width_src; y++) {
	               one[x][y] = old_color_rgb[x *width_src+ y];
	            }
	         }
    	 for (x = 0; x < (height_src); x++) 
		      {
		          for (y = 0; y < (width_src); y++) 
		          {
		             // Reverses each row in place of its position, so [a b c] becomes [c b a];
		             // dimensions are unchanged.
		             two[x][width_src-y-1] = one[x][y];
		          }
	      }
    	 for (x = 0; x < (height_src); x++)
         {
             for (y = 0; y < (width_src); y++)
             {
            	 final_byte[x*width_src+y]= two[x][y];
               
             }
         }
		return final_byte;
	}
    /**
     * 水平镜像
     */
    public static byte[] rotL2R_byte(byte[] old_color_rgb,int width_src,int height_src) {
    	byte[] final_byte=new byte[width_src*height_src];
    	byte[][] one = new byte[height_src][width_src];
    	byte[][] two = new byte[height_src][width_src];
    	int x=0,y=0;
    	 for (x = 0; x < height_src; x++) {
	            for (y = 0; y < width_src; y++) {
	               one[x][y] = old_color_rgb[x *width_src+ y];
	            }
	         }
    	 for (x = 0; x < (height_src); x++) 
		      {
		          for (y = 0; y < (width_src); y++) 
		          {
		             two[x][width_src-y-1] = one[x][y];
		          }
	      }
    	 for (x = 0; x < (height_src); x++)
         {
             for (y = 0; y < (width_src); y++)
             {
            	 final_byte[x*width_src+y]=two[x][y];
               
             }
         }
		return final_byte;
	}
    
    
    /**
    * 功能:叠加两张图像
    * 参数:
    * img:经过调色后的测温图
    * fushion:可见光图像
    * weight:融合加权
    */
    public static void rongHe(int[] img, int[] fushion, int weight){	
          // Writes the blend into img in place; returns without change if either array is null.
          if(img == null || fushion == null)	
        	return;
   	
          // A fusion array longer than img is ignored completely; a shorter one blends only the
          // leading img pixels.
          if(fushion.length > img.length)	
        	return;	
          int i=0;
          for (i = 0; i < fushion.length; i++) 	
          {	
                // Fusion values outside 0..255 leave the img pixel as it is.
                if(fushion[i] >= 0 && fushion[i] <= 255)	
                {
                	// weight is a percentage, and each term is truncated separately: img 200,
                	// fusion 100, weight 30 gives 140 + 30 = 170.
                	img[i] = img[i] * (100 - weight)/100 + fushion[i]*weight/100;	
                }	
          }	
    } 
	
	public static int[][] sharpImg(int img_weight,int img_height,int[][] mPreBmpShow)  
	 {  
         int[][] result=new int[img_height][img_weight];
       
         // The center 9 and the eight -1 weights sum to 1, so flat regions keep their value while
         // differences from the neighbors are amplified.
         double[][] templates={  
                 {-1, -1, -1},  
                 {-1, 9, -1},  
                 {-1, -1, -1}  
         };  
         int[][] moldeRed=new int[3][3];  
         int[][] moldeGreen=new int[3][3];  
         int[][] moldeBlue=new int[3][3];  
         // The window origin runs over the first two less than each size, so the last two rows and
         // columns of the result stay 0. Each result is stored at the window's top-left position
         // rather than its center.
         for (int i=0;i<img_weight-2;i++){  
             for(int j=0;j<img_height-2;j++){  
                //将模板矩阵内的颜色分离  
                 for (int x=0;x<3;x++){  
                     for (int y=0;y<3;y++){  
                         // The input is read with its first index running along img_weight and its
                         // second along img_height.
                         int pix=mPreBmpShow[i+x][j+y];
                         // The channels are stored transposed; because the kernel is symmetric,
                         // the weighted sums are the same either way.
                         moldeRed[y][x]=(pix>>16)&0xFF;  
                         moldeGreen[y][x]=(pix>>8)&0xFF;  
                         moldeBlue[y][x]=pix&0xFF;  
                     }  
                 }  
                 int sumRed=0;  
                 //每个颜色与锐化模板做加权求和  
                 for (int m=0;m<3;m++){  
                     for (int n=0;n<3;n++){  
                         sumRed+=templates[n][m]*moldeRed[n][m];  
                     }  
                 }  
                 int sumGreen=0;  
                 for (int m=0;m<3;m++){  
                     for (int n=0;n<3;n++){  
                         sumGreen+=templates[m][n]*moldeGreen[m][n];  
                     }  
                 }  
                 int sumBlue=0;  
                 for (int m=0;m<3;m++){  
                     for (int n=0;n<3;n++){  
                         sumBlue+=templates[m][n]*moldeBlue[m][n];  
                     }  
                 }  
                 //防止颜色越界  
                 if (sumRed>255){
                	 sumRed=255;
                 }
                 if (sumRed<0){
                	 sumRed=0;
                 }
                 if (sumGreen>255){
                	 sumGreen=255;
                 }
                 if (sumGreen<0){
                	 sumGreen=0; 
                 }
                 if (sumBlue>255){
                	 sumBlue=255;
                 }
                 if (sumBlue<0){
                	 sumBlue=0;
                 }
                 // Alpha is forced to 255.
                 int pixColor=(255<<24|sumRed<<16|sumGreen<<8|sumBlue);
                 result[j][i]= pixColor;  
                   
             }  
         }  
         return result;  
     }  
	
	/**
	 * 等比例缩小的最简单香缩小，没有旋转的功能
	 * @param posX 水平偏移
	 * @param posY 垂直偏移
	 */
	public static byte[] scaleImgCom_Byte(byte[] old_img_byte, int width_src, int height_src,int width_des,int height_des,int posX,int posY)
	{
		// Only shrinking is supported: the target must be strictly smaller in both dimensions.
		if(width_des>=width_src || height_des>=height_src){
			return null;
		}
		int rate_Big=width_src/width_des;
		int rate_Big_height=height_src/height_des;
		// Taking the smaller of the two integer ratios keeps the aspect ratio and leaves the
		// shrunk image at least as large as the target in both directions.
		int rate=rate_Big>rate_Big_height?rate_Big_height:rate_Big;
		// scaleImgSmall_byRate requires a rate that divides both sizes, so the rate is lowered
		// until it does, down to 1 at worst. For 160x120 to 50x50 the ratios are 3 and 2, rate 2
		// divides both, and the result is 80x60.
		while(width_src%rate!=0 || height_src%rate!=0){
			rate--;
		}
		byte[] small_img = scaleImgSmall_byRate(old_img_byte, width_src, height_src, rate);
		// From here on, width_src and height_src describe the shrunk image.
		width_src = width_src/rate;
		height_src = height_src/rate;
		if(small_img==null){
			Log.e("scaleImgSmall_byRate", ">>>>>>>>>>>>>>>>>scaleImgSmall_byRate Failed!!!!!!!!");
			return null;
		}
		byte[][] oneBigger = new byte[height_src][width_src];//二维数组
		for (int i = 0; i < height_src; i++) {//缩小后构建数组
			for (int j = 0; j < width_src; j++) {
				byte color = small_img[i * width_src + j];
				oneBigger[i][j] = color;
			}
		}
		byte[] new_byte_src =new byte[width_des*height_des];
		// Copies the top-left target-sized window of the shrunk image, shifted by posX/posY.
		// Pixels shifted outside the target are dropped, and uncovered target pixels stay 0.
		for(int m=0;m<height_des;m++){
			for(int n=0;n<width_des;n++){
				byte orgPoint=oneBigger[m][n];
				int n_point=n+posX;
				int m_point=m+posY;
				if(n_point<0 || m_point<0 || n_point>=width_des || m_point>=height_des){
					continue;
				}
				new_byte_src[m_point*width_des+n_point]=orgPoint;
			}
		}
		return new_byte_src;
	}

	/**
	 * 等比例缩小的最简单香缩小，没有旋转的功能
	 */
	public static int[] scaleImgCom(int[] src_arr, int width_src, int height_src,int width_des,int height_des){
		if(width_des>=width_src || height_des>=height_src){
			return null;
		}
		int rate_Big=width_src/width_des;
		int rate_Big_height=height_src/height_des;
		// The smaller integer ratio bounds how far the image may be halved.
		double dis_min=rate_Big>rate_Big_height?rate_Big_height:rate_Big;
		int count_small=0;
		// Counts how many halvings keep the ratio at least 1, which is floor(log2(ratio)); a ratio
		// of 5 gives 2.5 and 1.25, so 2 halvings (factor 4), and a ratio of 1 gives none.
		while((dis_min/=2)>=1){
			count_small++;
		}
		while(count_small-->0){
			// Each pass halves both sizes by point sampling and yields null if a size is odd,
			// which aborts the whole call.
			src_arr = scaleImgSmall2(src_arr, width_src, height_src);
			if(src_arr==null){
				return null;
			}
			width_src = width_src/2;
			height_src = height_src/2;
		}
		int[][] oneBigger = new int[height_src][width_src];//二维数组
		for (int i = 0; i < height_src; i++) {//缩小后构建数组
			for (int j = 0; j < width_src; j++) {
				int color = src_arr[i * width_src + j];
				oneBigger[i][j] = color;
			}
		}
		int[] new_byte_src =new int[width_des*height_des];
		// Because 2^count never exceeds the ratio, the shrunk image covers the target, and its
		// top-left region is copied out.
		for(int m=0;m<height_des;m++){
			for(int n=0;n<width_des;n++){
				int orgPoint=oneBigger[m][n];
				new_byte_src[m*width_des+n]=orgPoint;
			}
		}
		return new_byte_src;
    }
    
	/**
	 * 缩小图像尺寸，按照比例，每个 rate*rate 块取平均值
	 */
    public static byte[] scaleImgSmall_byRate(byte[] old_img_byte,int width_src,int height_src,int rate){
        if(old_img_byte==null){
        	return null;
        }
        // The buffer may be longer than width*height; any extra bytes are ignored.
        if (width_src*height_src>old_img_byte.length) {
        	Log.e("scaleImgSmall2"," length error："+"width_src: "+width_src+"--height_src:"+height_src+"!=length"+old_img_byte.length);
        	return null;
		}
        // Both sizes must be divisible by rate, otherwise it logs and returns null; a rate of 0
        // throws ArithmeticException here.
        if(width_src%rate==0 && height_src%rate==0){//能整除
            int width_des = width_src;
            int height_des = height_src;
            width_des = width_des / rate;
            height_des = height_des / rate;
            byte[] old_img_byte_copy = new byte[width_des * height_des];
            byte[][] oneBigger = new byte[height_des][width_des];//二维数组
            for (int i = 0; i < height_src; i++) {//缩小后构建数组
                // Only block origins, where row and column are multiples of rate, start an average
                // over their rate x rate block.
                if(i%rate==0){
                    for (int j = 0; j < width_src; j++) {
                        if(j%rate==0){
                            int count=0;
                            int sum = 0;
                            for (int m=0;m<rate;m++){
                                for (int n=0;n<rate;n++){
                                    int point = (i+m)*width_src+j+n;
                                    if(j+n>=width_src || i+m>=height_src){
                                        continue;
                                    }else {
                                        // Masking with 0xff treats bytes as unsigned 0..255, so
                                        // averaging does not mix in negative values.
                                        sum = sum+(old_img_byte[point]&0xff);
                                        count++;
                                    }
                                }
                            }
                            if(count==0){
                            	old_img_byte_copy[(i / rate) * width_des + j / rate]=old_img_byte[i*width_src+j];
                            }else{
                            	// Integer division truncates; the rate-2 block 10, 11, 12, 13
                            	// gives 46/4 = 11.
                            	sum=sum/count;
                            	sum=Math.round(sum);
                            	old_img_byte_copy[(i / rate) * width_des + j / rate]=(byte) (sum&0xff);
                            }
                        }
                    }
                }
            }
            
            return old_img_byte_copy;
        }else {
        	Log.e("scaleImgSmall2"," length error："+"width_src: "+width_src+"--height_src:"+height_src+"!=length"+old_img_byte.length);
        	return null;
		}
    }

    /**
     * <pre>
     *   【功能描述】：图像缩小为一半，隔点取样
     * </pre>
     */
    public static int[] scaleImgSmall2(int[] old_color_rgb,int width_src,int height_src){
        if(old_color_rgb==null){
        	return null;
        }
        if (width_src*height_src>old_color_rgb.length) {
        	Log.e("scaleImgSmall2"," length error："+"width_src: "+width_src+"--height_src:"+height_src+"!=length"+old_color_rgb.length);
        	return null;
		}
        // Both sizes must be even, otherwise it logs and returns null.
        if(width_src%2==0 && height_src%2==0){//能整除
            int width_des = width_src;
            int height_des = height_src;
            
            width_des = width_des / 2;
            height_des = height_des / 2;
            int old_img_byte_copy[] = new int[width_des * height_des];
            int[][] oneBigger = new int[height_des][width_des];//二维数组
            
            for (int i = 0; i < height_src; i++) {//缩小后构建数组
                if(i%2==0){
                    for (int j = 0; j < width_src; j++) {
                        if(j%2==0){
                            // Keeps the top-left pixel of each 2x2 block without averaging, so the
                            // row [a b c d] becomes [a c].
                            oneBigger[i / 2][j / 2] = old_color_rgb[i*width_src+j];
                        }
                    }
                }
            }
            for (int i = 0; i < height_des; i++) {//缩小后构建数组
                    for (int j = 0; j < width_des; j++) {
                    	old_img_byte_copy[i*width_des+j] = oneBigger[i][j];
                    }
            }
            return old_img_byte_copy;
        }else {
        	Log.e("scaleImgSmall2"," length error："+"width_src: "+width_src+"--height_src:"+height_src+"!=length"+old_color_rgb.length);
        	return null;
		}
    }
    
    /**
     * 根据比例进行像素点的放大
     * @param rate 当rate=0或者1，直接返回原图，不做改变
     */
    public static int[] scaleImgBig_byRate(int[] old_img_byte,int width_src,int height_src,double rate,boolean isHeatImg){
        if(old_img_byte==null){
        	return null;
        }	
    	// A rate of 1 or 0 returns the same array object, not a copy.
    	if(rate==1 || rate==0){
    		return old_img_byte;
    	}
        if (width_src*height_src>old_img_byte.length) {
        	Log.e("scaleImgBig2"," length error："+"width_src: "+width_src+"--height_src:"+height_src+"!=length"+old_img_byte.length);
        	return null;
		}
        // Target sizes are truncated: a 3x2 source at rate 2.5 becomes 7x5.
        int width_des = new Double(width_src*rate).intValue();
        int height_des = new Double(height_src*rate).intValue();
        int old_img_byte_copy[] = new int[width_des * height_des];
        int[][] oneBigger = new int[height_des][width_des];//二维数组
        //进行缩放映射
        for (int i = 0; i < height_src; i++) {
                for (int j = 0; j < width_src; j++) {
                	// Each source pixel lands at the floor of its scaled coordinates; every other
                	// target pixel is still 0 at this point.
                	oneBigger[new Double(i*rate).intValue()][new Double(j*rate).intValue()] = old_img_byte[i*width_src + j];
                }
        }
        //进行空白填充
        for (int i = 0; i < height_src; i++) {
        	 for (int j = 0; j < width_src; j++) {
        		 int y1=new Double(i*rate).intValue();
        		 int x1=new Double(j*rate).intValue();
     			 int y2=new Double((i+1)*rate).intValue();
     			 int x2=new Double((j+1)*rate).intValue();
     			 boolean flag_x=false;
     			 // The right neighbor is filled only if the next placed column is inside the image
     			 // and at least two pixels away, using the average of the two placed samples.
     			 if (x2<width_des && x2-x1>1) {
     				oneBigger[y1][x1+1]=(oneBigger[y1][x1]+oneBigger[y1][x2])/2;
     				flag_x=true;
     			 }
     			 if (y2<height_des && y2-y1>1) {
     				oneBigger[y1+1][x1]=(oneBigger[y1][x1]+oneBigger[y2][x1])/2;
     				if (flag_x) {
     					// The diagonal averages the anchor, the sample below, and the pixel just
     					// filled below the anchor.
     					oneBigger[y1+1][x1+1]=(oneBigger[y1][x1]+oneBigger[y2][x1]+oneBigger[y1+1][x1])/3;
     	   			 }
   			 	 }
			}
        }
        // With isHeatImg, only the top-left width_src x height_src part of the grid is copied,
        // using the source stride; the rest of the larger array stays 0.
        if (isHeatImg) {
        	for (int i = 0; i < height_src; i++) {//构建数组
                for (int j = 0; j < width_src; j++) {
                	old_img_byte_copy[i*width_src+j] = oneBigger[i][j];
                }
        	}
		}else {
			// Otherwise the whole enlarged grid is copied, with width_des as the row stride.
			for (int i = 0; i < height_des; i++) {//构建数组
                for (int j = 0; j < width_des; j++) {
                	old_img_byte_copy[i*width_des+j] = oneBigger[i][j];
                }
        	}
		}
        return old_img_byte_copy;
    }
    
    /**
     * 灰度图像放大两倍
     */
    public static int[] scaleImgBig2(int[] old_img_byte,int width_src,int height_src){
        if(old_img_byte==null){
        	return null;
        }	
        if (width_src*height_src>old_img_byte.length) {
        	Log.e("scaleImgBig2"," length error："+"width_src: "+width_src+"--height_src:"+height_src+"!=length"+old_img_byte.length);
        	return null;
		}
        int width_des = width_src;
        int height_des = height_src;

        width_des = width_des * 2;
        height_des = height_des * 2;
        // The result is exactly twice as wide and twice as tall.
        int old_img_byte_copy[] = new int[width_des * height_des];
        int[][] oneBigger = new int[height_des][width_des];//二维数组
        int old_color,old_color_right,old_color_bottom;
        for (int i = 0; i < height_src; i++) {//放大后构建数组
                for (int j = 0; j < width_src; j++) {
                	old_color = old_img_byte[i*width_src + j];
                	// The right and lower neighbors feed the interpolation; on the last column or
                	// row a missing neighbor is replaced by the pixel itself, so edges repeat.
                	if(j<width_src-1 && i<height_src-1){
                		old_color_right = old_img_byte[i*width_src + j +1];
                		old_color_bottom = old_img_byte[(i+1)*width_src + j];
                	}else if (j<width_src-1 && i==height_src-1) {
                		old_color_right = old_img_byte[i*width_src + j +1];
                		old_color_bottom = old_color;
					}else if (j==width_src-1 && i<height_src-1) {
						old_color_right = old_color;
                		old_color_bottom =   old_img_byte[(i+1)*width_src + j];
					}else if (j==width_src-1 && i==height_src-1) {
						old_color_right = old_color;
                		old_color_bottom = old_color;
					}else {
						old_color_right = 0;
                		old_color_bottom = 0;
					}
                	// Each source pixel becomes a 2x2 block: itself, its average with the right
                	// neighbor, its average with the lower one, and the mean of all three. For 10
                	// with a right neighbor of 20 and a lower one of 40 this gives 10, 15, 25 and
                	// 23.
                	oneBigger[2 * i][2 * j] = old_color;
                	oneBigger[2 * i][2 * j + 1] = (old_color+old_color_right)/2;
                	oneBigger[2 * i + 1][2 * j] = (old_color_bottom+old_color)/2;
                	oneBigger[2 * i + 1][2 * j + 1] = (old_color+old_color_right+old_color_bottom)/3;
                }
        }
        for (int i = 0; i < height_des; i++) {//放大后构建数组
                for (int j = 0; j < width_des; j++) {
                	old_img_byte_copy[i*width_des+j] = oneBigger[i][j];
                }
        }
        return old_img_byte_copy;
    }
    
    public static void gaussianFilter(int[] data, int width, int height) {  
          
        // 高斯模板  
        int[] mode = new int[] { 1, 2, 1,  
                2, 4, 2,  
                1, 2, 1 };  
        // 生成数据复本，
        int[] data2 = new int[width * height]; 
        for (int i = 0; i < data2.length; i++) {  
            // Reading from a snapshot makes every output use the original neighbors, not values
            // already smoothed in this pass.
            data2[i] = data[i];  
        }  
   
        // x is the row and y the column; the outer one-pixel border of data is left unchanged.
        for (int x = 1; x < height - 1; x++) {  
            for (int y = 1; y < width - 1; y++) {  
                int sum = 0; 
                int index = 0;  
                for (int a = x - 1; a < x + 2; a++) {  
                    for (int b = y - 1; b < y + 2; b++) {  
                        sum += data2[a * width + b] * mode[index++];  
                    }  
                }  
         
                // The kernel weights sum to 16, so a flat area of 50 gives 800/16 = 50.
                data[x * width + y] = (sum / 16);  
            }  
        }  
    }
    
    /**
     * 根据调色板取灰度对应颜色的YUV分量
     * @param index 2:U;3:V;其他:Y
     */
    public static byte getYUVColorByGray(byte gray,int index,int... palette)
    {
		// A null palette yields 0 for every component.
		if (palette==null) {
			return 0;
		}
    	// Masking turns the signed byte into an unsigned index from 0 to 255.
    	int temp = gray&0x000000ff;
		if (temp>255) {temp=255;}
    	if (temp<0) {temp=0;}
    	int rgb565;
    	// A palette shorter than the index, including an empty varargs array, throws here; the
    	// exception is printed and 0 is returned.
    	try {
    		rgb565=palette[temp];
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
    	// The RGB565 entry is expanded the same way as in RGB565_TO_RGB888.
    	int r = (rgb565 & 0x0000f800) >> 8;
    	int g = (rgb565 & 0x000007e0) >> 3;
    	int b = (rgb565 & 0x0000001f) << 3;
    	int result=0;
    	if (index==2) {
			// Fixed-point chroma coefficients are divided by 256, and +128 centers the range. For
			// the palette color (248,252,248) this gives -348>>8 = -2, so U is 126.
			result = (( - 44 * r - 87 * g + 131 * b) >> 8) + 128;
		}else if (index==3) {
			result=(( 131 * r - 110 * g - 21 * b) >> 8) + 128;
		}else {
			// Any index other than 2 or 3 yields luma; the weights sum to 256, so (248,252,248)
			// gives 64088>>8 = 250.
			result = (77 * r + 150 * g + 29 * b) >> 8;
		}
    	// Keeps the low 8 bits; results above 127 read back as negative signed bytes.
    	return (byte)(result&255);
    }

}
