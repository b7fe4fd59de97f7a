/*
 * Builds the photo analysis menu: a tool bar holding an ImageMenuBar with six tabs, plus a sub-bar
 * where pop-up panels for mark-up, image mode, measure, palette and fusion are attached or
 * removed. Each toggle method creates its panel on first use and stores it in a field here. After
 * that it only adds or removes the panel's view, so the panel keeps its state while hidden. Tab
 * listeners built in createView and tool callbacks built in the constructor all call back into
 * this panel. createView must run before any toggle with show set to true, because that path adds
 * views to subBar.
 */
package app.filebrowser.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.mitezo.thermal_link.R;

import java.util.ArrayList;
import java.util.List;

import app.res.text.TextKey;
import com.mitezo.common.util.DeviceUtil;
import app.ui.AlarmPanel;
import app.ui.ColorStyleBar;
import app.ui.ImageModePanel;
import app.ui.LevelPanel;
import app.ui.ToolPanel;
import app.ui2.BaseView;
import app.ui2.TabItem;
import app.util.AppUtils;

public class ImageMenuPanel extends BaseView {
    /**
     * Created on the first createView call and kept, so later calls reuse the same bar and its
     * listeners.
     */
    public ImageMenuBar subMenu;
    /**
     * Each active handler closes its pop-up and then applies the chosen value to it;
     * onItemSelected and onEnabledChanged do nothing.
     */
    public MenuListener seekListener = new MenuListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is passed as the show flag: a user drag attaches the image panel, and any
            // other change detaches it. toggleImage must run first because it creates imageMenu
            // when null, and the next two lines use it. For progress 42, the label shows "42".
            toggleImage(ImageMenuPanel.this, fromUser);
            imageMenu.valueText.setText("" + progress);
            imageMenu.seekBar.setProgress(progress);
        }

        @Override
        public void onItemSelected(int index) {

        }

        @Override
        public void onValueSelected(int buttonId) {
            // toggleImage runs before selectMode for the same reason: it guarantees that imageMenu
            // exists.
            toggleImage(ImageMenuPanel.this, false);
            imageMenu.selectMode(buttonId);
        }

        @Override
        public void onAltSelected(int index) {
            // toggleFuse creates fuseMenu if needed, so selectLevel never sees a null panel.
            toggleFuse(ImageMenuPanel.this, false);
            fuseMenu.selectLevel(index);
        }

        @Override
        public void onItemToggled(int id, boolean selected) {
            // toggleMarkUp creates markUpMenu if needed before selectTab uses it.
            toggleMarkUp(ImageMenuPanel.this, false);
            markUpMenu.selectTab(id);
        }

        @Override
        public void onItemsChanged(int index, int[] items) {
            // togglePalette creates paletteMenu and its bitmaps if needed before selectPallet uses
            // it.
            togglePalette(ImageMenuPanel.this, false);
            paletteMenu.selectPallet(index);
        }

        @Override
        public void onEnabledChanged(boolean isEnabled) {

        }
    };
    /**
     * Supplied by the owner through the constructor and kept as given.
     */
    public MenuListener menuListener;

    public LinearLayout toolBar;
    public RelativeLayout subBar;
    /**
     * Holder whose height createView sets to 1.
     */
    public LinearLayout menuBoard;

    /**
     * Each pop-up stays null until its first toggle call; later toggles reuse the same instance.
     */
    public AlarmPanel markUpMenu;
    public ImageModePanel imageMenu;
    public ToolPanel measureMenu;
    public LevelPanel fuseMenu;
    public ColorStyleBar paletteMenu;

    /**
     * Built once in the constructor, so every measure panel created by toggleMeasure receives
     * these same instances.
     */
    public TabItem.TabItemListener pointCallback;
    public TabItem.TabItemListener lineCallback;
    public TabItem.TabItemListener rectCallback;
    public TabItem.TabItemListener roundCallback;
    public TabItem.TabItemListener contrastCallback;
    public TabItem.TabItemListener deleteCallback;

    /**
     * Creates only the six tool callbacks; the views are built later by createView.
     */
    public ImageMenuPanel(Context context, Activity activity, MenuListener menuListener) {
        super(context, activity);
        this.menuListener = menuListener;

        pointCallback = new PointToolCallback(ImageMenuPanel.this);
        lineCallback = new LineToolCallback(ImageMenuPanel.this);
        rectCallback = new RectToolCallback(ImageMenuPanel.this);
        roundCallback = new RoundToolCallback(ImageMenuPanel.this);
        contrastCallback = new ContrastToolCallback(ImageMenuPanel.this);
        deleteCallback = new DeleteToolCallback(ImageMenuPanel.this);
    }

    @Override
    public View createView() {
        // Inflated with no parent, so the caller must attach the returned view.
        View view = LayoutInflater.from(this.context).inflate(R.layout.home_menu_panel, null);
        toolBar = (LinearLayout) view.findViewById(R.id.lay_toolBar);
        subBar = (RelativeLayout) view.findViewById(R.id.lay_subBoolBar);
        menuBoard = (LinearLayout) view.findViewById(R.id.lay_menuBoard);
        // LayoutParams heights are in pixels, so the board starts 1 pixel tall.
        menuBoard.getLayoutParams().height = 1;

        // The bar's tabs are wired in this order: first is mark-up, second image mode, third
        // measure, fourth palette, fifth fusion and sixth pen.
        TabItem.TabItemListener markUpTabListener = new MarkUpTabListener(ImageMenuPanel.this);
        TabItem.TabItemListener imageSubMenuCallback = new ImageSubMenuCallback(ImageMenuPanel.this);
        TabItem.TabItemListener measureTabListener = new MeasureTabListener(ImageMenuPanel.this);
        TabItem.TabItemListener paletteTabListener = new PaletteTabListener(ImageMenuPanel.this);
        TabItem.TabItemListener fuseTabListener = new FuseTabListener(ImageMenuPanel.this);
        TabItem.TabItemListener penTabListener = new PenTabListener(ImageMenuPanel.this);

        // The bar is created only on the first call; later calls attach the existing bar instead.
        if (subMenu == null) {
            subMenu = new ImageMenuBar(context);
            subMenu.firstTabListener = markUpTabListener;
            subMenu.secondTabListener = imageSubMenuCallback;
            subMenu.thirdTabListener = measureTabListener;
            subMenu.fourthTabListener = paletteTabListener;
            subMenu.fifthTabListener = fuseTabListener;
            subMenu.sixthTabListener = penTabListener;
        }

        // Adds the view only when it is not already in this tool bar, detaching it from any
        // earlier parent first. Adding a view that already has a parent throws IllegalStateException.
        if (subMenu.rootView.getParent() != toolBar) {
            AppUtils.removeFromParent(subMenu.rootView);
            // -1 for both sizes is MATCH_PARENT, so the bar fills the tool bar.
            toolBar.addView(subMenu.rootView, -1, -1);
        }

        return view;
    }

    /**
     * Creates the mark-up panel on first use with its four mark callbacks and sets its title on
     * every call. It attaches the panel to the sub-bar when show is true and
     * AppUtils.isViewVisible reports it hidden; otherwise it removes the panel from its parent.
     */
    public static void toggleMarkUp(ImageMenuPanel panel, boolean show) {
        if (panel.markUpMenu == null) {


            panel.markUpMenu = new AlarmPanel(panel.context);
            panel.markUpMenu.markListener = new CenterMarkCallback(panel);
            panel.markUpMenu.heightListener = new MaxMarkCallback(panel);
            panel.markUpMenu.lowListener = new MinMarkCallback(panel);
            panel.markUpMenu.dataListener = new LabelMarkCallback(panel);

        }
        panel.markUpMenu.setTitle(AppUtils.getMenuText(2, TextKey.photo_menu_markUp));

        if (show) {
            if (!AppUtils.isViewVisible(panel.markUpMenu.view)) {
                // Width is two thirds of the device width using integer division: 1080 gives 720,
                // and 1000 gives 666. The panel is bottom-aligned with a 5 dp bottom margin and a
                // 12 dp left margin.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(panel.activity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = DeviceUtil.dip2px(panel.context, 5);
                params.leftMargin = DeviceUtil.dip2px(panel.context, 12);
                panel.subBar.addView(panel.markUpMenu.view, params);
            }
        } else {
            AppUtils.removeFromParent(panel.markUpMenu.view);
        }
    }

    /**
     * Same pattern as toggleMarkUp, but the title is set only when the panel is first created. Its
     * seek bar events go to a SeekBarForwarder.
     */
    public static void toggleImage(ImageMenuPanel panel, boolean show) {
        if (panel.imageMenu == null) {


            panel.imageMenu = new ImageModePanel(panel.context);
            panel.imageMenu.infraredCallback = new InfraredModeCallback(panel);
            panel.imageMenu.visibleCallback = new VisibleModeCallback(panel);
            panel.imageMenu.fusionCallback = new FusionModeCallback(panel);
            panel.imageMenu.innerCallback = new PipModeCallback(panel);
            panel.imageMenu.seekListener = new SeekBarForwarder(panel);
            panel.imageMenu.setTitle(AppUtils.getMenuText(2, TextKey.photo_menu_image));

        }

        if (show) {
            if (!AppUtils.isViewVisible(panel.imageMenu.view)) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(panel.activity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin= DeviceUtil.dip2px(panel.context, 5);
                params.leftMargin = DeviceUtil.dip2px(panel.context, 12);
                panel.subBar.addView(panel.imageMenu.view, params);
            }
        } else {
            AppUtils.removeFromParent(panel.imageMenu.view);
        }
    }

    /**
     * Same pattern with the measure tool panel, which spans the full device width and uses
     * rootView as its view.
     */
    public static void toggleMeasure(ImageMenuPanel panel, boolean show) {
        if (panel.measureMenu == null) {
            panel.measureMenu = new ToolPanel(panel.context);
            panel.measureMenu.pointListener = panel.pointCallback;
            panel.measureMenu.lineListener = panel.lineCallback;
            panel.measureMenu.rectListener = panel.rectCallback;
            panel.measureMenu.roundListener = panel.roundCallback;
            panel.measureMenu.contrastListener = panel.contrastCallback;
            panel.measureMenu.deleteListener = panel.deleteCallback;
        }
        panel.measureMenu.setTitle(AppUtils.getMenuText(2, TextKey.photo_menu_measure));

        if (show) {
            if (!AppUtils.isViewVisible(panel.measureMenu.rootView)) {
                // Uses the full device width, with the 12 dp left margin added on top.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(panel.activity), RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = DeviceUtil.dip2px(panel.context, 5);
                params.leftMargin = DeviceUtil.dip2px(panel.context, 12);;
                panel.subBar.addView(panel.measureMenu.rootView, params);
            }
        } else {
            AppUtils.removeFromParent(panel.measureMenu.rootView);
        }
    }

    /**
     * On first use, creates the palette bar with seven colour-map bitmaps in a fixed order and a
     * CallbackAdapter listener. After that it only sets the title and attaches or removes the bar.
     */
    public static void togglePalette(ImageMenuPanel panel, boolean show) {
        if (panel.paletteMenu == null) {


            panel.paletteMenu = new ColorStyleBar(panel.context);
            List<Bitmap> bitmap = new ArrayList<>();
            // The order of this list is the order passed to setBitmaps; each drawable must be a
            // BitmapDrawable, or toBitmap throws.
            bitmap.add(panel.toBitmap(panel.context.getDrawable(R.drawable.colormap_whitehot)));
            bitmap.add(panel.toBitmap(panel.context.getDrawable(R.drawable.colormap_redhot)));
            bitmap.add(panel.toBitmap(panel.context.getDrawable(R.drawable.colormap_iron)));
            bitmap.add(panel.toBitmap(panel.context.getDrawable(R.drawable.colormap_blackhot)));
            bitmap.add(panel.toBitmap(panel.context.getDrawable(R.drawable.colormap_rainbow_hc)));
            bitmap.add(panel.toBitmap(panel.context.getDrawable(R.drawable.colormap_lava)));
            bitmap.add(panel.toBitmap(panel.context.getDrawable(R.drawable.colormap_rainbow)));
            panel.paletteMenu.setBitmaps(bitmap);
            panel.paletteMenu.listener = new CallbackAdapter(panel);

        }
        panel.paletteMenu.setTitle(AppUtils.getMenuText(2, TextKey.photo_menu_palette));
        if (show) {
            if (!AppUtils.isViewVisible(panel.paletteMenu.root)) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(panel.activity), RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = DeviceUtil.dip2px(panel.context, 5);
                params.leftMargin = DeviceUtil.dip2px(panel.context, 12);
                panel.subBar.addView(panel.paletteMenu.root, params);
            }
        } else {
            AppUtils.removeFromParent(panel.paletteMenu.root);
        }
    }

    /**
     * Casts without checking the type, so any other Drawable type throws ClassCastException.
     * BitmapDrawable.getBitmap returns the drawable's own bitmap.
     */
    public final Bitmap toBitmap(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }

    /**
     * Same attach-or-remove pattern with a LevelPanel; no title is set here.
     */
    public static void toggleFuse(ImageMenuPanel panel, boolean show) {
        if (panel.fuseMenu == null) {
            panel.fuseMenu = new LevelPanel(panel.context);
            panel.fuseMenu.levelListener = new FuseMenuListener(panel);
        }
        if (show) {
            if (!AppUtils.isViewVisible(panel.fuseMenu.view)) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(panel.activity) * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = DeviceUtil.dip2px(panel.context, 5);
                params.leftMargin = DeviceUtil.dip2px(panel.context, 12);
                panel.subBar.addView(panel.fuseMenu.view, params);
            }
        } else {
            AppUtils.removeFromParent(panel.fuseMenu.view);
        }
    }

    /**
     * Callbacks from the menu pop-ups; seekListener implements every method.
     */
    public interface MenuListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onItemSelected(int i);

        void onItemToggled(int id, boolean selected);

        void onItemsChanged(int index, int[] enabledItems);

        void onEnabledChanged(boolean isEnabled);

        void onValueSelected(int buttonId);

        void onAltSelected(int levelValueAt);
    }
}
