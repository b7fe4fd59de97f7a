/*
 * Runs on the UI thread after TempCalcTask has stored a reading, and pushes it to the data panel
 * and the drag view. A line end updates its parent instead, since the reading was written there,
 * and shape type 1 updates only the panel. A type 6 region needs a non-null parent here.
 */
package app.ui;

public class RefreshTask implements Runnable {
    public final TempCalcTask outer;

    public RefreshTask(TempCalcTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // a child of a two-point line refreshes its parent line
        if (this.outer.region.shapeType == 6
                && this.outer.region.parent.shapeType == 2) {
            this.outer.fragment.topBar.update(this.outer.region.parent);
            if (this.outer.fragment.dragView != null)
                this.outer.fragment.dragView.refreshView(this.outer.region.parent);

        } else if (this.outer.region.shapeType == 1) {
            this.outer.fragment.topBar.update(this.outer.region);
        } else {
            this.outer.fragment.topBar.update(this.outer.region);
            if (this.outer.fragment.dragView != null)
                this.outer.fragment.dragView.refreshView(this.outer.region);
        }
    }
}
