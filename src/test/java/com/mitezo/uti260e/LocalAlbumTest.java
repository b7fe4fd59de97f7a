/*
 * Seeds a photo record and an mp4 video record, opens the album from RecordMainActy and follows
 * the first folder into FileListActy. In that list it checks the order and names of the items,
 * selects and shares the photo, then deletes it. Started activities are read from Robolectric's
 * queue: peek is used to wait without removing an entry, and get takes the entry out. The final
 * checks read the file system and RecordTable directly, not the screen.
 */
package com.mitezo.uti260e;

import static com.mitezo.uti260e.Uti260eRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.record.FileListActy;
import com.mitezo.uti260e.record.RecordMainActy;
import com.mitezo.uti260e.record.RecordTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The album's local folder lists the phone's photos and videos; select, share and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalAlbumTest {

    private Application app;
    private RecordBean photo, video;

    @Before
    public void setUp() throws Exception {
        // The returned Application serves shadowOf(app) and the local path of RecordTable.
        app = Uti260eRun.phone();
        // Both records exist before any activity starts, so the list loads them on first display.
        photo = Uti260eRun.photoRecord(app);
        video = Uti260eRun.videoRecord(app, ".mp4");
    }

    @Test
    public void listsSharesAndDeletes() throws Exception {
        RecordMainActy main = Uti260eRun.start(RecordMainActy.class).get();
        ViewGroup folders = main.findViewById(R.id.lay_container);
        assertTrue(Uti260eRun.click(folders.getChildAt(0)));  // local pictures
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FileListActy.class.getName(), next.getComponent().getClassName());
        // Building FileListActy from the captured intent carries over whatever extras
        // RecordMainActy put on it; setup() takes it to resumed.
        FileListActy list = Robolectric.buildActivity(FileListActy.class, next).setup().get();

        GridView grid = find(list.findViewById(R.id.content), GridView.class).get(0);
        // Waits until the grid has created views for both records.
        assertTrue(Uti260eRun.waitFor(() -> grid.getChildCount() == 2, 5000));
        // newest first: the video, then the photo, each under its name
        assertEquals(video.name_remote, ((TextView) grid.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals(photo.name_remote, ((TextView) grid.getChildAt(1).findViewById(R.id.text)).getText().toString());
        // Only the first item, the video, is checked for a visible img_type.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.img_type).getVisibility());

        // select the photo and share it: a copy named after it goes to the share chooser
        TextView select = list.findViewById(R.id.header).findViewById(com.mitezo.common.R.id.btn_right);
        // The header's right button switches the list to selection, so the next tap checks an item
        // rather than opening it.
        assertTrue(Uti260eRun.click(select));
        assertTrue(Uti260eRun.click(grid.getChildAt(1)));
        assertTrue(((android.widget.CheckBox) grid.getChildAt(1).findViewById(R.id.cb)).isChecked());
        View bottom = list.findViewById(R.id.bottom);
        // Bottom tabs are used by index: 0 shares, 1 deletes.
        assertTrue(Uti260eRun.click(Uti260eRun.tabs(bottom).get(0)));
        assertTrue(Uti260eRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT; its type and stream are read
        // from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Shared URI must end with the photo's name_remote, so the copy keeps the photo's name.
        assertTrue(shared.toString().endsWith(photo.name_remote));

        // delete it after the confirmation: its files go, the video stays
        assertTrue(Uti260eRun.click(Uti260eRun.tabs(bottom).get(1)));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // Deletion happens only after the positive button is clicked; the test waits for the
        // adapter to shrink to one item.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Uti260eRun.waitFor(() -> grid.getAdapter().getCount() == 1, 5000));
        // The raw image file must be gone from disk, not just hidden from the list.
        assertFalse(new File(photo.imgPath_Raw).exists());
        // Rereading the table with an empty filter, the first remaining record must be the video.
        assertEquals(video.uId, new RecordTable(ModuleConfig.getLocalPath(app)).queryRecordList("").get(0).uId);
    }
}
