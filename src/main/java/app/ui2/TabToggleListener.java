/*
 * Throttled click handler that toggles its TabItem's selected flag and applies the new state
 * through setSelected; clicks within the interval are dropped.
 */
package app.ui2;

import android.view.View;

public class TabToggleListener extends ThrottledClickListener {
    public final TabItem tab;

    public TabToggleListener(TabItem tab) {
        this.tab = tab;
    }

    @Override
    public void onClickIgnored(View v) {

    }

    @Override
    public void onClickAccepted(View v) {
        tab.selected = !tab.selected ;
        tab.setSelected(tab.selected);
    }
}
