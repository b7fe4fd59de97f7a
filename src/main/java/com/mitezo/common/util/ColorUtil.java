/*
 * Static helpers for images held as row-major int or byte arrays. They build color gradients, pack
 * gray values into YUY2-style bytes with optional chroma from an RGB565 palette, and upsample a
 * chroma plane. They also reshape between 1-D and 2-D arrays, rotate, mirror, blend, sharpen and
 * blur, and scale images down or up. The only call chains are GRAY_TO_YUY2_BYTE to
 * getYUVColorByGray, GRAY_TO_RGB888 to RGB565_TO_RGB888, scaleImgCom_Byte to scaleImgSmall_byRate,
 * scaleImgCom to scaleImgSmall2, and the two upscalers to avgColor. No state is shared; rongHe and
 * gaussianFilter write into their first array argument, and the rest build new output arrays.
 */
package com.mitezo.common.util;

import android.graphics.Color;
import android.util.Log;

public class ColorUtil {
    /**
     * Builds (n-1)*step colors: for each adjacent pair, step entries interpolate linearly from the
     * first color toward the second, so the last input color itself never appears. Color.rgb makes
     * every result opaque. Any exception, such as the negative array size from an empty input with
     * positive step, logs and returns the input array unchanged.
     */
    public static int[] scaleColor(int[]colors,int step){
        try {
            int[] result = new int[(colors.length-1)*step];
            for (int i = 0; i < colors.length - 1; i++) {
                int sR = colors[i];
                int eR = colors[i + 1];
                int SR = Color.red(sR);
                int SG = Color.green(sR);
                int SB = Color.blue(sR);

                int ER = Color.red(eR);
                int EG = Color.green(eR);
                int EB = Color.blue(eR);

                for (int j = 0; j < step; j++) {
                    // Integer division truncates toward zero. Black to white with step 4 gives red
                    // values 0, 63, 127, 191 (255/4 = 63). A falling channel rounds toward the
                    // start: 255 to 0 with step 4 first gives 255 - 63 = 192.
                    int r = (j * (ER - SR) / step) + SR;
                    int g = (j * (EG - SG) / step) + SG;
                    int b = (j * (EB - SB) / step) + SB;
                    result[i * step + j] = Color.rgb(r, g, b);
                }
            }
            return result;
        }catch (Exception e){
            e.printStackTrace();
            return colors;
        }
    }

    //YUY2 int.8bit
    public static int[] GRAY_TO_YUY2(int[]src) {
        // The output is twice as long: even slots copy the source values and odd slots are set to
        // 0xff, so {10, 20} becomes {10, 255, 20, 255}.
        if (src == null) return null;
        int[] result = null;
        result = new int[src.length * 2];
        for (int i = 0; i < src.length; i += 1) result[i * 2] = src[i];
        for (int i = 1; i < result.length; i += 2) result[i] = 0xff;
        return result;
    }

    /**
     * Treats UV as one width_src by height_src plane and copies every sample into a 2x2 block,
     * giving a (2*width_src) by (2*height_src) row-major plane. For example, width 2, height 1,
     * {a, b} yields rows {a, a, b, b} twice.
     */
    public static byte[] UV420_TO_UV444(byte[] UV, int width_src, int height_src) {
        byte[] UV_out;
        if (null == UV) return null;
        // The length must equal width_src * height_src exactly; any mismatch is logged and yields
        // null.
        if (width_src * height_src != UV.length) {
            Log.e("UV420_TO_UV444", " length error：width_src: " + width_src + "--height_src:" + height_src + "!=length" + UV.length);
            return null;
        }
        UV_out = new byte[width_src * 2 * height_src * 2];
        byte UV_temp[][] = new byte[width_src * 2][height_src * 2];
        for (int i = 0; i < height_src; i++) {
            for (int j = 0; j < width_src; j++) {
                UV_temp[2 * j][2 * i] = UV[i * width_src + j];
                UV_temp[2 * j + 1][2 * i] = UV[i * width_src + j];
                UV_temp[2 * j][2 * i + 1] = UV[i * width_src + j];
                UV_temp[2 * j + 1][2 * i + 1] = UV[i * width_src + j];
            }
        }
        // UV_temp is indexed [column][row], so this read swaps the indices to produce row-major
        // output with stride 2*width_src.
        for (int i = 0; i < height_src * 2; i++) {
            for (int j = 0; j < width_src * 2; j++) {
                UV_out[i * width_src * 2 + j] = UV_temp[j][i];
            }
        }
        return UV_out;
    }

    /**
     * Y occupies every even byte. For each even pixel, its U goes to the odd byte after it and its
     * V to the odd byte after the next pixel, giving Y0 U Y1 V, with the pair's chroma taken from
     * the even pixel's gray. pal is null only when null is passed explicitly; with no palette
     * arguments Java passes an empty array.
     */
    public static byte[] GRAY_TO_YUY2_BYTE(int[]src,int... pal){//Pal为RGB565调色板
        if(src==null)return null;
        byte[] result = null;
        result = new byte[src.length * 2];
        for (int i = 0; i < src.length; i ++) {
            int gray = src[i];
            result[i * 2 ] = (byte) ((gray)&0xff);//Y
            // With no palette, every odd byte is 0. With a palette, odd-indexed pixels write
            // nothing, because the preceding even pixel already filled their chroma byte.
            if(pal==null) result[i * 2 + 1] = 0;
            else {
                if(i%2==0) {
                    byte U = getYUVColorByGray((byte) (gray & 0xff), 2,pal);//U
                    byte V = getYUVColorByGray((byte) (gray & 0xff), 3,pal);//V
                    result[i * 2 + 1] = U;
                    // For an odd-length src the last pixel has no partner, so its V slot is
                    // skipped to stay inside the array.
                    if (i + 1 < src.length) result[i * 2 + 3] = V;
                }
            }
        }
        return result;
    }

    /**
     * Returns the U (UV_type 2), V (UV_type 3) or otherwise the Y component of the palette color
     * at the gray's index, as a byte. A null palette gives 0.
     */
    public static byte getYUVColorByGray(byte gray,int UV_type,int... pal){
        if(pal==null)return 0x00;
        else {
            // Masking reads the signed byte as an unsigned palette index from 0 to 255.
            int index = gray&0xff;
            if(index>255)index=255;
            try {
                index = index<0?0:index;
                // A palette shorter than index + 1 throws here, and the catch returns 0.
                int rgb565 = pal[index];
                //RGB565各分量扩展到8bit：R、B左移3位，G左移2位
                int r = (rgb565 & 0xf800) >> 8;
                // Full-scale 0xFFFF expands to r=248, g=252, b=248, because the low bits are left
                // zero.
                int g = (rgb565 & 0x7e0) >> 3;
                int b = (rgb565 & 0x1f) << 3;
                int result=0;
                // Uses 8-bit fixed-point BT.601-style weights with +128 offsets on chroma. For
                // 248/252/248, U = (-348 >> 8) + 128 = 126, V = (-440 >> 8) + 128 = 126, and Y =
                // 64088 >> 8 = 250. The arithmetic shift rounds negatives down.
                if(UV_type==2)//U(Cb)
                    result = ((-44 * r - 87 * g + 131 * b) >> 8) + 128;
                else if(UV_type==3)//V(Cr)
                    result = ((131 * r - 110 * g - 21 * b) >> 8) + 128;
                else//Y
                    result = ((77 * r + 150 * g + 29 * b) >> 8);
                // The cast keeps the low 8 bits, so values above 127 come back as negative bytes.
                return (byte) (result&0xff);
            }catch (Exception e){
                e.printStackTrace();
                return 0x00;
            }
        }
    }

    /**
     * Takes the unweighted mean of the three 8-bit channels and ignores alpha: 0xFF8040 gives (255
     * + 128 + 64) / 3 = 149.
     */
    public static int RGB_TO_GRAY(int rgb) {
        int r = (rgb & 0xFF0000) >> 16;
        int g = (rgb & 0xFF00) >> 8;
        int b = rgb & 0xFF;
        return (r+g+b)/3;
    }

    public static int RGB_TO_GRAY(int r, int g, int b) {
        // Luma weights in 16-bit fixed point that sum to exactly 65536, so white stays 255. Pure
        // red gives 255 * 19595 >> 16 = 76.
        return (r*19595+g*38469+b*7472)>>16;
    }

    public static int YUV_TO_GRAY() {
        return 0;
    }

    public static int GRAY_TO_RGB888(int gray,int[] pal_RGB565) {
        // gray is used directly as the palette index, so it must be within pal_RGB565's bounds.
        return RGB565_TO_RGB888(pal_RGB565[gray]);
    }

    public static int RGB565_TO_RGB888(int rgb565) {
        int r = (rgb565 & 0xf800) >> 8;
        int g = (rgb565 & 0x7e0) >> 3;
        int b = (rgb565 & 0x1f) << 3;
        // The result is opaque, and each channel tops out at 248, 252 and 248.
        return Color.rgb(r, g, b);
    }

    // short转二维数组int[][]
    public static int[][] TwoArray_short(int width, short[]oneArray){
        // Height is the truncated quotient, so trailing elements beyond height*width are dropped:
        // 10 values at width 3 give 3 rows and ignore the last. A width of 0 throws
        // ArithmeticException. Shorts sign-extend into the ints.
        int height = oneArray.length/width;
        int[][] result = new int[height][width];
        int k = 0;
        for (int i = 0; i < height; i ++) {
            for (int j = 0; j < width; j ++) {
                result[i][j] = oneArray[k++];
            }
        }
        return result;
    }

    // int转二维数组int[][]
    public static int[][] TwoArray(int width, int[] oneArray) {
        // Same reshaping as TwoArray_short: row i takes elements i*width through i*width + width -
        // 1, and any remainder is ignored.
        int height = oneArray.length / width;
        int[][] result = new int[height][width];
        int k = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                result[i][j] = oneArray[k++];
            }
        }
        return result;
    }

    /**
     * Concatenates the rows in order. Rows may differ in length because the total is summed per
     * row first.
     */
    public static int[] OneArray(int[][]twoArray){
        int lenght = 0;
        for(int[] row:twoArray){
            lenght+=row.length;
        }
        int k = 0;
        int[] result = new int[lenght];
        for(int[] row:twoArray){
            for(int i:row){
                result[k++]=i;
            }
        }
        return result;
    }

    /**
     * Float twin of the int flattening above, with the same row order and ragged-row handling.
     */
    public static float[] OneArray(float[][]twoArray){
        int lenght = 0;
        for(float[] row:twoArray){
            lenght+=row.length;
        }
        int k = 0;
        float[] result = new float[lenght];
        for(float[] row:twoArray){
            for(float i:row){
                result[k++]=i;
            }
        }
        return result;
    }

    /**
     * Rotates 90 degrees counterclockwise. The output is src_height wide and src_width tall. Width
     * 3, height 2 rows {a, b, c}, {d, e, f} become rows {c, f}, {b, e}, {a, d}.
     */
    public static byte[] rot90_F_byte(byte[] src_1D,int src_width,int src_height){
        byte[][] src=new byte[src_height][src_width];
        byte[][] dst=new byte[src_width][src_height];
        byte[] dst_1D=new byte[src_width*src_height];

        int k = 0;
        for (int i = 0; i < src_height; i ++) {
            for (int j = 0; j < src_width; j ++) {
                src[i][j] = src_1D[k++];
            }
        }

        for (int i = 0; i < src_height; i++){
            for (int j = 0; j < src_width; j++) {
                // Source row i, column j lands on output row (src_width-1-j), column i, so the
                // top-right source pixel becomes the top-left.
                dst[src_width-1-j][i] = src[i][j];
            }
        }
        //回原始数组
        k = 0;
        // Flattens dst row by row with stride src_height, the rotated image's width.
        for (int i = 0; i < src_width; i++) {
            for (int j = 0; j < src_height; j ++) {
                dst_1D[k++] = dst[i][j];
            }
        }
        return dst_1D;
    }

    /**
     * Int version of rot90_F_byte with the same counterclockwise mapping and swapped output
     * dimensions.
     */
    public static int[] rot90_F(int[] src_1D,int src_width,int src_height){
        int[][] src=new int[src_height][src_width];
        int[][] dst=new int[src_width][src_height];
        int[] dst_1D=new int[src_width*src_height];
        int k = 0;
        for (int i = 0; i < src_height; i ++) {
            for (int j = 0; j < src_width; j ++) {
                src[i][j] = src_1D[k++];
            }
        }
        for (int i = 0; i < src_height; i++){
            for (int j = 0; j < src_width; j++) {
                dst[src_width-1-j][i] = src[i][j];
            }
        }
        //回原始数组
        k = 0;
        for (int i = 0; i < src_width; i++) {
            for (int j = 0; j < src_height; j ++) {
                dst_1D[k++] = dst[i][j];
            }
        }
        return dst_1D;
    }

    //水平翻转
    public static int[] rotL2R(int[] src_1D,int src_width,int src_height){
        // Mirrors every row left-to-right and keeps the dimensions, so {a, b, c} becomes {c, b,
        // a}. src_1D needs at least src_width*src_height entries.
        int[] dst_1D = new int[src_height * src_width];
        int[][] src = new int[src_height][src_width];
        int[][] dst=new int[src_height][src_width];
        for (int i = 0; i < src_height; i ++) {
            for (int j = 0; j < src_width; j ++) {
                src[i][j] = src_1D[i * src_width + j];
            }
        }
        for (int i = 0; i < src_height; i++){
            for (int j = 0; j < src_width; j++) {
                dst[i][src_width-j-1] = src[i][j];
            }
        }
        //回原始数组
        for (int i = 0; i < src_height; i++) {
            for (int j = 0; j < src_width; j++) {
                dst_1D[i * src_width + j] = dst[i][j];
            }
        }
        return dst_1D;
    }
    
    //水平翻转
    public static byte[] rotL2R_byte(byte[] src_1D,int src_width,int src_height){
        // Byte version of rotL2R with the same per-row mirroring.
        byte[] dst_1D = new byte[src_height * src_width];
        byte[][] src = new byte[src_height][src_width];
        byte[][] dst=new byte[src_height][src_width];
        for (int i = 0; i < src_height; i ++) {
            for (int j = 0; j < src_width; j ++) {
                src[i][j] = src_1D[i * src_width + j];
            }
        }
        for (int i = 0; i < src_height; i++){
            for (int j = 0; j < src_width; j++) {
                dst[i][src_width-j-1] = src[i][j];
            }
        }
        //回原始数组
        for (int i = 0; i < src_height; i++) {
            for (int j = 0; j < src_width; j++) {
                dst_1D[i * src_width + j] = dst[i][j];
            }
        }
        return dst_1D;
    }

    /**
     * Blends src into dst in place, with percent as src's weight. 200 over 100 at 30 gives
     * 200*30/100 + 100*70/100 = 60 + 70 = 130, each term truncated separately. Source values
     * outside 0..255 leave dst unchanged, as does any src longer than dst. A shorter src blends
     * only dst's prefix.
     */
    public static void rongHe(int[]dst,int[]src,int percent){
        if(dst==null||src==null)return;
        if(src.length>dst.length)return;
        for (int i = 0; i < src.length; i++) {
            if(src[i]<0||src[i]>255)continue;
            dst[i] = src[i] * percent / 100 + dst[i] * (100 - percent) / 100;
        }
    }

    /**
     * Applies a 3x3 sharpen kernel whose weights sum to 1 to each channel of [row][column] ARGB
     * pixels. A flat region of 100 stays 100, while a 200 center among 100s gives 1000 and clamps
     * to 255. Each result is stored at the window's top-left position, so the last two rows and
     * columns keep 0. Color.rgb makes written pixels opaque.
     */
    public static int[][] sharpImg(int width,int height,int[][] srcImg) {
        int[][] oImage = new int[height][width];
        double[][] kernel = {
                {-1, -1, -1},
                {-1, 9, -1},
                {-1, -1, -1}
        };
        int[][] blockR = new int[3][3];
        int[][] blockG = new int[3][3];
        int[][] blockB = new int[3][3];
        int newR = 0;
        int newG = 0;
        int newB = 0;
        int rawPixel = 0;
        for (int xx = 0; xx < width -2; xx++) {
            for (int yy = 0; yy < height - 2; yy++) {
                // 得到待处理像素的RGB值
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        rawPixel = srcImg[yy + i][xx + j];
                        blockR[i][j] = (rawPixel >> 16) & 0x000000FF;
                        blockG[i][j] = (rawPixel >> 8) & 0x000000FF;
                        blockB[i][j] = rawPixel & 0x000000FF;
                    }
                }
                newR = 0;
                newG = 0;
                newB = 0;
                // 对RGB通道分别与核函数卷积运算
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        // The compound assignment narrows the double product back to int. The
                        // kernel entries are whole numbers, so this is exact, and the same [j][i]
                        // indices on both arrays keep the taps aligned.
                        newR += blockR[j][i] * kernel[j][i];
                    }
                }
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        newG += blockG[j][i] * kernel[j][i];
                    }
                }
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        newB += blockB[j][i] * kernel[j][i];
                    }
                }
                // RGB值范围约束
                newR = newR > 255 ? 255 : newR;
                // Clamps each channel into 0..255 before packing, because Color.rgb expects 8-bit
                // components.
                newR = newR < 0 ? 0 : newR;
                newG = newG > 255 ? 255 : newG;
                newG = newG < 0 ? 0 : newG;
                newB = newB > 255 ? 255 : newB;
                newB = newB < 0 ? 0 : newB;
                oImage[yy][xx] = Color.rgb(newR,newG,newB);
            }
        }
        return oImage;
    }


    public static byte[] scaleImgCom_Byte( byte[] src,int width_src,int height_src,int width_dst,int height_dst, int offsetX,int offsetY){
        // Returns null unless the target is strictly smaller than the source in both dimensions.
        if (width_dst >= width_src || height_dst >= height_src) return null;
        int w = width_src / width_dst;
        int h = height_src / height_dst;
        // The rate starts at the smaller integer ratio and is lowered until it divides both source
        // sides, reaching 1 at worst. For 100x80 to 30x30, the ratios are 3 and 2, so rate 2 gives
        // a 50x40 box-averaged image.
        int rate = w > h ? h : w;
        while ((width_src % rate != 0) || (height_src % rate != 0)) rate--;
        byte[] temp = scaleImgSmall_byRate(src, width_src, height_src, rate);
        int presWidth = width_src / rate;
        int presHeight = height_src / rate;
        //已经压缩了
        if (null == temp) {
            // A null from the downscaler, such as from a short src, is logged and passed on.
            Log.e("scaleImgSmall_byRate", ">>>>>>>>>>>>>>>>>scaleImgSmall_byRate Failed!!!!!!!!");
            return null;
        }

        // Because rate is at most width_src/width_dst and height_src/height_dst, the reduced image
        // is at least as big as the target, so the crop reads inside tempArr.
        byte[][] tempArr = new byte[presHeight][presWidth];
        for (int i = 0; i < presHeight; i++) {
            for (int j = 0; j < presWidth; j++) {
                tempArr[i][j] = temp[i * presWidth + j];
            }
        }

        //crop
        byte[] cropedImg = new byte[width_dst * height_dst];
        for (int i = 0; i < height_dst; i++) {
            for (int j = 0; j < width_dst; j++) {
                // Copies the reduced image's top-left target-sized corner. Each pixel is shifted
                // by offsetX and offsetY, and pixels pushed outside the target are dropped. Target
                // cells not covered stay 0.
                int x = j + offsetX;
                int y = i + offsetY;
                if (x >= 0 && y >= 0 && x < width_dst && y < height_dst)
                    cropedImg[y * width_dst + x] = tempArr[i][j];
            }
        }
        return cropedImg;
    }

    /**
     * Returns null unless the target is strictly smaller. Otherwise it halves by decimation and
     * copies the top-left width_dst by height_dst corner. For 640x480 to 100x100, rate 4 means two
     * halvings to 160x120, then a crop. Reassigning src leaves the caller's array untouched.
     */
    public static int[] scaleImgCom( int[] src,int width_src,int height_src,int width_dst,int height_dst){
        if(width_dst>=width_src||height_dst>=height_src)return null;
        int w = width_src/width_dst;
        int h = height_src/height_dst;
        int rate = w>h?h:w;
        // 每次缩小一半，最多缩小 floor(log2(rate)) 次，遇到奇数尺寸即停止
        for(double i = rate / 2.0;i>=1;i/=2){
            if (width_src % 2 != 0 || height_src % 2 != 0) break;
            src = scaleImgSmall2(src, width_src, height_src);
            width_src /= 2;
            height_src /= 2;
        }
        //数组
        int tempArr[][] = new int[height_src][width_src];
        // After k halvings with 2^k no larger than rate, both sides still cover the target, so the
        // crop below stays in bounds.
        for (int i = 0; i < height_src; i++) {
            for (int j = 0; j < width_src; j++) {
                tempArr[i][j] = src[i * width_src + j];
            }
        }
        int[] temp = new int[width_dst*height_dst];
        for (int i = 0; i < height_dst; i++) {
            for (int j = 0; j < width_dst; j++) {
                temp[i * width_dst + j] = tempArr[i][j];
            }
        }
        return temp;
    }


    //yuv420 压缩
    public static byte[] scaleImgSmall_byRate(byte[] src, int width_src,int height_src,int rate) {// rate >= 2
        // Shrinks by box averaging: each rate by rate block becomes its mean. Bytes are read
        // unsigned, so {10, 20, 30, 40} at rate 2 gives 100/4 = 25. It needs at least
        // width_src*height_src bytes and both sides divisible by rate; otherwise it logs and
        // returns null.
        if (null == src) return null;
        if (width_src * height_src > src.length) {
            Log.e("scaleImgSmall2", " length error：width_src: " + width_src + "--height_src:" + height_src + "!=length" + src.length);
            return null;
        } else if (width_src % rate != 0 || height_src % rate != 0) {
            Log.e("scaleImgSmall2", " length error：width_src: " + width_src + "--height_src:" + height_src + "!=length" + src.length);
            return null;
        }
        int width_out = width_src / rate;
        int height_out = height_src / rate;
        byte[] out = new byte[width_out * height_out];
        byte temp[][] = new byte[height_out][width_out];
        // Only rows and columns that are multiples of rate start a block. At rate 2 and width 4,
        // the block at row 2, column 2 writes output index 1*2 + 1 = 3.
        for (int i = 0; i < height_src; i++) {
            if(i%rate==0) {
                for (int j = 0; j < width_src; j++) {
                    if(j%rate==0) {
                        int raw = src[i * width_src + j];
                        int index = i / rate * width_out + j / rate;
                        int y = 0;
                        int c = 0;
                        for (int m = 0; m < rate; m++) {
                            for (int n = 0; n < rate; n++) {
                                boolean flag1 = (j + n) < width_src;
                                boolean flag2 = (i + m) * width_src < src.length;
                                if (flag1 && flag2) {
                                    y += src[(i + m) * width_src + j + n] & 255;
                                    c++;
                                }
                            }
                        }
                        if (c == 0) out[index] = (byte) raw;
                        else out[index] = (byte) (Math.round(y / c) & 255);
                    }
                }
            }
        }
        return out;
    }

    //rgb 压缩
    public static int[] scaleImgSmall2(int[] src, int width_src,int height_src) {
        // Halves both sides by keeping the pixel at every even row and even column, with no
        // averaging. A 4x2 image {a, b, c, d / e, f, g, h} becomes {a, c}. Odd sides or too few
        // elements are logged and return null.
        if (null == src) return null;
        if (width_src * height_src > src.length) {
            Log.e("scaleImgSmall2", " length error：width_src: " + width_src + "--height_src:" + height_src + "!=length" + src.length);
            return null;
        } else if (width_src % 2 != 0 || height_src % 2 != 0) {
            Log.e("scaleImgSmall2", " length error：width_src: " + width_src + "--height_src:" + height_src + "!=length" + src.length);
            return null;
        }
        int width_out = width_src / 2;
        int height_out = height_src / 2;
        int[] out = new int[width_out * height_out];
        int temp[][] = new int[height_out][width_out];
        for (int i = 0; i < height_src; i++) {
            for (int j = 0; j < width_src; j++) {
                // The non-short-circuit & on booleans gives the same result as && here.
                if (i % 2 == 0 & j % 2 == 0) {
                    int raw = src[i * width_src + j];
                    temp[i / 2][j / 2] = raw;
                }
            }
        }
        for (int i = 0; i < height_out; i++) {
            for (int j = 0; j < width_out; j++) {
                out[i * width_out + j] = temp[i][j];
            }
        }
        return out;
    }

    //yuv或rgb放大
    public static int[] scaleImgBig_byRate(int[] src, int width_src,int height_src,double rate,boolean isFull) {
        // Enlarges by a possibly fractional rate, with each output side truncated to source size
        // times rate. A rate of 1 or 0 returns the same src array itself, not a copy.
        if (null == src) return null;
        if((rate==1)|(rate==0))return src;
        if (width_src * height_src > src.length) {
            Log.e("scaleImgBig2", " length error：width_src: " + width_src + "--height_src:" + height_src + "!=length" + src.length);
            return null;
        }
        int width_out = new Double(width_src * rate).intValue();
        int height_out = new Double(height_src * rate).intValue();
        int[] out = new int[height_out * width_out];
        int temp[][] = new int[height_out][width_out];
        int raw = 0;
        int tX = 0;
        int tY = 0;
        int tX1 = 0;
        int tY1 = 0;
        boolean d1 = false;
        boolean d2 = false;

        // First pass: each source pixel is placed at (floor(i*rate), floor(j*rate)). This must
        // finish before the fill pass, which reads the placed neighbors to the right and below.
        for (int i = 0; i < height_src; i++) {
            for (int j = 0; j < width_src; j++) {
                raw = src[i * width_src + j];
                tX = new Double(i * rate).intValue();
                tY = new Double(j * rate).intValue();
                temp[tX][tY] = raw;
            }
        }
        // Second pass: fills only the cell one step right of each placed pixel, the cell one step
        // below, and the diagonal between them. Cells further into a gap are not written and keep
        // 0. At rate 2, source columns 0 and 1 sit at 0 and 2, and column 1 gets their average.
        for (int i = 0; i < height_src; i++) {
            for (int j = 0; j < width_src; j++) {
                tX = new Double(i * rate).intValue();
                tY = new Double(j * rate).intValue();
                tX1 = new Double((i + 1) * rate).intValue();
                tY1 = new Double((j + 1) * rate).intValue();
                // d1 and d2 record whether a right and a lower neighbor exist inside the output,
                // so the diagonal is averaged only when both are available.
                d1 = false;
                d2 = false;
                // After placing source pixels at floor(index*rate), the gap to the right and the
                // gap below are filled with per-channel averages.
                if (tY1 < width_out & (tY1 - tY) > 0) {
                    temp[tX][tY + 1] = avgColor(temp[tX][tY], temp[tX][tY1]);
                    d1 = true;
                }
                if (tX1 < height_out & (tX1 - tX) > 0) {
                    temp[tX + 1][tY] = avgColor(temp[tX][tY], temp[tX1][tY]);
                    d2 = true;
                }
                if (d1 & d2) {
                    temp[tX + 1][tY + 1] = avgColor(temp[tX][tY], temp[tX1][tY], temp[tX][tY1]);
                }
            }
        }

        // When isFull is set, only the grid's top-left width_src by height_src corner is copied,
        // packed with stride width_src, and the rest of out stays 0. Otherwise the full enlarged
        // grid is returned.
        if(isFull){
            for (int i = 0; i < height_src; i++) {
                for (int j = 0; j < width_src; j++) {
                    out[i * width_src + j] = temp[i][j];
                }
            }
        }else{
            for (int i = 0; i < height_out; i++) {
                for (int j = 0; j < width_out; j++) {
                    out[i * width_out + j] = temp[i][j];
                }
            }
        }
        return out;
    }

    //rgb放大2倍
    public static int[] scaleImgBig2(int[] src, int width_src,int height_src) {
        // Doubles both sides exactly. Each source pixel becomes a 2x2 block: itself, its average
        // with the right neighbor, its average with the lower neighbor, and the average of all
        // three. Black 0xFF000000 next to white 0xFFFFFFFF gives 0xFF7F7F7F between them.
        if (null == src) return null;
        if (width_src * height_src > src.length) {
            Log.e("scaleImgBig2", " length error：width_src: " + width_src + "--height_src:" + height_src + "!=length" + src.length);
            return null;
        }
        int width_out = width_src * 2;
        int height_out = height_src * 2;
        int[] out = new int[height_out * width_out];
        int temp[][] = new int[height_out][width_out];
        for (int i = 0; i < height_src; i++) {
            for (int j = 0; j < width_src; j++) {
                int point1 = i * width_src + j;
                int point2 = point1 + 1;
                int point3 = point1 + width_src;
                int raw = src[point1];
                int raw2 = 0;
                int raw3 = 0;
                // On the last column or last row, the missing neighbor is replaced by the pixel
                // itself, so edge blocks repeat the pixel instead of reading past a row or the
                // array.
                if ((j < width_src - 1) & (i < height_src - 1)) {
                    raw2 = src[point2];
                    raw3 = src[point3];
                } else if ((j == width_src - 1) & (i < height_src - 1)) {
                    raw2 = raw;
                    raw3 = src[point3];
                } else if ((j < width_src - 1) & (i == height_src - 1)) {
                    raw2 = src[point2];
                    raw3 = raw;
                } else if ((j == width_src - 1) & (i == height_src - 1)) {
                    raw2 = raw;
                    raw3 = raw;
                }
                temp[2 * i][2 * j] = raw;
                temp[2 * i][2 * j + 1] = avgColor(raw, raw2);//插值
                temp[2 * i + 1][2 * j] = avgColor(raw, raw3);//插值
                temp[2 * i + 1][2 * j + 1] = avgColor(raw, raw2, raw3);
            }
        }
        for (int i = 0; i < height_out; i++) {
            for (int j = 0; j < width_out; j++) {
                out[i * width_out + j] = temp[i][j];
            }
        }
        return out;
    }


    /**
     * Averages ARGB values channel by channel with truncation. 0xFF000000 with two 0xFFFFFFFF
     * gives (0+255+255)/3 = 170 per color channel, so 0xFFAAAAAA. An empty argument list divides
     * by zero; the callers here pass two or three values.
     */
    private static int avgColor(int... c) {
        int a = 0, r = 0, g = 0, b = 0;
        for (int v : c) {
            // The unsigned shift plus mask reads alpha as 0..255 even when the sign bit is set.
            a += (v >>> 24) & 0xff;
            r += (v >> 16) & 0xff;
            g += (v >> 8) & 0xff;
            b += v & 0xff;
        }
        int n = c.length;
        return ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
    }

    /**
     * Applies a 3x3 Gaussian blur in place with weights summing to 16, so a flat area of 100 stays
     * 1600/16 = 100. Whole int values are weighted, with no split into packed channels. The
     * outermost rows and columns are left unchanged.
     */
    public static void gaussianFilter(int[] src, int w, int h) {  //高斯滤波
        // gaussian_3
        int[] p = {1, 2, 1, 2, 4, 2, 1, 2, 1};  //乘积因子
        int l = h * w, index = 0, sum = 0;
        int[] temp = new int[l];
        // Works from a snapshot so every output reads unfiltered neighbors; filtering straight
        // from src would blur with already-updated values.
        for (int i = 0; i < temp.length; i++)
            temp[i] = src[i];
        for (int i = 1; i < h - 1; i++) {
            for (int j = 1; j < w - 1; j++) {
                sum = 0;
                index = 0;
                for (int k = i - 1; k < i + 2; k++) {
                    for (int m = j - 1; m < j + 2; m++) {
                        sum += temp[k * w + m] * p[index];
                        index++;
                    }
                }
                src[i * w + j] = sum / 16;
            }
        }
    }

}
