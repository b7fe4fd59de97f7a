/*
 * Builds a bottom bar of six icon tabs from the bottom_bar layout and keeps them in tabs, in the
 * same order as on screen. Each tab gets its own listener object, which holds a reference back to
 * this bar. deSelectOther lets one tab clear the selection of the others by comparing index
 * values. The constructor leaves the six public listener fields null.
 */
package app.filebrowser.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.thermal_link.R;

import com.mitezo.common.util.DeviceUtil;
import app.ui2.TabItem;

import java.util.ArrayList;
import java.util.List;

public class ImageMenuBar {
	public Context context;
	public LinearLayout tabGroup;
	public View rootView;

	public TabItem.TabItemListener firstTabListener;
	public TabItem.TabItemListener secondTabListener;
	public TabItem.TabItemListener thirdTabListener;
	public TabItem.TabItemListener fourthTabListener;
	public TabItem.TabItemListener fifthTabListener;
	public TabItem.TabItemListener sixthTabListener;

	public List<TabItem> tabs = new ArrayList<>();

	public ImageMenuBar(Context context) {
		this.context = context;
		// The layout is inflated without a parent, so callers must add rootView to a container
		// themselves.
		rootView = LayoutInflater.from(this.context).inflate(R.layout.bottom_bar, null);
		tabGroup = rootView.findViewById(R.id.lay_tabgroup);
		TabItem tabItem1 = new TabItem(this.context);
		tabItem1.setBackgrounds(null, null);
		tabItem1.setIconBackground(this.context.getDrawable(R.drawable.ic_mark));
		// deSelectOther matches tabs by index, so each tab needs a distinct value. They run 1 to 6
		// in list order.
		tabItem1.index = 1;

		TabItem tabItem2 = new TabItem(this.context);
		tabItem2.setBackgrounds(null, null);
		tabItem2.setIconBackground(this.context.getDrawable(R.drawable.ic_img_mode));
		tabItem2.index = 2;

		TabItem tabItem3 = new TabItem(this.context);
		tabItem3.setBackgrounds(null, null);
		tabItem3.setIconBackground((this.context.getDrawable(R.drawable.ic_tab_fenxi)));
		tabItem3.index = 3;

		TabItem tabItem4 = new TabItem(this.context);
		tabItem4.setBackgrounds(null, null);
		tabItem4.setIconBackground(this.context.getDrawable(R.drawable.ic_tab_sheban));
		tabItem4.index = 4;

		TabItem tabItem5 = new TabItem(this.context);
		tabItem5.setBackgrounds(null, null);
		tabItem5.setIconBackground(this.context.getDrawable(R.drawable.ic_tab_level));
		// Only the fifth tab gets an explicit icon size, 38 by 27 dp.
		tabItem5.setIconSize(DeviceUtil.dip2px(this.context, 38.0F), DeviceUtil.dip2px(this.context, 27.0F));
		tabItem5.index = 5;

		TabItem tabItem6 = new TabItem(this.context);
		tabItem6.setBackgrounds(null, null);
		tabItem6.setIconBackground((this.context.getDrawable(R.drawable.ic_tuya)));
		tabItem6.index = 6;

		// With MATCH_PARENT and weight 1 on all six tabs, the group's space is split equally among
		// them.
		LinearLayout.LayoutParams lprams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);
		lprams.weight = 1;

		// The views are added in the same order as the tabs list below, so a tab's screen position
		// matches its list position.
		tabGroup.addView(tabItem1.view, lprams);
		tabGroup.addView(tabItem2.view, lprams);
		tabGroup.addView(tabItem3.view, lprams);
		tabGroup.addView(tabItem4.view, lprams);
		tabGroup.addView(tabItem5.view, lprams);
		tabGroup.addView(tabItem6.view, lprams);

		tabs.add(tabItem1);
		tabs.add(tabItem2);
		tabs.add(tabItem3);
		tabs.add(tabItem4);
		tabs.add(tabItem5);
		tabs.add(tabItem6);

		// Each listener receives this bar, through which it can reach tabs and deSelectOther.
		tabItem1.listener = new TabFirstListener(this);
		tabItem2.listener = new TabSecondListener(this);
		tabItem3.listener = new TabThirdListener(this);
		tabItem4.listener = new TabFourthListener(this);
		tabItem5.listener = new TabFifthListener(this);
		tabItem6.listener = new TabSixthListener(this);

	}

	/**
	 * Unselects every selected tab whose index differs from the given tab's, and leaves the given
	 * tab as it is. Matching is by index, not identity. If tab 3 is passed, any selected tab among
	 * 1, 2, 4, 5 and 6 gets setSelected(false).
	 */
	public static void deSelectOther(ImageMenuBar bar, TabItem tab) {
		for (TabItem item : bar.tabs) {
			if (tab.index != item.index) {
				if (item.selected) {
					item.setSelected(false);
				}
			}
		}
	}
}
