/*
 * Stores each record as a folder under a root directory, named by the record id, with a JSON .info
 * file plus optional full image, thumbnail, clone image, PDF, audio, video and extension files.
 * All of these paths are built from the id alone. saveRecord is the only method that calls
 * createDir for the folder, so it normally runs before the other save methods, which write into
 * that folder. queryRecord reads the info back and fills in every derived path, and getAllRecord
 * runs it over each folder and sorts the results. Most public operations catch and print their own
 * exceptions and report failure as false or null.
 */
package com.mitezo.uti260v.record;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti260v.bean.RecordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 注意：当前实现为 文件存储系统形式：一个 Record ID 为 文件名； 存储方式 按系统文件方式
 */
public class RecordTable {

    /**
     * Prefixes placed before the record id in file names inside a record folder. They are public
     * and not final, so changing one moves every path built after the change.
     */
    public static String Prefix_thumb = "Thumb_";
    public static String Prefix_VIS = "VIS_";
    public static String Prefix_Clone = "Clone_";


    /**
     * Directory holding one sub-folder per record. It is set once by the constructor and never
     * changed.
     */
    private String rootDir;


    /**
     * Endings appended to the record id to form file names. For a video record, genVideoFilePath
     * chooses between the .avi and .mp4 endings.
     */
    private String SUFFIX_info = ".info";
    private String SUFFIX_pdf = ".pdf";
    private String SUFFIX_jpg = ".jpg";
    private String SUFFIX_extData = ".ext";
    private String SUFFIX_mp4 = ".mp4";
    private String SUFFIX_M4A = ".m4a";
    private String SUFFIX_avi = ".avi";


    public RecordTable(String rootDir_Record) {
        this.rootDir = rootDir_Record;
    }


    /**
     * 生成 Record ID
     */
    public static String genRecordId(String info) {
        // Hashes the given text with MD5Util using its yanma1 setting. If hashing throws, the
        // exception is printed and null is returned, so callers must handle a null id.
        String moduleID = null;
        try {
            moduleID = MD5Util.getMD5String(info, MD5Util.yanma1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moduleID;
    }


    /**
     * 获取所有纪录（filter 暂未使用）
     */
    public List<RecordBean> queryRecordList(String filter) {
        return getAllRecord();
    }

    /**
     * 获取最新的一条 纪录
     */
    public RecordBean getLastRecord() {
        try {
            // getAllRecord already sorts newest first, so index 0 is the latest record. With no
            // records, get(0) throws; the catch turns that into a null result.
            List<RecordBean> recordBeanList = getAllRecord();
            RecordBean recordBean = recordBeanList.get(0);
            return recordBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 查询 一条的详情纪录
     */
    public RecordBean queryRecord(String recordId) {
        try {
            // The info file lives at rootDir/id/id.info. If reading or parsing throws, the catch
            // below returns null.
            String readJosn = FileUtil.readFileContend(genInfoFilePath(recordId));

            Gson gson = new Gson();
            // Gson gives null for empty text, and the null check below lets that through
            // untouched.
            RecordBean recordBean = gson.fromJson(readJosn, RecordBean.class);

            if (recordBean != null) {
                // 组合载入相关的文件路径
                recordBean.imgPath_small = genImgFilePath_thumb(recordId);
                recordBean.imgPath_Raw = genImgFilePath(recordId);
                recordBean.imgPath_Clone = genImgFilePath_Clone(recordId);

                recordBean.dataPath_ExtData = genExtDataFilePath(recordId);
                recordBean.dataPath_Pdf = genPdfFilePath(recordId);
                recordBean.dataPath_Audio = genAudioFilePath(recordId);

                // 视频特殊处理
                if (recordBean.fileType == RecordBean.TYPE_VIDEO) {
                    // sufFIX picks the video file: exactly ".avi" gives id.avi, and any other
                    // value, including null, gives id.mp4.
                    recordBean.videoPath = genVideoFilePath(recordId, recordBean.sufFIX );
                    recordBean.imgPath_Raw = recordBean.videoPath;//! 视频路径也赋给 imgPath_Raw
                }
            }

            return recordBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 保存 Record 信息
     */
    public boolean saveRecord(RecordBean recordBean) {
        boolean rs = false;
        try {
            // The bean's uId is both folder name and file name, so it must be set before saving;
            // two beans with the same uId share one folder.
            String recordId = recordBean.uId;

            // Creates the record folder before writing the info file into it.
            FileUtil.createDir(genRecordFolderPath(recordId));
            FileUtil.SaveFile(genInfoFilePath(recordId), new Gson().toJson(recordBean));

            rs = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * 保存 Record 扩展信息--通常为 json
     */
    public boolean saveRecordExtData(String recordId, String jsonExtData) {
        boolean rs = false;
        try {

            // Written to rootDir/id/id.ext, the same path queryRecord later reports as
            // dataPath_ExtData.
            FileUtil.SaveFile(genExtDataFilePath(recordId), jsonExtData);

            rs = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * 保存 Record 的 图片
     */
    public boolean saveRecordPhoto(String recordId, Bitmap imgBitmap) {
        boolean rs = false;
        try {
            // The full image goes to rootDir/id/id.jpg, which queryRecord reports as imgPath_Raw
            // for non-video records.
            FileUtil.saveBitmap(imgBitmap, genImgFilePath(recordId));
            rs = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    public boolean saveRecordPhoto(String recordId, String imgSrcPath) {
        boolean rs = false;
        try {
            // Copies an existing image file to the same id.jpg path that the Bitmap overload
            // writes.
            FileUtil.copy(imgSrcPath, genImgFilePath(recordId), 2048);
            rs = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }


    public boolean saveRecordPhoto_thumb(String recordId, Bitmap imgBitmap) {
        boolean rs = false;
        try {
            // Example: id abc gives rootDir/abc/Thumb_abc.jpg, the path queryRecord reports as
            // imgPath_small.
            FileUtil.saveBitmap(imgBitmap, genImgFilePath_thumb(recordId));
            rs = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    public boolean saveRecordPhoto_thumb(String recordId, String imgSrcPath) {
        boolean rs = false;
        try {
            FileUtil.copy(imgSrcPath, genImgFilePath_thumb(recordId), 2048);
            rs = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }


    public boolean saveRecord_Video_avi(String recordId, String avi_src_path) {
        boolean rs = false;
        try {
            // Copies to id.avi. queryRecord only points at this file when the stored sufFIX is
            // exactly ".avi".
            FileUtil.copy(avi_src_path, genVideoFilePath_avi(recordId), 2048);
            rs = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    public boolean saveRecord_Video_mp4(String recordId, String mp4_src_path) {
        boolean rs = false;
        try {
            // Copies to id.mp4, which genVideoFilePath uses for any sufFIX other than ".avi".
            FileUtil.copy(mp4_src_path, genVideoFilePath_mp4(recordId), 2048);
            rs = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }


    public boolean saveRecordPhoto_Clone(String recordId, Bitmap imgBitmap) {
        boolean rs = false;
        try {
            // The clone image goes to Clone_ plus the id plus .jpg in the record folder.
            FileUtil.saveBitmap(imgBitmap, genImgFilePath_Clone(recordId));
            rs = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    public boolean saveRecordPhoto_Clone(String recordId, String imgSrcPath) {
        boolean rs = false;
        try {
            FileUtil.copy(imgSrcPath, genImgFilePath_Clone(recordId), 2048);
            rs = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }


    public boolean saveRecordPdf(String recordId, String pdfSrcPath) {
        boolean rs = false;
        try {
            // Copies to id.pdf, which queryRecord reports as dataPath_Pdf.
            FileUtil.copy(pdfSrcPath, genPdfFilePath(recordId), 2048);
            rs = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    public boolean saveRecordAudio(String recordId, String audioSrcPath) {
        boolean rs = false;
        try {
            // The copy is always named with the .m4a ending, whatever the type of the source file.
            FileUtil.copy(audioSrcPath, genAudioFilePath(recordId), 2048);
            rs = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rs;
    }


    /**
     * 删除 整个 Record 文件夹
     */
    public boolean deleteRecord(Context ctx, String recordId) {
        boolean flag = false;

        try {
            // Removes the whole record folder and every file of the record with it. flag only
            // shows that no exception reached this method.
            String recordRootPath = genRecordFolderPath(recordId);
            File file = new File(recordRootPath);
            FileUtil.delFile(file);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }


    public String getRecordRootDir(String recordId) {
        // Returns rootDir/id without checking that the folder exists.
        return genRecordFolderPath(recordId);
    }


    /**
     * 获取文件夹目录
     */
    private String genRecordFolderPath(String recordId) {
        // Example: rootDir /data/rec and id abc give /data/rec/abc. Every other path builder
        // starts from this.
        String rs = rootDir + File.separatorChar + recordId;
        return rs;
    }

    /**
     * 获取某个数据的 信息 文件路径
     */
    private String genInfoFilePath(String recordId) {
        // Example: id abc gives /data/rec/abc/abc.info.
        String info_filePath = genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_info;
        return info_filePath;
    }


    /**
     * 获取 Ext 数据扩展文件
     */
    private String genExtDataFilePath(String recordId) {
        String ext_filePath = genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_extData;
        return ext_filePath;
    }


    /**
     * 获取 图片数据扩展文件
     */
    private String genImgFilePath(String recordId) {
        String ext_filePath = genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_jpg;
        return ext_filePath;
    }

    /**
     * 获取 缩略图数据扩展文件
     */
    private String genImgFilePath_thumb(String recordId) {
        String ext_filePath = genRecordFolderPath(recordId) + File.separatorChar + Prefix_thumb + recordId + SUFFIX_jpg;
        return ext_filePath;
    }

    /**
     * 获取 克隆图片数据扩展文件
     */
    private String genImgFilePath_Clone(String recordId) {
        //Clone_
        String clone_filePath = genRecordFolderPath(recordId) + File.separatorChar + Prefix_Clone + recordId + SUFFIX_jpg;
        return clone_filePath;
    }


    /**
     * 获取 PDF 文件路径
     */
    private String genPdfFilePath(String recordId) {
        String pdf_filePath = genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_pdf;
        return pdf_filePath;
    }

    private String genAudioFilePath(String recordId) {
        String audio_filePath = genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_M4A;
        return audio_filePath;
    }

    private String genVideoFilePath(String recordId, String sufFIX) {

        // 视频有 .avi 格式，也有 .mp4
        if (SUFFIX_avi.equals(sufFIX)) {
            return genVideoFilePath_avi(recordId);
        } else {
            return genVideoFilePath_mp4(recordId);
        }

    }

    private String genVideoFilePath_avi(String recordId) {
        String video_filePath = genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_avi;
        return video_filePath;
    }

    private String genVideoFilePath_mp4(String recordId) {
        String video_filePath = genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_mp4;
        return video_filePath;
    }


    /**
     * 获取所有数据
     */
    private List<RecordBean> getAllRecord() {
        List<RecordBean> rs = new ArrayList<RecordBean>();

        File parentFile = new File(rootDir);
        // A missing root, or a root that is not a directory, yields an empty list rather than an
        // error.
        if (parentFile.exists() && parentFile.isDirectory()) {
            File[] files = parentFile.listFiles();
            for (File f : files) {
                try {
                    // Every entry in the root is tried as a record id, plain files included.
                    // Entries without a readable info file come back null and are skipped.
                    String recordId = f.getName(); // 名字 为 Record id
                    RecordBean recordBean = queryRecord(recordId);
                    if (recordBean != null)
                        rs.add(recordBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * 修改时间：降序
         */
        sortFileList(rs);


        return rs;
    }


    /**
     * 按修改时间：降序
     */
    private static void sortFileList(List<RecordBean> filelist) {
        try {
            // Sorts the passed list in place.
            Collections.sort(filelist, new Comparator<Object>() {
                @Override
                public int compare(Object obj1, Object obj2) {
                    if (obj1 instanceof RecordBean && obj2 instanceof RecordBean) {
                        RecordBean rc1 = (RecordBean) obj1;
                        RecordBean rc2 = (RecordBean) obj2;

                        // Compares the text of modifyTime with rc2 first, giving descending text
                        // order. Example: A with 1600 and B with 1700 gives
                        // "1700".compareTo("1600") > 0, so B sorts ahead of A.
                        return (rc2.modifyTime + "").compareTo(rc1.modifyTime + "");
                    } else {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
