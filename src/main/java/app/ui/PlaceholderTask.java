/*
 * A Runnable whose run returns at once without doing anything.
 */
package app.ui;

public class PlaceholderTask implements Runnable
{
    public void run() {
    }
}
