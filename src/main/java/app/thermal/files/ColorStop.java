/*
 * Holds a color index and a float position for a gradient stop.
 */
package app.thermal.files;

public class ColorStop {
   public float position;
    public int  index;
    public ColorStop(int position, int index,   float alpha) {
        this.index = index;
        this.position = alpha;
    }
}
