/*
 * A lazily created singleton wrapping one SoundPool for short sounds, keyed by small app-level
 * ids. The static counter hands out id 0 for the shutter and 1 for capture. init loads the two
 * matching assets and records the pool's sample ids in idCache, and loadR adds more by file path
 * under keys not yet cached. play looks a key up and starts playback on a new thread. release
 * frees the pool and drops the singleton, so a later getInstance starts over. init must run before
 * play, which needs idCache entries and mContext.
 */
package com.mitezo.uti260v.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.widget.Toast;

import com.mitezo.uti260v.config.Config_Sound;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SoundPoolUtil {
    /**
     * Each id initializer reads and then increments this in declaration order, so an id added
     * below gets the next free number.
     */
    public static int SID_count=0;
    public static int SID_Shutter =SID_count++;
    public static int SID_Capture =SID_count++;

    private Context mContext;
    private SoundPool mSoundPool;
    /**
     * Maps app ids such as SID_Shutter to the sample ids returned by SoundPool.load; play works
     * only for keys present here.
     */
    private HashMap<Integer,Integer> idCache=new HashMap<>();

    private static SoundPoolUtil instance=null;
    private SoundPoolUtil(){
        AudioAttributes audioAttributes=new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build();
        mSoundPool=new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(audioAttributes)
                .build();
    }

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists yet.
     */
    public static SoundPoolUtil getInstance(){
        if(instance==null){
            synchronized (SoundPoolUtil.class){
                if (instance==null){
                    instance=new SoundPoolUtil();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.mContext = context;
        // Unloads samples from an earlier init so repeated calls do not leave stale ids in the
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


        try{
            //1
            AssetFileDescriptor afd_shutter=mContext.getAssets().openFd(Config_Sound.SoundPath_shutter);
            int sid_shutter=mSoundPool.load(afd_shutter,1);
            // Closed right after the load is queued.
            afd_shutter.close();
            idCache.put(SID_Shutter,sid_shutter);

            //2
            AssetFileDescriptor afd_capture1=mContext.getAssets().openFd(Config_Sound.SoundPath_capture);
            int sid_capture1=mSoundPool.load(afd_capture1,1);
            afd_capture1.close();
            idCache.put(SID_Capture,sid_capture1);


        }catch (Exception e){
            // A failed asset stops the loads that follow it; a sound already loaded stays cached,
            // and the error message is shown as a toast.
            e.printStackTrace();
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A released SoundPool cannot be used again, so the instance is cleared and the next
     * getInstance builds a new one with a fresh pool.
     */
    public void release(){
        if(mSoundPool!=null){
            mSoundPool.release();
        }
        synchronized (SoundPoolUtil.class){
            if(instance==this){
                instance=null;
            }
        }
    }

    public SoundPool getmSoundPool() {
        return mSoundPool;
    }

    public void loadR(Map<Integer,String> res_map){
        Set<Map.Entry<Integer,String>> set = res_map.entrySet();
        Iterator<Map.Entry<Integer,String>> it = set.iterator();
        while(it.hasNext()){
            Map.Entry<Integer,String> entry = it.next();
            Integer index=entry.getKey();
            // Keys already cached, including those from init, are skipped, so a duplicate key
            // keeps its first sample.
            if(idCache.containsKey(index)){
                continue;
            }
            // Loads from a file path rather than an asset; SoundPool loads asynchronously, so a
            // sound played right after may not be ready yet.
            int id =mSoundPool.load(entry.getValue(),1);
            idCache.put(index,id);
        }
    }

    public int play(int key,int times){
        Integer ID=idCache.get(key);
        // Unknown keys show a toast and return 0, the same value returned when playback starts.
        if(ID==null){
            Toast.makeText(mContext, "找不到资源", Toast.LENGTH_SHORT).show();
            return 0;
        }
        final Integer soundId=ID;
        final int mtimes=times;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Left and right volume 1, priority 1, normal rate 1; mtimes is SoundPool's loop
                // count, so 0 plays once and -1 loops until stopped.
                mSoundPool.play(soundId,1,1,1,mtimes,1);
            }
        }).start();
        return 0;
    }

}
