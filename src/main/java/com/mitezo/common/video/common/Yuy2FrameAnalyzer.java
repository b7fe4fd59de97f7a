/*
 * Turns a packed YUY2 frame into a grey image and then into a recolored YUY2 buffer. exe takes the
 * luma byte of each pixel into arry_Y8. It then optionally rotates the image by quarter turns,
 * mirrors it and smooths it through ColorUtil. Finally it rebuilds two bytes per pixel, with V/U
 * values taken from the color map. In temperature mode the image height is halved, and getTampData
 * reads the min, max and center temperatures and their positions from the bytes after the image,
 * adjusting the positions for rotation and mirroring.
 */
package com.mitezo.common.video.common;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class Yuy2FrameAnalyzer extends Thread {
	private String TAG = "Yuy2FrameAnalyzer";
    private byte[] arry_Yuy2;
    private int w_y8;
    private int h_y8;
    private int[] mColormap;
    
    private int[] arry_Y8;
    private boolean logCount =false;
    
    private boolean isTmpMode;
    
    public boolean useGaussianFilter =true;
    public boolean isRot90 =true;
    public boolean isL2R;
    public int rot90_Time =1; 
    
    public int PostXMin;
	public int PostYMin;
	public int PostXMax;
	public int PostYMax;
	public int PostXCenter;
	public int PostYCenter;
	
	/**
	 * These keep their starting values unless temperature mode reads them from the frame.
	 */
	public double MaxTemper =0;
	public double MinTemper =65535;
	public double CenterTemper =100;
	
	/**
	 * color is the color map passed to ColorUtil when chroma is rebuilt.
	 */
	public Yuy2FrameAnalyzer(boolean isTmpMode, byte[] yuy2ByteArray, int w, int h, int... color) {
        this.isTmpMode =isTmpMode;
        this.arry_Yuy2 = yuy2ByteArray;
        this.w_y8 = w;
        this.h_y8 = h;
        this.mColormap = color;
    }

    @Override
    public void run() {
        // run drops exe's returned bytes, so callers read the results through arry_Y8 and the size
        // getters.
        if (arry_Yuy2 != null && arry_Yuy2.length >= w_y8 * h_y8) {
            exe();
        }
    }

    public byte[] exe() {
        byte imageSrcOutY8[] = null;

        byte[] srcYuy2 = this.arry_Yuy2;

        System.currentTimeMillis();

        // Halving h_y8 changes the object's own size field, so calling exe again on the same
        // object starts from the halved height.
        if(this.isTmpMode){
        	this.h_y8 /=2;
        	this.getTampData();
        }
        
        int[] y8_grey = new int[w_y8 * h_y8];
        arry_Y8 =y8_grey;
        byte[] y8_data = new byte[w_y8 * h_y8 * 2];

        int index = -1;
        StringBuilder logStr = new StringBuilder();
        logStr.append("\n>>>>>>>>>>logStr begin>>>>>>>>>>>>>>>>>\n");
        // Each 4-byte group holds two pixels, with luma at offsets 0 and 2; for w=2 and h=2 the
        // loop runs with i=0 and i=4 and fills four grey values.
        for (int i = 0; i < w_y8 * h_y8*2 - 3; i += 4) {
            // y1,v,y1,u
            int y1 = checkGrayValue(srcYuy2[i] & 0xff);
            int y2 = checkGrayValue(srcYuy2[i + 2] & 0xff);

            index++;
            int current = index;
            if (current < w_y8 * h_y8) {
                y8_grey[current] = y1;
                
                logStr.append("_" + y1);
                // Starts a new log line after each index that is a multiple of 89, except index 0.
                if(current%89==0&& current !=0)
                    logStr.append("##"+"\n");
            }

            index++;
            current = index;
            if (current < w_y8 * h_y8) {
                y8_grey[current] = y2;
                
                logStr.append("_" + y2);
                if(current%89==0&& current !=0)
                    logStr.append("##"+"\n");
            }

        }

        logStr.append("\n>>>>>>logStr end>>>>>>>>>>>>>>>>>>>>>>>>>\n");
        logStr.append(index);

        String logFolder = Environment.getExternalStorageDirectory().getAbsolutePath();
        String tempFile = logFolder + "/tmpData.txt";
        
        // The log is written to tmpData.txt only when logCount is true, and it replaces any
        // earlier file.
        if (logCount) {
            try {
            	FileUtil.delFile(new File(tempFile));
                FileUtil.AppendFile(tempFile, logStr.toString());
                Log.d(TAG, "srcYuy2 length: >>" + srcYuy2.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (isRot90) {
        	for (int i = 0; i < rot90_Time; i++) { 
        		// Each quarter turn swaps width and height, so later steps and the getters see the
        		// rotated sizes.
        		y8_grey =  ColorUtil.rot90_F(y8_grey, w_y8, h_y8);
        		arry_Y8 = y8_grey;
        		//将w_y8和h_y8交换
				int tmpW = w_y8;
				w_y8 = h_y8;
				h_y8 = tmpW;
				
			}
			
		} 

        if (this.isL2R) {
			y8_grey =  ColorUtil.rotL2R(y8_grey, w_y8, h_y8);
			arry_Y8 = y8_grey;
		}

        if (useGaussianFilter) {
			ColorUtil.gaussianFilter(y8_grey, w_y8, h_y8);
		}

		int index2 =0;
        // Output keeps the input byte order: grey at even offsets, with V after the first pixel of
        // each pair and U after the second.
        for (int i : y8_grey) {
        	int current = index2*2;
            
        	byte grey = (byte) (i&0xff);
            y8_data[current] = grey;

            // 每两个像素写入一组 V/U 色度值
            if(index2%2==0){
            	int i_1 = y8_grey[index2+1];
                byte v = ColorUtil.getYUVColorByGray(grey,2, this.mColormap);
                byte u = ColorUtil.getYUVColorByGray(grey,2+1, this.mColormap);
                y8_data[current + 1] = v;
                y8_data[current + 3] = u;
            }

            index2++;
        }
        imageSrcOutY8 = y8_data;
        
        return imageSrcOutY8;
    }

	private void getTampData() {
		// 取数据src[w_y8*h_y8*2]起, 一共10个，
		// for(*) 一次两个, turn unsigned, << 8, | 
		int tmpLen = this.w_y8*this.h_y8 * 2 + 19;
		int posIndex=-1;
		for (int i=tmpLen - 19;i<tmpLen;i+=2) {
			int x1 = (arry_Yuy2[i]&0xFF) <<8 | (arry_Yuy2[i+1]&0xFF);
			posIndex++;
			if(posIndex==1){ 
				// The division is done in double, so 253 becomes 25.3.
				this.MinTemper = x1/10.0;
			}else if(posIndex==2){ 
				this.MaxTemper = x1/10.0;
			}else if(posIndex==3){ 
				this.CenterTemper = x1/10.0;
			}else if(posIndex==4){ 
				this.PostXMin =x1;
			}else if(posIndex==5){ 
				this.PostYMin=x1;
			}else if(posIndex==6){ 
				this.PostXMax=x1;
			}else if(posIndex==7){ 
				this.PostYMax=x1;
			}else if(posIndex==8){ 
				this.PostXCenter=x1;
			}else if(posIndex==9){ 
				this.PostYCenter=x1;
			}
		}
		
		int tmpW = this.w_y8;
		// Maps positions to the frame after one quarter turn: the new x is the old y, and the new
		// y is the width minus one minus the old x.
		if(this.isRot90){
			int tmpx =PostXMin;
			this.PostXMin =this.PostYMin;
			this.PostYMin =this.w_y8 - tmpx -1;
			tmpx =PostXMax;
			this.PostXMax =this.PostYMax;
			this.PostYMax =this.w_y8 - tmpx -1;
			tmpx =PostXCenter;
			this.PostXCenter =this.PostYCenter;
			this.PostYCenter =this.w_y8 - tmpx -1;
			
			// 旋转后的宽度
			tmpW =this.h_y8;
		}
		
		if(this.isL2R){
			
			// Mirroring changes only x; for a width of 120, x=10 becomes 109.
			this.PostXMin =tmpW - this.PostXMin -1;
			this.PostXMax =tmpW - this.PostXMax -1;
			this.PostXCenter =tmpW - this.PostXCenter -1;
		}
	}

    public static int byteArrToInt(byte[] bytes) {
        System.out.print("需要转换的字节数组是:");
        for (byte b : bytes) {
            System.out.print(b + " ");
        }
        System.out.println("");
        // Combines the first two bytes with the high byte first, after printing them; {1, 2} gives
        // 258.
        int addr = (bytes[0] & 0xFF) << 8;
        addr |= bytes[1] & 0xFF; // | 表示按位或
        System.out.println("转换后的整数是:" + addr);
        return addr;
    }
    
    public int getW_y8() {
		return w_y8;
	}

	public int getH_y8() {
		return h_y8;
	}
	
	public int[] getArry_Y8() {
		return arry_Y8;
	}

	private int checkGrayValue(int y8) {
        if(y8>255)
            y8 =255;
        else if(y8<0)
            y8=0;
        
        return y8;
    }
}
