/*
 * Keeps one process-wide SoundPool and a map from app sound keys to loaded sample IDs, so callers
 * can play short sounds by key. getInstance builds the pool. init must run before play, because it
 * stores the Context used for toasts and loads the two asset sounds. loadR adds more sounds from
 * file paths. release frees the pool and clears the singleton, so the next getInstance builds a
 * fresh one.
 */
package com.mitezo.uti320v.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * 声音工具类
 */
public class SoundPoolUtil {

    private static SoundPoolUtil instance;
    private SoundPool mSoundPool;
    /**
     * Key is an app sound key such as SID_Shutter; value is the sample ID returned by
     * SoundPool.load, which both play and unload need.
     */
    private HashMap<Integer, Integer> idCache = new HashMap<>();
    private Context mContext;

    private SoundPoolUtil() {
        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA).build();
        // At most ten streams can play at the same time.
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(10) // 缓存最大声音数
                .setAudioAttributes(attributes)
                .build();
    }

    /**
     * 单例
     */
    public static SoundPoolUtil getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating a pool.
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
     * 初始化
     */
    public void init(Context ctx) {
        this.mContext = ctx;
        // Unloading the earlier samples before clearing the map lets init run again, for example
        // with a new Context, without leaving old samples loaded in the pool.
        for (Integer sampleId : idCache.values()) {
            mSoundPool.unload(sampleId);
        }
        idCache.clear();
        // 设置加载声音监听
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

            }
        });
        // 预加载声音，放入缓存
        try {
            String SDCard = "sound_320v/";
            AssetFileDescriptor afd = mContext.getAssets().openFd(SDCard + "shutter.mp3");
            // load returns a sample ID at once while decoding goes on in the background, so a play
            // right after init may find the sample not ready yet.
            idCache.put(SID_Shutter, this.mSoundPool.load(afd, 1));
            afd.close();
            afd = mContext.getAssets().openFd(SDCard + "capture.mp3");
            idCache.put(SID_Capture, this.mSoundPool.load(afd, 1));
            afd.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed asset stops loading at that point: if shutter.mp3 fails, capture.mp3 is not
            // loaded either, and a later play of it shows the not-found toast.
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    public void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        // Clears the singleton only if it still points at this object, so releasing an older
        // instance does not drop a newer one.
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
     * Loads each path under its key and skips keys already cached, so an existing key such as
     * SID_Shutter keeps its asset sound.
     */
    public void loadR(Map<Integer, String> list) {
        for (Map.Entry<Integer, String> entry : list.entrySet()) {
            Integer key = entry.getKey();
            if (!idCache.containsKey(key))
                idCache.put(key, mSoundPool.load(entry.getValue(), 1));
        }
    }

    /**
     * The sound keys are 0 and 1; SID_count is 2, one past the last key.
     */
    public static int SID_Shutter = 0, SID_Capture = SID_Shutter + 1, SID_count = SID_Capture + 1;


    /**
     * loop 0为一次，-1为永久，其他代表循环次数
     */
    public int play(int raw, int loop) {
        // A key missing from the cache shows a toast instead of playing.
        final Integer id = idCache.get(raw);
        if (id == null) {
            Toast.makeText(mContext, "找不到资源", Toast.LENGTH_SHORT).show();
            return 0;
        }
        final int times = loop;
        // Playback starts on a new thread. The method returns 0 in every case, so the result does
        // not tell whether the sound played.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mSoundPool.play(id, 1, 1, 1, times, 1);
            }
        }).start();
        return 0;
    }

}
