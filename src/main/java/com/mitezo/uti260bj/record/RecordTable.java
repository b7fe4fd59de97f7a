/*
 * Stores each record as a folder of files under one root directory and reads them back as
 * RecordBean objects. Every path comes from genRecordFolderPath, so a record's info JSON, photo,
 * thumbnail, clone, pdf, audio, video and extra data all sit in rootDir/recordId, named from the
 * id. Only saveRecord creates the folder; the other save methods each write or copy one file into
 * it. Queries list the root, parse each folder's info file and fill in paths rebuilt from the id.
 * Results are sorted descending by the string form of modifyTime.
 */
package com.mitezo.uti260bj.record;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti260bj.bean.RecordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * record 的文件存储：查询、保存、删除
 */
public class RecordTable {
    
    /**
     * Public prefixes for derived image names. Thumbnails and clones share the .jpg suffix with
     * the main photo and differ only by prefix.
     */
    public static String Prefix_Clone = "Clone_";
    public static String Prefix_VIS = "VIS_";
    public static String Prefix_thumb = "Thumb_";

    private String SUFFIX_info = ".info";
    private String SUFFIX_pdf  = ".pdf";
    private String SUFFIX_jpg  = ".jpg";
    private String SUFFIX_extData  = ".ext";//额外的数据
    private String SUFFIX_mp4  = ".mp4";
    private String SUFFIX_M4A  = ".m4a";
    private String SUFFIX_avi = ".avi";
     
    /**
     * Directory holding one subfolder per record, fixed at construction.
     */
    private String rootDir;
    
    //------静态方法
    public static String genRecordId(String mac) {
        String id = null;
        try {
            id = MD5Util.getMD5String(mac, MD5Util.yanma1);
        }
        catch (Exception e) {
            e.printStackTrace();  
        }
  
        return id;
    }
    
    public RecordTable(String rootDir) {
        this.rootDir = rootDir;
    }
    
    /**
     * 目前忽略参数，返回全部记录
     */
    public List<RecordBean> queryRecordList(String deviceId) {
        return getAllRecord();
    }
     
    /**
     * getAllRecord returns the list already sorted, so index 0 is its first entry. On an empty
     * list get(0) throws, the exception is caught, and null is returned.
     */
    public RecordBean getLastRecord() {
        RecordBean recordBean = null;
        try {
            List<RecordBean> list = getAllRecord();
            recordBean = list.get(0);//最新的
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return recordBean;
    }

    /**
     * recordId serves as both the folder name and the file base name. A missing or unreadable info
     * file throws inside the try and is caught, so the caller gets null. Paths are rebuilt from
     * the id; with rootDir /r and id abc they are /r/abc/abc.info and /r/abc/Thumb_abc.jpg.
     */
    public RecordBean queryRecord(String recordId) {
        RecordBean recordBean = null;
        // 查询
        try {
            String info_file_path = genInfoFilePath(recordId);
            String info_json = FileUtil.readFileContend(info_file_path);
            recordBean = new Gson().fromJson(info_json, RecordBean.class);
            //2 
            if (null != recordBean) {
                recordBean.imgPath_small = genImgFilePath_thumb(recordId);
                recordBean.imgPath_Raw = genImgFilePath(recordId);
                recordBean.imgPath_Clone = genImgFilePath_Clone(recordId);
                recordBean.dataPath_ExtData = genExtDataFilePath(recordId);
                recordBean.dataPath_Pdf = genPdfFilePath(recordId);
                recordBean.dataPath_Audio = genAudioFilePath(recordId);
                
                //5 视频记录的原图路径指向视频文件
                if (recordBean.fileType == RecordBean.TYPE_VIDEO) {
                    // sufFIX selects the .avi file only when it equals ".avi"; any other value
                    // uses the .mp4 name.
                    recordBean.videoPath = genVideoFilePath(recordId, recordBean.sufFIX);
                    recordBean.imgPath_Raw = recordBean.videoPath;
                }
            }
             
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return recordBean;
    }

    /**
     * uId is used as the record id, so queries and deletes must pass that same value. Returns true
     * only when both the folder creation and the info write complete without throwing.
     */
    public boolean saveRecord(RecordBean recordBean) {
        boolean saveSuccess = false;
        try {
            //1 创建folder 
            String recordId = recordBean.uId;
            FileUtil.createDir(genRecordFolderPath(recordId));

            //2 info
            String info = new Gson().toJson(recordBean);
            FileUtil.SaveFile(genInfoFilePath(recordId), info);

            saveSuccess = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return saveSuccess;
    }

    /**
     * Writes extData unchanged to rootDir/id/id.ext and leaves the info file alone.
     */
    public boolean saveRecordExtData(String recordId, String extData) {
        boolean saveSuccess = false;
        try {
            String extDataFilePath = genExtDataFilePath(recordId);
            FileUtil.SaveFile(extDataFilePath, extData);
            saveSuccess = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
         
        return saveSuccess;
    }

    /**
     * Encodes the bitmap to the main photo path id.jpg through FileUtil and returns false if that
     * throws.
     */
    public boolean saveRecordPhoto(String recordId, Bitmap bitmap) {

        boolean saveSuccess = false;
        try {
            //3 jpg
            FileUtil.saveBitmap(bitmap, genImgFilePath(recordId));
              
            saveSuccess = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return saveSuccess;
    }
    
    /**
     * Same target as the bitmap overload, but the source is an existing file given by path.
     */
    public boolean saveRecordPhoto(String recordId, String imgPath) {

        boolean saveSuccess = false;
        try {
            //3 拷贝一下照片
            FileUtil.copy(imgPath, genImgFilePath(recordId), 2*1024);
              
            saveSuccess = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return saveSuccess;
    }

    public boolean saveRecordPhoto_thumb(String recordId, Bitmap bitmap) {
        boolean saveSuccess = false;
        try {
            //4 缩略图 
            FileUtil.saveBitmap(bitmap, genImgFilePath_thumb(recordId));
              
            saveSuccess = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return saveSuccess;
    }

    /**
     * Copies the given file to the thumbnail path Thumb_id.jpg.
     */
    public boolean saveRecordPhoto_thumb(String recordId, String videoPath) {

        boolean saveSuccess = false;
        try {
            //4 缩略图
            FileUtil.copy(videoPath, genImgFilePath_thumb(recordId), 2*1024);
              
            saveSuccess = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return saveSuccess;
    }

    /**
     * Video can be stored as id.avi or id.mp4. queryRecord picks between them from the record's
     * sufFIX, so the suffix saved in the info file must match the method used here.
     */
    public boolean saveRecord_Video_avi(String recordId, String videoPath) {

        boolean saveSuccess = false;
        try {
              
            FileUtil.copy(videoPath, genVideoFilePath_avi(recordId), 2*1024);
              
            saveSuccess = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return saveSuccess;
    }

    public boolean saveRecord_Video_mp4(String recordId, String videoPath) {

        boolean saveSuccess = false;
        try {
              
            FileUtil.copy(videoPath, genVideoFilePath_mp4(recordId), 2*1024);
             
            saveSuccess = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return saveSuccess;
    }
    
    /**
     * Clone images go to Clone_id.jpg, from a bitmap here or from a copied file in the next
     * overload.
     */
    public boolean saveRecordPhoto_Clone(String recordId, Bitmap bitmap) {

        boolean saveSuccess = false;
        try {
              
            FileUtil.saveBitmap(bitmap, genImgFilePath_Clone(recordId));
              
            saveSuccess = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return saveSuccess;
    }
    
    public boolean saveRecordPhoto_Clone(String recordId, String clonePath) {

        boolean saveSuccess = false;
        try {
              
            FileUtil.copy(clonePath, genImgFilePath_Clone(recordId), 2*1024);
              
            saveSuccess = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return saveSuccess;
    }

    /**
     * Copies into id.pdf. queryRecord sets this path whether or not the file exists.
     */
    public boolean saveRecordPdf(String recordId, String pdfPath) {

        boolean saveSuccess = false;
        try {
             
            FileUtil.copy(pdfPath, genPdfFilePath(recordId), 2*1024);
             
            saveSuccess = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return saveSuccess;
    }

    public boolean saveRecordAudio(String recordId, String audioFilePath) {

        boolean saveSuccess = false;
        try {
             
            FileUtil.copy(audioFilePath, genAudioFilePath(recordId), 2*1024);
             
            saveSuccess = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return saveSuccess;
    }

    /**
     * Removes the whole rootDir/recordId folder with every file saved under it; context is not
     * used. Returns true when delFile does not throw.
     */
    public boolean deleteRecord(Context context, String recordId) {
        boolean saveSuccess = false;
        try {
            // 删除整个 record 文件夹
            String dirPath = genRecordFolderPath(recordId);
            File folder = new File(dirPath);
            FileUtil.delFile(folder);

            saveSuccess = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return saveSuccess;
    }

    /**
     * Returns rootDir/recordId without checking that it exists.
     */
    public String getRecordRootDir(String recordId) {
        return genRecordFolderPath(recordId);
    }

    // -------private --------------------------- 
    
    // 每个record单独存放在以 id 命名的文件夹中
    private String genRecordFolderPath(String recordId) {
        return rootDir + File.separatorChar + recordId;
    }

    private String genInfoFilePath(String recordId) {
        String filePath = genRecordFolderPath(recordId)+ File.separatorChar + recordId + SUFFIX_info;
        return filePath;
    }

    private String genExtDataFilePath(String recordId) {
        String filePath = genRecordFolderPath(recordId)+ File.separatorChar + recordId + SUFFIX_extData;
        return filePath;
    }
    
    private String genImgFilePath(String recordId) {
        String filePath = genRecordFolderPath(recordId)+ File.separatorChar + recordId + SUFFIX_jpg;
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
        String filePath = genRecordFolderPath(recordId)+ File.separatorChar + recordId + SUFFIX_pdf;
        return filePath;
    }
    
    private String genAudioFilePath(String recordId) {
        String filePath = genRecordFolderPath(recordId)+ File.separatorChar + recordId + SUFFIX_M4A;
        return filePath;
    }

    private String genVideoFilePath(String recordId, String sufFIX) {
        // Any suffix other than ".avi", null included, selects the mp4 name.
        if (SUFFIX_avi.equals(sufFIX)) {
            return genVideoFilePath_avi(recordId);
        }
        else {
            return genVideoFilePath_mp4(recordId); 
        }
         
    } 

    private String genVideoFilePath_avi(String recordId) {
        return genRecordFolderPath(recordId)+ File.separatorChar + recordId + SUFFIX_avi;
    }
 
    private String genVideoFilePath_mp4(String recordId) {
        return genRecordFolderPath(recordId)+ File.separatorChar + recordId + SUFFIX_mp4;
    }

    /**
     * Lists rootDir and treats every entry name as a record id. Entries without a parseable info
     * file come back null from queryRecord and are skipped. A missing root yields an empty list.
     */
    private List<RecordBean> getAllRecord() {
        List<RecordBean> list = new ArrayList<RecordBean>();

        File files = new File(rootDir);
        if (null != files && files.exists() && files.isDirectory()) {
            File[] tempList = files.listFiles();
            for (File tempFile : tempList) {
                try {
                    RecordBean recordBean = queryRecord(tempFile.getName());
                    if (null != recordBean) {
                        list.add(recordBean);
                    }
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }

            }
        }
        
        // 排序
        sortFileList(list);

        return list;
    }
    
    // 按 modifyTime 的字符串倒序排列
    private static void sortFileList(List<RecordBean> list) {
        try {
            // The comparator compares file2 against file1, giving descending order. An exception
            // during sorting is printed, and getAllRecord still returns the list.
            Collections.sort(list, new Comparator() { 
                @Override
                public int compare(Object obj1, Object obj2) {
                    if (obj1 instanceof RecordBean && obj2 instanceof RecordBean) {  
                        RecordBean file1 = (RecordBean) obj1;  
                        RecordBean file2 = (RecordBean) obj2; 
                        // Appending "" turns modifyTime into a string, so values are compared
                        // character by character; for example "20" sorts before "19".
                        String str1 = file2.modifyTime + "";
                        String str2 = file1.modifyTime + "";
                        return str1.compareTo(str2);
                        
                    } else {  
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    } 
                }  

            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

}
