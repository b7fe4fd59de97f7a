/*
 * Keeps records as folders on disk under rootDir: each record is a folder named by its id holding
 * an id.info JSON file plus optional files beside it (.ext, .jpg, Thumb_ and Clone_ jpgs, .pdf,
 * .m4a, .avi or .mp4). saveRecord creates the folder and writes the info file; the other save
 * methods each write or copy one companion file into it and return false only when an exception is
 * thrown. queryRecord reads the info JSON and fills in absolute paths, and getAllRecord scans
 * every child of rootDir through queryRecord and sorts newest first, feeding queryRecordList and
 * getLastRecord. The only state is rootDir, fixed at construction.
 */
package com.mitezo.uti384h.record;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti384h.bean.RecordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordTable {

    /**
     * Each direct child of this folder is taken as one record, its name being the record id.
     */
    private String rootDir;

    public RecordTable(String rootDir) {
        this.rootDir = rootDir;
    }


    /**
     * Hashes key with MD5Util using MD5Util.yanma1; any exception gives null, which callers would
     * then use as an id.
     */
    public static String genRecordId(String key) {
        try {
            return MD5Util.getMD5String(key, MD5Util.yanma1);
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }


    /**
     * 根据一些条件，查询记录
     *
     * @param whereClause
     * @return
     */
    public List<RecordBean> queryRecordList(String whereClause) {

        // whereClause is not used: every readable record is returned, sorted by modifyTime
        // descending.
        List<RecordBean> result = getAllRecord();

        return result;
    }

    public RecordBean getLastRecord() {
        try {
            // Index 0 is the newest because getAllRecord sorts descending; with no records get(0)
            // throws, which is caught, and null is returned.
            return getAllRecord().get(0); // modifyTime 降序
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 根据记录Id， 查询这条记录
     *
     * @param recordId
     * @return
     */
    public RecordBean queryRecord(String recordId) {

        try {
            String path = genInfoFilePath(recordId);
            // A missing or unreadable info file either throws, caught below, or yields null JSON,
            // which Gson turns into a null bean.
            String json = FileUtil.readFileContend(path);

            RecordBean recordBean = new Gson().fromJson(json, RecordBean.class);

            // 记录完整路径备忘
            {
                // Paths are rebuilt from rootDir and recordId, overwriting whatever the JSON held,
                // so they stay right even if rootDir moved.
                if (recordBean != null) {
                    recordBean.imgPath_small = genImgFilePath_thumb(recordId);
                    recordBean.imgPath_Raw = genImgFilePath(recordId);
                    recordBean.imgPath_Clone = genImgFilePath_Clone(recordId);

                    recordBean.dataPath_ExtData = genExtDataFilePath(recordId);
                    recordBean.dataPath_Pdf = genPdfFilePath(recordId);
                    recordBean.dataPath_Audio = genAudioFilePath(recordId);

                    // 视频特殊处理。 最后拍摄的视频可能是avi,也可能是mp4
                    if (recordBean.fileType == RecordBean.TYPE_VIDEO) {
                        // 替换掉 无效图片的 目录
                        recordBean.videoPath = genVideoFilePath(recordId, recordBean.sufFIX);
                        // A video record has no id.jpg, so the raw image path is pointed at the
                        // video instead.
                        recordBean.imgPath_Raw = recordBean.videoPath;
                    }
                }
            }
            return recordBean;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 保存这条记录
     *
     * @param recordBean
     * @return
     */
    public boolean saveRecord(RecordBean recordBean) {
        boolean result = false;

        try {
            // uId becomes the folder and file name; queryRecord later looks records up by folder
            // name, so uId is their key.
            String recordId = recordBean.uId;

            // 1. 创建记录的 主目录
            {
                String dir = genRecordFolderPath(recordId);
                // The folder must exist before the info file and any companion file is written
                // into it.
                FileUtil.createDir(dir);
            }
            // 2. 创建 info数据文件
            {
                // The whole bean is stored, path fields included; queryRecord replaces those paths
                // on every read.
                String json = new Gson().toJson(recordBean);

                String path = genInfoFilePath(recordId);

                FileUtil.SaveFile(path, json);
            }

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 保存 RecordBean 的扩展属性 WaveData
     *
     * @param recordId
     * @param WaveData
     * @return
     */
    public boolean saveRecordExtData(String recordId, String WaveData) {
        boolean result = false;

        try {
            // WaveData is stored as given, without conversion.
            final String json = WaveData;

            String path = genExtDataFilePath(recordId);

            FileUtil.SaveFile(path, json);

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 保存 Bitmap
     *
     * @param recordId
     * @param bitmap
     * @return
     */
    public boolean saveRecordPhoto(String recordId, Bitmap bitmap) {
        boolean result = false;

        try {
            String path = genImgFilePath(recordId);

            FileUtil.saveBitmap(bitmap, path);

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }




    /**
     * 保存 文件
     *
     * @param recordId
     * @param srcFilePath
     * @return
     */
    public boolean saveRecordPhoto(String recordId, String srcFilePath) {
        boolean result = false;

        try {
            String desFilePath = genImgFilePath(recordId);

            FileUtil.copy(srcFilePath, desFilePath, 2048);

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 保存 Bitmap
     *
     * @param recordId
     * @param bitmap
     * @return
     */
    public boolean saveRecordPhoto_thumb(String recordId, Bitmap bitmap) {
        boolean result = false;

        try {
            String path = genImgFilePath_thumb(recordId);

            FileUtil.saveBitmap(bitmap, path);

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 保存 文件
     *
     * @param recordId
     * @param srcFilePath
     * @return
     */
    public boolean saveRecordPhoto_thumb(String recordId, String srcFilePath) {
        boolean result = false;

        try {
            String desFilePath = genImgFilePath_thumb(recordId);
            FileUtil.copy(srcFilePath, desFilePath, 2048);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public boolean saveRecord_Video_avi(String recordId, String srcFilePath) {
        boolean result = false;

        try {
            // Always saved as id.avi; queryRecord finds it only if the info file's sufFIX is
            // ".avi".
            String desFilePath = genVideoFilePath_avi(recordId);
            FileUtil.copy(srcFilePath, desFilePath, 2048);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public boolean saveRecord_Video_mp4(String recordId, String srcFilePath) {
        boolean result = false;

        try {
            // Saved as id.mp4, the name queryRecord uses for any sufFIX other than ".avi".
            String desFilePath = genVideoFilePath_mp4(recordId);
            FileUtil.copy(srcFilePath, desFilePath, 2048);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    public boolean saveRecordPhoto_Clone(String recordId, Bitmap bitmap) {
        boolean result = false;

        try {
            String path = genImgFilePath_Clone(recordId);

            FileUtil.saveBitmap(bitmap, path);

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 保存 文件
     *
     * @param recordId
     * @param srcFilePath
     * @return
     */
    public boolean saveRecordPhoto_Clone(String recordId, String srcFilePath) {
        boolean result = false;

        try {
            String desFilePath = genImgFilePath_Clone(recordId);

            FileUtil.copy(srcFilePath, desFilePath, 2048);

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    public boolean saveRecordPdf(String recordId, String srcFilePath) {
        boolean result = false;

        try {
            String desFilePath = genPdfFilePath(recordId);

            FileUtil.copy(srcFilePath, desFilePath, 2048);

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public boolean saveRecordAudio(String recordId, String srcFilePath) {
        boolean result = false;

        try {
            String desFilePath = genAudioFilePath(recordId);

            FileUtil.copy(srcFilePath, desFilePath, 2048);

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 根据记录Id， 删除这条记录
     *
     * @param recordId
     * @return
     */
    public boolean deleteRecord(Context context, String recordId) {

        boolean result = false;

        try {
            String recordRootDir = genRecordFolderPath(recordId);

            // Deleting the folder removes the info file and every companion file at once; true
            // means only that no exception was thrown.
            FileUtil.delFile(new File(recordRootDir));

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 记录所在的目录
     *
     * @return
     */
    public String getRecordRootDir(String recordId) {
        String dir = genRecordFolderPath(recordId);
        return dir;
    }


    /**
     * These endings make up the names of existing files; changing one stops records already on
     * disk from being found.
     */
    private String SUFFIX_info = ".info";
    private String SUFFIX_pdf = ".pdf";
    private String SUFFIX_jpg = ".jpg";
    private String SUFFIX_extData = ".ext";
    private String SUFFIX_mp4 = ".mp4";
    private String SUFFIX_M4A = ".m4a";
    private String SUFFIX_avi = ".avi";


    /**
     * For example rootDir "/data/rec" and id "abc" give "/data/rec/abc".
     */
    private String genRecordFolderPath(String recordId) {
        return rootDir + File.separatorChar + recordId;
    }

    // 1. 该记录的 通用属性路径
    private String genInfoFilePath(String recordId) {
        // For id "abc" this is "/data/rec/abc/abc.info", the file whose presence makes a folder a
        // record.
        return genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_info;
    }

    // 2. 该记录的 扩展属性路径
    private String genExtDataFilePath(String recordId) {
        return genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_extData;
    }

    // 3. 该记录的 图片路径
    public String genImgFilePath(String recordId) {
        return genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_jpg;
    }

    private String genImgFilePath_thumb(String recordId) {
        // For id "abc" this is "/data/rec/abc/Thumb_abc.jpg", beside the full image abc.jpg.
        return genRecordFolderPath(recordId) + File.separatorChar + Prefix_thumb + recordId + SUFFIX_jpg;
    }


    private String genImgFilePath_Clone(String recordId) {
        return genRecordFolderPath(recordId) + File.separatorChar + Prefix_Clone + recordId + SUFFIX_jpg;
    }
    /**
     * Public and not final: other classes can build matching names, and any reassignment changes
     * every path built afterwards.
     */
    public static String Prefix_Clone = "Clone_";
    public static String Prefix_VIS = "VIS_"; // VIS  模式 下的文件前缀
    public static String Prefix_thumb = "Thumb_";


    // 4.该记录的 Pdf路径
    private String genPdfFilePath(String recordId) {
        return genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_pdf;
    }

    // 5.该记录的 Audio路径
    private String genAudioFilePath(String recordId) {
        return genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_M4A;
    }


    // 6.该记录的 video路径
    private String genVideoFilePath(String recordId, String suf) {
        // equals is called on the constant, so a null suf just falls through to mp4.
        if (SUFFIX_avi.equals(suf)) {
            return genVideoFilePath_avi(recordId);
        } else {
            return genVideoFilePath_mp4(recordId);
        }
    }

    private String genVideoFilePath_avi(String recordId) {
        return genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_avi;
    }

    private String genVideoFilePath_mp4(String recordId) {
        return genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_mp4;
    }


    private List<RecordBean> getAllRecord() {

        List<RecordBean> result = new ArrayList<>();

        File root = new File(rootDir);

        if (root.exists() && root.isDirectory()) {
            File[] files = root.listFiles();

            // Plain files in rootDir are also tried as ids; they have no info file, so queryRecord
            // returns null and they are skipped.
            for (File file : files) {
                try {
                    String recordId = file.getName();
                    // Every record's info file is read and parsed, so the cost grows with the
                    // number of records.
                    RecordBean bean = queryRecord(recordId);

                    if (bean != null) {
                        result.add(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        sortFileList(result);

        return result;
    }


    /**
     * 按文件时间 降序
     *
     * @param fileList
     */
    private static void sortFileList(List<RecordBean> fileList) {
        try {
            // A failure while sorting is caught and printed, so getAllRecord still returns its
            // list.
            Collections.sort(fileList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    if (!(o1 instanceof RecordBean) || !(o2 instanceof RecordBean)) {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                    RecordBean file0 = (RecordBean) o1;
                    RecordBean file1 = (RecordBean) o2;
                    // Comparing file1 to file0 gives descending order, but by text: values of
                    // equal length sort as their numbers do, e.g. "1700" before "1600".
                    int flag = ("" + file1.modifyTime).compareTo("" + file0.modifyTime);
                    return flag;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
