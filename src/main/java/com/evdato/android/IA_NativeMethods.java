package com.evdato.android;

/*
 * Function: JNI接口定义
 */
public class IA_NativeMethods {
    // 加载库
    static {
        // Runs once, when this class is first initialized. If the library cannot be loaded,
        // UnsatisfiedLinkError is thrown at that point and none of the native methods below can be
        // called. IA_NativeMethods_Base has no loader of its own.
        System.loadLibrary("image_algorithms_lite");
    }

    /**
     * 双光融合，结果图像由本方法创建
     * @param instPs           算法实例指针
     * @param src              源图像
     * @param src_vis          可见光图像
     * @param fusionMode       融合模式
     * @param fusionLev        融合程度
     * @param fusionDiffThresh vis融合程度
     * @param Is_YCbCr         是否为YCrCb融合
     * @return 融合结果
     */
    public IA_ByteImgInfo imageFusion(long[] instPs, IA_ByteImgInfo src, IA_ByteImgInfo src_vis, int fusionMode, int fusionLev, int fusionDiffThresh, boolean Is_YCbCr) {
        // This changes the caller's own object rather than a copy, so src still has imgStep 0
        // after this method returns.
        src.imgStep = 0;
        // The visible-light image is changed in place the same way.
        src_vis.imgStep = 0;
        // Empty result holder: height, width, imgStep and imgChannels are 0 and imgData is null
        // until the native call writes them.
        IA_ByteImgInfo dst = new IA_ByteImgInfo();
        // This resolves to the native overload because of the extra dst argument. Its boolean
        // result is not kept, so dst is returned even when fusion fails. The caller can only tell
        // from dst's fields, such as imgData still being null if nothing was written.
        imageFusion(instPs, src, src_vis, dst, fusionMode, fusionLev, fusionDiffThresh, Is_YCbCr);
        return dst;
    }

    /**
     * 画中画，结果图像由本方法创建
     * @param instPs    算法实例指针
     * @param src       源图像
     * @param src_vis   可见光图像
     * @param dpiMode   融合模式（画中画、画面融合）
     * @param fusionLev 融合程度
     * @return 处理结果
     */
    public IA_ByteImgInfo imagePip(long[] instPs, IA_ByteImgInfo src, IA_ByteImgInfo src_vis, int dpiMode, int fusionLev, boolean is_ctrl_global_enhance) {
        // As in imageFusion, both inputs get imgStep 0 in place, not on copies.
        src.imgStep = 0;
        src_vis.imgStep = 0;
        IA_ByteImgInfo dst = new IA_ByteImgInfo();
        // The native success flag is dropped here too, so dst is returned whether or not the
        // picture-in-picture call succeeded.
        imagePip(instPs, src, src_vis, dst, dpiMode, fusionLev, is_ctrl_global_enhance);
        return dst;
    }

    /**
     * 图像标定（二点法），结果图像由本方法创建
     * @param instPs           算法实例指针
     * @param img              源图像
     * @param coef_a           K
     * @param coef_b           B
     * @param coef_c           暂无
     * @param coef_d           暂无
     * @param coef_e           暂无
     * @param temperatureLevel 温度档位（高、中、低）
     * @param temperatureMode  测温模式（人体、一般、高温）
     * @param range            等温参数
     * @return IA_ByteImgInfo
     */
    public IA_ByteImgInfo imageIsotherm(long[] instPs, IA_ByteImgInfo img, float coef_a, float coef_b, float coef_c, float coef_d, float coef_e, int temperatureLevel, int temperatureMode, int[] range) {
        // Only the single source image is reset here. range is passed on unchanged as the native
        // isotherm argument.
        img.imgStep = 0;
        IA_ByteImgInfo dst = new IA_ByteImgInfo();
        // The argument order differs from this method's own: dst is inserted right after img,
        // ahead of the five coefficients.
        imageIsotherm(instPs, img, dst, coef_a, coef_b, coef_c, coef_d, coef_e, temperatureLevel, temperatureMode, range);
        return dst;
    }

    /**
     * 创建算法实例
     *
     * @param instPs         算法实例指针
     * @param configFileName 配置文件绝对路径
     * @return true:成功 false:失败
     */
    public native boolean createInstance(long[] instPs, String configFileName);

    /**
     * 替换配置文件
     *
     * @param instPs     算法实例指针
     * @param configFile 替换配置文件绝对路径
     * @return true:成功 false:失败
     */
    public native boolean replaceConfigFile(long[] instPs, String configFile);

    /**
     * 恢复默认配置文件
     *
     * @param instPs 算法实例指针
     * @return true:成功 false:失败
     */
    public native boolean resetConfigFile(long[] instPs);

    /**
     * 销毁算法实例
     *
     * @param instPs 算法实例指针
     */
    public native void deleteInstance(long[] instPs);

    /**
     * 设置OpenMP绑定的CPU核数
     *
     * @param instPs    算法实例指针
     * @param idx_cores 核的索引
     * @return true:成功 false:失败
     */
    public native boolean setCpuCoreBind(long[] instPs, int idx_cores);

    /**
     * 获取算法关于信息
     *
     * @param instPs 算法实例指针
     * @return 关于信息
     */
    public native byte[] aboutProgramInfo(long[] instPs);

    /**
     * 图像标定（二点法）
     * @param instPs           算法实例指针
     * @param src              源图像
     * @param dst              标定后的图像
     * @param coef_a           K
     * @param coef_b           B
     * @param coef_c           暂无
     * @param coef_d           暂无
     * @param coef_e           暂无
     * @param temperatureLevel 温度档位（高、中、低）
     * @param temperatureMode  测温模式（人体、一般、高温）
     * @param isotherm         等温参数
     * @return true:成功 false:失败
     */
    public native boolean imageIsotherm(long[] instPs, IA_ByteImgInfo src, IA_ByteImgInfo dst, float coef_a, float coef_b, float coef_c, float coef_d, float coef_e, int temperatureLevel, int temperatureMode, int[] isotherm);

    /**
     * 图像画轮廓线
     * @param instPs             算法实例指针
     * @param img                源图像
     * @param edge_define_points 感兴趣区域的端点数组
     * @return 返回画轮廓线对应的所有的点坐标以及点的个数
     */
    public native IA_Point_Set[] imageAutoSketchEdge(long[] instPs, IA_ByteImgInfo img, IA_Point[] edge_define_points);

    /**
     * 图像清晰度统计、图像清晰度增强
     * @param instPs     算法实例指针
     * @param dst        源图像
     * @param para       参数
     * @param roi_in_pos 感兴趣区域的起始位置
     * @return true:成功 false:失败
     */
    public native boolean imageClarity(long[] instPs, IA_ByteImgInfo dst, int[] para, IA_Point roi_in_pos);

    /**
     * 图像特征匹配
     * @param instPs        算法实例指针
     * @param imgref_old    源图像
     * @param img_new       对准后的图像
     * @param output_params 输出参数
     * @return true:成功 false:失败
     */
    public native boolean stitchingCheck(long[] instPs, IA_ByteImgInfo imgref_old, IA_ByteImgInfo img_new, float[] output_params);

    /**
     * 图像空间域翻转
     * @param instPs    算法实例指针
     * @param src       源图像
     * @param dst       翻转后的图像
     * @param trans_type 翻转模式（水平、垂直、180°翻转）
     * @return true:成功 false:失败
     */
    public native boolean imageFlip(long[] instPs, IA_ByteImgInfo src, IA_ByteImgInfo dst, int trans_type);

    /**
     * 图像对齐（8b）
     * @param instPs                         算法实例指针
     * @param ref_data                       原图
     * @param sour_data                      待对齐图像
     * @param out_data                       对齐后的图像
     * @param isDpiFusion_xorg_real_roi_info 是否双光融合
     * @param gainCompensation               增益补偿值
     * @return true:成功 false:失败
     */
    public native boolean imageAlign(long[] instPs, IA_ByteImgInfo ref_data, IA_ByteImgInfo sour_data,
                                     IA_ByteImgInfo out_data, boolean isDpiFusion_xorg_real_roi_info, int gainCompensation);

    /**
     * 外边界插值并且去除图像中的特殊点（8b）
     * @param instPs      算法实例指针
     * @param img         源图像
     * @return true:成功 false:失败
     */
    public native boolean imageBaseAlg120(long[] instPs, IA_ShortImgInfo img, IA_ByteImgInfo dst_end, int drop_end, int is_vbs, boolean is_removal_stripe);

    /**
     * 计算图像的全局高频信息
     * @param instPs    算法实例指针
     * @param src       源图像
     * @param src_mask  掩模的图像
     * @return true:成功 false:失败
     */
    public native boolean imageHighFreqInfo(long[] instPs, IA_ByteImgInfo src, IA_ShortImgInfo src_mask, int value);

    /**
     * 图像边缘检测（8b）
     * @param instPs    算法实例指针
     * @param src       源图像
     * @param dst       处理后的图像
     * @param drop_end  是否舍点
     * @return true:成功 false:失败
     */
    public native boolean imageIREdge(long[] instPs, IA_ByteImgInfo src, IA_ByteImgInfo dst, int drop_end);

    /**
     * 全景拼接
     * @param instPs              算法实例指针
     * @param pVisableImgs        可见光源图像
     * @param pOutputImg          可见光目标图像
     * @return true:成功 false:失败
     */
    public native boolean imagePanoStitching(long[] instPs, IA_ByteImgInfo[] pVisableImgs, IA_ByteImgInfo pOutputImg);

    /**
     * 双光融合
     * @param instPs     算法实例指针
     * @param src        源图像
     * @param src_vis    可见光图像
     * @param dst        融合结果
     * @param fusionMode 融合模式
     * @param fusionLev  融合程度
     * @param fusionDiffThresh   vis融合程度
     * @param Is_YCbCr         是否为YCrCb融合
     * @return true:成功 false:失败
     */
    public native boolean imageFusion(long[] instPs, IA_ByteImgInfo src, IA_ByteImgInfo src_vis, IA_ByteImgInfo dst, int fusionMode, int fusionLev, int fusionDiffThresh, boolean Is_YCbCr);

    /**
     * 画中画
     * @param dpiMode    融合模式（画中画、画面融合）
     * @param fusionLev  融合程度
     * @return true:成功 false:失败
     */
    public native boolean imagePip(long[] instPs, IA_ByteImgInfo src, IA_ByteImgInfo src_vis, IA_ByteImgInfo dst, int dpiMode, int fusionLev, boolean is_ctrl_global_enhance);

    /**
     * Unlike the wrappers above, the caller supplies dst here. The method takes no tuning
     * parameters besides the instance.
     */
    public native boolean imageSuperRes(long[] instPs, IA_ByteImgInfo src, IA_ByteImgInfo dst); /*图像超分*/

    /**
     * 白平衡调整（8b）
     * @param instPs     算法实例指针
     * @param src        源图像
     * @param dst        调整后的图像
     * @return true:成功 false:失败
     */
    public native boolean imageTWB(long[] instPs, IA_ByteImgInfo src, IA_ByteImgInfo dst);

    /**
     * 8b图像剔除条纹
     * @param instPs       算法实例指针
     * @param img_org      源图像
     * @param img_dst      处理结果
     * @param method       处理方法
     * @param drop_end     是否舍点
     * @return true:成功 false:失败
     */
    public native boolean imageRemovalStripe8b(long[] instPs, IA_ByteImgInfo img_org, IA_ByteImgInfo img_dst, int method, int drop_end);

    /**
     * 8b图像畸变矫正
     * @param instPs       算法实例指针
     * @param img_org      源图像
     * @param img_dst      处理结果
     * @return true:成功 false:失败
     */
    public native boolean imageDistortCorrect8b(long[] instPs, IA_ByteImgInfo img_org, IA_ByteImgInfo img_dst);

    /**
     * 14b图像畸变矫正
     * @param instPs       算法实例指针
     * @param img_org      源图像
     * @param img_dst      处理结果
     * @return true:成功 false:失败
     */
    public native boolean imageDistortCorrect14b(long[] instPs, IA_ShortImgInfo img_org, IA_ShortImgInfo img_dst);

    /**
     * 灰度图像转彩色图像
     * @param instPs        算法实例指针
     * @param img_org       源图像
     * @param img_dst       处理结果
     * @param applyType     处理方法
     * @param luma_matrix   灰度数据查询表
     * @return true:成功 false:失败
     */
    public native boolean imageCvtGrayToRGB(long[] instPs, IA_ByteImgInfo img_org, IA_ByteImgInfo img_dst, int applyType, int[] luma_matrix, boolean rangeGain);

    /**
     * 启动超分
     * @param instPs            算法实例指针
     * @param modelDir          模型路径
     * @param cacheDir          缓存路径
     * @param maxThreadCount    线程数
     * @param useGpu            是否使用GPU
     * @param useBigCore        是否使用大核
     * @return true:成功 false:失败
     */
    public native boolean initSuperRes(long[] instPs, String modelDir, String cacheDir, int maxThreadCount, boolean transferSafe,
                                       boolean useGpu, boolean useBigCore, String options);

    /**
     * 获取对准的点
     * @param instPs         对准算法实例指针
     * @param matchedCentrX  中心点X坐标
     * @param matchedCentrY  中心点Y坐标
     * @return true:成功 false:失败
     */
    public native boolean getAlignResult(long[] instPs, int[] matchedCentrX, int[] matchedCentrY);
    /**
     * 保存对准结果
     * @param instPs         对准算法实例指针
     * @return true:成功 false:失败
     */
    public native boolean saveAlignResult(long[] instPs);
}
