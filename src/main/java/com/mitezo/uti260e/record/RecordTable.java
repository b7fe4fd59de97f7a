/*
 * Stores each record as a folder under rootDir named by its record id. The folder holds a JSON
 * info file plus optional photo, thumbnail, clone image, extra-data, PDF, audio and video files,
 * all named from the id. saveRecord writes the info JSON and is the only method that creates the
 * folder; the other save methods each write or copy one file into it. queryRecord reads the JSON
 * back and recomputes every file path from the id, while getAllRecord scans rootDir through
 * queryRecord and sorts the result. Nearly every method catches exceptions, prints them and
 * reports failure as false or null instead of throwing.
 */
package com.mitezo.uti260e.record;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti260e.bean.RecordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordTable
{
    /**
     * Thumbnail and clone images use these prefixes to share a folder with the main image, for
     * example Thumb_abc.jpg and Clone_abc.jpg beside abc.jpg.
     */
    public static String Prefix_Clone = "Clone_";
    public static String Prefix_VIS = "VIS_";
    public static String Prefix_thumb = "Thumb_";
    private String SUFFIX_info = ".info";
    private String SUFFIX_pdf = ".pdf";
    private String SUFFIX_jpg = ".jpg";
    private String SUFFIX_extData = ".ext";
    private String SUFFIX_mp4 = ".mp4";
    private String SUFFIX_M4A = ".m4a";
    private String SUFFIX_avi = ".avi";

    /**
     * Every record folder is a direct child of this directory, and getAllRecord treats each child
     * as one record.
     */
    private String rootDir;

    public RecordTable(String rootDir)
    {
        this.rootDir = rootDir;
    }


    /**
     * Derives an id from seed through MD5Util and returns null if hashing throws, so callers must
     * check for null before using the result as a folder name.
     */
    public static String genRecordId(String seed) {
        try {
            return MD5Util.getMD5String(seed,MD5Util.yanma1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public List<RecordBean> queryRecordList(String filetype) {
        return  getAllRecord();
    }

    /**
     * Returns the head of the sorted list, the record with the greatest modifyTime string. With no
     * records, get(0) throws, the exception is caught, and null is returned.
     */
    public RecordBean getLastRecord()
    {
        RecordBean rb = null;
        try
        {
            List<RecordBean> list = getAllRecord();
            return list.get(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return rb;
    }

    public RecordBean queryRecord(String recordId) {
        RecordBean rb = null;
        try {
            // Any exception while reading or parsing is caught below and leaves rb null;
            // getAllRecord then drops this entry.
            String json = FileUtil.readFileContend(genInfoFilePath(recordId));
            Gson gson = new Gson();
            rb = gson.fromJson(json, RecordBean.class);


            if(rb != null) {
                //重新设置文件路径
                rb.imgPath_small = genImgFilePath_thumb(recordId);
                rb.imgPath_Raw = genImgFilePath(recordId);
                rb.imgPath_Clone = genImgFilePath_Clone(recordId);
                rb.dataPath_ExtData = genExtDataFilePath(recordId);
                rb.dataPath_Pdf = genPdfFilePath(recordId);
                rb.dataPath_Audio = genAudioFilePath(recordId);

                // For videos, imgPath_Raw is replaced by the video file. A sufFIX of ".avi"
                // selects the .avi file, and any other value, null included, selects .mp4.
                if(rb.fileType == RecordBean.TYPE_VIDEO)
                {
                    rb.videoPath = genVideoFilePath(recordId,rb.sufFIX);
                    rb.imgPath_Raw = rb.videoPath;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    /**
     * Requires rb.uId to be set. The folder is created first so the JSON, including every field,
     * can be written to rootDir/uId/uId.info.
     */
    public boolean saveRecord(RecordBean rb)
    {
        boolean success = false;
        try {
            String recordId = rb.uId;
            FileUtil.createDir(genRecordFolderPath(recordId));

            Gson gson = new Gson();
            String json = gson.toJson(rb);

            String filePath = genInfoFilePath(recordId);
            FileUtil.SaveFile(filePath,json);

            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
    /**
     * extData is written as text to <id>.ext; like every save method except saveRecord, it does
     * not create the record folder.
     */
    public boolean saveRecordExtData(String recordId,String extData)
    {
        boolean success = false;
        try
        {
            FileUtil.SaveFile(RecordTable.this.genExtDataFilePath(recordId),extData);
            success = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return success;
    }
    /**
     * Writes the main image to <id>.jpg; the String overload below copies an existing file to the
     * same path.
     */
    public boolean saveRecordPhoto(String recordId,Bitmap bitmap)
    {
        boolean success = false;
        try {
            FileUtil.saveBitmap(bitmap, genImgFilePath(recordId));
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
    public boolean saveRecordPhoto(String recordId,String sourcePicPath)
    {
        boolean success = false;
        try {
            FileUtil.copy(sourcePicPath,genImgFilePath(recordId),2048);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * The thumbnail goes to Thumb_<id>.jpg in the same folder, so it never overwrites the main
     * <id>.jpg.
     */
    public boolean saveRecordPhoto_thumb(String recordId,Bitmap bitmap)
    {
        boolean success = false;
        try {
            FileUtil.saveBitmap(bitmap, genImgFilePath_thumb(recordId));
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
    public boolean saveRecordPhoto_thumb(String recordId,String sourcePicPath)
    {
        boolean success = false;
        try {
            FileUtil.copy(sourcePicPath,genImgFilePath_thumb(recordId),2048);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
    /**
     * queryRecord later picks between the .avi and .mp4 names using the record's sufFIX, so the
     * method used here has to match the sufFIX saved in the info file.
     */
    public boolean saveRecord_Video_avi(String recordId,String sourcePicPath)
    {
        boolean success = false;
        try
        {
            FileUtil.copy(sourcePicPath,genVideoFilePath_avi(recordId),2048);
            success = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return success;
    }
    public boolean saveRecord_Video_mp4(String recordId,String sourcePicPath)
    {
        boolean success = false;
        try
        {
            FileUtil.copy(sourcePicPath,genVideoFilePath_mp4(recordId),2048);
            success = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return success;
    }
    /**
     * The clone image goes to Clone_<id>.jpg; as with the thumbnail, the prefix keeps it apart
     * from the main image.
     */
    public boolean saveRecordPhoto_Clone(String recordId,Bitmap bitmap)
    {
        boolean success = false;
        try {
            FileUtil.saveBitmap(bitmap, genImgFilePath_Clone(recordId));
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
    public boolean saveRecordPhoto_Clone(String recordId,String sourcePicPath)
    {
        boolean success = false;
        try {
            FileUtil.copy(sourcePicPath,genImgFilePath_Clone(recordId),2048);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Copies the given file to <id>.pdf inside the record folder.
     */
    public boolean saveRecordPdf(String recordId,String sourcePicPath)
    {
        boolean success = false;
        try
        {
            FileUtil.copy(sourcePicPath,genPdfFilePath(recordId),2048);
            success = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return success;
    }
    /**
     * The copy is always named <id>.m4a, whatever the source file's extension.
     */
    public boolean saveRecordAudio(String recordId,String sourcePicPath)
    {
        boolean success = false;
        try
        {
            FileUtil.copy(sourcePicPath,genAudioFilePath(recordId),2048);
            success = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Deletes the whole record folder, which removes the info file and every media file of the
     * record together.
     */
    public boolean deleteRecord(Context ctx, String recordId) {
        boolean success = false;
        try {
            String folderPath = genRecordFolderPath(recordId);
            FileUtil.delFile(new File(folderPath));
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
    public String getRecordRootDir(String recordId)
    {
        return genRecordFolderPath(recordId);
    }

    /**
     * 生成记录的文件夹路径。建议路径: rootDir/uId
     *
     * @param recordId uId
     * @return 路径
     */
    private String genRecordFolderPath(String recordId) {
        // Example: rootDir "/data/rec" and id "abc" give "/data/rec/abc" on Android, where
        // separatorChar is '/'; the info file then becomes "/data/rec/abc/abc.info".
        return rootDir + File.separatorChar + recordId;
    }

    private String genInfoFilePath(String recordId) {
        return (genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_info);
    }

    private String genExtDataFilePath(String recordId) {
        return (genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_extData);
    }

    public String genImgFilePath(String recordId) {
        return (genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_jpg);
    }

    private String genImgFilePath_thumb(String recordId) {
        // With the same example this gives "/data/rec/abc/Thumb_abc.jpg".
        return (genRecordFolderPath(recordId) + File.separatorChar + Prefix_thumb + recordId + SUFFIX_jpg);
    }

    private String genImgFilePath_Clone(String recordId) {
        return (genRecordFolderPath(recordId) + File.separatorChar + Prefix_Clone + recordId + SUFFIX_jpg);
    }

    private String genPdfFilePath(String recordId) {
        return (genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_pdf);
    }
    private String genAudioFilePath(String recordId) {
        return (genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_M4A);
    }
    private String genVideoFilePath(String recordId,String suf)
    {
        // The comparison includes the dot, so a suffix of "avi" without the dot still resolves to
        // the .mp4 path.
        if(SUFFIX_avi.equals(suf))
        {
            return genVideoFilePath_avi(recordId);
        }
        else
        {
            return genVideoFilePath_mp4(recordId);
        }
    }
    private String genVideoFilePath_avi(String recordId)
    {
        return (genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_avi);
    }
    private String genVideoFilePath_mp4(String recordId)
    {
        return (genRecordFolderPath(recordId) + File.separatorChar + recordId + SUFFIX_mp4);
    }
    /**
     * Every entry of rootDir, file or folder, is taken as a record id, and entries whose
     * queryRecord gives null are left out. A missing rootDir yields an empty list.
     */
    private List<RecordBean> getAllRecord()
    {
        List<RecordBean> temp = new ArrayList<>();
        File recordRootDir = new File(rootDir);
        if (recordRootDir.exists() && recordRootDir.isDirectory()) {
            for (File dirFile : recordRootDir.listFiles()) {
                try {
                    String recordId = dirFile.getName();
                    RecordBean rb = queryRecord(recordId);
                    if(rb != null)
                    {
                        temp.add(rb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sortFileList(temp);
        return temp;
    }
    private static void sortFileList(List<RecordBean> itemList)
    {
        try
        {
            Collections.sort(itemList, new Comparator()
            {
                @Override
                public int compare(Object o1, Object o2)
                {
                    if (o1 instanceof RecordBean && o2 instanceof RecordBean)
                    {
                        RecordBean i1 = (RecordBean)o1;
                        RecordBean i2 = (RecordBean) o2;
                        // Comparing i2 with i1 sorts in descending order. Appending "" turns
                        // modifyTime into a string, so values are compared character by character.
                        return (i2.modifyTime+"").compareTo(i1.modifyTime+"");
                    }
                    else
                    {
                        throw new ClassCastException("不能转换为 RecordBean 类型");
                    }
                }
            });
        }
        catch (Exception e)
        {
            // If sorting throws, the exception is printed and the list is returned in whatever
            // order it then holds.
            e.printStackTrace();
        }
    }
}
