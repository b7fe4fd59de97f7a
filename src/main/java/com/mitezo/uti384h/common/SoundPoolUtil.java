/*
 * Plays short sound effects through one shared SoundPool, held by a lazily created singleton. init
 * records the context, unloads and forgets any samples loaded before, then loads the shutter and
 * capture assets under the keys SID_Shutter and SID_Capture; loadR adds more samples by file path.
 * play maps a caller key to its pool sample id and starts playback on a new thread, and release
 * frees the pool and drops the singleton. init must run before play, since play needs the loaded
 * keys and the context for its toast.
 */
package com.mitezo.uti384h.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class SoundPoolUtil {
    private static SoundPoolUtil instance;
    private SoundPool mSoundPool; // 音频播放
    private Context mContext;
    /**
     * Maps caller keys such as SID_Shutter to the sample ids returned by SoundPool.load; a key is
     * present as soon as load is called, while decoding may still be in progress.
     */
    private HashMap<Integer, Integer> idCache = new HashMap<Integer, Integer>(); // 已加载的音频id map

    private SoundPoolUtil() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA).build();

        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(audioAttributes)
                .build();
    }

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

    /**
     * @param context 上下文
     */
    public void init(Context context) {
        mContext = context;
        // Unloading first keeps repeated init calls from leaving earlier samples in the pool.
        for (Integer sampleId : idCache.values()) {
            mSoundPool.unload(sampleId);
        }
        idCache.clear();
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

            }
        });
        try {
            {
                AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd("sound_320v/shutter.mp3");
                idCache.put(SID_Shutter, mSoundPool.load(fileDescriptor, 1));
                fileDescriptor.close();
            }
            {
                AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd("sound_320v/capture.mp3");
                idCache.put(SID_Capture, mSoundPool.load(fileDescriptor, 1));
                fileDescriptor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static initializers run in order, so these keys are 0, 1 and 2, and SID_count equals the
     * number of sounds init loads.
     */
    public static int SID_Shutter = 0;
    public static int SID_Capture = SID_Shutter + 1;
    public static int SID_count = SID_Capture + 1;

    /**
     * 释放资源
     */
    public void release() {
        // Frees the pool's native resources. The instance field is cleared, so the next
        // getInstance creates a new object with a fresh pool.
        if (null != mSoundPool) {
            mSoundPool.release();
        }
        synchronized (SoundPoolUtil.class) {
            // Clears the singleton only if it is still this object, so releasing an older instance
            // cannot discard a newer one.
            if (instance == this) {
                instance = null;
            }
        }
    }

    public SoundPool getmSoundPool() {
        return mSoundPool;
    }

    /**
     * 加载音频
     *
     * @param loadSoundsFids 需要加载的音频参数
     */
    public void loadR(Map<Integer, String> loadSoundsFids) {
        for (Map.Entry<Integer, String> entry : loadSoundsFids.entrySet()) {
            Integer key = entry.getKey();
            // Keys already cached are skipped, so a new path given for a loaded key is ignored.
            if (!idCache.containsKey(key)) {
                idCache.put(key, mSoundPool.load(entry.getValue(), 1));
            }
        }
    }

    /**
     * @param rawId 音频资源id
     * @param times 循环次数
     */
    public int play(final int rawId, final int times) {
        Integer id = idCache.get(rawId);
        // An unknown key shows a short toast and plays nothing; the method returns 0 either way.
        if (id == null) {
            Toast.makeText(mContext, "\u627e\u4e0d\u5230\u8d44\u6e90", Toast.LENGTH_SHORT).show();
            return 0;
        }
        // times is passed as SoundPool's loop count, so 0 plays the sound once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //SoundPool.play()第一个参数为当前音频id
                //第二个参数为左声道音量
                //第三个参数为右声道音量
                //第四个参数为优先级
                //第五个参数为循环次数
                //第六个参数为播放速率
                mSoundPool.play(id, 1, 1, 1, times, 1.0f);
            }
        }).start();
        return 0;
    }
}
