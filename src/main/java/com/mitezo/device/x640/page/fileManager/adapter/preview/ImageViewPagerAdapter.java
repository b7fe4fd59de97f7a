/*
 * Supplies ViewPager2 pages that preview one file each: an .mp4 plays in a video view, a .uir is
 * played by a player chosen from its file tail, and anything else is decoded as a still image
 * scaled to screen width. For FTP thumbnail lists, a thumbnail whose name starts with VIDEO or UIR
 * is first mapped to the matching local media file when that file exists. Recycled holders are
 * destroyed. The list is shared with the caller, and page lookup and deletion work on ViewPager2's
 * current index.
 */
package com.mitezo.device.x640.page.fileManager.adapter.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.mybasemodule.utils.other.BytesUtils;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.PathUtils;
import com.mitezo.device.R;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.fileManager.FTPManager;
import com.mitezo.device.x640.page.fileManager.bean.FileViewItem;
import com.mitezo.device.x640.page.fileManager.bean.preview.previewImageItem;
import com.mitezo.device.x640.utils.MyFileUtil;
import com.mitezo.device.x640.utils.MyLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;

public class ImageViewPagerAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    /**
     * Kept by reference, so deleteThisImage and the drawable cache change the caller's list and
     * items.
     */
    private List<previewImageItem> imagePaths;
    /**
     * Screen width in pixels, used as the target width when decoding still images.
     */
    private final int screenWidth;
    private Activity activity;
    private ViewPager2 viewPager;
    /**
     * The holder most recently bound.
     */
    ImageViewHolder holder;
    /**
     * One static buffer shared by every instance and overwritten on each checkFile call. Its
     * length sets how many tail bytes are read.
     */
    private static byte[] endingDescription = new byte[20];
    /**
     * Type of the whole list. Only FTP_Thumbnail triggers the thumbnail-to-media path mapping.
     */
    FileViewItem.Type FileType;
    public ImageViewPagerAdapter(List<previewImageItem> imagePaths, Activity activity, ViewPager2 viewPager,FileViewItem.Type FileType) {
        this.imagePaths = imagePaths;
        this.activity = activity;
        this.viewPager = viewPager;
        this.FileType = FileType;
        // 获取屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_holder_layout, parent, false);
        return new ImageViewHolder(view);
    }

    // 读取文件末尾的描述信息，用于识别UIR视频所属机种
    String checkFile(File file)
    {
        // Zeroing first means a short read leaves zero bytes instead of the previous file's tail.
        Arrays.fill(endingDescription,(byte)0x00);
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            // Seeks to 20 bytes before the end, e.g. offset 980 for a 1000-byte file. A missing or
            // shorter file throws an IOException, which yields an empty string.
            raf.seek(raf.length() - endingDescription.length - 0 );
            raf.read(endingDescription);
            return BytesUtils.byteArrayToAsciiString(endingDescription);
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        this.holder = holder;
        String FilePath = imagePaths.get(position).getPath();
        Log.e("","未映射前的文件名称:"+FilePath);
        // VIDEO thumbnails map into the public pictures media path and UIR thumbnails into the
        // app's external files media path. The name comes from FTPManager.getNameFromThumbnail.
        if(FileType == FileViewItem.Type.FTP_Thumbnail){
            File file = new File(FilePath);
            if(file.getName().toUpperCase().startsWith("VIDEO")){
                file = new File(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH)+
                        "/"+FTPManager.getNameFromThumbnail(file.getName()));
                // The path is replaced only if the mapped file exists; otherwise the thumbnail
                // itself is previewed.
                if(file.exists()){
                    FilePath = file.getPath();
                    Log.e("","映射的文件名称:"+FilePath);
                }
            }else if(file.getName().toUpperCase().startsWith("UIR")){
                file = new File(PathUtils.getExternalFilesDir(activity,DeviceConfig.MEDIA_PATH)+
                        "/"+FTPManager.getNameFromThumbnail(file.getName()));
                if(file.exists()){
                    FilePath = file.getPath();
                    Log.e("","映射的文件名称:"+FilePath);
                }
            }
        }

        File file = new File(FilePath);
        String Description = checkFile(file);
        // A missing file binds nothing, so the holder keeps the views it showed before.
        if (!file.exists()) return;
        if(file.getAbsolutePath().toLowerCase().endsWith(".mp4")) // 视频
        {
            holder.videoView.setVideoPath(FilePath);
            holder.videoView.requestFocus();
            holder.mStart.setImageResource(com.example.mybasemodule.R.drawable.ic_player_start);
            int duration = holder.videoView.getDuration();
            holder.mSeek_Bar.setMax(duration);
            holder.visible = true;
            holder.mStart.setImageResource(com.example.mybasemodule.R.drawable.ic_player_start);
            holder.isPlaying = false;
            // The first-frame drawable is cached on the item, so later binds of the same page skip
            // extracting it again.
            if(imagePaths.get(position).drawable!=null)
            {
                holder.videoView.setBackground(imagePaths.get(position).drawable);
            }
            else
            {
                Bitmap frame = MyFileUtil.getFileBitmap(activity,new File(FilePath),false);
                if (null != frame) {
                    BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), frame);
                    holder.videoView.setBackground(drawable);
                    imagePaths.get(position).drawable = drawable;
                }
            }
            holder.ly_UirPreView.setVisibility(View.GONE);
            holder.videoFrameLayout.setVisibility(View.VISIBLE);
            holder.imageFrameLayout.setVisibility(View.GONE);
        }
        else if(file.getAbsolutePath().toLowerCase().endsWith(".uir")) {
            DebugLog.d("onBindViewHolder Description = "+Description);
            // The file tail picks the player: X-series and H-series files use different holder
            // initialisers. An unrecognised tail is only logged and leaves visibilities unchanged.
            if (DeviceConfig.isXSeriesUirVideo(Description)){
                holder.initUir(FilePath,activity);
                holder.ly_UirPreView.setVisibility(View.VISIBLE);
                holder.videoFrameLayout.setVisibility(View.GONE);
                holder.imageFrameLayout.setVisibility(View.GONE);
            }else if (DeviceConfig.isHSeriesUirVideo(Description)){
                holder.initUir_UTi640H(FilePath,activity);
                holder.ly_UirPreView.setVisibility(View.VISIBLE);
                holder.videoFrameLayout.setVisibility(View.GONE);
                holder.imageFrameLayout.setVisibility(View.GONE);
            }else {
                MyLog.e("","该机种无法识别导致无法播放UIR视频格式："+Description);
            }
        }
        else
        {
            Bitmap bitmap = getBitmapFromFile(file);
            holder.imageView.setImageBitmap(bitmap);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); // 设置 ImageView 的缩放类型
            holder.imageView.setScaleType(ImageView.ScaleType.MATRIX);
            // A still image whose name starts with VIDEO or UIR (case-sensitive here, unlike the
            // mapping) gets a play overlay.
            if (imagePaths.get(position).getName().startsWith("VIDEO")
                ||imagePaths.get(position).getName().startsWith("UIR"))
                holder.videoStart.setVisibility(View.VISIBLE);
            else
                holder.videoStart.setVisibility(View.GONE);
            holder.ly_UirPreView.setVisibility(View.GONE);
            holder.videoFrameLayout.setVisibility(View.GONE);
            holder.imageFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    // 从文件中获取Bitmap对象
    private Bitmap getBitmapFromFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 设置 inJustDecodeBounds 为 true，只解码图片尺寸信息
        BitmapFactory.decodeFile(file.getAbsolutePath(), options); // 解码图片尺寸信息
        options.inJustDecodeBounds = false; // 重新设置 inJustDecodeBounds 为 false，解码图片

        // 设置图片的尺寸为屏幕宽度
        options.inDensity = options.outWidth;
        options.inTargetDensity = screenWidth;
        // 加载图片并返回 Bitmap 对象
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    @Override
    public void onViewRecycled(ImageViewHolder holder) {
        super.onViewRecycled(holder);
        // 在ViewHolder被回收时调用Destroy函数
        holder.Destroy();
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }


    /**
     * Out-of-range indexes are ignored, and the page switches without smooth scrolling.
     */
    public void setCurrentPage(int pageIndex) {
        if (pageIndex >= 0 && pageIndex < imagePaths.size()) {
            viewPager.setCurrentItem(pageIndex,false);
        }
    }

    /**
     * Returns null when ViewPager2's current index is past the end of the list.
     */
    public String getCurrentImage() {
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex < imagePaths.size()) {
            return imagePaths.get(currentIndex).getPath();
        } else {
            return null;
        }
    }

    public String getImagePath(int position) {
        if (position >= 0 && position < imagePaths.size()) {
            return imagePaths.get(position).getPath();
        } else {
            return null;
        }
    }

    /**
     * Removes the page from the shared list and reports a single removal, so the remaining pages
     * shift without a full rebind.
     */
    public void deleteThisImage() {
        int currentPosition = viewPager.getCurrentItem();
        if (currentPosition >= 0 && currentPosition < imagePaths.size()) {
            imagePaths.remove(currentPosition);
            notifyItemRemoved(currentPosition);
        }
    }
}
