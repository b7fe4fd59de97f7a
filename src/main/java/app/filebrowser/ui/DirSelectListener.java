/*
 * Receives picks from the DirPicker, stores each non-null item as the dialog's selectedFolder and
 * passes it on to the dialog's pickerCallback. Submit events from the picker are ignored.
 */
package app.filebrowser.ui;

import com.mitezo.uti384h_mob.folder.DirPicker;

import app.thermal.NamedItem;

public class DirSelectListener implements DirPicker.OnSelectedListener {
    public final DirPickerDialog owner;

    public DirSelectListener(DirPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(NamedItem namedItem) {
        // A null pick is dropped, so any earlier selection is kept.
        if (namedItem == null) return;

        try {
            owner.selectedFolder = namedItem;
            if(owner.pickerCallback != null) {
                owner.pickerCallback.onSelected(owner.selectedFolder);
            }
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onSubmit(NamedItem namedItem) {
    }
}
