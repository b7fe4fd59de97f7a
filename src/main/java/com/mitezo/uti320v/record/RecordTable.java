/*
 * Stores each record as its own folder under a root directory, named by the record id. The folder
 * holds a JSON info file plus optional image, thumbnail, clone, video, PDF, audio and extra-data
 * files, all named from that id. saveRecord creates the folder and writes the info JSON; the other
 * save methods write or copy single files into it without creating the folder. Reading goes the
 * other way: getAllRecord treats every child of the root as a record id, queryRecord parses its
 * info file and fills in the derived paths, and the list is sorted newest first by modifyTime. The
 * save methods log failures and return false.
 */
package com.mitezo.uti320v.record;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti320v.bean.RecordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordTable  {

    /**
     * The root holds one subfolder per record, and every path below is built from it.
     */
    private String rootDir;

    public RecordTable(String rootDir) {
        this.rootDir = rootDir;
    }

    /**
     * Hashes the record name with MD5Util using MD5Util.yanma1; if hashing throws, null is
     * returned, so callers can receive a null id.
     */
    public static String genRecordId(String recordName) {
        try {
            String recordId = MD5Util.getMD5String(recordName, MD5Util.yanma1);
            return recordId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<RecordBean> queryRecordList(String filterStr) {
        List<RecordBean> result = this.getAllRecord();
        return result;
    }

    /**
     * Because getAllRecord sorts newest first, this is the newest record. An empty list makes
     * get(0) throw, which is caught, so null is returned.
     */
    public RecordBean getLastRecord() {
        try {
            List<RecordBean> list = getAllRecord();
            RecordBean bean = list.get(0);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * recordId is the folder name. The info file at root/id/id.info is parsed from JSON, and every
     * path field is then recomputed from the id, replacing any paths stored in the JSON. With root
     * "/r" and id "abc", imgPath_small becomes "/r/abc/Thumb_abc.jpg". Any exception yields null.
     */
    public RecordBean queryRecord(String recordId) {
        try {
            String infoFilePath = genInfoFilePath(recordId);
            String infoFileStr = FileUtil.readFileContend(infoFilePath);
            RecordBean bean = new Gson().fromJson(infoFileStr, RecordBean.class);
            if (bean != null) {
                bean.imgPath_small = genImgFilePath_thumb(recordId);
                bean.imgPath_Raw = genImgFilePath(recordId);
                bean.imgPath_Clone = genImgFilePath_Clone(recordId);
                bean.dataPath_ExtData = genExtDataFilePath(recordId);
                bean.dataPath_Pdf = genPdfFilePath(recordId);
                bean.dataPath_Audio = genAudioFilePath(recordId);
                // For video records, the raw image path is also pointed at the video file, which
                // is chosen as .avi or .mp4 from the stored sufFIX.
                if (bean.fileType == RecordBean.TYPE_VIDEO) {
                    bean.videoPath = genVideoFilePath(recordId, bean.sufFIX);
                    bean.imgPath_Raw = bean.videoPath;
                }
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 保存记录信息文件
     */
    public boolean saveRecord(RecordBean recordBean) {
        try {
            // uId becomes both the folder name and the file id, so it must match the id later
            // passed to queryRecord and deleteRecord.
            String recordId = recordBean.uId;
            String recoderFolder = genRecordFolderPath(recordId);
            // Only this method creates the record folder; the other save methods do not create it.
            FileUtil.createDir(recoderFolder);

            String infoFilePath = genInfoFilePath(recordId);
            // The whole bean, path fields included, is written as JSON; queryRecord overwrites
            // those paths when reading.
            FileUtil.SaveFile(infoFilePath, new Gson().toJson(recordBean));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean saveRecordExtData(String recordId, String extData) {
        try {
            // Stored as raw text at root/id/id.ext, next to the info file.
            String filePath = genExtDataFilePath(recordId);
            FileUtil.SaveFile(filePath, extData);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存记录图片文件
     */
    public boolean saveRecordPhoto(String recordId, Bitmap bitmap) {
        try {
            // This overload hands the encoding to FileUtil.saveBitmap; the String overload below
            // copies an existing file to the same id.jpg path instead.
            String imgFilePath = genImgFilePath(recordId);
            FileUtil.saveBitmap(bitmap, imgFilePath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 保存记录图片文件
     */
    public boolean saveRecordPhoto(String recordId, String imgFilePath) {
        try {
            String toFile = genImgFilePath(recordId);
            FileUtil.copy(imgFilePath, toFile, 2048);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 保存记录缩略图文件
     */
    public boolean saveRecordPhoto_thumb(String recordId, Bitmap bitmap) {
        try {
            // The thumbnail goes to Thumb_ + id + .jpg in the record folder, for example
            // Thumb_abc.jpg for id abc.
            String imgFilePath = genImgFilePath_thumb(recordId);
            FileUtil.saveBitmap(bitmap, imgFilePath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 保存记录缩略图文件
     */
    public boolean saveRecordPhoto_thumb(String recordId, String imgFilePath) {
        try {
            String toFile = genImgFilePath_thumb(recordId);
            FileUtil.copy(imgFilePath, toFile, 2048);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存记录视频文件(avi)
     */
    public boolean saveRecord_Video_avi(String recordId, String videoFilePath) {
        try {
            // The target name is always id.avi, whatever the source is called; queryRecord points
            // at it only when the info JSON has sufFIX ".avi".
            String toFile = genVideoFilePath_avi(recordId);
            FileUtil.copy(videoFilePath, toFile, 2048);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 保存记录视频文件(mp4)
     */
    public boolean saveRecord_Video_mp4(String recordId, String videoFilePath) {
        try {
            // Stored as id.mp4; queryRecord uses this name for any video whose sufFIX is not
            // ".avi".
            String toFile = genVideoFilePath_mp4(recordId);
            FileUtil.copy(videoFilePath, toFile, 2048);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean saveRecordPhoto_Clone(String recordId, Bitmap bitmap) {
        try {
            // The clone copy is written to Clone_ + id + .jpg, and queryRecord exposes it as
            // imgPath_Clone.
            String imgFilePath = genImgFilePath_Clone(recordId);
            FileUtil.saveBitmap(bitmap, imgFilePath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean saveRecordPhoto_Clone(String recordId, String imgFilePath) {
        try {
            String toFile = genImgFilePath_Clone(recordId);
            FileUtil.copy(imgFilePath, toFile, 2048);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public boolean saveRecordPdf(String recordId, String pdfFilePath) {
        try {
            String toFile = genPdfFilePath(recordId);
            FileUtil.copy(pdfFilePath, toFile, 2048);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean saveRecordAudio(String recordId, String audioFilePath) {
        try {
            String toFile = genAudioFilePath(recordId);
            FileUtil.copy(audioFilePath, toFile, 2048);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public boolean deleteRecord(Context context, String recordId) {
        try {
            //删除Record文件夹
            String filePath = genRecordFolderPath(recordId);
            // Deletes the entire record folder together with the info file and all media files in
            // it.
            FileUtil.delFile(new File(filePath));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getRecordRootDir(String recordId){
        // Gives callers the same folder path that the private path builders use.
        return genRecordFolderPath(recordId);
    }

    private String genRecordFolderPath(String recordId) {
        // Plain concatenation, so root "/r" and id "abc" give "/r/abc".
        String path = this.rootDir + File.separatorChar + recordId;
        return path;
    }

    private String genInfoFilePath(String recordId) {
        String filePath = genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_info;
        return filePath;
    }

    private String genExtDataFilePath(String recordId) {
        String filePath = genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_extData;
        return filePath;
    }

    private String genImgFilePath(String recordId) {
        String filePath = genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_jpg;
        return filePath;
    }

    private String genImgFilePath_thumb(String recordId) {
        String filePath = genRecordFolderPath(recordId) + File.separatorChar + Prefix_thumb + recordId + SUFFIX_jpg;
        return filePath;
    }

    private String genImgFilePath_Clone(String recordId) {
        String filePath = genRecordFolderPath(recordId) + File.separatorChar + Prefix_Clone + recordId + SUFFIX_jpg;
        return filePath;
    }

    private String genPdfFilePath(String recordId) {
        String filePath = genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_pdf;
        return filePath;
    }

    private String genAudioFilePath(String recordId) {
        String filePath = genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_M4A;
        return filePath;
    }

    private String genVideoFilePath(String recordId, String suffix) {
        // Only an exact ".avi" match selects the avi name; null or any other suffix falls back to
        // .mp4.
        if (SUFFIX_avi.equals(suffix)) {
            return genVideoFilePath_avi(recordId);
        } else {
            return genVideoFilePath_mp4(recordId);
        }
    }

    private String genVideoFilePath_avi(String recordId) {
        String filePath = genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_avi;
        return filePath;
    }

    private String genVideoFilePath_mp4(String recordId) {
        String filePath = genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_mp4;
        return filePath;
    }


    private List<RecordBean> getAllRecord() {
        List<RecordBean> result = new ArrayList<>();

        File dir = new File(this.rootDir);
        // A missing root, or a root that is not a directory, yields an empty list.
        if (dir.exists() && dir.isDirectory()) {
            File[] childrens = dir.listFiles();
            // Each child entry is taken as a record id. Entries whose info cannot be read make
            // queryRecord return null and are skipped, and an exception for one entry does not
            // stop the loop.
            for (File child : childrens) {
                try {
                    RecordBean bean = queryRecord(child.getName());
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

    private static void sortFileList(List<RecordBean> list) {
        // 按修改时间排序
        try {
            // The Comparator is raw over Object, so the instanceof check guards the cast; a
            // non-RecordBean entry throws, the exception is logged below, and sorting stops.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    if ((lhs instanceof RecordBean) && (rhs instanceof RecordBean)) {
                        RecordBean lhsFile = (RecordBean) lhs;
                        RecordBean rhsFile = (RecordBean) rhs;

                        // modifyTime is compared as text with rhs first, which gives descending
                        // order: values 200 and 150 put the 200 record ahead.
                        String rhs_time = rhsFile.modifyTime + "";
                        String lhs_time = lhsFile.modifyTime + "";
                        return rhs_time.compareTo(lhs_time);   //由新到旧  降序
                    } else {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These prefixes are public, static and mutable, so changing one alters the file name for
     * every RecordTable.
     */
    public static String Prefix_thumb = "Thumb_";//缩略图  全路径名为 （$rootdir）文件夹+"/"Thumb_"+uId+JPG）
    public static String Prefix_Clone = "Clone_";//原文件clone  全路径名为 （$rootdir）文件夹+"/"Clone_"+uId+JPG）
    public static String Prefix_VIS = "VIS_";

    /**
     * These are instance fields, initialized at construction, so they are set before any method
     * can use them.
     */
    private String SUFFIX_info = ".info";  //记录信息
    private String SUFFIX_pdf = ".pdf";
    private String SUFFIX_jpg = ".jpg";
    private String SUFFIX_extData = ".ext";  //相关数据
    private String SUFFIX_mp4 = ".mp4";
    private String SUFFIX_M4A = ".m4a";
    private String SUFFIX_avi = ".avi";//具体文件(全路径名为  （$rootdir）文件夹+"/"uId+$后缀名)
}
