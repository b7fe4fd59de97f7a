/*
 * Plays short sound effects through one shared SoundPool built with media audio attributes and at
 * most ten streams. idCache maps caller-chosen keys to the sample IDs SoundPool returns: init
 * loads two bundled assets under SID_Shutter and SID_Capture, loadR adds file-path samples, and
 * play looks a key up and starts playback on a new thread. play uses the context stored by init
 * for its missing-key Toast. release frees the pool and clears the singleton, so the next
 * getInstance builds a fresh one.
 */
package com.mitezo.uti165bj.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class SoundPoolUtil {

    public static int SID_Shutter = 0;

    public static int SID_Capture = 1;

    /**
     * One past the highest built-in key: with keys 0 and 1 this is 2.
     */
    public static int SID_count = SID_Capture + 1;

    private SoundPool mSoundPool;

    private static SoundPoolUtil instance;

    private Context mContext;

    /**
     * A key being present means a load was started, not that it finished, since the load-complete
     * listener ignores its result.
     */
    private HashMap<Integer, Integer> idCache = new HashMap<>();


    private SoundPoolUtil() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build();
        // 最多同时播放10个音频流
        mSoundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(audioAttributes).build();
    }

    public static SoundPoolUtil getInstance() {
        // The lock and second null check stop two threads that both saw null from each building a
        // pool.
        if (instance == null) {
            synchronized (SoundPoolUtil.class) {
                if (instance == null) {
                    instance = new SoundPoolUtil();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化 待调用play播放的音频资源
     */
    public void init(Context context) {
        this.mContext = context;
        // Unloads samples left by an earlier init or loadR, so a repeated init starts from an
        // empty cache.
        for (Integer sampleId : this.idCache.values()) {
            mSoundPool.unload(sampleId);
        }
        this.idCache.clear();
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

            }
        });
        try {
            AssetFileDescriptor afdShutter = mContext.getAssets().openFd("sound_320v/shutter.mp3");
            // SoundPool.load returns its ID at once and decodes in the background, so a play
            // issued right away may find the sample not yet ready.
            idCache.put(SID_Shutter, mSoundPool.load(afdShutter, 1));
            afdShutter.close();
            AssetFileDescriptor afdCapture = mContext.getAssets().openFd("sound_320v/capture.mp3");
            idCache.put(SID_Capture, mSoundPool.load(afdCapture, 1));
            afdCapture.close();
        } catch (Exception e) {
            // If the first asset fails to open, the second is never loaded and the exception
            // message is shown as a Toast.
            e.printStackTrace();
            Toast.makeText(mContext, e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 释放
     */
    public void release() {
        // idCache is not reset here; the next getInstance builds a new pool.
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        synchronized (SoundPoolUtil.class) {
            // Only clears the singleton if it is still this object, so releasing an old instance
            // cannot drop a newer one.
            if (instance == this) {
                instance = null;
            }
        }
    }


    public SoundPool getmSoundPool() {
        return mSoundPool;
    }

    /**
     * 待调用play播放的音频资源
     *
     * @param Rs key为对应资源所声明使用的id值，如播放语音[1111] 则默认key为1111
     */
    public void loadR(Map<Integer, String> Rs) {
        for (Map.Entry<Integer, String> entry : Rs.entrySet()) {
            Integer key = entry.getKey();
            // An existing key keeps its first sample; a new path for that key is ignored.
            if (!idCache.containsKey(key)) {
                idCache.put(key, mSoundPool.load(entry.getValue(), 1));
            }
        }
    }


    /**
     * @param key 资源id标识
     * @param times 播放次数
     * @return 始终为0
     */
    public int play(int key, final int times) {
        final Integer id = idCache.get(key);
        if (id == null) {
            Toast.makeText(mContext, "找不到资源", Toast.LENGTH_SHORT).show();
            return 0;
        }
        //  使用线程保证 同时播放多段音频
        new Thread(new Runnable() {
            @Override
            public void run() {
                // times goes in as SoundPool's loop count, so 0 plays once, 1 plays twice and -1
                // loops, at full volume on both channels, priority 1 and normal rate.
                mSoundPool.play(id, 1, 1, 1, times, 1.0f);
            }
        }).start();
        return 0;
    }


}
