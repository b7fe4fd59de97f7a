/*
 * Lazily creates one shared SoundManager holding a SoundPool that plays up to ten streams as media
 * audio, plus an empty map of sound ids.
 */
package app.thermal.files;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
    public static int idCounter = 0;

    /**
     * Static fields initialize in textual order, so firstSoundId is 0, secondSoundId is 1 and
     * idCounter ends at 2.
     */
    public static int firstSoundId = idCounter++;
    public static int secondSoundId = idCounter++;

    public static SoundManager instance;
    public SoundPool soundPool;
    public HashMap<Integer, Integer> soundMap = new HashMap();
    public Context context;

    public SoundManager() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA).build();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(attributes)
                .build();
    }

    /**
     * Double-checked: the lock is taken only while instance is still null.
     */
    public static SoundManager getInstance() {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();

                }
            }
        }
        return instance;
    }


}
