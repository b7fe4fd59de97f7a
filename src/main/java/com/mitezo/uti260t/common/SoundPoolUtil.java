/*
 * Plays short sound effects through one SoundPool owned by a lazily created singleton. init loads
 * the two bundled asset sounds and records in idCache which pool sample id belongs to each
 * caller-facing sound id, and loadR adds more from file paths. play looks the id up and starts
 * playback on a new thread. release frees the pool and drops the singleton, so getInstance and
 * init must be called again before the next play.
 */
package com.mitezo.uti260t.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class SoundPoolUtil {

    /**
     * Keys are the SID_ constants or loadR keys; values are the ids SoundPool.load returned, which
     * play hands back to the pool.
     */
    private HashMap<Integer, Integer> idCache = new HashMap<>();//声音ID  ->  SoundPool 加载ID
    private Context mContext;
    private SoundPool mSoundPool;
    private static SoundPoolUtil instance;
    public static int SID_Shutter = 0;
    public static int SID_Capture = 1;

    /**
     * One past the last built-in id, so 2 with the two sounds defined here.
     */
    public static int SID_count = SID_Capture + 1;

    private SoundPoolUtil() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build();
        // Up to 10 sounds can play at the same time.
        mSoundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(audioAttributes).build();
    }

    public static SoundPoolUtil getInstance() {
        if (instance == null) {
            synchronized (SoundPoolUtil.class) {
                // Checked again inside the lock so two threads racing on first use do not each
                // build a pool.
                if (instance == null) instance = new SoundPoolUtil();
            }
        }
        return instance;
    }

    public void init(Context mContext) {
        this.mContext = mContext;
        // Unloading the old samples first keeps a second init from leaving the earlier copies
        // loaded in the pool.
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
            // If the first openFd throws, neither sound is cached and play reports both as
            // missing; if the second throws, only the shutter sound is cached.
            AssetFileDescriptor shutterFd = mContext.getAssets().openFd("sound_260t/shutter.mp3");
            idCache.put(SID_Shutter, mSoundPool.load(shutterFd, 1));
            shutterFd.close();
            AssetFileDescriptor captureFd = mContext.getAssets().openFd("sound_260t/capture.mp3");
            idCache.put(SID_Capture, mSoundPool.load(captureFd, 1));
            captureFd.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The instance field is cleared, so the next getInstance builds a new object with a fresh
     * pool.
     */
    public void release() {
        if (mSoundPool != null)
            mSoundPool.release();
        synchronized (SoundPoolUtil.class) {
            if (instance == this) instance = null;
        }
    }

    public SoundPool getmSoundPool() {
        return mSoundPool;
    }

    public void loadR(Map<Integer, String> resources) {
        for (Map.Entry<Integer, String> entry : resources.entrySet()) {
            Integer key = entry.getKey();
            // Existing keys are skipped, so loadR never replaces a sound, built-in ones included;
            // each value is a file path given to SoundPool.load.
            if (!idCache.containsKey(key)) {
                idCache.put(key, mSoundPool.load(entry.getValue(), 1));
            }
        }
    }

    public int play(final int resId, final int times) {
        final Integer cachedId = idCache.get(resId);
        if (cachedId == null) {
            // mContext is only set by init, so the toast needs init to have run.
            Toast.makeText(mContext, "找不到资源", Toast.LENGTH_SHORT).show();
            return 0;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Full left and right volume, priority 1, normal rate; times is the SoundPool loop
                // count, where 0 plays once and -1 loops forever.
                mSoundPool.play(cachedId, 1f, 1f, 1, times, 1f);
            }
        }).start();

        // The stream id from SoundPool.play is not passed back; both paths return 0.
        return 0;
    }

}
