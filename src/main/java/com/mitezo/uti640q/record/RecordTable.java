/*
 * Stores each record in its own folder, rootDir/uId, with the bean as Gson JSON in uId.info and
 * side files uId.ext, uId.jpg, Thumb_uId.jpg, Clone_uId.jpg, uId.pdf, uId.m4a and uId.mp4 or
 * uId.avi. Each save method writes one of these files through FileUtil and returns false instead
 * of throwing. queryRecord reads the JSON back and rebuilds every path from the uId. getAllRecord
 * runs it for each entry under rootDir and sorts the result. saveRecord is the only method here
 * that calls createDir.
 */
package com.mitezo.uti640q.record;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti640q.bean.RecordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordTable {

	/**
	 * Parent directory of every record folder; all generated paths start from it.
	 */
	private  String rootDir;
	public RecordTable(String rootDir){
		this.rootDir = rootDir;
	}

	/**
	 * 由recordName 生成Id
	 */
	public static String genRecordId(String recordName){
		try {
			return MD5Util.getMD5String(recordName, MD5Util.yanma1);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * Returns every record under rootDir, whatever userName is given.
	 */
	public List<RecordBean> queryRecordList(String userName){
		return getAllRecord();
	}

	/**
	 * 获取最后添加记录
	 */
	public RecordBean getLastRecord() {
		RecordBean lastRecord = null;
		try {
			lastRecord = getAllRecord().get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastRecord;
	}
	/**
	 * Returns null if the info file is missing, unreadable or not valid JSON, because every
	 * exception is caught. An empty file makes Gson return null, which is passed back as is. Path
	 * fields are always rebuilt from uId after parsing, overwriting any values the JSON held.
	 */
	public RecordBean queryRecord(String uId){

		try {
			String json = FileUtil.readFileContend(genInfoFilePath(uId));
			Gson gson = new Gson();
			RecordBean recordBean = gson.fromJson(json,RecordBean.class);
			if(recordBean!=null){
				recordBean.imgPath_small = genImgFilePath_thumb(uId);
				recordBean.imgPath_Raw = genImgFilePath(uId);
				recordBean.imgPath_Clone = genImgFilePath_Clone(uId);
				recordBean.dataPath_ExtData = genExtDataFilePath(uId);
				recordBean.dataPath_Pdf = genPdfFilePath(uId);
				recordBean.dataPath_Audio = genAudioFilePath(uId);
				// For a video record, imgPath_Raw is pointed at the video file, so readers of the
				// raw image path get the video. sufFIX picks .avi or .mp4.
				if(recordBean.fileType==RecordBean.TYPE_VIDEO){
					recordBean.videoPath = genVideoFilePath(uId,recordBean.sufFIX);
					recordBean.imgPath_Raw = recordBean.videoPath;
				}
			}
			return  recordBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean saveRecord(RecordBean recordBean){
		//创建record目录
		//写info
		try {
			String uId = recordBean.uId;
			String dirPath = genRecordFolderPath(uId);
			FileUtil.createDir(dirPath);
			// Saves the whole bean as JSON; queryRecord later recomputes the path fields from uId.
			FileUtil.SaveFile(genInfoFilePath(uId), new Gson().toJson(recordBean));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	public boolean saveRecordExtData(String uId, String extData){
		try {
			FileUtil.SaveFile(genExtDataFilePath(uId), extData);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Bitmap overloads encode through FileUtil.saveBitmap, and String overloads copy an existing
	 * file. Both kinds return false instead of throwing.
	 */
	public boolean saveRecordPhoto(String uId, Bitmap photo) {
		try {
			FileUtil.saveBitmap(photo, genImgFilePath(uId));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	public boolean saveRecordPhoto(String uId, String photoPathSrc) {
		try {
			FileUtil.copy(photoPathSrc,genImgFilePath(uId),2048);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	public boolean saveRecordPhoto_thumb(String uId, Bitmap photo) {
		try {
			FileUtil.saveBitmap(photo, genImgFilePath_thumb(uId));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	public boolean saveRecordPhoto_thumb(String uId, String photoPathSrc) {
		try {
			FileUtil.copy(photoPathSrc,genImgFilePath_thumb(uId),2048);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	public boolean saveRecord_Video_avi(String uId, String photoPathSrc) {
		try {
			FileUtil.copy(photoPathSrc,genVideoFilePath_avi(uId),2048);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	public boolean saveRecord_Video_mp4(String uId, String photoPathSrc) {
		try {
			FileUtil.copy(photoPathSrc,genVideoFilePath_mp4(uId),2048);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean saveRecordPhoto_Clone(String uId, Bitmap photo) {
		try {
			FileUtil.saveBitmap(photo, genImgFilePath_Clone(uId));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean saveRecordPhoto_Clone(String uId, String photoPathSrc) {
		try {
			FileUtil.copy(photoPathSrc, genImgFilePath_Clone(uId),2048);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean saveRecordPdf(String uId, String pdfPathSrc) {
		try {
			FileUtil.copy(pdfPathSrc, genPdfFilePath(uId),2048);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean saveRecordAudio(String uId, String pdfPathSrc) {
		try {
			FileUtil.copy(pdfPathSrc, genAudioFilePath(uId),2048);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Hands the record folder to FileUtil.delFile and returns false only if that throws.
	 */
	public boolean deleteRecord(Context context ,String uId){
		try {
			String recordDir = genRecordFolderPath(uId);
			File file = new File(recordDir);
			FileUtil.delFile(file);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	public String getRecordRootDir(String uId){
		return genRecordFolderPath(uId);
	}

	/**
	 * These prefixes and suffixes set the file names inside a record folder. For uId a1, the
	 * thumbnail is Thumb_a1.jpg and the info file is a1.info. They are public and not final, so
	 * changing one changes every later path.
	 */
	public static String Prefix_thumb = "Thumb_";
	public static String Prefix_Clone = "Clone_";
	public static String Prefix_VIS = "VIS_";
	public static String SUFFIX_jpg = ".jpg";
	public static String SUFFIX_pdf = ".pdf";
	public static String SUFFIX_M4A = ".m4a";
	public static String SUFFIX_mp4 = ".mp4";
	public static String SUFFIX_avi = ".avi";
	public static String SUFFIX_info = ".info";
	public static String SUFFIX_extData = ".ext";
	private String genRecordFolderPath(String uId) {
		return rootDir + File.separatorChar + uId;
	}

	private String genInfoFilePath(String uId) {
		return genRecordFolderPath(uId) + File.separatorChar + uId + SUFFIX_info;
	}

	private String genExtDataFilePath(String uId) {
		return genRecordFolderPath(uId) + File.separatorChar + uId + SUFFIX_extData;
	}

	public String genImgFilePath(String uId) {
		return genRecordFolderPath(uId) + File.separatorChar + uId + SUFFIX_jpg;
	}

	private String genImgFilePath_thumb(String uId) {
		return genRecordFolderPath(uId) + File.separatorChar + Prefix_thumb + uId + SUFFIX_jpg;
	}

	private String genImgFilePath_Clone(String uId) {
		return genRecordFolderPath(uId) + File.separatorChar + Prefix_Clone + uId + SUFFIX_jpg;
	}

	private String genPdfFilePath(String uId) {
		return genRecordFolderPath(uId) + File.separatorChar + uId + SUFFIX_pdf;
	}

	private String genAudioFilePath(String uId) {
		return genRecordFolderPath(uId) + File.separatorChar + uId + SUFFIX_M4A;
	}

	/**
	 * Only an exact ".avi" selects the avi path; any other suffix, null included, gives the mp4
	 * path. For example, ".AVI" yields uId.mp4.
	 */
	public String genVideoFilePath(String uId,String sufFIX) {
		if(SUFFIX_avi.equals(sufFIX)){
			return genVideoFilePath_avi(uId);
		}else {
			return genVideoFilePath_mp4(uId);
		}
	}
	private String  genVideoFilePath_avi(String uId) {
		return genRecordFolderPath(uId) + File.separatorChar + uId + SUFFIX_avi;
	}
	private String  genVideoFilePath_mp4(String uId) {
		return genRecordFolderPath(uId) + File.separatorChar + uId + SUFFIX_mp4;
	}

	/**
	 * A missing or non-directory rootDir gives an empty list. Every child name is used as a uId,
	 * and entries that queryRecord returns as null are skipped.
	 */
	private List<RecordBean> getAllRecord(){

		List<RecordBean> recordList = new ArrayList<>();
		File rootFile = new File(rootDir);
		if(rootFile.exists() && rootFile.isDirectory()){
			File[] childs = rootFile.listFiles();
			int childsSize = childs.length;
			for(int i=0;i<childsSize;i++){
				try {
					RecordBean recordBean = queryRecord(childs[i].getName());
					if(recordBean!=null)
						recordList.add(recordBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		sortFileList(recordList);
		return recordList;
	}


	/**
	 * 排序RecordBean List
	 */
	private static void sortFileList(List<RecordBean> recordBeanList) {
		try {
			Collections.sort(recordBeanList, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					if (o1 instanceof RecordBean && o2 instanceof RecordBean) {
						RecordBean file1 = (RecordBean) o1;
						RecordBean file2 = (RecordBean) o2;
						String str1 = ""+file1.modifyTime;
						String str2 = ""+file2.modifyTime;
						return str2.compareTo(str1);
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
