/*
 * Builds the capture control bar: a touch board holding a centred shutter button, an optional
 * preview button on the right, a mode button on the left and a two-dot indicator at the top. mode
 * holds camera (0) or video (1). TouchBoardView uses the static accessors to change mode, swap the
 * shutter icon and move the dot highlight when it sees a horizontal swipe. The constructor body
 * uses container, so createView must have built the board before it runs.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;
import app.ui2.BaseView;
import app.ui2.ThrottledClickListener;
import app.util.AppUtils;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.MyApp;

import java.util.ArrayList;
import java.util.List;

public class CameraModePanel extends BaseView {

    public interface ModeListener{
        void onClose();
    }

    /**
     * Called through TouchBoardView when a swipe returns the panel from video to camera mode. May
     * be null.
     */
    public ModeListener modeListenerField;

    public static final int  GO_CAMERA = 0,

                             GO_VIDEO = 1;

    public TouchBoardView container;

    public PhotoButton cameraButton;

    public Marker videoButton;

    public Button previewButton;

    public List<ImageView> dots;

    public View.OnClickListener photoClickListener;

    public View.OnClickListener videoClickListener;

    /**
     * Starts in camera mode, which matches the first dot that the constructor highlights.
     */
    public int mode = GO_CAMERA;

    /**
     * TouchBoardView switches from video back to camera only while this is 0. Nothing in this
     * class changes it.
     */
    public int state = 0;

    public static int getMode(CameraModePanel modePanel) {
        return modePanel.mode;
    }

    /**
     * Returns the value just stored.
     */
    public static int setMode (CameraModePanel modePanel , int mode) {

        modePanel.mode = mode;
        return modePanel.mode;
    }

    public static PhotoButton getCameraButton (CameraModePanel modePanel) {

        return modePanel.cameraButton;
    }

    /**
     * Mode and dot index are the same number: mode 0 highlights the first dot and mode 1 the
     * second.
     */
    public static void applyMode(CameraModePanel modePanel,int mode) {

        modePanel.selectDot(mode);
    }

    public static ModeListener getModeListener (CameraModePanel modePanel) {

        return modePanel.modeListenerField;
    }

    public CameraModePanel(Context context) {
        super(context);

        dots = new ArrayList<>();
        // container is assigned only in createView, so createView must already have run here, or
        // this line throws a NullPointerException.
        container.setBackgroundColor(context.getColor(R.color.touchBoard));

        dots.clear();

        LinearLayout dotbox = new LinearLayout(context);

        ImageView dot1 = new ImageView(context);

        ImageView dot2 = new ImageView(context);

        dots.add(dot1);

        dots.add(dot2);

        // Each dot is 10 dp square. The 5 dp end margin on the first dot and the 5 dp start margin
        // on the second leave a 10 dp gap between them.
        LinearLayout.LayoutParams ly_dot1 = new LinearLayout.LayoutParams( DeviceUtil.dip2px(context, 10), DeviceUtil.dip2px(context, 10));
        LinearLayout.LayoutParams ly_dot2 = new LinearLayout.LayoutParams( DeviceUtil.dip2px(context, 10), DeviceUtil.dip2px(context, 10));

        ly_dot1.gravity = Gravity.CENTER_HORIZONTAL;

        int magi_dot = DeviceUtil.dip2px(context, 5);

        ly_dot1.setMarginEnd(magi_dot);

        ly_dot2.setMarginStart(magi_dot);

        dotbox.addView(dot1, ly_dot1);

        dotbox.addView(dot2, ly_dot2);

        // The dot box sits top centre on the board, 5 dp below the top edge.
        RelativeLayout.LayoutParams dotParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        dotParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        dotParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

        dotParam.setMargins(0, magi_dot, 0, 0);

        container.addView(dotbox, dotParam);

        selectDot(CameraModePanel.GO_CAMERA);

    }

    @Override
    public View createView() {
        container = new TouchBoardView(context);
        if (cameraButton == null) {
            cameraButton = new PhotoButton(context);
        }
        // A View can have only one parent, so a shutter button kept from an earlier createView
        // call is detached before it is added to the new board.
        AppUtils.removeFromParent(cameraButton.getRootView());
        RelativeLayout.LayoutParams photoParam = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(context, 60), DeviceUtil.dip2px(context, 60));
        photoParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        photoParam.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(cameraButton.getRootView(), photoParam);

        // If the config hides preview, the second call with false leaves the preview button
        // detached.
        addPreviewButton(true);

        if (!MyApp.instance.getConfig().showPreview) {
            addPreviewButton(false);
        }

        if (videoButton == null) {
            videoButton = new Marker(context);
            // The click listener is set only when the button is first created, so a reused button
            // keeps its original listener.
            videoButton.rootView.setOnClickListener(new MenuPanelClickListener(this));
        }

        AppUtils.removeFromParent(videoButton.rootView);
        RelativeLayout.LayoutParams modeParam = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(context, 60), DeviceUtil.dip2px(context, 60));
        modeParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        modeParam.addRule(RelativeLayout.CENTER_VERTICAL);
        modeParam.leftMargin = DeviceUtil.dip2px(context, 15);

        container.addView(videoButton.rootView, modeParam);

        // Each board gets a new BoardTouchListener tied to this panel. TouchBoardView casts to
        // this type and reads owner from it.
        container.setTouchListener(new BoardTouchListener());

        return container;
    }

    public class BoardTouchListener implements TouchBoardView.TouchListener {

        // lets the touch board reach the panel it belongs to
        public final CameraModePanel owner = CameraModePanel.this;

        public void onTouchDown(int x, int y) {
        }

        public void onTouchMove(int x, int y) {

        }

        public void onTouchUp(int x, int y) {

        }
    }

    /**
     * Creates the preview button once and reuses it. Each call first detaches it, and only
     * addOnRight true adds it back: 60 dp square at the right edge with a 15 dp margin. Clicks the
     * throttle accepts go to photoClickListener when it is set; clicks it ignores do nothing.
     */
    public final void addPreviewButton(boolean addOnRight){

        if(previewButton == null){
            previewButton = new Button(context);
            previewButton.setBackground(context.getDrawable(R.drawable.ic_tab_kejian_preview));
            previewButton.setOnClickListener(new ThrottledClickListener() {

                @Override
                public void onClickIgnored(View v) {

                }

                @Override
                public void onClickAccepted(View v) {
                    if(photoClickListener != null){
                        photoClickListener.onClick(v);
                    }
                }
            });
        }

        AppUtils.removeFromParent(previewButton);

        if(addOnRight){

            RelativeLayout.LayoutParams previewParam = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(context, 60), DeviceUtil.dip2px(context, 60));
            previewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            previewParam.addRule(RelativeLayout.CENTER_VERTICAL);
            previewParam.rightMargin = DeviceUtil.dip2px(context, 15);
            container.addView(previewButton, previewParam);
        }
    }

    /**
     * Out-of-range indexes change nothing. Otherwise every dot is reset to the normal image and
     * only the chosen one gets the checked image. For example, selectDot(1) leaves the first dot
     * normal and the second checked, while selectDot(2) does nothing.
     */
    public final void selectDot(int index){
        if(index >= dots.size() || index < 0) return;
        for(View v : dots){
            v.setBackground(context.getDrawable(R.drawable.ic_page_nor));
        }
        dots.get(index).setBackground(context.getDrawable(R.drawable.ic_page_checked));
    }

}
