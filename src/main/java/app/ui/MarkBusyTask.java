/*
 * Posted by TempCalcTask before measuring: it locks the region, so FrameHandler skips new requests
 * for it, and copies the lock to the match from topBar.find.
 */
package app.ui;

import app.thermal.Region;

public class MarkBusyTask implements Runnable {
    public final TempCalcTask outer;

    public MarkBusyTask(TempCalcTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.region.isLocked = true;
        Region topRegion = this.outer.fragment.topBar.find(this.outer.region);
        if (topRegion != null)
            topRegion.isLocked = this.outer.region.isLocked;
    }
}
