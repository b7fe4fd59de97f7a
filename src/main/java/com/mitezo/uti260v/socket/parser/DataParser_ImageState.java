/*
 * Decodes a fixed 40-byte image-mode record into the ImageModeState held in mImageModeState.
 * parserData runs seven field parsers in a fixed order. Each parser copies its slice into its own
 * public buffer and converts it. Each slice offset is the sum of the lengths of the buffers before
 * it, so the layout is imageSelect at 0, the 16-byte PiP rectangle at 4, distanceValue at 20,
 * fuseValue at 24, fuseX at 28, fuseY at 32 and irZoom at 36. The first parser that fails stops
 * the run, and the fields set before it stay in the state object.
 */
package com.mitezo.uti260v.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class DataParser_ImageState {
	private static String TAG = DataParser_ImageState.class.getSimpleName(); 

    /**
     * Package-private result, created empty by the constructor and filled in place by the parser
     * methods.
     */
    ImageModeState mImageModeState; 
    
    byte[] bytes_input;

    /**
     * Per-field slices of the input. Their lengths also define the record layout, because each
     * parser derives its offset from them, so resizing one buffer shifts every later field.
     */
    public byte[] bytes_imageSelect=new byte[4];
    public byte[] bytes_pipGeo=new byte[DataParser_Rect.LEN_TOTAL];
    public byte[] bytes_distanceValue=new byte[4];
    public byte[] bytes_fuseValue=new byte[4];
    public byte[] bytes_fuseX=new byte[4];
    public byte[] bytes_fuseY=new byte[4];
    public byte[] bytes_irZoom=new byte[4];

    public DataParser_ImageState(byte[] bytes_input)
    {
    	this.bytes_input=bytes_input;
    	
    	mImageModeState=new ImageModeState();
    }

    /**
     * Returns true only when all seven fields decode. A null input, or one too short for a field,
     * makes that field's arraycopy throw, and its parser turns this into false. For example, a
     * 30-byte input decodes imageSelect, the rectangle, distanceValue and fuseValue (bytes 24 to
     * 28), then fails in parserFuseX, which needs bytes 28 to 32.
     */
    public boolean parserData()
    {
        try
        {
            if (parserImageSelect(bytes_input) == false)
            {
                Log.e(TAG, ">>>>>>>>>parserImageSelect Error >>>>>>>>");
                return false;
            }
            if (  parserPipGeo(bytes_input) ==false)
            {
                Log.d(TAG, ">>>>>>>>>parserPipGeo Error >>>>>>>>");
                return false;
            }
            if(   parserDistanceValue(bytes_input) ==false)
            {
                Log.e(TAG, ">>>>>>>>>parserDistanceValue Error >>>>>>>>");
                return false;
            }
            if( parserFuseValue(bytes_input) ==false)
            {
                Log.e(TAG, ">>>>>>>>>parserFuseValue Error >>>>>>>>");
                return false;
            }
            if (  parserFuseX(bytes_input)==false)
            {
                Log.e(TAG, ">>>>>>>>>parserFuseX Error >>>>>>>>");
                return false;
            }

            if (  parserFuseY(bytes_input)==false)
            {
                Log.e(TAG, ">>>>>>>>>parserFuseY Error >>>>>>>>");
                return false;
            }
            if ( parserIrZoom(bytes_input)==false)
            {
                Log.e(TAG, ">>>>>>>>>parserIrZoom Error >>>>>>>>");
                return false;
            }
        }
        catch (Exception e) {
        	e.printStackTrace();
        	return false;
		}
        return true;
    }

    private boolean parserImageSelect(byte[] src)
    {
        try {
			System.arraycopy(src, 0, bytes_imageSelect, 0, bytes_imageSelect.length);
			
			Log.e(TAG, ">>>>>>>>>parserImageSelect>>>>>>>>&pos:0&-Str:"+ByteUtil.bytes2int(bytes_imageSelect)+"&-HStr:"+ByteUtil.bytesToHexString(bytes_imageSelect));
			
			mImageModeState.imageSelect=ByteUtil.bytes2int(bytes_imageSelect);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        return true;
    }

    private boolean parserPipGeo(byte[] src)
    {
        try {
			// The rectangle is decoded by DataParser_Rect from its own 16-byte copy. Its four
			// values are then copied into a new Rect, so the state object does not hold the
			// helper's Rect.
			System.arraycopy(src,bytes_imageSelect.length, bytes_pipGeo, 0, bytes_pipGeo.length);
			
			Log.e(TAG, ">>>>>>>>>parserPipGeo>>>>>>>>&-HStr:"+ByteUtil.bytesToHexString(bytes_pipGeo));

            DataParser_Rect dpRect=new DataParser_Rect( bytes_pipGeo );
			dpRect.parserData();

			mImageModeState.pipGeo=new Rect();
			mImageModeState.pipGeo.x= dpRect.mRect.x;mImageModeState.pipGeo.y=dpRect.mRect.y;mImageModeState.pipGeo.w=dpRect.mRect.w;mImageModeState.pipGeo.h=dpRect.mRect.h;
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        return true;
    }

    private boolean parserDistanceValue(byte[] src)
    {
        try {
			System.arraycopy(src,bytes_imageSelect.length+bytes_pipGeo.length, this.bytes_distanceValue, 0, bytes_distanceValue.length);
			
			// Decoded with the false flag of ByteUtil_Float.bytesToFloat, the same flag that
			// fuseValue and irZoom use.
			mImageModeState.distanceValue=ByteUtil_Float.bytesToFloat(bytes_distanceValue, false);
			
			Log.e(TAG, ">>>>>>>>>ImageState parserDistanceValue>>>>>>>>value:"+mImageModeState.distanceValue+"&-HStr:"+ByteUtil.bytesToHexString(bytes_distanceValue));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        return true;
    }

    private boolean parserFuseValue(byte[] src)
    {
        try {
			System.arraycopy(src,bytes_imageSelect.length+bytes_pipGeo.length+bytes_distanceValue.length, this.bytes_fuseValue, 0, bytes_fuseValue.length);
			
			mImageModeState.fuseValue=ByteUtil_Float.bytesToFloat(bytes_fuseValue,false);
			
			Log.e(TAG, ">>>>>>>>>ImageState parserfuseValue>>>>>>>>value:"+mImageModeState.fuseValue+"&-HStr:"+ByteUtil.bytesToHexString(bytes_fuseValue));
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        return true;
    }

    private boolean parserFuseX(byte[] src)
    {
        try {
        	// Offset 28 = 4 + 16 + 4 + 4.
        	int pos=bytes_imageSelect.length+bytes_pipGeo.length+bytes_distanceValue.length+bytes_fuseValue.length;
			System.arraycopy(src,pos, this.bytes_fuseX, 0, this.bytes_fuseX.length);
			
			Log.e(TAG, ">>>>>>>>>ImageState parserfuseX>>>>>>>>&pos:"+pos+"&-Str:"+ByteUtil.bytes2int(bytes_fuseX)+"&-HStr:"+ByteUtil.bytesToHexString(bytes_fuseX));
			
			mImageModeState.fuseX=ByteUtil.bytes2int(bytes_fuseX);
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        return true;
    }

    private boolean parserFuseY(byte[] src)
    {
        try {
        	// Offset 32, four bytes past fuseX.
        	int pos=bytes_imageSelect.length+bytes_pipGeo.length+bytes_distanceValue.length+bytes_fuseValue.length+bytes_fuseX.length;
			System.arraycopy(src,pos, this.bytes_fuseY, 0, this.bytes_fuseY.length);
			
			mImageModeState.fuseY=ByteUtil.bytes2int(bytes_fuseY);
			
			Log.e(TAG, ">>>>>>>>>ImageState parserfuseY>>>>>>>>&pos:"+pos+"&-Str:"+ByteUtil.bytes2int(bytes_fuseY)+"&-HStr:"+ByteUtil.bytesToHexString(bytes_fuseY));
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        return true;
    }

    private boolean parserIrZoom(byte[] src)
    {
        try {
			// Offset 36, the last field; a 40-byte input ends exactly after these four bytes.
			System.arraycopy(src,bytes_imageSelect.length
									+bytes_pipGeo.length
									+bytes_distanceValue.length
									+bytes_fuseValue.length
									+bytes_fuseX.length
									+bytes_fuseY.length, this.bytes_irZoom, 0, this.bytes_irZoom.length);
			
			mImageModeState.irZoom=ByteUtil_Float.bytesToFloat(bytes_irZoom, false);
			
			Log.e(TAG, ">>>>>>>>>ImageState parserirZoom>>>>>>>>value:"+mImageModeState.irZoom+"&-HStr:"+ByteUtil.bytesToHexString(bytes_irZoom));
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        return true;
    }

}
