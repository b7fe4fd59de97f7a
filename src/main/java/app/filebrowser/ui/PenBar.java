/*
 * Builds a pen-colour toolbar by inflating color_pen_bar and adding six 45dp tabs for white,
 * black, blue, green, yellow and red. Each tab's colour is kept in penColors at the same position
 * the tab has in tabs. Selecting a tab clears any other selected tab and then sends its colour to
 * colorListener. A tab losing its selection sends selectedColor instead. A throttled click
 * anywhere on the button bar is passed to buttonClickListener. Each callback reads the listener
 * fields when it fires, so they can be set after createView.
 */
package app.filebrowser.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

import java.util.ArrayList;
import java.util.List;

import app.ui2.BaseView;
import app.ui2.TabItem;
import app.ui2.ThrottledClickListener;
import com.mitezo.common.util.DeviceUtil;

public class PenBar extends BaseView {

    /**
     * Told the colour of each tab the user picks.
     */
    public interface ColorListener {
        void onColorSelected(int color);
    }

    /**
     * Tabs in display order: position i here matches penColors[i], while each tab's index field is
     * i + 1.
     */
    public List<TabItem> tabs;
    /**
     * The colour sent when a tab is deselected. createView sets it to black and does not change it
     * afterwards.
     */
    public int selectedColor;

    public LinearLayout tabGroup;
    public LinearLayout buttonBar;

    /**
     * Six colours read from resources, one for each tab.
     */
    public int[] penColors;
    
    /**
     * Receives accepted button-bar clicks. It may stay null, and then those clicks are dropped.
     */
    public View.OnClickListener buttonClickListener;
    
    /**
     * Receives colour changes. When null, tab changes only update the selection.
     */
    public ColorListener colorListener;

    @Override
    public View createView() {
        View root = LayoutInflater.from(context).inflate(R.layout.color_pen_bar, null);
        tabGroup = root.findViewById(R.id.lay_tabgroup);

        buttonBar = root.findViewById(R.id.lay_btn);
        tabs = new ArrayList<>();

        // The size must match the six tabs, because the listeners read penColors[0] to
        // penColors[5] and tabs.get(0) to tabs.get(5).
        penColors = new int[6];

        TabItem tab1 = new TabItem(context);
        tab1.setBackgrounds(null, null);
        tab1.setIconBackground(context.getDrawable(R.drawable.ic_pen_white));
        tab1.index = 1;

        TabItem tab2 = new TabItem(context);
        tab2.setBackgrounds(null, null);
        tab2.setIconBackground(context.getDrawable(R.drawable.ic_pen_black));
        tab2.index = 2;

        TabItem tab3 = new TabItem(context);
        tab3.setBackgrounds(null, null);
        tab3.setIconBackground(context.getDrawable(R.drawable.ic_pen_blue));
        tab3.index = 3;

        TabItem tab4 = new TabItem(context);
        tab4.setBackgrounds(null, null);
        tab4.setIconBackground(context.getDrawable(R.drawable.ic_pen_green));
        tab4.index = 4;

        TabItem tab5 = new TabItem(context);
        tab5.setBackgrounds(null, null);
        tab5.setIconBackground(context.getDrawable(R.drawable.ic_pen_yellow));
        tab5.index = 5;

        TabItem tab6 = new TabItem(context);
        tab6.setBackgrounds(null, null);
        tab6.setIconBackground(context.getDrawable(R.drawable.ic_pen_red));
        tab6.index = 6;

        // All six tabs share one 45x45dp params object.
        LinearLayout.LayoutParams primeParams = new LinearLayout.LayoutParams(
                DeviceUtil.dip2px(context, 45.0F),
                DeviceUtil.dip2px(context, 45.0F)
        );

        tabGroup.addView(tab1.view, primeParams);
        tabGroup.addView(tab2.view, primeParams);
        tabGroup.addView(tab3.view, primeParams);
        tabGroup.addView(tab4.view, primeParams);
        tabGroup.addView(tab5.view, primeParams);
        tabGroup.addView(tab6.view, primeParams);


        tabs.add(tab1);
        tabs.add(tab2);
        tabs.add(tab3);
        tabs.add(tab4);
        tabs.add(tab5);
        tabs.add(tab6);

        penColors[0] = context.getColor(R.color.white);
        penColors[1] = context.getColor(R.color.black);
        penColors[2] = context.getColor(R.color.blue);
        penColors[3] = context.getColor(R.color.green);
        penColors[4] = context.getColor(R.color.yellow);
        penColors[5] = context.getColor(R.color.red);

        selectedColor = penColors[1];

        tab1.listener = new TabItem.TabItemListener() {
            @Override
            public void onSelected() {

                // Other tabs are cleared before this tab's colour is sent, so anything their
                // deselection reports comes first and the listener ends on this tab's colour.
                deselectOthers(PenBar.this, tabs.get(0));

                if (colorListener != null) {

                    int color = penColors[0];
                    colorListener.onColorSelected(color);
                }

            }
            // Deselection reports selectedColor, not this tab's own white.
            @Override
            public void onDeselected() {
                if (colorListener != null) {

                    colorListener.onColorSelected(selectedColor);
                }
            }
        };

        tab2.listener = new TabItem.TabItemListener() {
            @Override
            public void onSelected() {
                deselectOthers(PenBar.this, tabs.get(1));
                if (colorListener != null) {
                    int color = penColors[1];
                    colorListener.onColorSelected(color);
                }
            }
            @Override
            public void onDeselected() {
                if (colorListener != null) {
                    colorListener.onColorSelected(selectedColor);
                }
            }
        };

        tab3.listener = new TabItem.TabItemListener() {
            @Override
            public void onSelected() {
                deselectOthers(PenBar.this, tabs.get(2));

                if (colorListener != null) {

                    int color = penColors[2];
                    colorListener.onColorSelected(color);
                }
            }

            @Override
            public void onDeselected() {

                if (colorListener != null) {
                    colorListener.onColorSelected(selectedColor);
                }
            }
        };

        tab4.listener = new TabItem.TabItemListener() {
            @Override
            public void onSelected() {
                deselectOthers(PenBar.this, tabs.get(3));

                if (colorListener != null) {

                    int color = penColors[3];
                    colorListener.onColorSelected(color);
                }
            }

            @Override
            public void onDeselected() {

                if (colorListener != null) {
                    colorListener.onColorSelected(selectedColor);
                }
            }
        };

        tab5.listener = new TabItem.TabItemListener() {
            @Override
            public void onSelected() {
                deselectOthers(PenBar.this, tabs.get(4));

                if (colorListener != null) {

                    int color = penColors[4];
                    colorListener.onColorSelected(color);
                }
            }

            @Override
            public void onDeselected() {

                if (colorListener != null) {
                    colorListener.onColorSelected(selectedColor);
                }
            }
        };

        tab6.listener = new TabItem.TabItemListener() {
            @Override
            public void onSelected() {
                deselectOthers(PenBar.this, tabs.get(5));

                if (colorListener != null) {

                    int color = penColors[5];
                    colorListener.onColorSelected(color);
                }
            }

            @Override
            public void onDeselected() {

                if (colorListener != null) {
                    colorListener.onColorSelected(selectedColor);
                }
            }
        };

        // The listener sits on the whole button bar container. The base class throttles clicks,
        // and accepted ones are forwarded only when buttonClickListener is set.
        buttonBar.setOnClickListener(new ThrottledClickListener(){

            @Override
            public void onClickAccepted(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(v);
                }
            }

            @Override
            public void onClickIgnored(View v) {
                
            }
        });
        return root;
    }

    /**
     * Clears every selected tab whose index differs from the selected tab's index, and clears
     * every selected tab when selected is null. Tabs are matched by their index field, not by
     * identity.
     */
    public static void deselectOthers(PenBar panel, TabItem selected) {
        for (TabItem tab : panel.tabs) {
            // Example: with the tab of index 3 passed in, an unselected tab 1 is skipped, tab 3 is
            // skipped by its index, and a selected tab 5 gets setSelected(false).
            if (selected != null && selected.index == tab.index || !tab.selected) {
                continue;
            }
            tab.setSelected(false);
        }
    }

    public PenBar(Context context) {
        super(context);
    }
}
