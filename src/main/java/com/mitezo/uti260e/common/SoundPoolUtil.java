/*
 * Holds one process-wide SoundPool and a map from caller-chosen ids to the pool's sample ids. init
 * stores the context, makes sure a pool exists, unloads earlier samples and loads the shutter and
 * capture sounds under SID_Shutter and SID_Capture. loadR adds more entries, play looks an id up
 * and starts playback on a new thread, and release frees the pool. play relies on init having run,
 * since init supplies the context used for its toast and fills the cache.
 */
package com.mitezo.uti260e.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class SoundPoolUtil {

    /**
     * The built-in keys are 0 and 1, and SID_count is 2. Once init has loaded them, a loadR key
     * equal to either is skipped.
     */
    public static int SID_Shutter = 0;
    public static int SID_Capture = 0 + 1;
    public static int SID_count = SID_Capture + 1;

    private SoundPool mSoundPool;
    /**
     * Keys are the ids passed to play. Values are the sample ids returned by SoundPool.load.
     */
    private HashMap<Integer, Integer> idCache = new HashMap<Integer, Integer>();// 已加载声音的ID缓存
    private Context mContext;


    private static SoundPoolUtil instance;

    private SoundPoolUtil() {
        mSoundPool = buildSoundPool();
    }

    private static SoundPool buildSoundPool() {
         AudioAttributes audioAttributes = new AudioAttributes.Builder()
                 .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                 .setUsage(AudioAttributes.USAGE_MEDIA)
                 .build();
        // Up to 10 streams can sound at the same time.
        return new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(audioAttributes)
                .build();
    }

    //单例模式
    public static SoundPoolUtil getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance. The constructor only builds the pool, so init is still needed to
        // load sounds.
        if(instance == null) {
            synchronized (SoundPoolUtil.class) {
                if(instance == null) {
                    instance = new SoundPoolUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     * @param mContext
     */
    public void init(Context mContext){
        this.mContext = mContext;
        // A pool dropped by release is rebuilt here, so calling init after release works.
        if (mSoundPool == null) {
            mSoundPool = buildSoundPool();
        }

        // Re-initialising unloads and drops every cached id, including ones added through loadR,
        // before the two built-in sounds are loaded again.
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
            AssetFileDescriptor afd = mContext.getAssets().openFd("sound_320v/shutter.mp3");
            // The sample id is cached under the SID key that callers pass to play.
            idCache.put(SID_Shutter, mSoundPool.load(afd, 1));
            afd.close();

            AssetFileDescriptor afd_capture = mContext.getAssets().openFd("sound_320v/capture.mp3");
            idCache.put(SID_Capture, mSoundPool.load(afd_capture, 1));
            afd_capture.close();

        }catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 释放音效部件，不需要播放音效时最好调用一下释放
     */
    public void release(){
        // The pool is dropped after release. The next init builds a new pool.
        if(mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        idCache.clear();
    }

    public SoundPool getmSoundPool() {
        return mSoundPool;
    }

    /**
     * id必须是唯一标识声音，本地资源可以用 id = R.raw.抖音 来作为key
     */
    public void loadR(Map<Integer, String> map) {
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            Integer id = entry.getKey();
            if(!idCache.containsKey(id)) {
                // Values are file paths handed to SoundPool.load. An id already in the cache keeps
                // its existing sample.
                idCache.put(id, mSoundPool.load(entry.getValue(), 1));
            }
        }
    }

    /**
     * 播放音效
     * @param id 唯一标识
     * @param loop 循环播放慎用,除非调用stop停止播放,否则会无限一直播放
     * @return 始终为0
     */
    public int play(int id,int loop){
        int idResult = 0;
        // Unknown ids show a toast and return without playing. After release clears the cache,
        // every id counts as unknown.
        Integer soundId = idCache.get(id);
        if (soundId == null) {
            Toast.makeText(mContext, "找不到资源", Toast.LENGTH_SHORT).show();
            return 0;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both volumes, the priority and the rate are all 1. loop keeps SoundPool's
                // meaning, so 0 plays once and -1 repeats until stopped.
                mSoundPool.play(soundId, 1, 1, 1, loop, 1);
            }
        }).start();
        return idResult;
    }
}
