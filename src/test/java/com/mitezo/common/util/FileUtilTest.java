/*
 * Writes files into a TemporaryFolder and checks FileUtil's copy and delete helpers. copy with a
 * head and tail count drops that many bytes from each end. It returns false and writes nothing
 * when the source is too short or missing. The plain copy keeps every byte, and copyDir and
 * delFile walk into subfolders.
 */
package com.mitezo.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String received(int size) throws Exception {
        // Each byte equals its index, so a copied range can be compared directly with a slice of
        // the source.
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) data[i] = (byte) i;
        File f = tmp.newFile();
        assertTrue(FileUtil.writeBytesToFileClassic(data, f.getPath()));
        return f.getPath();
    }

    @Test
    public void copy_dropsReplyHeadAndTail() throws Exception {
        String src = received(100);
        String dst = new File(tmp.getRoot(), "out.avi").getPath();
        // a small buffer, so the copy takes several reads
        assertTrue(FileUtil.copy(src, dst, 16, 58, 2));
        // 100 bytes minus a 58-byte head and a 2-byte tail leaves bytes 58 to 97, the 40 bytes
        // copyOfRange(58, 98) yields.
        byte[] expected = Arrays.copyOfRange(FileUtil.readFileToBytes(src), 58, 98);
        assertArrayEquals(expected, FileUtil.readFileToBytes(dst));

        assertTrue(FileUtil.copy(src, dst, 4096));
        assertEquals(100, FileUtil.readFileToBytes(dst).length);
    }

    @Test
    public void copy_failsOnShortOrMissingSource() throws Exception {
        String dst = new File(tmp.getRoot(), "out").getPath();
        // 59 bytes cannot hold a 58-byte head plus a 2-byte tail, so copy returns false and the
        // check below confirms dst was not created.
        assertFalse(FileUtil.copy(received(59), dst, 4096, 58, 2));
        assertFalse(FileUtil.checkFileExit(dst));
        assertFalse(FileUtil.copy(new File(tmp.getRoot(), "none").getPath(), dst, 4096, 58, 2));
    }

    @Test
    public void copyDir_andDelFile_walkSubfolders() throws Exception {
        String from = new File(tmp.getRoot(), "rec").getPath();
        FileUtil.createDir(from + "/sub");
        assertTrue(FileUtil.SaveFile(from + "/sub/info.json", "{\"a\":1}"));
        String to = new File(tmp.getRoot(), "local/rec").getPath();

        // The target's parent local/ was never made, so copyDir creates it as well as sub/.
        FileUtil.copyDir(from, to, 2048);
        assertEquals("{\"a\":1}", FileUtil.readFileContend(to + "/sub/info.json"));

        assertTrue(FileUtil.delFile(new File(to)));
        assertFalse(new File(to).exists());
        // Deleting a folder that no longer exists returns false.
        assertFalse(FileUtil.delFile(new File(to)));
    }
}
