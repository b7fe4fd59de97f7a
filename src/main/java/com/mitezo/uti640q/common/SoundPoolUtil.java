/*
 * Plays short camera sounds through one shared SoundPool. getInstance lazily builds the single
 * instance under a class lock. init must run with a Context before play: it unloads any earlier
 * samples, loads the shutter and capture assets, and records their sample ids under SID_Shutter
 * and SID_Capture. loadR adds path-based sounds under further keys, and play looks a key up and
 * starts playback on a new thread. release frees the pool and clears the singleton, so the next
 * getInstance builds a fresh pool that needs init again.
 */
package com.mitezo.uti640q.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.widget.Toast;

import com.mitezo.uti640q.config.Config_Sound;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SoundPoolUtil {
    private SoundPool mSoundPool;
    /**
     * Maps a caller key (an SID_ value or a loadR key) to the sample id returned by
     * SoundPool.load; play works only for keys present here.
     */
    private HashMap<Integer, Integer>  idCache = new HashMap<>();
    private Context mContext;

    /**
     * The built-in keys are 0 and 1, and SID_count is 2, one past the last.
     */
    public static int SID_Shutter=0;
    public static int SID_Capture=SID_Shutter+1;
    public static  int SID_count=SID_Capture+1;

    private static SoundPoolUtil instance;
    public static SoundPoolUtil getInstance(){
        if (instance==null) {
            synchronized (SoundPoolUtil.class){
                if(instance==null)
                    instance=new SoundPoolUtil();
            }
        }
        return instance;
    }
    private SoundPoolUtil() {
        AudioAttributes attr = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build();
        // At most ten sounds can play at the same time.
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(attr)
                .build();
    }


    public void init(Context context){
        mContext = context;
        // Unloading first stops a second init from leaving the previous samples loaded in the
        // pool.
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
            AssetFileDescriptor fd_shutter =  mContext.getAssets().openFd(Config_Sound.SoundPath_shutter);
            idCache.put(SID_Shutter,mSoundPool.load(fd_shutter, 1));
            fd_shutter.close();

            AssetFileDescriptor fd_capture =  mContext.getAssets().openFd(Config_Sound.SoundPath_capture);
            idCache.put(SID_Capture,mSoundPool.load(fd_capture, 1));
            fd_capture.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext,e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void release() {
        if (mSoundPool!=null)
            mSoundPool.release();
        // The singleton is cleared only if it is still this object, so releasing an older instance
        // cannot drop a newer one.
        synchronized (SoundPoolUtil.class){
            if(instance==this)
                instance=null;
        }
    }

    public SoundPool getmSoundPool() {
        return mSoundPool;
    }


    public void loadR(Map<Integer, String> resources) {
        Set<Map.Entry<Integer, String>> entrys = resources.entrySet();
        for (Map.Entry<Integer, String> entry :entrys){
            Integer key = entry.getKey();
            // A key that is already cached keeps its first sample, and the new path for it is
            // ignored.
            if(!idCache.containsKey(key)){
                idCache.put(key,mSoundPool.load(entry.getValue(),1));
            }
        }
    }

    public int play(int resourceKey, final int isLoop) {
        Integer id = idCache.get(resourceKey);
        // An unknown key, for example before init has run, shows a toast and plays nothing.
        if (id == null) {
            Toast.makeText(mContext,"找不到资源", Toast.LENGTH_SHORT).show();
            return 0;
        }
        final int finalId = id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                    mSoundPool.play(finalId,
                            1f, //左声道音量(0-1)
                            1f,//右声道音量
                            1,//优先级 0最低
                            isLoop,//0不循环播放
                            1.0f);//回放速度(0.5-2.0)
            }
        }).start();

        // Always 0 and never the stream id, because SoundPool.play runs on another thread; isLoop
        // 0 plays once and -1 repeats until stopped.
        return 0;
    }
}
