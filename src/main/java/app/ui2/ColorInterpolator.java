/*
 * Blends two colors channel by channel. The constructor caches each color's red, green and blue
 * values, and interpolate mixes those cached values, so extractChannels must be called again after
 * startColor or endColor changes.
 */
package app.ui2;

import android.graphics.Color;

public class ColorInterpolator {

    public int startColor;
    public int endColor;

    public int startRed, startGreen, startBlue;
    public int endRed, endGreen, endBlue;

    public ColorInterpolator(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        extractChannels();
    }

    public int interpolate(float fraction) {
        // Adding 0.5 before truncating rounds to nearest for fractions 0 to 1: red 0 to 255 at 0.5
        // gives 127.5 + 0.5 = 128, and 200 to 100 at 0.25 gives 175.5, kept as 175.
        int r = (int) ((endRed - startRed) * fraction + 0.5 + startRed);
        int g = (int) ((endGreen - startGreen) * fraction + 0.5 + startGreen);
        int b = (int) ((endBlue - startBlue) * fraction + 0.5 + startBlue);
        // Color.rgb returns an opaque color, so any alpha in the two inputs is dropped.
        return Color.rgb(r, g, b);
    }

    public final void extractChannels() {
        startRed = Color.red(startColor);
        startGreen = Color.green(startColor);
        startBlue = Color.blue(startColor);

        endRed = Color.red(endColor);
        endGreen = Color.green(endColor);
        endBlue = Color.blue(endColor);
    }
}
