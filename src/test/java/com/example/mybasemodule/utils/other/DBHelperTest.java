/*
 * Exercises DBHelper on Robolectric's application context. Each test builds a fresh helper and
 * picks a table with setTableName before any add, check, delete or read. The tests show three
 * things: data calls act on whichever table was set last, getAllData and getAllDataInOrder return
 * the same rows in opposite orders, and clearTable empties only the table it names. Every call
 * depends on the current table, so each block below switches tables explicitly instead of relying
 * on state left by an earlier step.
 */
package com.example.mybasemodule.utils.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The album tables the file manager keeps its favourites and albums in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBHelperTest {

    @Test
    public void addExistsDeleteActOnTheTableSetLast() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.setTableName("vLink_FAVORITE");
        // The path contains an apostrophe, so adding, finding and deleting it shows that such a
        // character survives the trip through the table.
        String path = "/sdcard/Pictures/xLink/it's one.jpg";
        assertFalse(db.checkIfDataExists(path));
        db.addData(path);
        assertTrue(db.checkIfDataExists(path));

        // another album is its own table
        db.setTableName("vLink_photo_album_3");
        // The same path is absent here, which shows that rows added to one table are not seen from
        // another.
        assertFalse(db.checkIfDataExists(path));
        db.addData("/b.jpg");

        db.setTableName("vLink_FAVORITE");
        // Switching back first matters, because deleteData acts on the current table; run on album
        // 3, it would leave the favourite in place.
        db.deleteData(path);
        assertFalse(db.checkIfDataExists(path));
        db.setTableName("vLink_photo_album_3");
        assertEquals(Collections.singletonList("/b.jpg"), db.getAllData());
    }

    @Test
    public void getAllDataKeepsAddedOrderAndInOrderGivesNewestFirst() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.setTableName("vLink_photo_album_0");
        db.addData("/1.jpg");
        db.addData("/2.jpg");
        db.addData("/3.jpg");
        // Added as 1, 2, 3: getAllData keeps that order and getAllDataInOrder reverses it, newest
        // first.
        assertEquals(Arrays.asList("/1.jpg", "/2.jpg", "/3.jpg"), db.getAllData());
        assertEquals(Arrays.asList("/3.jpg", "/2.jpg", "/1.jpg"), db.getAllDataInOrder());
    }

    @Test
    public void clearTableEmptiesAnAlbumAndLeavesAPlainFolderAlone() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.setTableName("vLink_photo_album_1");
        db.addData("/a.jpg");
        db.setTableName("vLink_FAVORITE");
        db.addData("/f.jpg");

        db.clearTable("vLink_photo_album_1");
        // A folder path is not one of the album tables, and the favourite row that survives below
        // shows this call leaves the other tables untouched.
        db.clearTable("/storage/emulated/0/Pictures/xLink");

        db.setTableName("vLink_photo_album_1");
        assertTrue(db.getAllData().isEmpty());
        db.setTableName("vLink_FAVORITE");
        assertEquals(Collections.singletonList("/f.jpg"), db.getAllData());
    }
}
