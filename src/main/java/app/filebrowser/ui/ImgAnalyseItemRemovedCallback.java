/*
 * Handles deletion of a draggable shape on the analysis screen. The shape with the given hash code
 * is removed from the shape manager. Each record-panel entry whose joined text contains that
 * shape's trimmed name is removed as well.
 */
package app.filebrowser.ui;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

import app.thermal.Region;
import app.thermal.TextBlock;
import app.ui.RecordPanel;
import com.mitezo.common.widget.MoveLayout;

public class ImgAnalyseItemRemovedCallback implements MoveLayout.DeleteMoveLayout {
    public final ImgAnalyseActy activity;

    @Override
    public void onDeleteMoveLayout(int hashCode) {
        if (activity.shapeManager != null) {
            // findById can give null, and remove is still called with it, but the record cleanup
            // below then does not run.
            Region shape = activity.shapeManager.findById(hashCode);
            activity.shapeManager.remove(shape);
            RecordPanel panel = activity.recordPanel;
            if (panel != null) {
                if (shape != null) {
                    for (TextBlock label : panel.records) {
                        String labelName = shape.regionName.trim();
                        boolean contains = label.joinLines().contains(labelName);
                        if (contains) {
                            activity.recordPanel.remove(label);
                        }
                    }
                }
            }
        }

    }

    public ImgAnalyseItemRemovedCallback(ImgAnalyseActy activity) {
        this.activity = activity;
    }
}
