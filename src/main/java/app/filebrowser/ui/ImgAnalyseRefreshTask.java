/*
 * Restores the analysis screen's controls from the loaded image model. It blocks the calling
 * thread for 300 ms, then posts the real work to the drag view so that it runs on the UI thread.
 * That work shows the hot bar and sets the four marker switches and the bottom menu from the
 * model's thresholds, palette and marker settings. It also adds saved labels to the record panel
 * and saved regions as drag shapes. Copies of the unlocked shapes are then sent to the UI handler.
 */
package app.filebrowser.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

import java.util.List;

import app.res.text.TextKey;
import app.thermal.CounterL;
import app.thermal.CounterN;
import app.thermal.Mode;
import app.thermal.Region;
import app.thermal.TextBlock;
import app.util.AppUtils;

public class ImgAnalyseRefreshTask implements Runnable {
    public final ImgAnalyseActy activity;

    @Override
    public void run() {
        try {
            // An interruption only prints the stack trace, and the post below still happens.
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posting to a view runs this block on the UI thread, where views may be changed.
        activity.dragView.post(new Runnable() {
            @Override
            public void run() {
                ImgAnalyseActy.showHotBar(activity, true);
                // Refreshing labels needs a hot bar, so it is skipped while hotBar is still null.
                if (activity.hotBar != null) {
                    activity.refreshLabels();
                }

                // Each threshold flag is applied to a marker switch by index. The pairs are 2 with
                // modeE, CounterN.count with modeB, 1 with modeC and 3 with modeF. onItemToggled
                // below uses the same pairing.
                ImgAnalyseActy.onMarkerSwitchChanged(activity, 2, activity.imageModel.thresholds.modeE);
                ImgAnalyseActy.onMarkerSwitchChanged(activity, CounterN.count, activity.imageModel.thresholds.modeB);
                ImgAnalyseActy.onMarkerSwitchChanged(activity, 1, activity.imageModel.thresholds.modeC);
                ImgAnalyseActy.onMarkerSwitchChanged(activity, 3, activity.imageModel.thresholds.modeF);
                if (activity.bottomLayout != null) {
                    ImageMenuPanel.MenuListener menuListener = activity.bottomLayout.seekListener;
                    if (menuListener != null) {
                        // Replays the saved offset into the menu listener, with null as the second
                        // argument.
                        menuListener.onItemsChanged(activity.imageModel.offset, null);
                        int scaleIndex = activity.imageModel.palette.type;
                        Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex:>>>>>" + scaleIndex);
                        activity.bottomLayout.seekListener.onAltSelected(activity.imageModel.palette.type);
                        // Labels are made visible first, and only the CounterL.count palette type
                        // hides them again below.
                        activity.hotBar.setLabelsVisible(true);
                        // The palette type picks the two resetIndicatorPosition flags.
                        // CounterL.count, 1 and any type not listed give (false, false). 5 and 4
                        // give (true, true), 3 gives (false, true) and 2 gives (true, false). For
                        // example, type 3 fails the first two tests, is not 5 and takes the 3
                        // branch.
                        if (scaleIndex == CounterL.count) {
                            activity.hotBar.slideView.resetIndicatorPosition(false, false);
                            activity.hotBar.setLabelsVisible(false);
                        } else if (scaleIndex != 1) {
                            if (scaleIndex == 5) {
                                activity.hotBar.slideView.resetIndicatorPosition(true, true);
                            } else if (scaleIndex == 3) {
                                activity.hotBar.slideView.resetIndicatorPosition(false, true);
                            } else if (scaleIndex == 2) {
                                activity.hotBar.slideView.resetIndicatorPosition(true, false);
                            } else if (scaleIndex != 4) {
                                activity.hotBar.slideView.resetIndicatorPosition(false, false);
                            } else {
                                activity.hotBar.slideView.resetIndicatorPosition(true, true);
                            }
                        } else {
                            activity.hotBar.slideView.resetIndicatorPosition(false, false);
                        }

                        // The marker color mode is replayed. Only mode 2 also replays the offset,
                        // multiplied by 100 and truncated to int, so 0.257 becomes 25.
                        activity.bottomLayout.seekListener.onValueSelected(activity.imageModel.markerSet.colorMode);
                        int val = activity.imageModel.markerSet.colorMode;
                        if (val == 2) {
                            activity.bottomLayout.seekListener.onProgressChanged(null, (int) (activity.imageModel.markerSet.offset * 100), false);
                        }

                        Mode thresholds = activity.imageModel.thresholds;
                        // Only flags that are set are toggled on; cleared flags are not toggled
                        // off here.
                        if (thresholds != null) {
                            if (thresholds.modeE) {
                                activity.bottomLayout.seekListener.onItemToggled(2, true);
                            }

                            if (activity.imageModel.thresholds.modeB) {
                                activity.bottomLayout.seekListener.onItemToggled(CounterN.count, true);
                            }

                            if (activity.imageModel.thresholds.modeC) {
                                activity.bottomLayout.seekListener.onItemToggled(1, true);
                            }

                            if (activity.imageModel.thresholds.modeF) {
                                activity.bottomLayout.seekListener.onItemToggled(3, true);
                            }
                        }
                    }
                }
                // When the image has annotations, the second right title button is shown with the
                // localized reverse-edit text. Its background becomes a default ColorDrawable,
                // which is transparent.
                if (ImgAnalyseActy.hasAnnotations(activity)) {
                    activity.titleBar.rightButton2.setVisibility(View.VISIBLE);
                    activity.titleBar.rightButton2.setText(AppUtils.getMenuText(2, TextKey.photo_editReverse));
                    activity.titleBar.rightButton2.setBackground(new ColorDrawable());
                }
                // Saved labels are added or updated in the record panel; a null list is skipped.
                List<TextBlock> labels = activity.imageModel.labels;
                if (labels != null) {
                    for (TextBlock textBlock : labels) {
                        activity.recordPanel.addOrUpdate(textBlock);
                    }
                }
                List<Region> regions = activity.imageModel.regions;
                if (regions != null) {
                    for (Region shape : regions) {
                        // Each region has its name ensured before it becomes a drag shape, because
                        // the removal callback matches records by trimmed region name.
                        shape.ensureName();
                        activity.addDragShape(shape);
                    }
                    // This loop goes over every record in the shape manager, not only the saved
                    // regions, so shapes that were already there are copied too.
                    for (Region shape : activity.shapeManager.records) {
                        // A field-by-field copy is sent, not the managed shape itself. children
                        // and parent are shared references, not copies.
                        Region shape2 = new Region();
                        shape2.shapeCode = shape.shapeCode;
                        shape2.shapeType = shape.shapeType;
                        shape2.regionId = shape.regionId;
                        shape2.regionName = shape.regionName;
                        shape2.left = shape.left;
                        shape2.right = shape.right;
                        shape2.top = shape.top;
                        shape2.bottom = shape.bottom;
                        shape2.maxTemp = shape.maxTemp;
                        shape2.minTemp = shape.minTemp;
                        shape2.avgTemp = shape.avgTemp;
                        shape2.children = shape.children;
                        shape2.isLocked = shape.isLocked;
                        shape2.children = shape.children;
                        if (shape.parent != null) {
                            shape2.parent = shape.parent;
                        }
                        // Only unlocked shapes are sent, each in its own message with the
                        // activity's messageWhat and a 10 ms delay.
                        if (!shape2.isLocked) {
                            Message message = new Message();
                            message.what = activity.messageWhat;
                            message.obj = shape2;
                            activity.uiHandler.sendMessageDelayed(message, 10);
                        }
                    }
                }
            }
        });
    }

    public ImgAnalyseRefreshTask(ImgAnalyseActy activity) {
        this.activity = activity;
    }
}
