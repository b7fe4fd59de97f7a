/*
 * Stores measurement records on disk, one folder per record id under rootDir. A record's metadata
 * is a JSON file, <uId>.info, written with Gson by saveRecord. The other save methods put photos,
 * thumbnails, clone images, a PDF, audio, video and extra data into the same folder, under names
 * built by the gen…Path helpers. queryRecord reads the .info back and fills in every derived file
 * path, and getAllRecord treats each entry of rootDir as an id, collecting and sorting the records
 * that parse. The save, query and delete methods catch their exceptions, print them and return
 * false or null.
 */
package com.mitezo.uti320e.record;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti320e.bean.RecordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 测量记录文件存储操作类
 */


public class RecordTable {
	/**
	 * Prefixes placed before the id in file names, e.g. Thumb_<uId>.jpg for a thumbnail and
	 * Clone_<uId>.jpg for a clone image.
	 */
	public static String Prefix_Clone = "Clone_";
	public static String Prefix_VIS = "VIS_";
  	public static String Prefix_thumb = "Thumb_";

	/**文件夹目录 */
	private String rootDir;


	/**
	 * Suffixes appended to the id to name each file type in a record folder. SUFFIX_avi is also
	 * compared with a record's sufFIX to choose which video file it points to.
	 */
	private String SUFFIX_info = ".info";
	private String SUFFIX_pdf = ".pdf";
	private String SUFFIX_jpg = ".jpg";
	private String SUFFIX_extData = ".ext";
	private String SUFFIX_mp4 = ".mp4";
	private String SUFFIX_M4A = ".m4a";
	private String SUFFIX_avi = ".avi";



	public RecordTable(String rootDir){
		this.rootDir = rootDir;
	}

	/**
	 * Hashes the given path with MD5Util.getMD5String using MD5Util.yanma1. Returns null if
	 * hashing throws.
	 */
	public static String genRecordId(String strExile_encoddingPath){
		try {
			return MD5Util.getMD5String(strExile_encoddingPath, MD5Util.yanma1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public List<RecordBean> queryRecordList(String condition_itemId){
		List<RecordBean> list = getAllRecord();

		return list;
	}

	public RecordBean getLastRecord(){
		try{
			List<RecordBean> listRecords = getAllRecord();
			// The list is already sorted by sortFileList, so index 0 is the first record in that
			// order. On an empty list get(0) throws, and the method returns null.
			return listRecords.get(0);
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	public RecordBean queryRecord(String uId){
		try{
			// The path is <rootDir>/<uId>/<uId>.info. For example, rootDir /data/rec and uId abc
			// give /data/rec/abc/abc.info.
			String fileName = genInfoFilePath(uId);
			String json = FileUtil.readFileContend(
					fileName
			);

			Gson gson = new Gson();
			// Gson fills only the stored fields. The path fields below are then overwritten from
			// uId on every read, so any paths held in the JSON are replaced.
			RecordBean record = gson.fromJson(json, RecordBean.class);
			// If the parse gives null, null is returned and no paths are set.
			if (record!=null){
				record.imgPath_small = genImgFilePath_thumb(uId);
				record.imgPath_Raw = genImgFilePath(uId);
				record.imgPath_Clone = genImgFilePath_Clone(uId);
				record.dataPath_ExtData = genExtDataFilePath(uId);
				record.dataPath_Pdf = genPdfFilePath(uId);
				record.dataPath_Audio = genAudioFilePath(uId);

				// For a video, sufFIX chooses the .avi or .mp4 file, and imgPath_Raw is pointed at
				// that video, replacing the .jpg path set just above.
				if(record.fileType == RecordBean.TYPE_VIDEO)
				{
					record.videoPath = genVideoFilePath(uId, record.sufFIX);
					record.imgPath_Raw = record.videoPath;//媒体文件默认为视频本身
				}

			}

			return record;
		}catch (Exception e){
			e.printStackTrace();
		}

		return null;
	}


	public boolean saveRecord(RecordBean inst){
		try{
			String uid = inst.uId;

			//存放文件的根目录 不存在，就创建
			String recordRootPath = genRecordFolderPath(uid);
			// This is the only method here that creates the record folder. The photo, video, PDF,
			// audio and extra-data savers write into it but do not create it.
			FileUtil.createDir(recordRootPath);

			String fileName = genInfoFilePath(uid);
			Gson gson = new Gson();
			// The whole bean is serialized, including its path fields, which queryRecord replaces
			// on read.
			FileUtil.SaveFile(fileName, gson.toJson(inst));

			return true;
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

	public boolean saveRecordExtData(String uId, String extData){
		try{
			String fileName = genExtDataFilePath(uId);
			FileUtil.SaveFile(fileName, extData);

			return true;
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

	public boolean saveRecordPhoto(String uId, Bitmap bitmap){
		try{
			String imgPath = genImgFilePath(uId);
			FileUtil.saveBitmap(bitmap, imgPath);

			return true;
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * The String overloads copy an existing file with FileUtil.copy, while the Bitmap overloads
	 * write with FileUtil.saveBitmap. Both target the same path, so either one fills that slot.
	 */
	public boolean saveRecordPhoto(String uId, String fileName_img_Exile){
		try{
			String imgPath = genImgFilePath(uId);
			FileUtil.copy(fileName_img_Exile, imgPath, 2048);

			return true;
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}



	public boolean saveRecordPhoto_thumb(String uId, Bitmap bitmap){
		try{
			String imgPath = genImgFilePath_thumb(uId);
			FileUtil.saveBitmap(bitmap, imgPath);

			return true;
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

	public boolean saveRecordPhoto_thumb(String uId, String fileName_img_Exile){
		try{
			String imgPath = genImgFilePath_thumb(uId);
			FileUtil.copy(fileName_img_Exile, imgPath, 2048);

			return true;
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * The avi and mp4 savers write to different names. queryRecord reports only the one matching
	 * the bean's sufFIX, whichever file is actually present.
	 */
	public boolean saveRecord_Video_avi(String uId, String fileName_Exile){
		try{
			String vedioPath = genVideoFilePath_avi(uId);
			FileUtil.copy(fileName_Exile, vedioPath, 2048);

			return true;
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}
	public boolean saveRecord_Video_mp4(String uId, String fileName_Exile){
		try{
			String vedioPath = genVideoFilePath_mp4(uId);
			FileUtil.copy(fileName_Exile, vedioPath, 2048);

			return true;
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

	public boolean saveRecordPhoto_Clone(String uId, Bitmap bitmap){
		try{
			String imgPath = genImgFilePath_Clone(uId);
			FileUtil.saveBitmap(bitmap, imgPath);

			return true;
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

	public boolean saveRecordPhoto_Clone(String uId, String fileName_img_Exile){
		try{
			String imgPath = genImgFilePath_Clone(uId);
			FileUtil.copy(fileName_img_Exile, imgPath, 2048);

			return true;
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

	public boolean saveRecordPdf(String uId, String fileName_pdf_Exile){
		try{
			String pdfPath = genPdfFilePath(uId);
			FileUtil.copy(fileName_pdf_Exile, pdfPath, 2048);

			return true;
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

	public boolean saveRecordAudio(String uId, String fileName_audio_Exile){
		try{
			String audioPath = genAudioFilePath(uId);
			FileUtil.copy(fileName_audio_Exile, audioPath, 2048);

			return true;
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Removes the whole record folder with FileUtil.delFile, so the .info and every attached file
	 * go together.
	 */
	public boolean deleteRecord(Context context, String uId){
		try{
			String rootPath = genRecordFolderPath(uId);
			File root = new File(rootPath);
			FileUtil.delFile(root);

			return true;
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns <rootDir>/<uId> without checking that it exists.
	 */
	public String getRecordRootDir(String uId){
		String rootPath = genRecordFolderPath(uId);
		return rootPath;
	}

	/**
	 * Every path helper builds on this, so all files of one record sit in a single folder named by
	 * uId.
	 */
	private String genRecordFolderPath(String uId){
		return rootDir+File.separatorChar+uId;
	}
	private String genInfoFilePath(String uId){
		return   genRecordFolderPath(uId)
				+File.separatorChar
				+uId
				+SUFFIX_info;
	}
	private String genExtDataFilePath(String uId){
		return   genRecordFolderPath(uId)
				+File.separatorChar
				+uId
				+SUFFIX_extData;
	}

	/**
	 * Public, unlike the other path helpers. It gives <folder>/<uId>.jpg, the name that
	 * saveRecordPhoto writes.
	 */
	public String genImgFilePath(String uId){
		return   genRecordFolderPath(uId)
				+File.separatorChar
				+uId
				+SUFFIX_jpg;
	}

	/**
	 * For example, uId abc gives <rootDir>/abc/Thumb_abc.jpg.
	 */
	private String genImgFilePath_thumb(String uId){
		return   genRecordFolderPath(uId)
				+File.separatorChar
				+Prefix_thumb
				+uId
				+SUFFIX_jpg;
	}

	private String genImgFilePath_Clone(String uId){
		return   genRecordFolderPath(uId)
				+File.separatorChar
				+Prefix_Clone
				+uId
				+SUFFIX_jpg;
	}

	private String genPdfFilePath(String uId){
		return   genRecordFolderPath(uId)
				+File.separatorChar
				+uId
				+SUFFIX_pdf;
	}

	private String genAudioFilePath(String uId){
		return   genRecordFolderPath(uId)
				+File.separatorChar
				+uId
				+SUFFIX_M4A;
	}

	/**
	 * Any suffix other than exactly ".avi", including null, maps to the .mp4 path.
	 */
	private String genVideoFilePath(String uId, String suffix){
		if(SUFFIX_avi.equals(suffix))
			return genVideoFilePath_avi(uId);
		else
			return genVideoFilePath_mp4(uId);
	}

	private String genVideoFilePath_avi(String uId){
		return   genRecordFolderPath(uId)
				+File.separatorChar
				+uId
				+SUFFIX_avi;
	}

	private String genVideoFilePath_mp4(String uId){
		return   genRecordFolderPath(uId)
				+File.separatorChar
				+uId
				+SUFFIX_mp4;
	}

	private List<RecordBean> getAllRecord(){
		List<RecordBean> listRecords = new ArrayList<RecordBean>();

		//打开根目录
		File root = new File(rootDir);
		String uid;

		// A missing rootDir, or one that is not a directory, gives an empty list rather than an
		// error.
		if(root.exists()==false || root.isDirectory()==false)//不存在该文件夹打开目录，那就一个都没有
			return listRecords;

		// Each entry is taken as a record id, files included. When queryRecord returns null for an
		// entry, that entry is skipped.
		for(File subFile : root.listFiles()){
			//读取子文件中的info文件
			try{
				uid = subFile.getName();
				RecordBean record = queryRecord(uid);
				if(record != null)
					listRecords.add(record);
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		// The list is sorted in place before it is returned, so getLastRecord and queryRecordList
		// both see the sorted order.
		sortFileList(listRecords);

		return listRecords;
	}

	/**
	 * Sorts in place with a raw Comparator that accepts only RecordBean items. Any other element
	 * makes it throw ClassCastException, which is caught and printed here.
	 */
	private static void sortFileList(List<RecordBean> fileNames) {
		//排序前检查传入类的正确性
		try{
			Collections.sort(fileNames, new Comparator(){
				@Override
				public int compare(Object o1, Object o2) {
					// Compares the text forms of modifyTime, record2 against record1, so the order
					// is descending by that text. For example, texts 20 and 19 put the record with
					// 20 first.
					if(o1 instanceof RecordBean &&
							o2 instanceof RecordBean){
						RecordBean record1 = (RecordBean)o1;
						RecordBean record2 = (RecordBean)o2;
						//按照修改时间降序排序
						return ("" + record2.modifyTime).compareTo(("" + record1.modifyTime));
					}else{
						//传入的类有问题
						throw new ClassCastException("不能转换为 RecordBean 类型");
					}
				}
			});

		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
