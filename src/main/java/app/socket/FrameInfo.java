/*
 * Plain data holder pairing an int array with a text string.
 */
package app.socket;

public class FrameInfo {
    public int[] values;
    public String text;
}
