/*
 * Builds an alarm tool panel from the tool_mark_panel layout. createView inflates it, fills its
 * tab row with four equal-width icon tabs and keeps them in the tabs list in the same order. Each
 * tab gets its own TabItemListener that passes selection changes to the matching public listener
 * field, which may be null. setTitle, selectTab and the list positions used by the deselect
 * handlers all depend on createView having run first.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.thermal.CounterN;
import app.ui2.BaseView;
import app.ui2.TabItem;

import com.mitezo.thermal_link.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmPanel extends BaseView {

    public TextView titleText;
    public LinearLayout tabGroup;
    public List<TabItem> tabs;
    /**
     * These callbacks are read on each tab event, not when the tabs are built, so they can be set
     * or replaced after createView. If a field is null, that tab's events go no further than the
     * panel.
     */
    public TabItem.TabItemListener markListener, heightListener, lowListener, dataListener;

    @Override
    public View createView() {
        // The list is rebuilt on each createView call. Positions 0 to 3 are mark, height, low and
        // data, and the deselect handlers below look tabs up by these positions.
        tabs = new ArrayList<>();
        View root = LayoutInflater.from(context).inflate(R.layout.tool_mark_panel, null);
        tabGroup = root.findViewById(R.id.lay_tabgroup);
        titleText = root.findViewById(R.id.txt_title);

        TabItem markTab = new TabItem(context);
        markTab.setBackgrounds(null, null);
        markTab.setIconBackground(context.getDrawable(R.drawable.ic_mark));
        // selectTab matches on index, not on list position. Mark is 2, low is 1, data is 3, and
        // height takes CounterN.count.
        markTab.index = 2;

        TabItem heightTab = new TabItem(context);
        heightTab.setBackgrounds(null, null);
        heightTab.setIconBackground(context.getDrawable(R.drawable.ic_alarm_height));
        heightTab.index = CounterN.count;

        TabItem lowTab = new TabItem(context);
        lowTab.setBackgrounds(null, null);
        lowTab.setIconBackground(context.getDrawable(R.drawable.ic_alarm_low));
        lowTab.index = 1;

        TabItem dataTab = new TabItem(context);
        dataTab.setBackgrounds(null, null);
        dataTab.setIconBackground(context.getDrawable(R.drawable.ic_data));
        dataTab.index = 3;

        // Width and height of -1 mean MATCH_PARENT, and with weight 1 on each the four tabs share
        // the row equally.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -1);
        param.weight = 1.0F;
        tabGroup.addView(markTab.view, param);
        tabGroup.addView(heightTab.view, param);
        tabGroup.addView(lowTab.view, param);
        tabGroup.addView(dataTab.view, param);

        tabs.add(markTab);
        tabs.add(heightTab);
        tabs.add(lowTab);
        tabs.add(dataTab);

        markTab.listener = new TabItem.TabItemListener() {
            @Override
            public void onSelected() {
                if (markListener == null) return;
                markListener.onSelected();
            }

            @Override
            public void onDeselected() {
                // tabs.get(0) is markTab itself, so its own selected flag is cleared, if still
                // set, before the outside listener is told.
                deselectTab(tabs.get(0));
                if (markListener == null) return;
                markListener.onDeselected();
            }
        };

        heightTab.listener = new TabItem.TabItemListener() {
            @Override
            public void onSelected() {
                if (heightListener == null) return;
                heightListener.onSelected();
            }

            @Override
            public void onDeselected() {
                deselectTab(tabs.get(1));
                if (heightListener == null) return;
                heightListener.onDeselected();
            }
        };

        lowTab.listener = new TabItem.TabItemListener() {
            @Override
            public void onSelected() {
                if (lowListener == null) return;
                lowListener.onSelected();
            }

            @Override
            public void onDeselected() {
                deselectTab(tabs.get(2));
                if (lowListener == null) return;
                lowListener.onDeselected();
            }
        };

        dataTab.listener = new TabItem.TabItemListener() {
            @Override
            public void onSelected() {
                if (dataListener == null) return;
                dataListener.onSelected();
            }

            @Override
            public void onDeselected() {
                deselectTab(tabs.get(3));
                if (dataListener == null) return;
                dataListener.onDeselected();
            }
        };

        return root;
    }

    /**
     * setSelected(false) is called only when the selected flag is set. Any exception, including
     * one from a null tab, is printed and swallowed.
     */
    public final void deselectTab(TabItem tabItem){
        try {
            if (tabItem.selected) {
                tabItem.setSelected(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public AlarmPanel(Context context) {
        super(context);

    }

    public void setTitle(String title){
        titleText.setText(title);
    }

    /**
     * Selects the first tab in list order whose index matches and then stops, so if CounterN.count
     * equals another tab's index, the earlier tab in the list wins. An unknown index selects
     * nothing. A null tabs list before createView throws an exception, which is printed.
     */
    public void selectTab(int index){
        try {
            for(TabItem tab : tabs){
                if( tab.index == index ) {
                    tab.setSelected(true);
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
