/*
 * Passes progress changes from a seek bar to the owning ImageMenuPanel's menuListener, and does
 * nothing while no listener is set. Touch start and stop are ignored.
 */
package app.filebrowser.ui;

import android.widget.SeekBar;

public class SeekBarForwarder implements SeekBar.OnSeekBarChangeListener {

    public final ImageMenuPanel owner;

    public SeekBarForwarder(ImageMenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (owner.menuListener == null)
            return;
        owner.menuListener.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
