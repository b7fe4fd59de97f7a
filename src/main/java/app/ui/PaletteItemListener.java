/*
 * Binds one palette item to its bar as a selection listener; onSelected has an empty body.
 */
package app.ui;

public class PaletteItemListener implements ColorStyleItem.OnSelectListener  {
    public final ColorStyleBar palette;
    public final ColorStyleItem item;
    public PaletteItemListener(ColorStyleBar palette,ColorStyleItem item){
        this.palette=palette;
        this.item=item;
    }
    @Override
    public void onSelected() {
    }

}
