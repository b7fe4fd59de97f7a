package com.mitezo.uti260t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.GridView;

import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.record.FileBrowserActy;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.uti260t.record.FileListActy_Remote_Ftp;
import com.mitezo.uti260t.record.RecordHelper_4Out;
import com.mitezo.uti260t.video.VideoPlayActy_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The camera's album over FTP, with thumbnails; opening an item downloads and shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraAlbumTest extends WithCamera {

    /**
     * Reads the adapter afresh on each call, so lambdas handed to `waitFor` see the latest items;
     * the cast assumes the adapter holds only `RecordBean` items.
     */
    private static List<RecordBean> items(GridView grid) {
        List<RecordBean> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) out.add((RecordBean) grid.getAdapter().getItem(i));
        return out;
    }

    @Test
    public void listsTheCameraFilesWithThumbnailsAndOpensOne() {
        FileListActy_Remote_Ftp album = open(FileListActy_Remote_Ftp.class);
        // Takes the first `GridView` in the album's view tree as the file grid.
        GridView grid = Host.find(album.getWindow().getDecorView(), GridView.class).get(0);
        // Read once before waiting, so the wait has a fixed target count.
        int onCamera = cam.fileNames().size();   // photos and a video
        assertTrue("listed", Host.waitFor(() -> grid.getAdapter().getCount() == onCamera, 15000));

        // Every item's thumbnail is fetched from the camera's thumb/ folder.
        assertTrue("thumbnails", Host.waitFor(() -> items(grid).stream().allMatch(r -> r.imgPath_small != null
                && BitmapFactory.decodeFile(r.imgPath_small) != null), 20000));
        int photos = (int) items(grid).stream().filter(r -> r.fileType == RecordBean.TYPE_IMG).count();
        // Images must number all files minus one, so exactly one listed file is not a photo; that
        // one is the video clicked below.
        assertEquals(onCamera - 1, photos);

        // Opening a photo downloads it and shows it in the browser.
        int first = -1;
        // Scans the grid's child views rather than the adapter, because `getChildAt` can only
        // click an item that has a laid-out view.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (items(grid).get(i).fileType == RecordBean.TYPE_IMG) { first = i; break; }
        }
        Host.click(grid.getChildAt(first));
        // Peek leaves the Intent queued; the `get` below consumes it, so the later video wait
        // cannot be satisfied by this photo's Intent.
        assertTrue("downloaded and opened", Host.waitFor(() -> shadowOf(album).peekNextStartedActivity() != null, 20000));
        Intent shown = shadowOf(album).getNextStartedActivity();
        assertEquals(FileBrowserActy.class.getName(), shown.getComponent().getClassName());
        // The record travels as a `Serializable` extra under the key "RecordBean"; its fields give
        // the remote name and the downloaded raw image and data file.
        RecordBean record = (RecordBean) shown.getSerializableExtra("RecordBean");
        assertTrue(cam.fileNames().contains(record.name_remote));
        assertNotNull(BitmapFactory.decodeFile(record.imgPath_Raw));
        assertTrue(new File(record.dataPath_ExtData).length() > 0);

        // The video (.avi) downloads and goes to the second player.
        int video = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (items(grid).get(i).fileType == RecordBean.TYPE_VIDEO) { video = i; break; }
        }
        Host.click(grid.getChildAt(video));
        assertTrue(Host.waitFor(() -> shadowOf(album).peekNextStartedActivity() != null, 20000));
        Intent played = shadowOf(album).getNextStartedActivity();
        assertEquals(VideoPlayActy_2.class.getName(), played.getComponent().getClassName());
        RecordBean clip = (RecordBean) played.getSerializableExtra("RecordBean");
        assertTrue(new File(clip.videoPath).length() > 0);
    }

    @Test
    public void downloadsTheSelectedPhotoIntoTheLocalAlbum() {
        FileListActy_Remote_Ftp album = open(FileListActy_Remote_Ftp.class);
        GridView grid = Host.find(album.getWindow().getDecorView(), GridView.class).get(0);
        // Waits on child views, not adapter items, because the clicks below need laid-out views.
        assertTrue(Host.waitFor(() -> grid.getChildCount() == cam.fileNames().size(), 15000));
        int photo = 0;
        while (items(grid).get(photo).fileType != RecordBean.TYPE_IMG) photo++;
        String name = items(grid).get(photo).name_remote;

        // Once select mode is on, the tap below selects the item instead of opening it.
        Host.click(Host.field(Host.field(album, "mComTitleBar"), "btn_right"));   // select mode
        Host.click(grid.getChildAt(photo));
        List<?> tabs = Host.field(Host.field(album, "mBottomBar_Folder"), "itemList");
        // Tab index 1 of the folder bottom bar's `itemList` is the download action.
        Host.click(Host.field(tabs.get(1), "root"));                             // download

        // the record folder is copied file by file: the record can be listed before its images land
        assertTrue("downloaded", Host.waitFor(() -> RecordHelper_4Out.getFolderData(app).size() == 1
                && BitmapFactory.decodeFile(RecordHelper_4Out.getFolderData(app).get(0).imgPath_big) != null
                && BitmapFactory.decodeFile(RecordHelper_4Out.getFolderData(app).get(0).imgPath_small) != null, 20000));
        FolderBean local = RecordHelper_4Out.getFolderData(app).get(0);
        // The local folder keeps the camera-side name, so the downloaded record can be matched to
        // the photo that was selected.
        assertEquals(name, local.name_remote);
        assertNotNull(BitmapFactory.decodeFile(local.imgPath_big));
        assertNotNull(BitmapFactory.decodeFile(local.imgPath_small));
    }
}
