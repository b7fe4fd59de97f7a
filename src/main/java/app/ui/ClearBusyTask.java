/*
 * Posted by TempCalcTask when a measurement ends: it unlocks the region and copies that state to
 * the match that topBar.find returns, if there is one.
 */
package app.ui;

import app.thermal.Region;

public class ClearBusyTask implements Runnable {
    public final TempCalcTask outer;

    public ClearBusyTask(TempCalcTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.region.isLocked = false;
        Region copy = this.outer.fragment.topBar.find(this.outer.region);
        if (copy != null)
            copy.isLocked = this.outer.region.isLocked;
    }
}
