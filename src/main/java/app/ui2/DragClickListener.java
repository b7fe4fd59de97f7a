/*
 * Throttled click handler that calls deselectAll on its DragView for each accepted click; clicks
 * inside the throttle interval do nothing.
 */
package app.ui2;

import android.view.View;

import com.mitezo.uti384h_mob.widgets.DragView;

public class DragClickListener extends ThrottledClickListener {
    public final DragView dragView;

    public DragClickListener(DragView dragView) {
        this.dragView = dragView;
    }

    @Override
    public void onClickIgnored(View v) {

    }

    @Override
    public void onClickAccepted(View v) {
        dragView.deselectAll();
    }
}
