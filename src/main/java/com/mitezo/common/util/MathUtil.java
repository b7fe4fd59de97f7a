/*
 * Geometry on PixObj pixel points through their integer PostX and PostY fields: a point-on-line
 * test, Euclidean distance, a point-in-ellipse test, and decimal rounding of floats. Two private
 * helpers convert between an int and base-255 digit bytes.
 */
package com.mitezo.common.util;

import com.mitezo.common.bean.PixObj;

import java.math.BigDecimal;

/**
 * 数学计算
 */
public class MathUtil {

    //========判断点是否在p1、p2所在直线上
    public static boolean JudgePtInLine(PixObj pixObjAssign, PixObj p1, PixObj p2){
        double BEST_VALUE = 0.01;
        // The test a·b == c·d is the cross product for the line through p1 and p2. For p1 (0,0),
        // p2 (4,4) and point (2,2), 2·(−4) equals (−4)·2. The test holds for any point on the
        // infinite line, so (6,6) also passes.
        int a = pixObjAssign.PostX - p1.PostX;
        int b = p1.PostY - p2.PostY;
        int c = p1.PostX - p2.PostX;
        int d = pixObjAssign.PostY - p1.PostY;
        //三点共线
        boolean InRange = ((a*b )==(c*d));

        double d1 = GetDistance(p1,pixObjAssign);
        double d2 = GetDistance(p2,pixObjAssign);
        double dAll = GetDistance(p1,p2);

        // d1 + d2 equals dAll only when the point lies between p1 and p2, and the 0.01 tolerance
        // absorbs rounding in the square roots.
        double tDis = (d1+d2)-dAll;
        InRange = ((tDis>=-BEST_VALUE)&&(tDis<=BEST_VALUE)) || InRange;//误差正负0.01之间

        return InRange;
    }

    public static double GetDistance(PixObj pPt1,PixObj pPt2){
        return java.lang.Math.sqrt( (pPt1.PostX-pPt2.PostX)*(pPt1.PostX-pPt2.PostX)+(pPt1.PostY-pPt2.PostY)*(pPt1.PostY-pPt2.PostY) );
    }

    public static boolean inOval_Ext(PixObj pointDest,PixObj point1,PixObj point2,PixObj pointCenter){

        // width and height are half of the box spanned by point1 and point2. Scaling the y term by
        // (width/height)² turns x²/w² + y²/h² ≤ 1 into this comparison. For a box from (0,0) to
        // (40,20) centered at (20,10), the point (20,20) gives 0 + 100·4 = 400 ≤ 400, which is on
        // the edge.
        float width = (point2.PostX-point1.PostX)/2F;
        float height = (point2.PostY-point1.PostY)/2F;

        double nXPower = Math.pow(pointDest.PostX-pointCenter.PostX,2);
        double nYPower = Math.pow(pointDest.PostY-pointCenter.PostY,2);

        double rate = width/height;
        return nXPower+nYPower*rate*rate<=width*width;
    }

    private static byte[] intToBytes(int a,int nVect) {
        byte[] bytes = new byte[nVect];
        // Writes base-255 digits with the most significant first: 300 with nVect 2 gives {1, 45},
        // and bytesToInt reads it back as 1·255 + 45 = 300.
        for ( int nNode =nVect-1; nNode >= 0; nNode--) { // 从数组的最后面的元素开始遍历.
            bytes[nNode] = (byte) (a % 255);            // 按255进制依次取a的每一位
            a /= 255;
        }
        return bytes;
    }

    // 转换函数 byte[] →int
    private static int  bytesToInt(byte[] nBuffet ){
        int nOut = 0;
        for ( int nNode = nBuffet.length - 1; nNode >= 0; nNode--){
            nOut += nBuffet[nNode] * (Math.pow(255,nBuffet.length-nNode-1));
        }
        return nOut;
    }
    public static double doubleValueChange(float fInput,int nBits){

        // Rounding applies to the float's shortest decimal representation.
        BigDecimal bigDecimalAll1 = new BigDecimal(Float.toString(fInput));
        // For example 2.675f with nBits 2 gives 2.68. A negative nBits rounds to the left of the
        // decimal point. NaN or infinity make the BigDecimal constructor throw
        // NumberFormatException.
        bigDecimalAll1 = bigDecimalAll1.setScale(nBits, BigDecimal.ROUND_HALF_UP);//四舍五入保留nBits位小数

        double nOut = bigDecimalAll1.doubleValue();

        return nOut;
    }

}
