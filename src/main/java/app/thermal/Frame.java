/*
 * Serializable holder for an x, y pair and an int array named cells.
 */
package app.thermal;

import java.io.Serializable;

public class Frame implements Serializable {
    public int x;
    public int y;
    public int[] cells;

}
