/*
 * Drives the module's dialogs and popups inside a Robolectric activity. Every callback records
 * into the shared list heard, so a test can check both which callbacks fired and in what order.
 * Dialogs are fetched with ShadowDialog.getLatestDialog and their buttons clicked by id, with the
 * main looper idled after each click so posted work runs before the assertions. The tests pin down
 * which buttons close a dialog and which leave it open, and that popup buttons pass their string
 * tag to the registered callback.
 */
package com.example.mybasemodule.utils.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.mybasemodule.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The module's dialogs and popups hand the user's choice to the listener the screen registered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupsTest {
    private Activity activity;
    /**
     * JUnit creates a new instance for each test method, so this list starts empty every time; it
     * holds callback strings in firing order.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the dialogs have a live
        // window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling runs anything the click posted to the main thread, such as a dismiss, before the
        // caller checks isShowing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmDialogYesAndNoReachTheirCallbacksAndClose() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTAG("Preset_1");
        // The callbacks read getTAG only when they fire, so "Preset_1" in the results shows the
        // tag is still set at click time.
        dialog.registerYesCallback(() -> heard.add("yes " + dialog.getTAG()));
        dialog.registerNoCallback(() -> heard.add("no " + dialog.getTAG()));
        dialog.setMessage("Delete?");

        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Delete?", ((TextView) shown.findViewById(R.id.tv_confirm_message)).getText().toString());
        click(shown.getWindow().getDecorView(), R.id.bt_confirm_yes);
        assertFalse(shown.isShowing());

        // The No click below goes through the handle taken after the first show, so the second
        // show must display that same Dialog again.
        dialog.show();
        click(shown.getWindow().getDecorView(), R.id.bt_confirm_no);
        assertFalse(shown.isShowing());
        assertEquals(List.of("yes Preset_1", "no Preset_1"), heard);
    }

    @Test
    public void editTextDialogConfirmHandsOnTheTextAndStaysOpenCancelOnlyCloses() {
        EditTextDialog dialog = new EditTextDialog(activity);
        dialog.registerYesCallback(() -> heard.add(dialog.editTextStr));
        dialog.show();
        // The field text typed below replaces this, and the callback receives editTextStr as it
        // stands at confirm time, "Trip".
        dialog.setText("New album");
        Dialog shown = ShadowDialog.getLatestDialog();
        View root = shown.getWindow().getDecorView();

        ((EditText) root.findViewById(R.id.et_edit_text)).setText("Trip");
        click(root, R.id.bt_edit_confirm);
        assertEquals(List.of("Trip"), heard);
        // Unlike the other dialogs, confirm leaves this one open; only cancel closes it, and
        // cancel adds nothing to heard.
        assertTrue(shown.isShowing());

        click(root, R.id.bt_edit_cancel);
        assertFalse(shown.isShowing());
        assertEquals(1, heard.size());
    }

    @Test
    public void messageDialogOkClosesAndCallsBack() {
        MessageDialog dialog = new MessageDialog(activity, "Join the camera's Wi-Fi", "OK");
        dialog.registerYesCallback(() -> heard.add("ok"));
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        click(shown.getWindow().getDecorView(), R.id.bt_message_ok);
        assertFalse(shown.isShowing());
        assertEquals(List.of("ok"), heard);
    }

    @Test
    public void remarkDialogConfirmSavesTheTypedRemarkCancelDoesNot() {
        RemarkDialog dialog = new RemarkDialog(activity, activity.getFilesDir() + "/a.jpg.3gp", "old", "Remark");
        dialog.registerYesCallback(() -> heard.add(dialog.getRemarkText()));
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        View root = shown.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.et_remark_)).setText("hot joint");
        click(root, R.id.bt_remark_confirm);
        assertFalse(shown.isShowing());

        dialog.show();
        click(root, R.id.bt_remark_cancel);
        // Only the confirmed remark is recorded; cancel on the reopened dialog fires no callback.
        assertEquals(List.of("hot joint"), heard);
    }

    @Test
    public void popupButtonsHandTheirTagsToTheCallback() {
        SwitchPopup switchPopup = new SwitchPopup(activity);
        ImageButton delete = new ImageButton(activity);
        ImageButton share = new ImageButton(activity);
        switchPopup.addImageButton(delete, "ib_delete", 2);
        switchPopup.addImageButton(share, "ib_share", 1);
        // The callback is registered after both buttons were added and still receives their
        // clicks.
        switchPopup.registerCallback(heard::add);
        // Share was added second, but with order 1 it sits at index 0 ahead of delete with order
        // 2: the third argument, not the call order, sets the position.
        assertEquals(0, switchPopup.ly_switch_popup.indexOfChild(share));
        share.performClick();
        delete.performClick();
        switchPopup.setBtVisible("ib_share", false);
        assertEquals(View.GONE, share.getVisibility());

        TempInfoPopup tempInfo = new TempInfoPopup(activity);
        tempInfo.registerCallback(heard::add);
        // Mode 2 hides the top text view, while the bottom one still reports its tag "tv_BOTTOM"
        // when clicked.
        tempInfo.setMode(2);
        assertEquals(View.GONE, tempInfo.tv_TOP.getVisibility());
        tempInfo.tv_BOTTOM.performClick();

        AlbumSelectPopup album = new AlbumSelectPopup(activity, "New album");
        album.registerCallback(heard::add);
        album.addItem("Favourites", "vLink_FAVORITE", 0);
        album.addItem("Trip", "vLink_photo_album_0", 1);
        // Together, clicking the second row and then confirm put that row's table name followed by
        // "Confirm" into heard.
        album.ly_popup_album_list.getChildAt(1).performClick();
        click(album.popupView, R.id.bt_popup_album_confirm);
        // Only the two addItem rows are counted.
        assertEquals(2, album.getItemCount());

        assertEquals(List.of("ib_share", "ib_delete", "tv_BOTTOM", "vLink_photo_album_0", "Confirm"), heard);
    }
}
