/*
 * Runs the native image-fusion library over pairs of infrared and visible test images on external
 * storage and shows each fused result. onCreate creates the native instance from a YAML config,
 * lists both folders and, if creation succeeded, starts a worker that decodes each pair, copies
 * the pixels into IA_ByteImgInfo inputs, calls imageFusion and turns the output into a bitmap. The
 * worker shares mBitmap and mCurrentPath with the main thread and signals each frame through
 * mHandle. onDestroy interrupts and joins the worker before deleting the native instance.
 */
package com.mitezo.tmixlib_2x18;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.evdato.android.IA_ByteImgInfo;
import com.evdato.android.IA_NativeMethods;
import com.mitezo.common.util.BitmapUtil;

import java.io.File;
import java.nio.ByteBuffer;

public class MainActivity extends AppCompatActivity {
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static int REQUEST_PERMISSION_CODE = 1;

    private ImageView mImageView;
    private TextView mTextView;
    private String mCurrentPath;
    private File[] mViFiles;
    private File[] mIrFiles;

    private Bitmap mBitmap;
    /**
     * Counts frames shown by mHandle, starting at 1; once it reaches 51 the handler stops updating
     * the view.
     */
    private int mCount = 1;

    private String mConfigPath = "/storage/emulated/0/testData/imageAlgConfig.yaml";
    private String mIrPath = "/storage/emulated/0/testData/ir";
    private String mViPath = "/storage/emulated/0/testData/vi";
    /**
     * One-element array handed to createInstance, imageFusion and deleteInstance; the same array
     * must reach all three.
     */
    private long[] mPInstance = new long[1];
    private IA_ByteImgInfo mInputIrImg = new IA_ByteImgInfo();
    private IA_ByteImgInfo mInputViImg = new IA_ByteImgInfo();
    private IA_NativeMethods mNativeMethods = new IA_NativeMethods();
    private IA_ByteImgInfo mOutputUcharImgInfo;
    /** The fusion worker; onDestroy interrupts it and waits for it before freeing the instance. */
    private Thread mWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_algorithms);

        //检查是否已经授予写权限
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // requestPermissions returns at once, so the instance is created and the worker may
            // start before the user answers; the result is only logged in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
        }
        mImageView = (ImageView) findViewById(R.id.imageView);
        mTextView = (TextView) findViewById(R.id.textView);
        boolean isOK = mNativeMethods.createInstance(mPInstance, mConfigPath);
        File fIrD = new File(mIrPath);
        File fViD = new File(mViPath);
        // listFiles returns null when a folder is missing or unreadable, and its order is
        // unspecified. IR file i is paired with visible file i; the worker fuses as many pairs as
        // the smaller folder holds, and none when either folder gives null.
        mIrFiles = fIrD.listFiles();
        mViFiles = fViD.listFiles();
        if (isOK) {
            mWorker = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // post runs its Runnable on the main thread without going through the
                        // callback or handleMessage of mHandle, so this status text does not count
                        // toward mCount.
                        mHandle.post(() -> mTextView.setText("算法库开始运行"));
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // sleep cleared the interrupt; set it again for the loop below
                        interrupt();
                    }

                    for (int i = 0; mIrFiles != null && mViFiles != null && i < mIrFiles.length
                            && i < mViFiles.length && !isInterrupted(); i++) {
                        Bitmap irBitMap = BitmapUtil.getBitmapByPath(mIrFiles[i].getAbsolutePath());
                        Bitmap viBitMap = BitmapUtil.getBitmapByPath(mViFiles[i].getAbsolutePath());
                        // imgChannels 4 holds when the decoded bitmap is ARGB_8888, whose copied
                        // pixels take four bytes each; width and height are cast to short, so
                        // sizes above 32767 do not fit.
                        ByteBuffer irByteBuffer = ByteBuffer.allocate(irBitMap.getByteCount());
                        irBitMap.copyPixelsToBuffer(irByteBuffer);


                        mInputIrImg.imgData = irByteBuffer.array();
                        mInputIrImg.width = (short) irBitMap.getWidth();
                        mInputIrImg.height = (short) irBitMap.getHeight();
                        mInputIrImg.imgChannels = 4;
                        mInputIrImg.imgStep = mInputIrImg.width;

                        ByteBuffer viByteBuffer = ByteBuffer.allocate(viBitMap.getByteCount());
                        viBitMap.copyPixelsToBuffer(viByteBuffer);


                        mInputViImg.imgData = viByteBuffer.array();
                        mInputViImg.width = (short) viBitMap.getWidth();
                        mInputViImg.height = (short) viBitMap.getHeight();
                        mInputViImg.imgChannels = 4;
                        mInputViImg.imgStep = mInputViImg.width;
                        mOutputUcharImgInfo = mNativeMethods.imageFusion(mPInstance, mInputIrImg, mInputViImg,
                                0, 0, 0, true);
                        Log.w("XX", ">>>>>>>>>:" + mOutputUcharImgInfo.width + ","
                                + mOutputUcharImgInfo.height + ","
                                + mOutputUcharImgInfo.imgChannels + ","
                                + mOutputUcharImgInfo.imgStep + ","
                                + mOutputUcharImgInfo.imgData.length
                        );
                        // Builds an opaque ARGB bitmap from the native output, which is expected
                        // to hold width times height pixels of imgChannels bytes each; the first
                        // three bytes of each pixel become red, green and blue.
                        mBitmap = Bitmap.createBitmap(mOutputUcharImgInfo.width, mOutputUcharImgInfo.height, Bitmap.Config.ARGB_8888);
                        int npixels = mOutputUcharImgInfo.width * mOutputUcharImgInfo.height;
                        int[] pixels = new int[npixels];
                        int colorIndex = 0;
                        int allColorNum = mOutputUcharImgInfo.imgData.length;
                        short nchannels = mOutputUcharImgInfo.imgChannels;
                        // j advances one pixel at a time and stops while a whole pixel still fits,
                        // so trailing bytes are ignored; a 2x2 output with 3 channels gives 12
                        // bytes, j = 0, 3, 6, 9 and four pixels. The & 0xff turns each signed byte
                        // into 0 to 255.
                        for (int j = 0; j <= allColorNum - nchannels; j += nchannels) {
                            pixels[colorIndex++] = Color.argb(255, mOutputUcharImgInfo.imgData[j] & 0xff, mOutputUcharImgInfo.imgData[j + 1] & 0xff, mOutputUcharImgInfo.imgData[j + 2] & 0xff);
                        }
                        mBitmap.setPixels(pixels, 0, mOutputUcharImgInfo.width, 0, 0, mOutputUcharImgInfo.width, mOutputUcharImgInfo.height);
                        // mCurrentPath and mBitmap are read by mHandle on the main thread after
                        // the message below is sent.
                        mCurrentPath = mIrFiles[i].getAbsolutePath();
                        try {
                            // The 30 ms pause spaces out frames; an interrupt during it is
                            // restored so the loop condition ends the run.
                            Thread.sleep(30);
                            mHandle.sendEmptyMessage(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            interrupt();
                        }

                    }
                }
            };
            mWorker.start();
        } else {
            mTextView.setText("句柄创建失败");
        }
    }

    /**
     * Created during activity construction on the main thread, so it uses the main looper. The
     * callback returns true once mCount is 51, consuming the message before handleMessage runs;
     * with mCount starting at 1, the view shows the first 50 frames and then keeps the last one.
     */
    private Handler mHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mCount == 51) {
                return true;
            }
            return false;
        }
    }) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            mTextView.setText(mCurrentPath);
            mImageView.setImageBitmap(mBitmap);
            mCount++;
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                Log.i("MainActivity", "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Stops the worker and waits for it, then releases the native instance before the
            // activity is torn down.
            if (mWorker != null) {
                mWorker.interrupt();
                mWorker.join();
            }
            // Only after join returns does the worker stop using mPInstance, so the instance is
            // deleted here and not earlier.
            mNativeMethods.deleteInstance(mPInstance);
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
