/*
 * Hosts the thermal camera view. It inflates the layout, adds a full-size BitmapSurfaceView that
 * drawFrame paints, and places a DataPanel (topBar) and a HotBar (sideBar) inside dragView, with
 * position and rotation chosen by orientation. FrameHandler receives refresh messages that carry a
 * Region and, when data is present and the region is unlocked, hands a TempCalcTask to
 * tempExecutor. That task reads dataSource, scaleX and scaleY from this object and posts
 * MarkBusyTask, RefreshTask and ClearBusyTask back to the UI, which toggle Region.isLocked and
 * update topBar and dragView. createView must run before drawFrame, and before either bar setter
 * is asked to show a bar, because those use bitmapSurface and dragView.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.thermal.Region;
import app.thermal.ThermalMap;
import com.mitezo.common.util.DeviceUtil;
import app.ui2.BaseView;
import com.mitezo.common.widget.MoveLayout;
import app.util.AppUtils;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.widgets.BitmapSurfaceView;
import com.mitezo.uti384h_mob.widgets.DragView;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CameraFragment extends BaseView{
    /**
     * Keeps only a weak reference, so a queued message cannot keep a discarded fragment alive;
     * messages that arrive after it is collected are dropped at the null check.
     */
    public static class FrameHandler extends Handler {
        public WeakReference<CameraFragment> owner;

        public FrameHandler(CameraFragment owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraFragment fragment = owner.get();
            if (fragment == null)
                return;

            // Only messages whose what equals refreshWhat are handled, and msg.obj must then be a
            // Region or the cast throws.
            if (msg.what == fragment.refreshWhat) {
                Region region = (Region)msg.obj;
                // Without a raw grid there is nothing to measure, so the user gets a short toast
                // and the request is discarded rather than queued.
                if (fragment.dataSource == null
                        || fragment.dataSource.rawGrid == null) {
                    AppUtils.showShortToast(fragment.activity,"画面未刷新，请稍后");
                    return;
                }
                // only these shape types are measured
                if (region.shapeType == 4
                        || region.shapeType == 3
                        || region.shapeType == 2
                        || region.shapeType == 6
                        || region.shapeType == 1) {
                    // A locked region already has a calculation in flight (MarkBusyTask sets the
                    // flag and ClearBusyTask clears it), so repeated refreshes for it are ignored
                    // until that one finishes.
                    if (region.isLocked)
                        return;
                    // The Thread is never started; the executor calls its run method on a pool
                    // thread, and that run executes the TempCalcTask.
                    Thread task = new Thread(new TempCalcTask(this, fragment, region));
                    try {
                        if (fragment.tempExecutor != null) {
                            // Requests are dropped, not queued, once more than three pool threads
                            // are busy; with four active, for example, the region is skipped. If
                            // the 20-slot queue is full, execute throws
                            // RejectedExecutionException, which the catch below prints.
                            if (fragment.tempExecutor.getActiveCount() <= 3)
                                fragment.tempExecutor.execute(task);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Thermal data whose rawGrid the handler checks and which TempCalcTask queries with
     * findExtremePoints.
     */
    public ThermalMap dataSource;
    public BitmapSurfaceView bitmapSurface;
    public BitmapSurfaceView overlaySurface;
    public DataPanel topBar;
    public HotBar sideBar;
    /**
     * Rotation in degrees read by setTopBarVisible and setSideBarVisible when they place a bar;
     * set it before calling them.
     */
    public int orientation;
    /**
     * Divisors that TempCalcTask applies to region coordinates to reach data-grid coordinates, and
     * multipliers it applies to the found points on the way back; both start at 1, so coordinates
     * pass through unchanged.
     */
    public double scaleX;
    public double scaleY;

    public RelativeLayout cameraContent;
    public float ratio;
    public Handler handler;

    /**
     * Holds at most 20 waiting tasks and backs tempExecutor.
     */
    public BlockingQueue<Runnable> q = new LinkedBlockingQueue<>(20);
    public BlockingQueue<Runnable> q2 = new LinkedBlockingQueue<>(20);
    /**
     * Fixed pool of five threads with no idle timeout; the handler adds its own cap of three
     * active threads before submitting.
     */
    public ThreadPoolExecutor tempExecutor = new ThreadPoolExecutor(5, 5, 0, TimeUnit.MILLISECONDS, q);

    public RelativeLayout rootLayout;
    public DragView dragView;
    /**
     * Message what code that FrameHandler treats as a region refresh request.
     */
    public int refreshWhat = 100;
    public FrameListener frameListener;

    public CameraFragment(Context context, Activity activity) {
        super(context, activity);
        new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, q2);
        scaleY = 1;
        scaleX = 1;
        handler = new FrameHandler(this);
        ratio = 0.5f;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.usb_camera_frag, null, false);
        cameraContent = view.findViewById(R.id.camera_contend);
        rootLayout = view.findViewById(R.id.lay_root);
        // dragView must be looked up before the bar setters below, because showing a bar adds it
        // to dragView.
        dragView = view.findViewById(R.id.drag_view);

        // The bars are first added in their visible layout; LayoutInitTask, posted to rootLayout's
        // queue, later detaches both, so they start hidden.
        setSideBarVisible(true);
        setTopBarVisible(true);

        try {
            if (rootLayout != null) {
                rootLayout.post(new LayoutInitTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Deleting a movable shape removes its entry from the data panel; a bare Region carrying
        // only the id is passed to topBar.remove.
        dragView.deleteListener = new MoveLayout.DeleteMoveLayout() {
            @Override
            public void onDeleteMoveLayout(int regionId) {
                if (topBar != null) {
                    Region region = new Region();
                    region.regionId = regionId;
                    topBar.remove(region);
                }
            }

        };

        // A previous surface is stopped and detached, so calling createView again does not stack
        // two surfaces in cameraContent.
        if (bitmapSurface != null) {
            bitmapSurface.stop();
            AppUtils.removeFromParent(bitmapSurface);
            bitmapSurface = null;
        }

        // -1 is MATCH_PARENT, and rules 10 and 9 are ALIGN_PARENT_TOP and ALIGN_PARENT_LEFT, so
        // the frame fills the content area from its top-left corner.
        RelativeLayout.LayoutParams bitmapSurfaceParam = new RelativeLayout.LayoutParams(-1, -1);
        bitmapSurface = new BitmapSurfaceView(activity);
        bitmapSurfaceParam.addRule(10, RelativeLayout.TRUE);
        bitmapSurfaceParam.addRule(9, RelativeLayout.TRUE);
        bitmapSurface.setVisibility(View.VISIBLE);
        cameraContent.addView(bitmapSurface, bitmapSurfaceParam);
        return view;
    }

    /**
     * Shifts the overlay by (left, top) without resizing it: the negative right and bottom margins
     * cancel the positive ones, so with left 20 and top 10 the view keeps the parent's size and
     * moves 20 px right and 10 px down. Nothing happens while overlaySurface is null, and layout
     * errors are only printed.
     */
    public void setOverlayMargins(int top, int left) {
        try {
            if (overlaySurface != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                layoutParams.addRule(10, RelativeLayout.TRUE);
                layoutParams.addRule(9, RelativeLayout.TRUE);
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                layoutParams.rightMargin = -left;
                layoutParams.bottomMargin = -top;
                overlaySurface.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bitmap is ignored; bitmapSurface exists only after createView, so a frame drawn
     * earlier throws NullPointerException.
     */
    public void drawFrame(Bitmap bitmap) {
        if (bitmap == null)
            return;
        bitmapSurface.drawBitmap(bitmap);
    }

    /**
     * Creates the data panel on first use and always takes its root view out of any parent first,
     * so repeated calls re-place it instead of adding a child that already has a parent; with
     * visible false it simply stays detached.
     */
    public final void setTopBarVisible(boolean visible) {
        if (topBar == null)
            topBar = new DataPanel(this.activity);

        AppUtils.removeFromParent(topBar.rootView);
        if (visible) {
            int height;
            RelativeLayout.LayoutParams dataPanelParam;
            // The panel is 80 dp wide; rotated orientations give it the device height less 50 dp
            // as its height, while 0 and 360 wrap the content.
            int width = DeviceUtil.dip2px(activity, 80);
            height = DeviceUtil.getDeviceHeigh(activity) - DeviceUtil.dip2px(activity,50);
            dataPanelParam = new RelativeLayout.LayoutParams(width, -2);
            switch (orientation) {
                // Upright: rules 12 and 11 pin it to the bottom-right corner, and the rotation is
                // reset to 0 from any earlier placement.
                case 0:
                case 360:
                    dataPanelParam.addRule(12, RelativeLayout.TRUE);
                    dataPanelParam.addRule(11, RelativeLayout.TRUE);
                    dataPanelParam.height = -2;
                    topBar.rootView.setRotation(0);
                    break;
                // The negative top margin lifts the panel by its own height, putting its
                // bottom-right corner at the parent's top-right corner; that corner is also the
                // pivot for the -90 degree turn.
                case 90:
                    dataPanelParam.height = height;
                    dataPanelParam.addRule(10, RelativeLayout.TRUE);
                    dataPanelParam.addRule(11, RelativeLayout.TRUE);
                    dataPanelParam.topMargin = -dataPanelParam.height;
                    topBar.rootView.setPivotX(width);
                    topBar.rootView.setPivotY(dataPanelParam.height);
                    topBar.rootView.setRotation(-90);
                    break;
                // Pinned top-left and turned 180 degrees about its centre, so it flips in place.
                case 180:
                    dataPanelParam.addRule(10, RelativeLayout.TRUE);
                    dataPanelParam.addRule(9, RelativeLayout.TRUE);
                    dataPanelParam.height =  height;
                    topBar.rootView.setPivotX(width / 2);
                    topBar.rootView.setPivotY(dataPanelParam.height / 2);
                    topBar.rootView.setRotation(-180);
                    break;
                // Pinned bottom-left, raised by the panel width, then turned 90 degrees about its
                // bottom-left corner.
                case 270:
                    dataPanelParam.height =  height;
                    dataPanelParam.addRule(12, RelativeLayout.TRUE);
                    dataPanelParam.addRule(9, RelativeLayout.TRUE);
                    dataPanelParam.bottomMargin = width;
                    topBar.rootView.setPivotX(0);
                    topBar.rootView.setPivotY(dataPanelParam.height);
                    topBar.rootView.setRotation(90);
                    break;
            }
            // Any other orientation value matches no case, so the panel is added with only its 80
            // dp width and wrap-content height and keeps whatever rotation it had before.
            this.dragView.addView(topBar.rootView, dataPanelParam);
        }
    }

    public void onSelectionChanged(int selection) {
    }

    /**
     * Mirrors setTopBarVisible for the 60 dp wide hot bar, whose height in every handled
     * orientation is set to the full device height. 360 has no case here, so like any unhandled
     * value it keeps the match-parent height and its earlier rotation.
     */
    public final void setSideBarVisible(boolean visible) {
        if (sideBar == null)
            sideBar = new HotBar(this.activity, null);

        AppUtils.removeFromParent(sideBar.view);
        RelativeLayout.LayoutParams sideBarParam;
        if (visible) {
            int width = DeviceUtil.dip2px(activity, 60);
            sideBarParam = new RelativeLayout.LayoutParams(width, -1);
            switch (orientation) {
                // Upright: left edge with a 5 dp margin, centred vertically.
                case 0:
                    sideBarParam.height = DeviceUtil.getDeviceHeigh(activity);
                    sideBarParam.addRule(9, RelativeLayout.TRUE);
                    sideBarParam.leftMargin = DeviceUtil.dip2px(activity,5);
                    sideBarParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    sideBar.view.setRotation(0);
                    break;
                // Pinned bottom-left and pushed down by its full height, so its top-left corner
                // sits at the parent's bottom-left as the pivot for the -90 degree turn.
                case 90:
                    sideBarParam.height = DeviceUtil.getDeviceHeigh(activity);
                    sideBarParam.addRule(12, RelativeLayout.TRUE);
                    sideBarParam.addRule(9, RelativeLayout.TRUE);
                    sideBarParam.bottomMargin = -sideBarParam.height;
                    sideBar.view.setPivotX(0);
                    sideBar.view.setPivotY(0);
                    sideBar.view.setRotation(-90);
                    break;
                // Right edge with a 5 dp margin, centred vertically and flipped 180 degrees about
                // its centre.
                case 180:
                    sideBarParam.height = DeviceUtil.getDeviceHeigh(activity);
                    sideBarParam.addRule(11, RelativeLayout.TRUE);
                    sideBarParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    sideBarParam.rightMargin = DeviceUtil.dip2px(activity,5);
                    sideBar.view.setPivotX(width / 2);
                    sideBar.view.setPivotY(sideBarParam.height / 2);
                    sideBar.view.setRotation(-180);
                    break;
                // Pinned top-left and lifted by its full height, putting its bottom-left corner at
                // the parent's top-left as the pivot for a 90 degree turn.
                case 270:
                    sideBarParam.height = DeviceUtil.getDeviceHeigh(activity);
                    sideBarParam.addRule(10, RelativeLayout.TRUE);
                    sideBarParam.addRule(9, RelativeLayout.TRUE);
                    sideBarParam.topMargin = -sideBarParam.height;
                    sideBar.view.setPivotX(0);
                    sideBar.view.setPivotY(sideBarParam.height);
                    sideBar.view.setRotation(90);
                    break;
            }
            this.dragView.addView(sideBar.view, sideBarParam);
        }
    }

    /**
     * Told each frame drawn.
     */
    public interface FrameListener {
        void onFrame(Bitmap bitmap);
    }
}
