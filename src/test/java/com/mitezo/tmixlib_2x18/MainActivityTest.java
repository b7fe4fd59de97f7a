package com.mitezo.tmixlib_2x18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The algorithm test screen fuses the infrared and visible images of its test folders through
 * the evdato algorithms and shows the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
// real bitmap pixels: the screen copies Bitmap bytes into the algorithm's input
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private static final int IR_W = 32, IR_H = 24, VI_W = 80, VI_H = 60;
    private File created;
    private final List<File> written = new ArrayList<>();
    /** What the screen's worker threads threw; the default handler is set while a screen runs. */
    private final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Test
    public void fusesTestDataAndShowsResult() throws Exception {
        ActivityController<MainActivity> controller = startAndAwaitResult(1, 1);
        ImageView imageView = controller.get().findViewById(R.id.imageView);
        Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

        TextView path = controller.get().findViewById(R.id.textView);
        assertTrue(path.getText().toString().endsWith("ir_0001.png"));
        // the fused image has the infrared image's size
        assertEquals(IR_W, shown.getWidth());
        assertEquals(IR_H, shown.getHeight());
        // its colours are the infrared image's: red on the left, blue on the right
        for (int y = 0; y < IR_H; y++) {
            int left = shown.getPixel(IR_W / 4, y), right = shown.getPixel(3 * IR_W / 4, y);
            assertTrue(Color.red(left) > Color.blue(left));
            assertTrue(Color.blue(right) > Color.red(right));
        }
        // the infrared halves are flat; the brightness varying down a column is the visible stripes
        int min = 255, max = 0;
        for (int y = 0; y < IR_H; y++) {
            int p = shown.getPixel(IR_W / 4, y);
            int lum = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            min = Math.min(min, lum);
            max = Math.max(max, lum);
        }
        assertTrue("visible detail in the fused image: " + min + ".." + max, max - min > 60);
        controller.pause().stop().destroy();
    }

    @Test
    @Config(shadows = MainActivityTest.ThreadRecordingTextView.class)
    public void screenTextsAreSetOnTheMainThread() throws Exception {
        ThreadRecordingTextView.THREADS.clear();
        ActivityController<MainActivity> controller = startAndAwaitResult(1, 1);
        ImageView imageView = controller.get().findViewById(R.id.imageView);
        assertTrue(imageView.getDrawable() != null);
        // the start notice and the result's path, whichever thread worked them out
        assertTrue(ThreadRecordingTextView.THREADS.size() >= 2);
        for (Thread t : ThreadRecordingTextView.THREADS) {
            assertSame(Looper.getMainLooper().getThread(), t);
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void destroyWhileFusingStopsTheWorkerFirst() throws Exception {
        ActivityController<MainActivity> controller = startAndAwaitResult(30, 30);
        List<Thread> workers = workers();
        assertFalse(workers.isEmpty());
        controller.pause().stop().destroy();
        // the instance is freed at destroy: the worker must be over by then, not fuse on with it
        for (Thread t : workers) {
            assertFalse("worker still running after destroy", t.isAlive());
        }
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }

    @Test
    public void fewerVisibleImagesFuseThePairsThereAre() throws Exception {
        ActivityController<MainActivity> controller = startAndAwaitResult(2, 1);
        ImageView imageView = controller.get().findViewById(R.id.imageView);
        assertTrue(imageView.getDrawable() != null);
        // the second infrared image has no visible partner: the worker ends without a throw
        for (Thread t : workers()) {
            t.join(15000);
            assertFalse(t.isAlive());
        }
        assertTrue(uncaught.toString(), uncaught.isEmpty());
        controller.pause().stop().destroy();
    }

    /** The screen's fusion worker threads that are running now. */
    private static List<Thread> workers() {
        List<Thread> workers = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(MainActivity.class.getName() + "$")) {
                workers.add(t);
            }
        }
        return workers;
    }

    /**
     * Starts the screen on test data of irCount infrared and viCount visible images and runs its
     * main looper until the first fused image is shown.
     */
    private ActivityController<MainActivity> startAndAwaitResult(int irCount, int viCount) throws Exception {
        makeTestData(new File("/storage/emulated/0/testData"), irCount, viCount);
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        ImageView imageView = controller.get().findViewById(R.id.imageView);
        // the worker waits a second, fuses the pair, then posts the result to the main looper
        long end = System.currentTimeMillis() + 15000;
        while (imageView.getDrawable() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    /** Notes the thread of each TextView.setText, then sets the text as usual. */
    @Implements(TextView.class)
    public static class ThreadRecordingTextView extends ShadowTextView {
        static final List<Thread> THREADS = new CopyOnWriteArrayList<>();
        @RealObject
        TextView real;

        @Implementation
        protected void setText(CharSequence text, TextView.BufferType type) {
            THREADS.add(Thread.currentThread());
            reflector(TextViewReflector.class, real).setText(text, type);
        }
    }

    @ForType(TextView.class)
    interface TextViewReflector {
        @Direct
        void setText(CharSequence text, TextView.BufferType type);
    }

    /**
     * Config, irCount infrared PNGs (red | blue) and viCount visible JPEGs (horizontal black/white
     * stripes), numbered from 0001.
     */
    private void makeTestData(File testData, int irCount, int viCount) throws IOException {
        File top = testData;
        while (top.getParentFile() != null && !top.getParentFile().exists()) {
            top = top.getParentFile();
        }
        if (!top.exists()) {
            created = top;
        }
        File ir = new File(testData, "ir"), vi = new File(testData, "vi");
        assertTrue(ir.mkdirs() || ir.isDirectory());
        assertTrue(vi.mkdirs() || vi.isDirectory());
        written.add(new File(testData, "imageAlgConfig.yaml"));
        Files.write(new File(testData, "imageAlgConfig.yaml").toPath(),
                "%YAML:1.0\nImgAlignRect:[8,6,72,54]\nImgLeftOffset:0\nImgTopOffset:0\n".getBytes(StandardCharsets.UTF_8));

        Bitmap irImage = Bitmap.createBitmap(IR_W, IR_H, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < IR_H; y++) {
            for (int x = 0; x < IR_W; x++) {
                irImage.setPixel(x, y, x < IR_W / 2 ? Color.rgb(230, 20, 20) : Color.rgb(20, 20, 230));
            }
        }
        Bitmap viImage = Bitmap.createBitmap(VI_W, VI_H, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < VI_H; y++) {
            for (int x = 0; x < VI_W; x++) {
                viImage.setPixel(x, y, (y / 6) % 2 == 0 ? Color.WHITE : Color.BLACK);
            }
        }
        for (int n = 1; n <= irCount; n++) {
            File f = new File(ir, String.format("ir_%04d.png", n));
            written.add(f);
            try (FileOutputStream out = new FileOutputStream(f)) {
                irImage.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        for (int n = 1; n <= viCount; n++) {
            File f = new File(vi, String.format("vi_%04d.jpg", n));
            written.add(f);
            try (FileOutputStream out = new FileOutputStream(f)) {
                viImage.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
    }

    /** Puts back the default handler; removes the folders this test made, or else just the files it wrote. */
    @After
    public void removeTestData() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        if (created != null) {
            delete(created);
        } else {
            for (File f : written) {
                f.delete();
            }
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
