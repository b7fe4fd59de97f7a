/*
 * Serializable rectangle given by left, top, right and bottom integer edges.
 */
package app.thermal.model;

import java.io.Serializable;

public class Region implements Serializable {
    public int left;
    public int top;
    public int right;
    public int bottom;

}
