/*
 * Wraps one Android SoundPool in a lazily created singleton and maps app-level sound ids to the
 * sample ids the pool hands out. Callers take the instance from getInstance, call init with a
 * Context to load the shutter and capture sounds from assets, then call play with an app id; loadR
 * adds more entries from file paths. The idCache map is the state they share: init unloads and
 * empties it, loadR fills only missing keys, and play reads it. release frees the pool and drops
 * the singleton, so the next getInstance builds a fresh one.
 */
package com.mitezo.uti260bj.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class SoundPoolUtil {

    /**
     * Keys into idCache for the two asset sounds that init loads; SID_count is one past the last
     * key, so it is 2.
     */
    public static int SID_Shutter = 0;
    public static int SID_Capture = 1;

    public static int SID_count = SID_Capture + 1;



    // 单例模式(双重检查加锁)
    private static SoundPoolUtil instance;
    /**
     * Set by init and used for the error toasts shown by init and play.
     */
    private Context mContext;

    private SoundPoolUtil() {

        /*
         *CONTENT_TYPE_MUSIC                             usage指定为音乐
         *CONTENT_TYPE_MOVIE                             usage指定为电影
         *CONTENT_TYPE_SONIFICATION   usage               指定为通知
         *CONTENT_TYPE_SPEECH                    usage   指定为语音
         */
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build();

        // At most ten streams can play at the same time from this pool.
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(audioAttributes)
                .build();
    }

    /**
     * App ids (the SID_ keys or loadR keys) mapped to the sample ids returned by SoundPool.load;
     * unload and play take the sample ids.
     */
    private HashMap<Integer, Integer> idCache = new HashMap<>();

    public static SoundPoolUtil getInstance() {
        if (instance == null) {
            synchronized (SoundPoolUtil.class) {
                if (instance == null) {
                    instance = new SoundPoolUtil();
                }
            }
        }
        return instance;
    }

    private SoundPool mSoundPool;


    public void init(Context context) {
        this.mContext = context;

        // Samples from an earlier init are unloaded first, so repeated init calls do not pile up
        // samples in the pool.
        for (Integer sampleId : idCache.values()) {
            mSoundPool.unload(sampleId);
        }
        idCache.clear();

        // SoundPool loads asynchronously and this listener does nothing, so a play right after
        // init may come before the sample is ready.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            }
        });
        try {
            // Each descriptor is closed right after load; if opening the first file throws, the
            // second sound is not loaded either and the message is shown as a toast.
            AssetFileDescriptor afd = mContext.getAssets().openFd("sound_320v/shutter.mp3");
            idCache.put(SID_Shutter, mSoundPool.load(afd, 1));
            afd.close();

            AssetFileDescriptor afdCapture = mContext.getAssets().openFd("sound_320v/capture.mp3");
            idCache.put(SID_Capture, mSoundPool.load(afdCapture, 1));
            afdCapture.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * The pool cannot be used after release. The instance field is cleared, so the next
     * getInstance creates a new object with a fresh pool.
     */
    public void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        synchronized (SoundPoolUtil.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public SoundPool getmSoundPool() {
        return mSoundPool;
    }

    /**
     * 批量加载资源
     */
    public void loadR(Map<Integer, String> assetsPathMap) {

        // Keys already cached are skipped, so an id that init loaded from assets keeps that
        // sample; values are paths passed to SoundPool.load(String, int).
        for (Map.Entry<Integer, String> entry : assetsPathMap.entrySet()) {
            Integer resId = entry.getKey();
            if (idCache.containsKey(resId)) {
                continue;
            }
            idCache.put(resId, mSoundPool.load(entry.getValue(), 1));
        }
    }

    /**
     * @param loop  循环次数
     */
    public int play(int resId, int loop) {
        // loop goes straight to SoundPool, where 0 plays once and -1 repeats until stopped.
        Integer id = idCache.get(resId);
        if (id == null) {
            Toast.makeText(mContext, "找不到资源", Toast.LENGTH_SHORT).show();
            return 0; // 找不到
        }
        // play
        new Thread(new Runnable() {
            @Override
            public void run() {
                //参数依次为:
                //1.声音ID
                //2.左声道音量
                //3.右声道音量
                //4.优先级
                //5.循环次数
                //6.播放速率，最低0.5最高2.0
                mSoundPool.play(id, 1.0f, 1.0f, 1, loop, 1.0f);
            }
        }).start();
        // Returns 0 whether or not the id was found; the stream id from SoundPool.play is produced
        // on the worker thread and not returned.
        return 0;
    }
}
