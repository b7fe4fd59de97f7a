package com.example.mybasemodule.mView;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

/** The live image view: the picture it is given, rendered back at the view's size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyImageViewTest {

    @Test
    public void decodedPictureIsKeptAndRenderedAtTheViewSize() {
        // A decoded picture is immutable: red on the left half, blue on the right.
        Bitmap drawn = redLeftBlueRight(40, 20);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        drawn.compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap decoded = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());

        MyImageView view = new MyImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(decoded);
        view.layout(0, 0, 80, 40);

        Bitmap shown = view.getImageBitmap();
        assertEquals(80, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(10, 20));
        assertEquals(Color.BLUE, shown.getPixel(70, 20));
    }

    @Test
    public void renderedMarginsHoldNoEarlierPicture() {
        MyImageView view = new MyImageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 80, 80);
        Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        view.setImageBitmap(wide);
        assertEquals(Color.RED, view.getImageBitmap().getPixel(5, 40));

        // A tall picture is centred with margins left and right, where the wide one was drawn.
        Bitmap tall = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.BLUE);
        view.setImageBitmap(tall);
        Bitmap shown = view.getImageBitmap();

        assertEquals(Color.BLUE, shown.getPixel(40, 5));
        assertEquals(Color.TRANSPARENT, shown.getPixel(5, 40));
    }

    @Test
    public void fitAutoUnderAnUnspecifiedZeroHeightFillsTheWidth() {
        MyImageView view = new MyImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));

        // What a vertical scroll container may give its child.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(100, view.getMeasuredWidth());
        assertEquals(50, view.getMeasuredHeight());
    }

    @Test
    public void centerCropKeepsShowingTheMiddleOfEachNewPicture() {
        Bitmap picture = redLeftBlueRight(200, 100);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        MyImageView view = new MyImageView(activity);
        view.setImageBitmap(picture);
        view.setScaleMode(MyImageView.ScaleMode.CENTER_CROP);
        root.addView(view, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shadowOf(Looper.getMainLooper()).idle();
        // The next frame, of the same size, as the live view gets them.
        view.setImageBitmap(picture.copy(Bitmap.Config.ARGB_8888, false));
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // Cropped to the middle 100x100 at scale 1: the view is filled, red left, blue right.
        assertEquals(Color.RED, shown.getPixel(10, 10));
        assertEquals(Color.BLUE, shown.getPixel(90, 90));
    }

    /** A picture red on its left half and blue on its right. */
    private static Bitmap redLeftBlueRight(int width, int height) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int y = 0; y < height; y++) {
            for (int x = width / 2; x < width; x++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        return picture;
    }
}
