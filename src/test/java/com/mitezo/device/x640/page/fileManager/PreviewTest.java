/*
 * Robolectric tests of the preview, opened on two local captures with no camera. setUp writes
 * IMG_1.jpg in red and IMG_2.jpg in blue. It then goes from the connect screen through the All
 * album to the photo manager and taps IMG_1.jpg until the preview starts. title reads the
 * preview's title popup, shownColour samples the bitmap of the current page, and near compares
 * colours with a tolerance. The swipe test reads which file opened first from selectFilePath, so
 * its expected colours hold for either order. The other test checks that the editor and PDF
 * intents carry the shown photo's path.
 */
package com.mitezo.device.x640.page.fileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.mybasemodule.utils.popup.SwitchPopup;
import com.example.mybasemodule.utils.popup.TitleBarPopup;
import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.x640.page.Edit.ActEdit;
import com.mitezo.device.x640.page.PDF.ActPreviewPDF;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * A photo tapped in the photo manager opens the preview on it; a swipe shows the next
 * photo, and the bottom bar opens the editor and the PDF report for the photo shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreviewTest extends AlbumHost {
    private ActivityController<ActConnect> connect;
    private ActivityController<ActFolderManager> albums;
    private ActivityController<ActPhotoManager> photos;
    private ActivityController<ActPreView> preview;
    private Application app;

    @Before
    public void setUp() throws Exception {
        noCamera();
        app = RuntimeEnvironment.getApplication();
        connect = openConnect(app);
        // Distinct colours let shownColour tell which photo a page is showing.
        capture("IMG_1.jpg", Color.RED);
        capture("IMG_2.jpg", Color.BLUE);
        click(connect.get().findViewById(R.id.ly_toPhoto));
        albums = openStarted(connect.get(), ActFolderManager.class);
        RecyclerView grid = albums.get().findViewById(R.id.rv_folderList);
        String all = app.getString(R.string.album_all);
        assertTrue(waitFor(() -> { layout(grid); return row(grid, all) != null; }, 20000));
        click(row(grid, all));
        photos = openStarted(albums.get(), ActPhotoManager.class);
        RecyclerView list = photos.get().findViewById(R.id.rv_photoList);
        assertTrue(waitFor(() -> { layout(list); return row(list, "IMG_1.jpg") != null; }, 20000));
        // the tap is taken once the first page has loaded
        assertTrue(waitFor(() -> { click(row(list, "IMG_1.jpg")); return shadowOf(photos.get()).peekNextStartedActivity() != null; }, 20000));
        // peekNextStartedActivity in the retried tap left the intent queued, so openStarted can
        // start it here.
        preview = openStarted(photos.get(), ActPreView.class);
    }

    @After
    public void tearDown() {
        if (preview != null) preview.pause().stop().destroy();
        if (photos != null) photos.pause().stop().destroy();
        if (albums != null) albums.pause().stop().destroy();
        close(connect);
    }

    private String title() {
        // The title popup and its text view are private and are read reflectively.
        TitleBarPopup bar = field(preview.get(), "titleBarPopup");
        return ((TextView) field(bar, "tv_title_bar_popup")).getText().toString();
    }

    /** The colour at the top left of the photo the current page shows. */
    private int shownColour() {
        ViewPager2 pager = preview.get().findViewById(R.id.vp2_preView);
        layout(pager.getRootView());
        // ViewPager2's first child is its internal RecyclerView; laying out the root first ensures
        // the holder at the pager's current position exists.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View page = pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        ZoomImageView image = page.findViewById(R.id.imagePreviewView);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // (the host's decoder fills only the top left of a bitmap it scales up on decoding)
        return bitmap.getPixel(2, 2);
    }

    private static boolean near(int expected, int actual) {
        // Each channel may differ by less than 16 and alpha is ignored: red 0xFF0000 against
        // 0xF20A05 differs by 13, 10 and 5, so it counts as near.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16;
    }

    private ImageButton button(String tag) {
        SwitchPopup popup = field(preview.get(), "switchPopup");
        View content = field(popup, "ly_switch_popup");
        return content.findViewWithTag(tag);
    }

    @Test
    public void theTappedPhotoIsShownAndASwipeShowsTheNext() {
        String first = title();
        assertTrue(first.startsWith("IMG_"));
        int firstColour = shownColour();
        File firstFile = new File(preview.get().selectFilePath);
        // The grid may put either capture first, so the expected colour follows the opened file's
        // name.
        assertTrue(near(firstFile.getName().equals("IMG_1.jpg") ? Color.RED : Color.BLUE, firstColour));

        ViewPager2 pager = preview.get().findViewById(R.id.vp2_preView);
        // Moves to the other of the two pages: from 0 to 1, or from 1 to 0.
        int next = pager.getCurrentItem() == 0 ? 1 : 0;
        pager.setCurrentItem(next, true);
        // The condition is never true, so this just waits 400 for the smooth scroll to settle; its
        // result is ignored.
        waitFor(() -> false, 400);
        assertFalse(first.equals(title()));
        assertTrue(near(firstFile.getName().equals("IMG_1.jpg") ? Color.BLUE : Color.RED, shownColour()));
    }

    @Test
    public void theEditorAndThePdfReportOpenOnThePhotoShown() {
        String path = preview.get().selectFilePath;
        click(button("ib_edit"));
        // getNextStartedActivity removes the intent, so the PDF check below reads the next one
        // started.
        Intent edit = shadowOf(preview.get()).getNextStartedActivity();
        assertEquals(ActEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, edit.getStringExtra("FilePath"));

        click(button("ib_pdf"));
        Intent pdf = shadowOf(preview.get()).getNextStartedActivity();
        assertEquals(ActPreviewPDF.class.getName(), pdf.getComponent().getClassName());
        assertEquals(path, pdf.getStringExtra("FilePath"));
    }
}
