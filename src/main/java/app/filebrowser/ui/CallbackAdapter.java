/*
 * Ties a palette listener to its ImageMenuPanel owner; it defines no callback methods itself.
 */
package app.filebrowser.ui;

import app.ui.ColorStyleBar;

public class CallbackAdapter implements ColorStyleBar.PaletteListener {

    public final ImageMenuPanel owner;

    public CallbackAdapter(ImageMenuPanel owner) {
        this.owner = owner;
    }
}
