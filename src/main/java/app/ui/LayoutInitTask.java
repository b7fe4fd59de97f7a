/*
 * Posted by CameraFragment.createView; it hides the data panel and the hot bar by calling both
 * visibility setters with false.
 */
package app.ui;

public class LayoutInitTask implements Runnable {
    public final CameraFragment fragment;

    public LayoutInitTask(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.setTopBarVisible(false);
        this.fragment.setSideBarVisible(false);
    }
}
