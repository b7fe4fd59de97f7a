/*
 * Splits a page message into named thumbnails. getLength reads the payload size from the header,
 * and parserData copies that payload and cuts it into fixed records of a 50-byte name plus a
 * 160×120 RGB888 image. rgb888ToPix then turns each image into packed colour ints.
 */
package com.mitezo.uti320e.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class DataParser_Page {

    public static int headSize_reqId = 4;
    public static int headSize_length = 4;
    public static int endSize = 2;
    byte[] bytes_reqId = new byte[headSize_reqId];
    byte[] bytes_dataLength = new byte[headSize_length];
    byte[] bytes_checkEnd = new byte[endSize];
    byte[] byte_data;

    public static int width=160;
    public static int height=120;
    public static int nameLength=50;

    public DataParser_Page(byte[] byte_data) {
    }

    /**
     * Reads the 4 bytes at offset 4, after the request id, as the payload length; returns 0 if the
     * input is null or too short.
     */
    public static int getLength(byte[] input){
        try{
            byte[] headSize_reqId = new byte[4];
            System.arraycopy(input, DataParser_Page.headSize_reqId, headSize_reqId, 0, 4);
            return ByteUtil.bytes2int(headSize_reqId);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static List<SmallImg> parserData(byte[] input) {
        byte[] buf_name=new byte[nameLength];
        byte[] buf_pix=new byte[width*height*3];
        // Record size: 50 + 160*120*3 = 57650 bytes.
        int nextPixPos=nameLength+buf_pix.length;
        List<SmallImg> listImg=new ArrayList<SmallImg>();
        try {
            int secSize=DataParser_Page.getLength(input);
            int dataPos=DataParser_Page.headSize_reqId+DataParser_Page.headSize_length;
            // A negative length, or one larger than what follows the 8-byte header, yields an
            // empty list.
            if(secSize<0||secSize>input.length-dataPos){
                Log.e("onFinish", ">>>>>>>>>secSize out of range>>>>>>>>" + secSize + "-" + "input.length：" + input.length);
                return listImg;
            }
            byte[] byte_data=new byte[secSize];
            System.arraycopy(input,DataParser_Page.headSize_reqId+DataParser_Page.headSize_length,byte_data,0,secSize);
            Log.d("onFinish", ">>>>>>>>>secSize>>>>>>>>" + nextPixPos + "-" + "byte_data.length：" + byte_data.length );
            // Runs while i + 57650 <= payload length, so only whole records are read: a
            // 115300-byte payload gives two images, and a trailing partial record is dropped.
            for(int i=0;i<(byte_data.length-nextPixPos+1);i+=nextPixPos){
                // The two buffers are reused each pass, but every SmallImg still gets its own
                // String and a new int array.
                System.arraycopy(byte_data, i, buf_name,0,buf_name.length);
                System.arraycopy(byte_data, i+buf_name.length, buf_pix,0,buf_pix.length);
                SmallImg img=new SmallImg();
                img.name= ByteUtil.bytes2String(buf_name).trim();
                img.pixes=rgb888ToPix(buf_pix);
                listImg.add(img);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return listImg;
    }



    /**
     * Packs each r,g,b byte triple into an opaque ARGB int; one or two leftover bytes are skipped,
     * and null input returns null.
     */
    public static int[] rgb888ToPix(byte[] bytes_rgb){
        try{
            int[] pixes=new int[bytes_rgb.length/3];
            int length=bytes_rgb.length;
            int j=0;
            for (int i = 0; i <length-2; i=i+3) {
                int r = bytes_rgb[i] & 0xff, g = bytes_rgb[i + 1] & 0xff, b = bytes_rgb[i + 2] & 0xff;
                pixes[j]=Color.rgb(r,g,b);
                j++;
            }
            return pixes;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    public static class SmallImg{
        public String name;
        public int[] pixes;
    }


}
