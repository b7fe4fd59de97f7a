/*
 * Pairs two shapes on the analysis screen by focus. The first focused shape is remembered as the
 * selection. When another shape gains focus after the analysis was marked modified, a pair record
 * built from both shapes is toggled in the record panel. The selection and the modified flag are
 * then cleared.
 */
package app.filebrowser.ui;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

import app.thermal.Region;
import app.thermal.TextBlock;
import com.mitezo.common.widget.MoveLayout;

public class ImgAnalyseItemSelectCallback implements MoveLayout.FocusChangeListener {
    public final ImgAnalyseActy activity;

    @Override
    public void onFocusChange(int hashCode, boolean selected) {
        if (activity.shapeManager != null) {
            Region shape = activity.shapeManager.findById(hashCode);

            Region fromShape = activity.selectedShape;
            if (fromShape != null) {
                boolean contains = activity.shapeManager.contains(fromShape);
                if (contains) {
                    if (activity.modified) {
                        TextBlock label = ImgAnalyseActy.buildPairRecord(activity.selectedShape, shape);
                        if (label != null) {
                            // This is a toggle: an absent record is added and a present one is
                            // removed.
                            boolean contains1 = activity.recordPanel.contains(label);
                            if (!contains1) {
                                activity.recordPanel.addOrUpdate(label);
                            } else {
                                activity.recordPanel.remove(label);
                            }
                        }
                        activity.selectedShape = null;
                        activity.modified = false;
                    }
                    // If the remembered shape is still managed but nothing was modified, the
                    // method returns without replacing it, so the earlier shape stays selected.
                    return;
                }
            }
            activity.selectedShape = shape;
        }
    }

    public ImgAnalyseItemSelectCallback(ImgAnalyseActy activity) {
        this.activity = activity;
    }
}
