/*
 * Stores records as files under one root directory: each record has a folder named by its id
 * holding <id>.info with the record's Gson JSON, plus optional files <id>.jpg, Thumb_<id>.jpg,
 * Clone_<id>.jpg, <id>.ext, <id>.pdf, <id>.m4a and <id>.avi or <id>.mp4. queryRecord reads the
 * info JSON and then fills every path field from the id, so stored path values are replaced.
 * getAllRecord treats each entry of the root as an id, keeps those that parse, and sorts them by
 * modifyTime, largest first as text. Every save and delete method catches its own exceptions and
 * reports the outcome only as a boolean.
 */
package com.mitezo.uti165bj.record;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti165bj.bean.RecordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**记录所有的Record的信息
 */
public class RecordTable 
{
	/**
	 * Public prefixes that are put before the id in the clone and thumbnail image file names.
	 */
	public static String Prefix_Clone = "Clone_";
	public static String Prefix_VIS  = "VIS_"; //VIS光谱图和VIS热成像图的统称。
	public static String Prefix_thumb = "Thumb_";
	
	/**
	 * Base directory; every record path is built by appending a separator and the record id to it.
	 */
	private String rootDir ="" ;
	private String SUFFIX_info 		= ".info";
	private String SUFFIX_pdf 		= ".pdf";
	private String SUFFIX_jpg 		= ".jpg";
	private String SUFFIX_extData 	= ".ext";
	
	private String SUFFIX_mp4	  	= ".mp4";
	private String SUFFIX_M4A 		= ".m4a";
	private String SUFFIX_avi 		= ".avi";  
	
	/**获取当前记录的ID
	 * @param uuid
	 * @return recordId
	 */
	public static String genRecordId(String uuid){
		try {
			return MD5Util.getMD5String(uuid, MD5Util.yanma1);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public RecordTable(String rootDir)
	{
		this.rootDir = rootDir;
	}
	
	/**
	 * The argument is not used; the result is always the full sorted scan from getAllRecord.
	 */
	public List<RecordBean> queryRecordList(String strSql) 
	{
		return getAllRecord();
	}

	/**
	 * Returns the first element after the descending sort; with no records, get(0) throws, the
	 * exception is caught and null is returned.
	 */
	public RecordBean getLastRecord() 
	{
		RecordBean result =null;
		try {
			List<RecordBean> temList = getAllRecord();
			result = temList.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public RecordBean queryRecord(String id) {

		RecordBean result =null;
		try {
			// The id is both the folder name and the base file name, e.g. root /r and id abc give
			// /r/abc/abc.info.
			String infoFilePath = genInfoFilePath(id);
			String jsonString = FileUtil.readFileContend(infoFilePath);
			result = new Gson().fromJson(jsonString, RecordBean.class);
			// A null parse result is returned as null, and getAllRecord skips null records.
			if (result != null)
			{
				// These paths are built from the id whether or not the files exist, overwriting
				// any values read from the JSON.
				result.imgPath_small  = genImgFilePath_thumb(id);
				result.imgPath_Raw    = genImgFilePath(id);
				result.imgPath_Clone  = genImgFilePath_Clone(id);
				result.dataPath_ExtData = genExtDataFilePath(id);
				result.dataPath_Pdf     = genPdfFilePath(id);
				result.dataPath_Audio   = genAudioFilePath(id);
				// For video the suffix picks .avi or .mp4, and imgPath_Raw is replaced by the
				// video path so viewers open the video.
				if (result.fileType == RecordBean.TYPE_VIDEO){
					result.videoPath = genVideoFilePath(id, result.sufFIX);
					result.imgPath_Raw = result.videoPath;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
		
	}

	public boolean saveRecord(RecordBean bean)
	{
		boolean isSuccess =false;
		try {
			// uId becomes the folder name, so it must equal the id later passed to queryRecord and
			// deleteRecord.
			String recoredId = bean.uId;
			String recordFolderPath = genRecordFolderPath(recoredId);
			// This is the only method here that creates the record folder; the other save methods
			// write straight into it.
			FileUtil.createDir(recordFolderPath);
			String fileJson = new Gson().toJson(bean);
			FileUtil.SaveFile(genInfoFilePath(recoredId), fileJson);
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public boolean saveRecordExtData(String recoredId, String value)
	{
		boolean isSuccess =false;
		try {
			FileUtil.SaveFile(genExtDataFilePath(recoredId), value);
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	public boolean saveRecordPhoto(String recordId, Bitmap picRawBmp) 
	{
		boolean isSuccess =false;
		try {
			FileUtil.saveBitmap(picRawBmp, genImgFilePath(recordId));
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	public boolean saveRecordPhoto(String recordId, String imgPath) 
	{
		boolean isSuccess =false;
		try {
			String desPath = genImgFilePath(recordId);
			FileUtil.copy(imgPath, desPath, 2048);
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	

	public boolean saveRecordPhoto_thumb(String recordId, Bitmap picRawBmp) 
	{
		boolean isSuccess =false;
		try {
			FileUtil.saveBitmap(picRawBmp, genImgFilePath_thumb(recordId));
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * 只存放 缩率图 ！
	 * @param recordId
	 * @param imgPath
	 * @return
	 */
	public boolean saveRecordPhoto_thumb(String recordId, String imgPath) 
	{
		boolean isSuccess =false;
		try {
			String desPath = genImgFilePath_thumb(recordId);
			FileUtil.copy(imgPath, desPath, 2048);
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * Copies the source video to <id>.avi inside the record folder; queryRecord finds it only when
	 * sufFIX is ".avi".
	 */
	public boolean saveRecord_Video_avi(String recordId, String videoPath) 
	{
		boolean isSuccess =false;
		try {
			String desPath = genVideoFilePath_avi(recordId);
			FileUtil.copy(videoPath, desPath , 2048);
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * Copies to <id>.mp4; queryRecord picks this path for any sufFIX other than ".avi".
	 */
	public boolean saveRecord_Video_mp4(String recordId, String videoPath) 
	{
		boolean isSuccess =false;
		try {
			String desPath = genVideoFilePath_mp4(recordId);
			FileUtil.copy(videoPath, desPath , 2048);
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	public boolean saveRecordPhoto_Clone(String recordId, Bitmap picRawBmp) 
	{
		boolean isSuccess =false;
		try {
			FileUtil.saveBitmap(picRawBmp, genImgFilePath_Clone(recordId));
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	public boolean saveRecordPhoto_Clone(String recordId, String imgPath) 
	{
		boolean isSuccess =false;
		try {
			String desPath = genImgFilePath_Clone(recordId);
			FileUtil.copy(imgPath, desPath , 2048);
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	public boolean saveRecordPdf(String recordId, String pdfPath) 
	{
		boolean isSuccess =false;
		try {
			String desPath = genPdfFilePath(recordId);
			FileUtil.copy(pdfPath, desPath , 2048);
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	public boolean saveRecordAudio(String recordId, String audioPath) 
	{
		boolean isSuccess =false;
		try {
			String desPath = genAudioFilePath(recordId);
			FileUtil.copy(audioPath, desPath , 2048);
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	/**
	 * Removes the whole record folder, so the info file and every attached file go together.
	 */
	public boolean deleteRecord(Context context, String recordId) 
	{
		boolean isSuccess =false;
		try {
			String foldPath = genRecordFolderPath(recordId);
			FileUtil.delFile(new File(foldPath));
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	public String getRecordRootDir(String recordId){
		return genRecordFolderPath(recordId);
	}
	
	
	
	
	private String genRecordFolderPath(String recoredId) 
	{
		// All file paths below are built on this, so a record is only found if its folder sits
		// directly under rootDir.
		return rootDir + File.separatorChar + recoredId;
	}
	
	private String genInfoFilePath(String recoredId) {
		String filePath = genRecordFolderPath(recoredId) + File.separatorChar + recoredId + SUFFIX_info;
		return filePath;
	}
	
	private String genExtDataFilePath(String recoredId) {
		String filePath = genRecordFolderPath(recoredId) + File.separatorChar + recoredId + SUFFIX_extData;
		return filePath;
	}
    private String genImgFilePath(String recoredId) {
		String filePath = genRecordFolderPath(recoredId) + File.separatorChar + recoredId + SUFFIX_jpg;
		return filePath;
	}
    private String genImgFilePath_thumb(String recoredId) {
		String filePath = genRecordFolderPath(recoredId) + File.separatorChar + Prefix_thumb + recoredId + SUFFIX_jpg;
		return filePath;
	}
    private String genImgFilePath_Clone(String recoredId) {
		String filePath = genRecordFolderPath(recoredId) + File.separatorChar + Prefix_Clone + recoredId + SUFFIX_jpg;
		return filePath;
	}
    private String genPdfFilePath(String recoredId) {
		String filePath = genRecordFolderPath(recoredId) + File.separatorChar + recoredId + SUFFIX_pdf;
		return filePath;
	}
    private String genAudioFilePath(String recoredId) {
		String filePath = genRecordFolderPath(recoredId) + File.separatorChar + recoredId + SUFFIX_M4A;
		return filePath;
	}
    /**
     * Only an exact ".avi" picks the avi path; any other suffix, including null, gives the mp4
     * path.
     */
    private String genVideoFilePath(String recoredId, String suffix) {
    	if (SUFFIX_avi.equals(suffix)){
    		 return genVideoFilePath_avi(recoredId);
    	}
    	return genVideoFilePath_mp4(recoredId);
	}
    private String genVideoFilePath_avi(String recoredId) {
		String filePath = genRecordFolderPath(recoredId) + File.separatorChar + recoredId + SUFFIX_avi;
		return filePath;
	}
    private String genVideoFilePath_mp4(String recoredId) {
		String filePath = genRecordFolderPath(recoredId) + File.separatorChar + recoredId + SUFFIX_mp4;
		return filePath;
	}
    
	
	
	private List<RecordBean> getAllRecord() {
		RecordBean bean;
		List<RecordBean> tempList = new ArrayList<RecordBean>();
		File rootDirPath =  new File(rootDir);
		if (rootDirPath.exists() && rootDirPath.isDirectory()){
			// Every entry is tried as an id, plain files included; queryRecord returns null for
			// entries that do not read and parse, so they drop out.
			File[] dirFiles = rootDirPath.listFiles();
			 for (File currRecordDirFile : dirFiles) {
				 try {
					 bean = queryRecord(currRecordDirFile.getName());
					 if (bean != null){
						 tempList.add(bean); 
					 }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Sorting happens even on an empty list, which then stays empty.
		sortFileList(tempList);
		return tempList;
	}
    private static void sortFileList(List<RecordBean> fileList) 
    {
    	try {
    		Collections.sort(fileList, new Comparator() {//从大往小排
    			public int compare(Object o1, Object o2) {
    				// The raw Comparator receives Objects, so non-RecordBean elements are rejected
    				// with a ClassCastException, which the outer catch prints.
    				if (!(o1 instanceof RecordBean) || !(o2 instanceof RecordBean)) {
    					throw new ClassCastException("不能转换为 RecordBean 类型");
    				}
    				RecordBean file1 = (RecordBean) o1;
    				RecordBean file2 = (RecordBean) o2;
    				// modifyTime is turned into text and compared as strings, largest first;
    				// values of equal length order numerically, but "999" sorts before "1700"
    				// because '9' is greater than '1'.
    				String tempID1 = file1.modifyTime +"";
    				String tempID2 = file2.modifyTime +"";
    				return tempID2.compareTo(tempID1) ; //从大往小排
    			}
    		});
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    }
}
