/*
 * Flips the item's selected flag on each click and applies it through setSelected, so a second
 * click deselects.
 */
package app.ui;

import android.view.View;

public class StyleItemClickListener implements View.OnClickListener {
    public final ColorStyleItem item;

    public StyleItemClickListener(ColorStyleItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.selected = !item.selected;
        item.setSelected(item.selected);
    }
}
