package com.evdato.android;

/*
 * Function: JNI接口定义
 */
public class IA_NativeMethods_Base {

    /**
     * 图像空域降噪
     *
     * @param layerInstPs                指向算法实例(层实例)的指针
     * @param img                        源图像
     * @param isRemovalStripeHorizontal  是否剔除横向条纹
     * @return 处理后的图像
     */
    public native IA_ByteImgInfo image2DDenoising8b(long[] layerInstPs, IA_ByteImgInfo img,boolean isRemovalStripeHorizontal);

    /**
     * 图像空域降噪
     *
     * @param layerInstPs             指向算法实例(层实例)的指针
     * @param img                     源图像
     * @param isRemovalStripeVertical 是否剔除纵向条纹
     * @return 处理后的图像
     */
    public native IA_UshortImgInfo image2DDenoising14b(long[] layerInstPs, IA_UshortImgInfo img, boolean isRemovalStripeVertical);

    /**
     * 图像时域降噪
     *
     * @param layerPs      指向算法实例(层实例)的指针
     * @param img_org_new  源图像
     * @return 处理后的图像
     */
    public native IA_UshortImgInfo image3DDenoising14b(long[] layerPs, IA_UshortImgInfo img_org_new, boolean imgChannel);

    /**
     * 剔除图像补偿
     *
     * @param layerPs     指向算法实例(层实例)的指针
     * @param img_in      源图像
     * @return 处理后的图像
     */
    public native IA_UshortImgInfo imageRemovalLid(long[] layerPs, IA_UshortImgInfo img_in);

    /**
     * This class loads no library itself. Its native methods resolve only if the library is
     * already loaded in the process; otherwise the call throws UnsatisfiedLinkError. This is the
     * only method here that takes the unsigned 16-bit structure and returns the 8-bit one. The
     * result object comes back from native code rather than being passed in.
     */
    public native IA_ByteImgInfo imageContrastStretch(long[] layerPs, IA_UshortImgInfo img_in, int method, boolean grey_8b);
    /**
     * 剔除图像条纹 (14b)
     *
     * @param layerPs             指向算法实例(层实例)的指针
     * @param img_dst             源图像
     * @param isRemovalStripeType0 是否剔除第一类条纹
     *
     * @return 处理后的图像
     */
    public native IA_UshortImgInfo imageRemovalStripe14b(long[] layerPs, IA_UshortImgInfo img_dst,boolean isRemovalStripeType0);

    /**
     * 增益校正
     *
     * @param layerPs       指向算法实例(层实例)的指针
     * @param gao_org_data  高温数据
     * @param di_org_data   低温数据
     * @return 增益参数
     */
    public native float[] calculateK(long[] layerPs, IA_UshortImgInfo[] gao_org_data, IA_UshortImgInfo[] di_org_data);

    /**
     * 修正参数计算
     *
     * @param layerPs       指向算法实例(层实例)的指针
     * @param shu_org_data  图像数据
     * @param coef_k        增益参数
     * @return 修正参数
     */
    public native float[] calculateB(long[] layerPs, IA_UshortImgInfo[] shu_org_data, float[] coef_k);

    /**
     * 获取图像盲元
     *
     * @param layerPs     指向算法实例(层实例)的指针
     * @param shutterImgs 快门图像
     * @return 盲元坐标
     */
    public native IA_Point[] imageDetectionBlindPixel(long[] layerPs, IA_UshortImgInfo[] shutterImgs, IA_Point defBlindPixelsSet);

    /**
     * 图像坏点补偿
     *
     * @param pHandler          指向算法实例(层实例)的指针
     * @param pImgSrc            源图像
     * @param setPixel        盲元坐标
     * @return 修正后的图像
     */
    public native IA_UshortImgInfo imageRemovalBlindPixel(long[] pHandler, IA_UshortImgInfo pImgSrc, IA_Point setPixel[]);

    /**
     * NUC校正
     *
     * @param instMovePs 指向算法实例(层实例)的指针
     * @param img        源图像
     * @param K          增益参数
     * @param B          修正参数
     * @return 修正后的图像
     */
    public native IA_UshortImgInfo imageNUC(long[] instMovePs, IA_UshortImgInfo img, float[] K, float[] B);

    /**
     * 图像亮度、对比度调整
     *
     * @param layerRps    指向算法实例(层实例)的指针
     * @param src         源图像
     * @param brightness  亮度
     * @param contrast    对比度
     * @return 修正后的图像
     */
    public native IA_ByteImgInfo imageBrightAndContrast(long[] layerRps, IA_ByteImgInfo src, int brightness,int contrast);
}
