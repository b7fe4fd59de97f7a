package com.mitezo.uti260t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.GridView;

import com.mitezo.uti260t.record.FileListActy_Remote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The camera's album over the gallery socket comes in pages of 25: reaching the end of the grid
 * asks for the next page; a short page is the last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumPagingTest extends WithCamera {

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAShortOne() throws Exception {
        cam.close();
        cam = Host.camera(30);   // 30 photos and a video: pages of 25 and 6
        FileListActy_Remote album = open(FileListActy_Remote.class);
        GridView grid = Host.find(album.getWindow().getDecorView(), GridView.class).get(0);
        assertTrue("first page", Host.waitFor(() -> grid.getAdapter().getCount() == 25, 20000));
        assertTrue(cam.commands().stream().anyMatch(c -> c.contains("#getPhotoDir(112,") && c.contains(",0,25)")));

        grid.setSelection(24);   // the user scrolls to the end
        assertTrue("second page", Host.waitFor(() -> grid.getAdapter().getCount() == 31, 20000));
        assertTrue(cam.commands().stream().anyMatch(c -> c.contains(",1,25)")));

        // The short page was the last: the end of the grid asks for nothing more.
        int requests = (int) cam.commands().stream().filter(c -> c.contains("#getPhotoDir")).count();
        grid.setSelection(0);
        Host.pass(300);
        grid.setSelection(30);
        Host.pass(2000);
        assertEquals(requests, cam.commands().stream().filter(c -> c.contains("#getPhotoDir")).count());
        assertEquals(31, grid.getAdapter().getCount());
    }
}
