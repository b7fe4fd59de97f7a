/*
 * Holds one mutable static int counter that is shared process-wide and starts at zero.
 */
package app.thermal;

public class CounterN {
    public static int count=0;

}
