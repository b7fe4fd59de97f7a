/*
 * Plays short sound effects through one shared SoundPool reached by getInstance. init loads two
 * bundled asset sounds, and loadR adds more from file paths; each goes into idCache, which maps a
 * caller's sound key such as SID_Shutter to the sample ID SoundPool returns. play looks up that
 * sample ID and starts playback on a new thread. release frees the pool and clears the singleton,
 * so the next getInstance call builds a fresh pool that must be passed to init again.
 */
package com.mitezo.uti320e.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class SoundPoolUtil {

    private static SoundPoolUtil instance;
    private SoundPool mSoundPool;
    /**
     * Maps a sound key (SID_Shutter, SID_Capture or a loadR key) to the sample ID returned by
     * SoundPool.load.
     */
    private HashMap<Integer, Integer> idCache = new HashMap<>();//缓存

    private Context mContext;

    public static int SID_Shutter = 0;
    public static int SID_Capture = 1;

    /**
     * Counts the built-in sound keys: 1 + 1 = 2.
     */
    public static int SID_count = SID_Capture + 1;

    private SoundPoolUtil() {

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build();
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(10)// 传入音频数量
                .setAudioAttributes(audioAttributes)// 设置音频Attributes
                .build();
    }

    public static SoundPoolUtil getInstance() {
        if (instance == null) {
            synchronized (SoundPoolUtil.class) {
                if (instance == null)
                    instance = new SoundPoolUtil();
            }
        }
        return instance;
    }

    /**
     * Unloads and forgets all previously cached samples first, so calling init again reloads the
     * assets without leaking old samples. If the second asset fails to open, shutter stays cached
     * and capture does not.
     */
    public void init(Context context) {
        mContext = context;
        for (Integer sampleId : idCache.values()) {
            mSoundPool.unload(sampleId);
        }
        idCache.clear();
        //异步需要等待加载完成，音频才能播放成功
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

            }
        });
        try {

            AssetFileDescriptor musicFD = mContext.getAssets().openFd("sound_320v/shutter.mp3");
            int id = mSoundPool.load(musicFD, 1);
            musicFD.close();
            idCache.put(SID_Shutter, id);

            musicFD = mContext.getAssets().openFd("sound_320v/capture.mp3");
            id = mSoundPool.load(musicFD, 1);
            musicFD.close();
            idCache.put(SID_Capture, id);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 释放资源
     */
    public void release() {
        // The pool is not set to null, so this object is unusable after release even if a caller
        // still holds it.
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        synchronized (SoundPoolUtil.class) {
            // Clears the singleton only when it is this object, so releasing a stale reference
            // cannot drop a newer instance.
            if (instance == this)
                instance = null;
        }
    }


    public SoundPool getmSoundPool() {
        return mSoundPool;
    }


    /**
     * 加载音频
     */
    public void loadR(Map<Integer, String> res) {
        for (Map.Entry<Integer, String> entry : res.entrySet()) {
            Integer key = entry.getKey();

            // Keys already in the cache are skipped, including the two built-in keys, so an entry
            // can never replace a loaded sound.
            if (!idCache.containsKey(key)) {
                String path = entry.getValue();
                int id = mSoundPool.load(path, 1);
                idCache.put(key, id);
            }
        }
    }


    /**
     * 播放音频
     */
    public int play(int ddd, int loop) {
        Integer id = idCache.get(ddd);
        if (id == null) {
            Toast.makeText(mContext, "找不到资源", Toast.LENGTH_SHORT).show();
            // Returns 0 both here and after playback starts, so the return value does not tell
            // success from failure.
            return 0;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                mSoundPool.play(id, 1, // 左耳道音量【0~1】
                        1, // 右耳道音量【0~1】
                        1, // 播放优先级【0表示最低优先级】
                        loop, //播放循环模式【0表示循环一次，-1表示一直循环，其他表示数字+1表示当前数字对应的循环次数】
                        1 // 播放速度【1是正常，范围从0~2】
                );
            }
        }).start();

        return 0;
    }
}
