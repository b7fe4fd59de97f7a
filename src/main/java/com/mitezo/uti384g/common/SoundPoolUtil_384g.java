/*
 * Keeps one shared SoundPool that plays short sounds by a caller-chosen key. getInstance creates
 * the object lazily. init then loads the two built-in asset sounds under SID_Shutter and
 * SID_Capture, and loadR adds more by file path; each records the pool's sample id in idCache.
 * play looks the key up and starts playback on a new thread, and release frees the pool and clears
 * the shared instance. init must run before play, because play shows its toast through the Context
 * that init stores.
 */
package com.mitezo.uti384g.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class SoundPoolUtil_384g {
    private static SoundPoolUtil_384g instance;
    private SoundPool mSoundPool;
    /**
     * Maps each caller key to the sample id that SoundPool.load returns.
     */
    private HashMap<Integer, Integer> idCache = new HashMap<>();
    private Context mContext;

    public static int SID_Shutter = 0;
    public static int SID_Capture = 1;
    /**
     * Equals 2, one more than the highest built-in key.
     */
    public static int SID_count = SID_Capture + 1;

    private SoundPoolUtil_384g() {
        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build();
        // At most 10 streams can play at once.
        mSoundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(attributes).build();
    }

    /**
     * 获取SoundPoolUtil的唯一实例对象
     */
    public static SoundPoolUtil_384g getInstance() {
        if (null == instance) {
            synchronized (SoundPoolUtil_384g.class) {
                if (null == instance) {
                    instance = new SoundPoolUtil_384g();
                }
            }
        }
        return instance;
    }

    /**
     * 加载资源到内存之中
     */
    public void init(Context context) {
        this.mContext = context;
        // Because the map is cleared first, keys loaded by an earlier init or loadR are forgotten
        // and must be loaded again.
        idCache.clear();
        //加载监听，可以根据监听了解音频是否加载成功，成功之后才可用
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

            }
        });

        try {
            AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd("sound_384g/shutter.mp3");
            // If opening shutter.mp3 throws, capture.mp3 is never loaded, and the exception
            // message appears as a toast.
            idCache.put(SID_Shutter, mSoundPool.load(assetFileDescriptor, 1));
            assetFileDescriptor.close();

            assetFileDescriptor = mContext.getAssets().openFd("sound_384g/capture.mp3");
            idCache.put(SID_Capture, mSoundPool.load(assetFileDescriptor, 1));
            assetFileDescriptor.close();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * The instance field is cleared, so the next getInstance creates a new object with a fresh
     * pool.
     */
    public void release(){
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        synchronized (SoundPoolUtil_384g.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public SoundPool getmSoundPool(){
        return mSoundPool;
    }

    /**
     * A key already in idCache is skipped, so it keeps its first sample. Each value is a file path
     * passed to SoundPool.load.
     */
    public void loadR(Map<Integer, String> map) {
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            Integer id = entry.getKey();
            if(!idCache.containsKey(id)) {
                idCache.put(id, mSoundPool.load(entry.getValue(), 1));
            }
        }
    }

    /**
     * 根据id播放音频
     *
     * @param times 0 不循环播放 -1代表一直循环播放
     */
    public int play(final int id, final int times) {
        final Integer soundId = idCache.get(id);
        if (soundId == null) {
            Toast.makeText(mContext, "找不到资源", Toast.LENGTH_SHORT).show();
            return 0;
        }

        /*
         * 根据id播放音频
         * 参数1:资源id,通过soundPool的load方法返回的一个int值
         * 参数2:左声道,取值范围在0.0~1.0之间,如果想要得到最大的声音该值为1.0.
         * 参数3:右声道,取值范围在0.0~1.0之间,如果想要得到最大的声音该值为1.0.
         * 参数4:优先级，0为最低
         * 参数5:是否循环播放,0:播放1次,-1:一直播放
         * 参数6:声音播放速率,该值取值范围在0.5~2.0之间,1.0为正常速度
         * 返回值:正在播放的音频流id
         */

        new Thread(new Runnable() {
            @Override
            public void run() {
                // SoundPool loads samples asynchronously, so a sound played right after loading
                // may not be ready yet. The stream id returned here is discarded.
                mSoundPool.play(soundId, 1, 1, 1, times, 1);
            }
        }).start();

        // Always 0, whether or not a sound was started.
        return 0;
    }
}
