package app.ui;

/**
 * Binds one ColorStyleItem to its bar; onSelected does nothing with them.
 */
public class PaletteItemListener implements ColorStyleItem.OnSelectListener  {
    public final ColorStyleBar palette;
    public final ColorStyleItem item;
    public PaletteItemListener(ColorStyleBar p,ColorStyleItem i){
        this.palette=p;
        this.item=i;
    }
    @Override
    public void onSelected() {
    }

}
