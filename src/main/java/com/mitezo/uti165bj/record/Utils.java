/*
 * Writes a Bitmap to the given path as a JPEG at quality 100 and returns the result of compress;
 * it returns false without writing when the output stream cannot be opened.
 */
package com.mitezo.uti165bj.record;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
	/**
	 * 保存bitmap到本地文件
	 */
	public static boolean saveBitmap2file(Bitmap bmp, String filename) {
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		FileOutputStream stream = null;
		try {
			File file = new File(filename);
			// The file is created first if missing; a failure here skips opening the stream, so
			// the method returns false.
			if (!file.exists()) {
				file.createNewFile();
			}
			stream = new FileOutputStream(new File(filename));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (stream == null) {
			return false;
		}
		boolean result = bmp.compress(format, quality, stream);
		// The stream is closed whatever compress returned; a close failure is only printed and the
		// compress result is still returned.
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	

}
