/*
 * Lists, classifies and thumbnails media files in app storage, and also offers helpers that write
 * bitmaps and bytes, copy or delete files and check MP4 headers. The listing methods gather image
 * and video files by extension and delete hidden or unsupported files along the way. They sort the
 * result newest first and split it into image and video lists. getFileBitmap chooses a thumbnail
 * source for each kind of file: a cached thumbnail first, then decoding a uir recording or the
 * first frame of an MP4, and it caches what it produces. One static MediaMetadataRetriever is
 * shared by every call to BitmapFromVideo.
 */
package com.mitezo.device.x640.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.example.mybasemodule.utils.MyMMKV;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.MyBitmapUtils;
import com.example.mybasemodule.utils.other.PathUtils;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.device.old.folder.LocalDataHelper;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.fileManager.FTPManager;
import com.mitezo.device.x640.uir.UirDatPs;
import com.mitezo.device.x640.utils.file.myFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MyFileUtil {

    /**
     * Extensions are matched with String.contains, so any substring counts: "JP" or "p" is an
     * image extension, and the empty string returned by getFileExtension for missing or dotless
     * files is contained in both lists.
     */
    static String ImageTypeList = "jpg,JPG,jpeg,JPEG,png,bmp";
    static String VideoTypeList = "mp4,MP4,uir,UIR";
    /**
     * Reused by BitmapFromVideo across calls and recreated there if null; isVideo builds and
     * releases its own instance instead.
     */
    static MediaMetadataRetriever retriever=new MediaMetadataRetriever();
    /**
     * Inner (non-static) class, so it can only be created through a MyFileUtil instance. AllFile
     * holds every accepted file in sorted order, and ImageFile and VideoFile are filtered from it,
     * so they keep that order.
     */
    public class FileListBean {
        public List<File> AllFile = new ArrayList<>();
        public List<File> ImageFile = new ArrayList<>();
        public List<File> VideoFile = new ArrayList<>();
    }

    /**
     * Merges two directories through UTFileFilter. If the first directory cannot be listed, an
     * empty bean is returned even when the second has files; a missing second directory counts as
     * empty. The two loops delete different things: dot-prefixed files in the first directory, and
     * any file matching neither list in the second.
     */
    public FileListBean getMediaListWithTime(Context context, String directoryPath, String directoryPath2) {
        MyLog.e("", "getMediaListWithTime directoryPath:" + directoryPath + " directoryPath2" + directoryPath2);
        FileListBean fileListBean = new FileListBean();
        File directory = new File(directoryPath);
        File[] files = directory.listFiles(new UTFileFilter());
        File[] files2 = new File(directoryPath2).listFiles(new UTFileFilter());
        if (files == null) return fileListBean;
        if (files2 == null) files2 = new File[0];

        for (File file : files) {
            if (file.isFile()) {
                if (file.getName().startsWith(".")) {
                    DebugLog.e(file.getName());
                    // Hidden files are removed from disk, not just skipped, so they disappear
                    // before the next listing.
                    file.delete();
                } else {
                    String fileExtension = getFileExtension(file);
                    if (ImageTypeList.contains(fileExtension)) {
                        fileListBean.AllFile.add(file);
                    }
                    // These are two independent ifs, unlike the else-if in the second loop, so an
                    // extension contained in both strings (for example "p") adds the same file to
                    // AllFile twice.
                    if (VideoTypeList.contains(fileExtension)) {
                        fileListBean.AllFile.add(file);
                    }
                }

            }
        }
        for (File file : files2) {
            if (file.isFile()) {
                String fileExtension = getFileExtension(file);
                if (ImageTypeList.contains(fileExtension)) {
                    fileListBean.AllFile.add(file);
                } else if (VideoTypeList.contains(fileExtension)) {
                    fileListBean.AllFile.add(file);
                } else {
                    file.delete();
                    DebugLog.e(file.getAbsolutePath());
                }
            }
        }

        // Sorts newest first by lastModified. Collections.sort is stable, so files with equal
        // timestamps keep their listing order.
        Collections.sort(fileListBean.AllFile, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                return Long.compare(file2.lastModified(), file1.lastModified());
            }
        });
        // Splitting after the sort gives ImageFile and VideoFile the same newest-first order as
        // AllFile.
        for (int i = 0; i < fileListBean.AllFile.size(); i++) {
            File file = fileListBean.AllFile.get(i);
            String fileExtension = getFileExtension(file);
            if (ImageTypeList.contains(fileExtension))
                fileListBean.ImageFile.add(file);
            if (VideoTypeList.contains(fileExtension))
                fileListBean.VideoFile.add(file);
        }
        return fileListBean;
    }

    /**
     * Scans the records from LocalDataHelper for one whose imgPath_big contains bigImgPath as a
     * substring. It returns that record's name_remote if non-empty and otherwise keeps scanning.
     * For example, "a.jpg" matches a record with "/big/a.jpg" but also one with "/big/data.jpg".
     * If nothing usable is found, the input path itself is returned.
     */
    public static String getMediaFileName(Context context, String bigImgPath) {
        List<FolderBean> folderBeanList = LocalDataHelper.getFileData(context);
        for (FolderBean mFolderBean : folderBeanList) {
            if (!TextUtils.isEmpty(mFolderBean.imgPath_big))
                if (mFolderBean.imgPath_big.contains(bigImgPath)) {
                    if (!TextUtils.isEmpty(mFolderBean.name_remote))
                        return mFolderBean.name_remote;
                }
        }
        return bigImgPath;
    }

    /**
     * Uses the same substring match as getMediaFileName but returns the first matching record
     * whatever its name_remote, or null when none matches.
     */
    public static FolderBean getMediaFolderBean(Context context, String bigImgPath) {
        List<FolderBean> folderBeanList = LocalDataHelper.getFileData(context);
        for (FolderBean mFolderBean : folderBeanList) {
            if (!TextUtils.isEmpty(mFolderBean.imgPath_big))
                if (mFolderBean.imgPath_big.contains(bigImgPath)) {
                    return mFolderBean;
                }
        }
        return null;
    }

    /**
     * Default overload: classifies by extension and sorts newest first.
     */
    public FileListBean getMediaListWithTime(File[] files) {
        return getMediaListWithTime(files, false);
    }

    /**
     * With nameSort true, no sort is done, so AllFile keeps the array's order, and classification
     * goes by name prefix. A "VIDEO" or "UIR" prefix is a video whatever its extension, a "PDF"
     * prefix is never an image, and other names are images only by extension. Example: "PDF_1.jpg"
     * ends up only in AllFile.
     */
    public FileListBean getMediaListWithTime(File[] files, boolean nameSort) {
        FileListBean fileListBean = new FileListBean();
        if (files == null) return fileListBean;


        for (File file : files) {
            // The array comes from the caller and may list entries that no longer exist, so
            // existence is checked before anything is read or deleted.
            if (file.exists() && file.isFile()) {
                if (file.getName().startsWith(".")) {
                    DebugLog.e(file.getName());
                    file.delete();
                } else {
                    String fileExtension = getFileExtension(file);
                    if (ImageTypeList.contains(fileExtension)) {
                        fileListBean.AllFile.add(file);
                    }
                    if (VideoTypeList.contains(fileExtension)) {
                        fileListBean.AllFile.add(file);
                    }
                }

            }
        }
        if (!nameSort) {
            Collections.sort(fileListBean.AllFile, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    return Long.compare(file2.lastModified(), file1.lastModified());
                }
            });
        }
        for (int i = 0; i < fileListBean.AllFile.size(); i++) {
            File file = fileListBean.AllFile.get(i);
            String fileExtension = getFileExtension(file);

            if (nameSort) {
                if (file.getName().startsWith("VIDEO") || file.getName().startsWith("UIR")) {
                    fileListBean.VideoFile.add(file);
                } else if (!file.getName().startsWith("PDF")) {
                    if (ImageTypeList.contains(fileExtension)) {
                        fileListBean.ImageFile.add(file);
                    }
                }
                DebugLog.e(file.getName());
            } else {
                if (ImageTypeList.contains(fileExtension))
                    fileListBean.ImageFile.add(file);
                if (VideoTypeList.contains(fileExtension))
                    fileListBean.VideoFile.add(file);
            }
        }
        return fileListBean;
    }


    /**
     * Unlike the media listings, it applies no extension filter and deletes nothing: every plain
     * file is returned, newest first, and subdirectories are skipped.
     */
    public static List<File> getFileWithTime(String directoryPath) {
        List<File> fileListBean = new ArrayList<>();
        File directory = new File(directoryPath);
        File[] files = directory.listFiles();

        if (files == null) return fileListBean;

        for (File file : files) {
            if (file.isFile()) {
                fileListBean.add(file);
            }
        }
        Collections.sort(fileListBean, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                return Long.compare(file2.lastModified(), file1.lastModified());
            }
        });
        return fileListBean;
    }


    /**
     * Returns the text after the last dot with its case kept. "a.tar.gz" gives "gz", ".jpg" gives
     * "jpg" (the dot is at index 0), and "name." or "name" gives "". A file that does not exist
     * also gives "", because the name is only read after the exists check.
     */
    public static String getFileExtension(File file) {
        if (file.exists()) {
            String fileName = file.getName();
            int lastDot = fileName.lastIndexOf(".");
            if (lastDot != -1 && lastDot < fileName.length() - 1) {
                return fileName.substring(lastDot + 1);
            } else {
                System.out.println("File has no extension");
                return "";
            }
        } else {
            System.out.println("File does not exist");
            return "";
        }
    }



    //是否需要添加播放按钮
    public static Bitmap getFileBitmap(Context context, File file, boolean isPlay) {
        // Defaults def_bitmap to true, so callers of this overload get a blank bitmap rather than
        // null when a video thumbnail cannot be produced.
        return getFileBitmap(context, file, isPlay, true);
    }

    //def_bitmap 获取不到缩略图时 是否返回空白的 bitmap
    public static Bitmap getFileBitmap(Context context, File file, boolean isPlay, boolean def_bitmap) {
        // Only a missing file returns null here, before any placeholder logic runs.
        if (!file.exists()) return null;
        Bitmap videoBitmap = null;
        if (VideoTypeList.contains(getFileExtension(file))) {
            // The test ignores case, so ".UIR" files are handled here as well and not by the
            // MP4 branch below.
            if (file.getName().toLowerCase(Locale.ROOT).endsWith("uir")) {//dat或者uir生成的视频
                DeviceType deviceType = DeviceConfig.getDeviceTypeByFile(file);
                boolean is640H = DeviceConfig.isSeries_640H(deviceType) || DeviceConfig.isSeries_384H(deviceType);
                boolean binggan = DeviceConfig.isXSeries(deviceType);
                boolean binggan384 = DeviceConfig.isSeries_384X(deviceType);
                // For X-series files, and for 384X files not in the 640H/384H series, the
                // thumbnail is rendered from the file's own data through UirDatPs.
                if (binggan) {
                    UirDatPs mUirDatPs = new UirDatPs();
                    mUirDatPs.setUir(file.getAbsolutePath());
                    videoBitmap = mUirDatPs.getBitmap();
                } else if (!is640H && binggan384) {
                    UirDatPs mUirDatPs = new UirDatPs();
                    mUirDatPs.setUir(file.getAbsolutePath());
                    videoBitmap = mUirDatPs.getBitmap();
                }
                // Fallback only for the three listed device types. It first looks in the video
                // thumbnail cache under the source file's name, then in the FTP thumbnail folder.
                // A hit in the FTP folder is copied into the cache so the next call finds it in
                // the first step.
                if (videoBitmap == null && !binggan && !binggan384)
                    if (deviceType == DeviceType.UTi640H || deviceType == DeviceType.UTi640Ex) {
                        DeviceConfig.setUTi640H();
                        File bitmapFileTarget = new File(PathUtils.getVideoBitmapFolder(context), file.getName());
                        if (bitmapFileTarget.exists()) {
                            videoBitmap = BitmapFactory.decodeFile(bitmapFileTarget.getAbsolutePath());
                        } else {
                            File online_file_bitmap = new File(PathUtils.getThumbnailFolder_FTP(context), FTPManager.getThumbnailNameFromFile(file.getName(), 1));
                            if (online_file_bitmap.exists()) {
                                videoBitmap = BitmapFactory.decodeFile(online_file_bitmap.getAbsolutePath());
                                myFileUtils.copyFile(online_file_bitmap.getAbsolutePath(), PathUtils.getVideoBitmapFolder(context), bitmapFileTarget.getName());
                            }
                        }
                    } else if (deviceType == DeviceType.UTi384HPlus) {
                        DeviceConfig.setUTi384H();
                        File bitmapFileTarget = new File(PathUtils.getVideoBitmapFolder(context), file.getName());
                        if (bitmapFileTarget.exists()) {
                            videoBitmap = BitmapFactory.decodeFile(bitmapFileTarget.getAbsolutePath());
                        } else {
                            File online_file_bitmap = new File(PathUtils.getThumbnailFolder_FTP(context), FTPManager.getThumbnailNameFromFile(file.getName(), 1));
                            if (online_file_bitmap.exists()) {
                                videoBitmap = BitmapFactory.decodeFile(online_file_bitmap.getAbsolutePath());
                                myFileUtils.copyFile(online_file_bitmap.getAbsolutePath(), PathUtils.getVideoBitmapFolder(context), bitmapFileTarget.getName());
                            }
                        }
                    } else if (deviceType == DeviceType.UTi380Ex) {//380 ex
                        DeviceConfig.setUTi380Ex();
                        File bitmapFileTarget = new File(PathUtils.getVideoBitmapFolder(context), file.getName());
                        if (bitmapFileTarget.exists()) {
                            videoBitmap = BitmapFactory.decodeFile(bitmapFileTarget.getAbsolutePath());
                        } else {
                            File online_file_bitmap = new File(PathUtils.getThumbnailFolder_FTP(context), FTPManager.getThumbnailNameFromFile(file.getName(), 1));
                            if (online_file_bitmap.exists()) {
                                videoBitmap = BitmapFactory.decodeFile(online_file_bitmap.getAbsolutePath());
                                myFileUtils.copyFile(online_file_bitmap.getAbsolutePath(), PathUtils.getVideoBitmapFolder(context), bitmapFileTarget.getName());
                            }
                        }
                    }
                // When every source failed, the result is null if def_bitmap is false, and
                // otherwise a new 640x512 ARGB_8888 bitmap, which Android creates fully
                // transparent. The play icon is added only to a real thumbnail.
                if (videoBitmap == null) {
                    if (!def_bitmap) return null;
                    videoBitmap = Bitmap.createBitmap(640, 512, Bitmap.Config.ARGB_8888);
                } else if (isPlay) {
                    videoBitmap = MyBitmapUtils.addPlayerIcon(context, videoBitmap);
                }
            } else {
                // MP4 branch. A cached thumbnail of 50 bytes or less is treated as broken and
                // removed; for a file that does not exist, length() is 0, so delete is called and
                // simply finds nothing.
                File bitmapFileTarget = new File(PathUtils.getVideoBitmapFolder(context), file.getName());
                if (bitmapFileTarget.length() <= 50) bitmapFileTarget.delete();
                if (!bitmapFileTarget.exists()) {
                    // Files under 100 bytes, or failing the header check, get a black 640x512
                    // placeholder that is not cached, so they are checked again on the next call.
                    // isVideoPlayable deletes the source file when its check fails.
                    if (file.length() < 100 || !isVideoPlayable(file.getAbsolutePath())) {
                        videoBitmap = Bitmap.createBitmap(640, 512, Bitmap.Config.ARGB_8888);
                        videoBitmap.eraseColor(Color.BLACK);
                    } else {
                        videoBitmap = BitmapFromVideo(context, file);
                        if (videoBitmap == null) {
                            videoBitmap = Bitmap.createBitmap(640, 512, Bitmap.Config.ARGB_8888);
                            videoBitmap.eraseColor(Color.BLACK);
                        } else {
                            // Only real extracted frames are cached, so the cache never holds a
                            // placeholder.
                            MyBitmapUtils.saveThumbTo(videoBitmap, bitmapFileTarget);
                        }
                    }
                } else {
                    videoBitmap = BitmapFactory.decodeFile(bitmapFileTarget.getAbsolutePath());
                }
                // Unlike the uir branch, the play icon is drawn on the black placeholders too.
                if (isPlay) {
                    videoBitmap = MyBitmapUtils.addPlayerIcon(context, videoBitmap);
                }
            }
        } else if (ImageTypeList.contains(getFileExtension(file))) {
            // Images are decoded in full on the first request and written to the thumbnail folder
            // through saveThumbTo. An undecodable image gets a blank bitmap that is not cached.
            File bitmapFileTarget = new File(PathUtils.getThumbnailFolder(context), file.getName());
            if (!bitmapFileTarget.exists()) {
                videoBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (videoBitmap != null) {
                    MyBitmapUtils.saveThumbTo(videoBitmap, bitmapFileTarget);
                } else {
                    videoBitmap = Bitmap.createBitmap(640, 512, Bitmap.Config.ARGB_8888);
                }
            } else {
                videoBitmap = BitmapFactory.decodeFile(bitmapFileTarget.getAbsolutePath());
            }
        } else videoBitmap = Bitmap.createBitmap(640, 512, Bitmap.Config.ARGB_8888);
        return videoBitmap;
    }

    /**
     * Reads the duration first. A file with no duration is deleted and null is returned. Otherwise
     * the duration in milliseconds is stored in MyMMKV under the bare file name (for example
     * "VIDEO_1.mp4" maps to "12345"), and the frame at time 0 is returned. If setDataSource
     * throws, null is returned.
     */
    private static Bitmap BitmapFromVideo(Context context, File file) {
        if (retriever == null) retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (time == null) {
            file.delete();
            return null;
        }
        long duration = Long.parseLong(time);
        // MyMMKV is initialized on every call, before putString uses it.
        MyMMKV.initialize(context);
        MyMMKV.putString(file.getName(), String.valueOf(duration));

        return retriever.getFrameAtTime(0);
    }


    /**
     * Uses the same substring match as the lists, so an extension such as "MP" or "" also counts
     * as video.
     */
    public static boolean typeOfVideo(File file) {
        String ExtStr = getFileExtension(file);
        return VideoTypeList.contains(ExtStr);
    }

    //判断视频文件是否是有效的MP4文件，无效则删除
    public static boolean isVideoPlayable(String videoPath) {
        boolean isPlay = isMP4File(videoPath);
        if (!isPlay) new File(videoPath).delete();
        return isPlay;
    }

    /**
     * Returns true only when the platform retriever reports a duration. The retriever is always
     * released in finally, and a file that cannot be opened returns false.
     */
    public static boolean isVideo(String filePath) {
        try (FileInputStream inputStream = new FileInputStream(filePath)) {
            byte[] buffer = new byte[8];
            inputStream.read(buffer);

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (time == null) {
                    return false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            } finally {
                try {
                    retriever.release();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * The first 8 bytes must be a big-endian size followed by the letters "ftyp", with the size at
     * least 8; for example, 00 00 00 20 followed by "ftyp" gives size 32 and passes. The loop then
     * walks the boxes after the ftyp box, reading each size and type.
     */
    public static boolean isMP4File(String filePath) {
        try (FileInputStream inputStream = new FileInputStream(filePath)) {
            byte[] buffer = new byte[8];
            int bytesRead = inputStream.read(buffer);

            if (bytesRead < 8) {
                return false;
            }

            // 判断文件头部分的4个字节
            byte[] ftypBytes = new byte[]{'f', 't', 'y', 'p'};
            for (int i = 4; i < 8; i++) {
                if (buffer[i] != ftypBytes[i - 4]) {
                    return false;
                }
            }

            // 判断首个块的大小
            int size = (buffer[0] & 0xFF) << 24 | (buffer[1] & 0xFF) << 16
                    | (buffer[2] & 0xFF) << 8 | (buffer[3] & 0xFF);
            if (size < 8) {
                return false;
            }
            long ftypRest = size - 8;
            if (ftypRest > 0 && inputStream.skip(ftypRest) < ftypRest) {
                return false;
            }

            // 与 “moov” 逐字节比较，四个字节全部相同才视为有效
            byte[] moovBytes = new byte[]{'m', 'o', 'o', 'v'};
            byte[] buffer2 = new byte[4];
            // A short read at end of file ends the loop, and the method returns false.
            while (inputStream.read(buffer2) == 4) {
                long boxSize = ((buffer2[0] & 0xFF) << 24 | (buffer2[1] & 0xFF) << 16
                        | (buffer2[2] & 0xFF) << 8 | (buffer2[3] & 0xFF)) & 0xFFFFFFFFL;
                // The first 4 bytes of each box are taken as its unsigned size; 1 means a 64-bit
                // size follows the type, and any other size below 8 rejects the file.
                if (boxSize != 1 && boxSize < 8) {
                    return false;
                }
                // The next 4 bytes are the box type; returns true only when all of them equal
                // "moov".
                if (inputStream.read(buffer2) != 4) {
                    return false;
                }
                if (Arrays.equals(buffer2, moovBytes)) {
                    return true;
                }
                long headerSize = 8;
                if (boxSize == 1) {
                    byte[] largeSize = new byte[8];
                    if (inputStream.read(largeSize) != 8) {
                        return false;
                    }
                    boxSize = ByteBuffer.wrap(largeSize).getLong();
                    headerSize = 16;
                    if (boxSize < headerSize) {
                        return false;
                    }
                }
                // Skips the rest of the claimed size; if the stream ends before that many bytes
                // are skipped, the file is rejected.
                long skipBytes = boxSize - headerSize;
                if (skipBytes > 0) {
                    long skipped = inputStream.skip(skipBytes);
                    if (skipped < skipBytes) {
                        return false;
                    }
                }
            }
        } catch (IOException e) {
        }
        return false;
    }


    /**
     * PNG is lossless, so the quality argument 100 has no effect. Errors are only printed and the
     * caller is not told.
     */
    public static void saveBitmapAsPNG(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the File whether or not writing succeeded, so callers must check the file itself.
     */
    public static File saveBitmapAsJPG(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }



    /**
     * Builds candidates named "photo(1).jpg", "photo(2).jpg" and so on next to the original.
     * Because dotIndex must be above 0, ".hidden" is treated as having no extension. The first
     * candidate that does not exist yet is returned.
     */
    public static File getRenamedFileName(File file) {
        String filePath = file.getPath();
        String fileName = file.getName();
        int dotIndex = fileName.lastIndexOf('.');
        String nameWithoutExt = dotIndex > 0 ? fileName.substring(0, dotIndex) : fileName;
        String ext = dotIndex > 0 ? fileName.substring(dotIndex) : "";
        int count = 1;
        while (true) {
            File renamedFile = new File(file.getParent(), nameWithoutExt + "(" + count + ")" + ext);
            count++;
            if (!renamedFile.exists()) {
                return renamedFile;
            }
        }
    }


    /**
     * Opens in append mode, so the bytes go after any existing content; a missing file is created.
     */
    public static File appendByteArrayToFile(String filePath, byte[] bytes) {
        File file = new File(filePath);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file, true);
            outputStream.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Writes raw pixel bytes with no header, so the width, height and format must be known to read
     * them back. The buffer size width*height*4 assumes 4 bytes per pixel; a 640x512 bitmap gives
     * 1,310,720 bytes.
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ByteBuffer buffer = ByteBuffer.allocate(width * height * 4); // RGBA_8888
        DebugLog.e("w:"+width+",h:"+height);
        bitmap.copyPixelsToBuffer(buffer);

        try (FileOutputStream fos = new FileOutputStream(new File(filePath));
             FileChannel channel = fos.getChannel()) {
            // copyPixelsToBuffer leaves the position at the end of the data. flip moves it back to
            // 0 and sets the limit, without which the channel would write nothing.
            buffer.flip();
            channel.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any existing file content; failures are only printed.
     */
    public static void saveBytesToFile(byte[] bytes, String filePath) {
        FileOutputStream outputStream = null;
        try {
            File file = new File(filePath);
            outputStream = new FileOutputStream(file);
            outputStream.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Divides by 1024 until the value is below 1024 or the unit is GB. 1536 bytes gives "1.50 KB",
     * and larger sizes stay in GB ("5120.00 GB"). String.format uses the default locale, so the
     * decimal separator may be a comma.
     */
    public static String getFileSize(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return "";
        }
        long size = file.length();
        String[] units = {"B", "KB", "MB", "GB"};
        int unitIndex = 0;
        double fileSize = (double) size;
        while (fileSize >= 1024 && unitIndex < units.length - 1) {
            fileSize /= 1024;
            unitIndex++;
        }
        return String.format("%.2f %s", fileSize, units[unitIndex]);
    }


    /**
     * Creates missing parent directories and overwrites the destination. Any IOException is logged
     * and reported as false.
     */
    public static boolean copyFile(Context context, String sourceFilePath, String destinationFilePath) {
        try {
            // 创建源文件和目标文件对象
            File sourceFile = new File(sourceFilePath);
            File destinationFile = new File(destinationFilePath);

            // 如果目标文件所在目录不存在，则创建目录
            if (!destinationFile.getParentFile().exists()) {
                destinationFile.getParentFile().mkdirs();
            }

            // 创建输入流和输出流
            try (FileInputStream inputStream = new FileInputStream(sourceFile);
                 FileOutputStream outputStream = new FileOutputStream(destinationFile)) {

                // 定义缓冲区
                byte[] buffer = new byte[1024];
                int length;

                // 循环读取源文件并写入目标文件
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }

                // 关闭输入流和输出流
                outputStream.close();
                inputStream.close();
            }

            // 返回 true 表示文件复制成功
            return true;
        } catch (IOException e) {
            // 如果出現異常，輸出異常詳情
            Log.e("FileCopyUtil", "Error copying file: " + e.getMessage());
            return false;
        }
    }



    /**
     * Deletes children depth-first before the directory itself, since File.delete cannot remove a
     * non-empty directory. It returns true whenever the file existed, whatever delete reported.
     */
    public static boolean delFile(File file) {
        DebugLog.i(file.getName());
        if (!file.exists()) {
            DebugLog.i("noexit");
            return false;
        }
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                delFile(f);
            }
        }
        file.delete();
        DebugLog.i("delete");
        return true;
    }

    /**
     * Returns true once compress, flush and close have run; on an IOException the stream is not
     * closed here.
     */
    public static boolean saveBitmapAsPng(Bitmap bitmap, File filePath) {
        try {
            FileOutputStream out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Closes the stream in finally on every path, so a failed write does not leave it open.
     */
    public static boolean saveBitmapAsJPEG(Bitmap bitmap, File filePath) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Same as saveBitmapAsJPEG but with the format chosen by the caller; quality is fixed at 100.
     */
    public static boolean saveBitmapAsCompressFormat(Bitmap bitmap, File filePath, Bitmap.CompressFormat format) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            bitmap.compress(format, 100, out);
            out.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Copies the asset into the app's internal files directory only on the first call. Later calls
     * return the existing copy without comparing contents. An I/O failure is rethrown as
     * RuntimeException.
     */
    public static String getFilePathFromAssets(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            try (InputStream inputStream = assetManager.open(fileName);
                 OutputStream outputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                inputStream.close();
                outputStream.close();
            } catch (IOException e) {
                file.delete();
                throw new RuntimeException(e);
            }
        }
        return file.getAbsolutePath();
    }


}
