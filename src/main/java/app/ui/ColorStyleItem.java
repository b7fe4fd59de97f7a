/*
 * One swatch in a ColorStyleBar. It inflates the item layout, keeps a preview image, a surface
 * view, a check box and a name, and toggles on click through StyleItemClickListener. Selecting an
 * item makes it the bar's selection, clears every other selected item in the bar, and reports the
 * new index and colors to the menu listener reached through the bar's listener.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.filebrowser.ui.CallbackAdapter;
import app.filebrowser.ui.ImageMenuPanel;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.widgets.BitmapSurfaceView;

public class ColorStyleItem {

    public Context context;
    public View root;
    public ImageView preview;
    public BitmapSurfaceView surface;
    public CheckBox checkBox;
    public TextView nameText;

    public Drawable offDrawable;
    public Drawable onDrawable;
    public boolean selected;
    public OnSelectListener listener;
    /**
     * Identity within the palette: setSelected compares indexes to decide which items to clear, so
     * two items that share an index stay selected together.
     */
    public int index;
    public int[] colors;

    public interface OnSelectListener {
        void onSelected();
    };

    public ColorStyleItem(Context context) {
        this.context = context;
        this.root = LayoutInflater.from(this.context).inflate(R.layout.color_style_bar_item, null);
        this.preview = root.findViewById(R.id.img);
        this.surface = root.findViewById(R.id.surface_view);
        this.checkBox = root.findViewById(R.id.cb);
        this.nameText = root.findViewById(R.id.text);

        root.setOnClickListener(new StyleItemClickListener(this));
    }

    /**
     * Works only with a PaletteItemListener as listener and a CallbackAdapter as the bar's
     * listener; any other type makes the casts throw ClassCastException. The check box changes
     * only once the matching on or off drawable has been set.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (this.selected) {
            if (onDrawable != null)
                this.checkBox.setChecked(true);

            if (listener != null) {
                PaletteItemListener listener = (PaletteItemListener) ColorStyleItem.this.listener;
                ColorStyleBar palette = listener.palette;
                palette.selected = listener.item;
                ColorStyleItem current = palette.selected;
                // deselect every other selected item
                for (ColorStyleItem item : palette.items) {
                    // Each cleared item runs setSelected(false), which in turn calls its own
                    // listener's onSelected.
                    if (current.index != item.index) {
                        if (item.selected)
                            item.setSelected(false);
                    }
                }

                if (palette.listener != null) {
                    ColorStyleBar.PaletteListener rootPanel = palette.listener;
                    ColorStyleItem latest = palette.selected;
                    ImageMenuPanel.MenuListener menuListener = ((CallbackAdapter)rootPanel).owner.menuListener;
                    // latest.colors is passed as it stands, so null reaches the menu listener if
                    // colors was never set.
                    if (menuListener != null)
                        menuListener.onItemsChanged(latest.index, latest.colors);
                }
            }
        } else {
            if (offDrawable != null)
                this.checkBox.setChecked(false);

            if (listener != null)
                ((PaletteItemListener) listener).onSelected();
        }
    }

    /**
     * Shows the still image in place of the live surface; a null bitmap still swaps the two views
     * but keeps the previous background.
     */
    public void setPreview(Bitmap bitmap) {
        if (this.surface.getVisibility() == View.VISIBLE)
            this.surface.setVisibility(View.GONE);
        if (this.preview.getVisibility() == View.GONE)
            this.preview.setVisibility(View.VISIBLE);
        if (bitmap != null && this.preview != null)
            this.preview.setBackground(new BitmapDrawable(this.context.getResources(), bitmap));
    }

    public void setName(String name) {
        if (name != null)
            this.nameText.setText(name);
    }
}
