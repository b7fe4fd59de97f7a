package app.filebrowser.ui;

import android.view.View;

import app.ui2.ThrottledClickListener;
import app.util.AppUtils;

public class SaveClickListener extends ThrottledClickListener {
    public final RemarkPanel owner;

    public SaveClickListener(RemarkPanel owner) {
        this.owner = owner;
    }

    /**
     * Stops playback and any recording before the panel is removed, so the clip on disk is
     * finished.
     */
    @Override
    public void onClickAccepted(View v) {
        //保存录音并停止
        owner.audioPanel.stopPlayback();
        owner.audioPanel.stopRecording();
        AppUtils.removeFromParent(owner.view);
        // remarkListener must be a BrowserCallback for these casts. The remark text is stored as
        // bitmapInfo.deviceName (what the remark panel and the info panel's remark row show) and
        // written on a new thread. A file whose data could not be read keeps no remark.
        if (owner.remarkListener != null && ((BrowserCallback) owner.remarkListener).activity.bitmapInfo != null) {
            String content = owner.remarkEdit.getText().toString();
            ((BrowserCallback) owner.remarkListener).activity.bitmapInfo.deviceName = content;
            new Thread(new ExtInfoWriter((BrowserCallback) owner.remarkListener)).start();
        }
    }

    @Override
    public void onClickIgnored(View v) {
        //nop
    }
}
