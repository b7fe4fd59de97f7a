/*
 * SoundPool load-complete callback whose constructor and onLoadComplete both do nothing with their
 * arguments.
 */
package app.thermal.files;

import android.media.SoundPool;

public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public SoundLoadListener(SoundManager soundManager) {

    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

    }
}
