/*
 * Test screen that shows frames from two sources in one ImageView: an RtspManage stream decoder
 * and an mTexture player for a .uir file in the app's media directory. Both sources deliver
 * Bitmaps through callbacks that post them to imgHandler, which sets them on iv_Uir_tt. Button
 * handlers start the stream and start, pause or seek the file player, and onDestroy stops both. A
 * TextureView's Surface is captured in surfacex once it becomes available.
 */
package com.mitezo.device.x640.uir;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.mybasemodule.utils.other.PathUtils;
import com.example.mybasemodule.utils.other.ScreenUtils;
import com.mitezo.device.R;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.DeviceConfig;

public class ActUirTest extends BaseActivity {
    RtspManage rtspDecode;
    ImageView iv_Uir_tt;
    mTexture  texture;
    /**
     * Preview size in pixels: the full screen width, and a height that keeps the DeviceConfig
     * aspect ratio.
     */
    int ImgView_W;
    int ImgView_H;
    Surface surfacex;
    private static final int UPDATE_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_uir_test);
        iv_Uir_tt = findViewById(R.id.iv_Uir_tt);
        String path =  PathUtils.getExternalFilesDir(this, DeviceConfig.MEDIA_PATH)+"/UIR20241029102641.uir";

        FrameLayout mTextureLeft = findViewById(R.id.ly_Texture);
        ImgView_W = ScreenUtils.getScreenWidth(this) ;
        // Multiplying before dividing keeps integer precision; for a 1080-pixel-wide screen and a
        // 4:3 width-to-height config, 1080 * 3 / 4 gives 810.
        ImgView_H = ImgView_W * DeviceConfig.HEIGHT / DeviceConfig.WIDTH ;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ImgView_W, ImgView_H);
        mTextureLeft.setLayoutParams(layoutParams);



        // The decoder is built for the device frame size; playback only begins when bt_rtsp_start
        // is called.
        rtspDecode = new RtspManage(activity, DeviceConfig.WIDTH, DeviceConfig.HEIGHT);
        rtspDecode.setVideoPath("rtsp://" + System.getProperty("device.host", "192.168.29.1") + ":8554");
        rtspDecode.registerCallback(new RtspManage.NewImgCallback() {
            @Override
            public void onSurfaceCallback(boolean b) {

            }
            @Override
            public void onCallback(Bitmap bitmap) {
                // The frame is posted through imgHandler so the ImageView is only updated from the
                // handler's thread.
                Message msg = imgHandler.obtainMessage(UPDATE_IMAGE, bitmap);
                imgHandler.sendMessage(msg);
            }
        });

        texture = new mTexture();
        texture.setVideoPath(path);
        texture.registerImgCallback(new mTexture.NewImgCallback() {
            @Override
            public void onCallback(Bitmap bitmap) {
                Message msg = imgHandler.obtainMessage(UPDATE_IMAGE, bitmap);
                imgHandler.sendMessage(msg);
            }
        });
        texture.registerMsgCallback((status, value) -> {
        });


        UirDatPs uirDatPs = new UirDatPs();
        uirDatPs.setUir(path);
        uirDatPs.getBitmap();

        TextureView tv = (TextureView) findViewById(R.id.surface);
        tv.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // The Surface exists only after this callback, so surfacex is null before then.
                surfacex = new Surface(surfaceTexture);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning false tells the TextureView that the listener will release the
                // SurfaceTexture itself.
                if (surfacex != null) {
                    surfacex.release();
                    surfacex = null;
                }
                surfaceTexture.release();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });


    }

    /**
     * Created during activity construction on the main thread, so it runs on the main looper; it
     * consumes only UPDATE_IMAGE messages and lets others fall through.
     */
    private Handler imgHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == UPDATE_IMAGE){
                Bitmap map = (Bitmap) msg.obj;
                iv_Uir_tt.setImageBitmap(map);
                return true;
            }
            return false;
        }
    });

    /**
     * The View parameter lets this be bound with android:onClick; the same holds for the uir_
     * handlers below.
     */
    public void bt_rtsp_start(View view){
        rtspDecode.startVideoPlayback();
    }

    public void uir_Start(View view){
        texture.startVideo();
    }

    public void uir_Stop(View view){
        texture.pauseVideo();
    }

    public void uir_Seek(View view){
        // Starts the file player again, passing 200L as its start argument.
        texture.startVideo(200L);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        texture.stopVideo();
        rtspDecode.stopVideo();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                msg.getData();
            }
        }
    };


}
