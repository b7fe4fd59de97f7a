/*
 * Keeps measurement records on disk, one folder per record id under rootDir, each holding a JSON
 * info file plus optional image, clone image, extra-data, PDF, audio and video files named after
 * the id. Save methods write those files through FileUtil. queryRecord parses the info file with
 * Gson and rebuilds every path field from the id. getAllRecord loads each folder and sorts the
 * records newest first. The save, delete and single-record query methods log exceptions and return
 * false or null rather than throw.
 */
package com.mitezo.uti384g.record;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti384g.bean.RecordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordTable {

    public static String Prefix_VIS = "VIS_";
    public static String Prefix_Clone = "Clone_";

    /**
     * Each extension is appended to the record id to name one file in its folder.
     */
    private String SUFFIX_info = ".info";
    private String SUFFIX_pdf = ".pdf";
    private String SUFFIX_jpg = ".jpg";
    private String SUFFIX_extData = ".ext";
    private String SUFFIX_mp4 = ".mp4";
    private String SUFFIX_M4A = ".m4a";

    private String rootDir;

    public RecordTable(String rootDir) {
        this.rootDir = rootDir;
    }

    /**
     * Hashes the measurement data with MD5Util using its yanma1 argument, so equal data yields
     * equal ids; returns null if hashing throws.
     */
    public static String genRecordId(String measureData) {
        String recordId = null;
        try {
            recordId = MD5Util.getMD5String(measureData, MD5Util.yanma1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recordId;
    }

    public List<RecordBean> queryRecordList(String words) {
        List<RecordBean> recordList = getAllRecord();
        return recordList;
    }

    /**
     * Takes the first entry of the newest-first list; with no records, get(0) throws
     * IndexOutOfBoundsException, which is caught here, so the result is null.
     */
    public RecordBean getLastRecord() {
        RecordBean bean = null;
        try {
            bean = getAllRecord().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Parses <root>/<id>/<id>.info into a RecordBean, then overwrites its path fields from the id,
     * so they follow the current rootDir whatever the JSON held; read or parse failures yield
     * null.
     */
    public RecordBean queryRecord(String uid) {
        RecordBean record = null;
        try {
            String infoJson = FileUtil.readFileContend(genInfoFilePath(uid));
            Gson gson = new Gson();
            record = gson.fromJson(infoJson, RecordBean.class);
            if (record != null) {
                record.imgPath_small = genImgFilePath(uid);
                record.imgPath_Raw = genImgFilePath(uid);
                record.imgPath_Clone = genImgFilePath_Clone(uid);
                record.dataPath_ExtData = genExtDataFilePath(uid);
                record.dataPath_Pdf = genPdfFilePath(uid);
                record.videoPath = genVideoFilePath(uid);
                record.dataPath_Audio = genAudioFilePath(uid);
                // Both image paths point at <id>.jpg; video records swap the thumbnail to the .mp4
                // path instead.
                if (record.fileType == RecordBean.TYPE_VIDEO) {
                    record.imgPath_small = record.videoPath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Creates the record folder and writes the whole bean as JSON to <id>.info; the other save
     * methods write into the folder without creating it.
     */
    public boolean saveRecord(RecordBean record) {
        try {
            String uid = record.uId;
            FileUtil.createDir(genRecordFolderPath(uid));
            FileUtil.SaveFile(genInfoFilePath(uid), new Gson().toJson(record));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean saveRecordExtData(String uid, String mExtDataString) {
        try {
            FileUtil.SaveFile(genExtDataFilePath(uid), mExtDataString);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public boolean saveRecordPhoto(String uid, Bitmap photo) {
        try {
            FileUtil.saveBitmap(photo, genImgFilePath(uid));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean saveRecordPhoto(String uid, String photoSrcFilePath) {
        try {
            FileUtil.copy(photoSrcFilePath, genImgFilePath(uid), 2048);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes to Clone_<id>.jpg, read back as imgPath_Clone, instead of <id>.jpg.
     */
    public boolean saveRecordPhoto_Clone(String uid, Bitmap photo) {
        try {
            FileUtil.saveBitmap(photo, genImgFilePath_Clone(uid));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean saveRecordPhoto_Clone(String uid, String photoSrcFilePath) {
        try {
            FileUtil.copy(photoSrcFilePath, genImgFilePath_Clone(uid), 2048);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean saveRecordPdf(String uid, String pdfSrcFilePath) {
        try {
            FileUtil.copy(pdfSrcFilePath, genPdfFilePath(uid), 2048);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean saveRecordAudio(String uid, String audioPath) {
        try {
            FileUtil.copy(audioPath, genAudioFilePath(uid), 2048);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the whole <root>/<id> folder, taking the info file and every attachment with it.
     */
    public boolean deleteRecord(Context mContext, String uid) {
        try {
            String directory = genRecordFolderPath(uid);
            FileUtil.delFile(new File(directory));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Every record path starts here; e.g. root /data/rec and id ab12 give
     * /data/rec/ab12/ab12.info, or /data/rec/ab12/Clone_ab12.jpg for the clone image.
     */
    private String genRecordFolderPath(String uid) {
        return rootDir + File.separatorChar + uid;
    }

    private String genInfoFilePath(String uid) {
        String path = genRecordFolderPath(uid) + File.separatorChar + uid + SUFFIX_info;
        return path;
    }

    private String genExtDataFilePath(String uid) {
        String path = genRecordFolderPath(uid) + File.separatorChar + uid + SUFFIX_extData;
        return path;
    }


    private String genImgFilePath(String uid) {
        String path = genRecordFolderPath(uid) + File.separatorChar + uid + SUFFIX_jpg;
        return path;
    }

    private String genImgFilePath_Clone(String uid) {
        String path = genRecordFolderPath(uid) + File.separatorChar + Prefix_Clone + uid + SUFFIX_jpg;
        return path;
    }

    private String genPdfFilePath(String uid) {
        String path = genRecordFolderPath(uid) + File.separatorChar + uid + SUFFIX_pdf;
        return path;
    }

    private String genAudioFilePath(String uid) {
        String path = genRecordFolderPath(uid) + File.separatorChar + uid + SUFFIX_M4A;
        return path;
    }

    private String genVideoFilePath(String uid) {
        String path = genRecordFolderPath(uid) + File.separatorChar + uid + SUFFIX_mp4;
        return path;
    }

    /**
     * Treats each entry of rootDir as a record id and loads it with queryRecord, skipping entries
     * that give null; returns an empty list when rootDir is missing or not a directory.
     */
    private List<RecordBean> getAllRecord() {
        List<RecordBean> recordList = new ArrayList<RecordBean>();
        File fileDir = new File(this.rootDir);
        if (fileDir.exists() && fileDir.isDirectory()) {
            File[] files = fileDir.listFiles();
            for (File f : files) {
                try {
                    RecordBean mRecord = queryRecord(f.getName());
                    if (mRecord != null)
                        recordList.add(mRecord);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sortFileList(recordList);//排序，让最新修改的记录在前面
        return recordList;
    }

    /**
     * Sorts in place by modifyTime, newest first, by comparing text forms with the operands
     * swapped: for 1700 and 1800, s1 is 1800 and s2 is 1700, so compareTo is positive and the 1800
     * record comes first. Text order matches numeric order only when the values have equal digit
     * counts.
     */
    private static void sortFileList(List<RecordBean> list) {
        try {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    if (o1 instanceof RecordBean && o2 instanceof RecordBean) {
                        RecordBean m1 = (RecordBean) o1;
                        RecordBean m2 = (RecordBean) o2;
                        String s1 = m2.modifyTime + "";
                        String s2 = m1.modifyTime + "";
                        return s1.compareTo(s2);
                    }
                    // Reached only for elements that are not RecordBean, null included, which
                    // getAllRecord never adds; the exception would be logged by the catch below.
                    throw new ClassCastException("不能转换为 RecordBean 类型");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
