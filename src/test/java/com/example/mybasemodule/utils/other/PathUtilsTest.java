/*
 * Checks where PathUtils puts the app's folders. Audio, thumbnails, FTP thumbnails and video
 * frames sit directly under the context's external files directory, captures go under the public
 * Pictures directory, and the PDF folder and Json.dat go under public Documents. Each folder
 * getter is expected to create its directory, since the tests assert isDirectory right after the
 * call without making anything themselves. The last test covers cutting the extension off a file
 * name.
 */
package com.example.mybasemodule.utils.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** Where captures, thumbnails, notes and reports are kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PathUtilsTest {

    @Test
    public void appFoldersAreMadeUnderTheExternalFilesDir() {
        Context context = RuntimeEnvironment.getApplication();
        File files = context.getExternalFilesDir(null);

        File audio = new File(PathUtils.getExternalFilesDir(context, "xLink_audio"));
        File thumbs = PathUtils.getThumbnailFolder(context);
        File ftpThumbs = new File(PathUtils.getThumbnailFolder_FTP(context));
        File videoFrames = new File(PathUtils.getVideoBitmapFolder(context));
        for (File dir : new File[]{audio, thumbs, ftpThumbs, videoFrames}) {
            // An equal parent means each folder is exactly one level below the external files
            // directory, not nested deeper.
            assertEquals(files, dir.getParentFile());
            assertTrue(dir.isDirectory());
        }
        assertEquals("xLink_audio", audio.getName());
    }

    @Test
    public void capturesGoToPicturesAndReportsToDocuments() {
        Context context = RuntimeEnvironment.getApplication();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);

        File media = new File(PathUtils.getPicturesPathWith("xLink"));
        assertEquals(new File(pictures, "xLink"), media);
        assertTrue(media.isDirectory());

        // "" + "Json.dat" lands in Documents itself; the PDF folder is Documents/xLink_PDF
        assertEquals(new File(documents, "Json.dat"), new File(PathUtils.getDocumentsPathWith("") + "Json.dat"));
        File pdf = new File(PathUtils.getPdfFolder(context));
        assertEquals(new File(documents, "xLink_PDF"), pdf);
        // getPdfFolder and getDocumentsPathWith("xLink_PDF") must agree, so either call reaches
        // the same folder.
        assertEquals(pdf, new File(PathUtils.getDocumentsPathWith("xLink_PDF")));
        assertTrue(pdf.isDirectory());
    }

    @Test
    public void fileNameWithoutExtension() {
        assertEquals("IMG20240101_1", PathUtils.getFileNameWithoutExtension(new File("/x/IMG20240101_1.jpg")));
        // "a.b.uir" gives "a.b" and "README" stays whole: only the last dot and what follows it
        // are cut, and a name without a dot comes back unchanged.
        assertEquals("a.b", PathUtils.getFileNameWithoutExtension(new File("/x/a.b.uir")));
        assertEquals("README", PathUtils.getFileNameWithoutExtension(new File("/x/README")));
    }
}
