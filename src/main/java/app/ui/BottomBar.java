/*
 * Builds a row of five icon tabs from the bottom_bar layout. Each tab's listener clears the other
 * tabs through selectTab and then forwards to one of the onTabOne to onTabFive slots. Those slots
 * are filled from outside after construction, so the listeners read them at event time and skip
 * null ones. The tabs list holds the tabs in display order, and its positions 0 to 4 pair with
 * TabItem index values 1 to 5.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.MyApp;

import com.mitezo.common.util.DeviceUtil;
import app.ui2.TabItem;

import java.util.ArrayList;
import java.util.List;

public class BottomBar
{
    public Context context;
    public View view;
    public LinearLayout tabGroup;
    public TabItem.TabItemListener onTabOne;
    public TabItem.TabItemListener onTabTwo;
    public TabItem.TabItemListener onTabThree;
    public TabItem.TabItemListener onTabFour;
    public TabItem.TabItemListener onTabFive;
    /**
     * Tab listeners look tabs up by list position, while selectTab compares the index field, so
     * the two numbering schemes must stay in step.
     */
    public List<TabItem> tabs=new ArrayList<>();

    public BottomBar(Context context)
    {
        this.context=context;
        LayoutInflater inflater = LayoutInflater.from(context);
        view=inflater.inflate(R.layout.bottom_bar, null);

        tabGroup=view.findViewById(R.id.lay_tabgroup);
        TabItem tabZero=new TabItem(context);

        tabZero.setBackgrounds(null, null);
        tabZero.setIconBackground( context.getDrawable(R.drawable.ic_mark));

        tabZero.index=1;

        TabItem tabOne=new TabItem(context);

        tabOne.setBackgrounds(null, null);
        tabOne.setIconBackground( context.getDrawable(R.drawable.ic_img_mode));
        tabOne.index=2;

        TabItem tabTwo=new TabItem(context);

        tabTwo.setBackgrounds(null, null);
        tabTwo.setIconBackground( context.getDrawable(R.drawable.ic_tab_fenxi));
        tabTwo.index=3;

        TabItem tabThree=new TabItem(context);
        tabThree.setBackgrounds(null, null);
        tabThree.setIconBackground( context.getDrawable(R.drawable.ic_tab_sheban));
        tabThree.index=4;

        TabItem tabFour=new TabItem(context);
        tabFour.setBackgrounds(null, null);
        tabFour.setIconBackground( context.getDrawable(R.drawable.ic_tab_level));
        // This is the only tab that overrides its icon size: 38 by 27 dp, converted to pixels.
        tabFour.setIconSize(DeviceUtil.dip2px(context, 38), DeviceUtil.dip2px(context,27));
        tabFour.index=5;



        // Width and height -1 are MATCH_PARENT, and weight 1 on every child splits the row evenly.
        // When the two image tabs are GONE, the remaining three share the row.
        LinearLayout.LayoutParams layoutParams0=new LinearLayout.LayoutParams(-1,-1);
        layoutParams0.weight=1;
        tabGroup.addView(tabZero.view, layoutParams0);
        tabGroup.addView(tabOne.view, layoutParams0);
        tabGroup.addView(tabTwo.view, layoutParams0);
        tabGroup.addView(tabThree.view, layoutParams0);
        tabGroup.addView(tabFour.view, layoutParams0);

        this.tabs.add(tabZero);
        this.tabs.add(tabOne);
        this.tabs.add(tabTwo);
        this.tabs.add(tabThree);
        this.tabs.add(tabFour);

        // The tabs are hidden, not removed, so list positions and indices stay the same whatever
        // the config flag says.
        if (!MyApp.instance.getConfig().imageTabsEnabled) {
            tabOne.view.setVisibility(View.GONE);
            tabTwo.view.setVisibility(View.GONE);
        }

        tabZero.listener = new TabZeroListener(this);
        tabOne.listener = new TabOneListener(this);
        tabTwo.listener = new TabTwoListener(this);
        tabThree.listener = new TabThreeListener(this);
        tabFour.listener = new TabFourListener(this);

    }


    /**
     * Deselects every selected tab whose index differs from the given one; it never marks the
     * given tab selected. A null tab throws inside the try and is only logged.
     */
    public final void selectTab(TabItem tab)
    {
        try {

            for (TabItem item : tabs) {
                if (tab.index == item.index) {
                    continue;
                }

                if (item.selected) {
                    item.setSelected(false);
                }
            }
        }
        catch (Exception ex)
        {

            ex.printStackTrace();
        }
    }




}
