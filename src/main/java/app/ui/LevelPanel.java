/*
 * Builds the colour-scale level panel from the same tool_mark_panel layout as the alarm panel,
 * with six equal-width icon tabs and a title that names the chosen level. Touch selection works
 * like radio buttons: the tab's handler clears the other tabs, updates the title and passes the
 * level on to the image menu listener reached through levelListener. selectLevel marks a tab from
 * code without running those handlers. Both paths need createView to have filled tabs first.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.filebrowser.ui.FuseMenuListener;
import app.filebrowser.ui.ImageMenuPanel;
import com.mitezo.common.util.DeviceUtil;
import app.res.text.TextKey;
import app.thermal.CounterL;
import app.ui2.BaseView;
import app.ui2.TabItem;
import app.util.AppUtils;

import com.mitezo.thermal_link.R;

import java.util.ArrayList;
import java.util.List;

public class LevelPanel extends BaseView {

    public LinearLayout tabGroup;
    public TextView levelText;
    public List<TabItem> tabs;
    public TabItem selectedTab;
    /**
     * Only checked for null and then used as a FuseMenuListener, since the interface itself
     * declares nothing.
     */
    public LevelSelectListener levelListener;

    @Override
    public View createView() {
        tabs = new ArrayList<>();
        View root = LayoutInflater.from(context).inflate(R.layout.tool_mark_panel, null);
        tabGroup = root.findViewById(R.id.lay_tabgroup);
        levelText = root.findViewById(R.id.txt_title);
        LinearLayout.LayoutParams param;
        // Each icon is 17 dp wide and 30 dp tall.
        int w = DeviceUtil.dip2px(context, 17);
        int h = DeviceUtil.dip2px(context, 30);

        TabItem centTab = new TabItem(context);
        centTab.setBackgrounds(null, null);
        centTab.setIconBackground(context.getDrawable(R.drawable.ic_level_cent));
        centTab.setIconSize(w, h);
        // index is the level code that updateLevelText and selectLevel match on, and it differs
        // from row order. The centre tab is fifth in the row but has code 4, and the auto tab
        // takes CounterL.count.
        centTab.index = 4;

        TabItem upTab = new TabItem(context);
        upTab.setBackgrounds(null, null);
        upTab.setIconBackground(context.getDrawable(R.drawable.ic_level_up));
        upTab.setIconSize(w, h);
        upTab.index = 3;

        TabItem downTab = new TabItem(context);
        downTab.setBackgrounds(null, null);
        downTab.setIconBackground(context.getDrawable(R.drawable.ic_level_down));
        downTab.setIconSize(w, h);
        downTab.index = 2;

        TabItem autoTab = new TabItem(context);
        autoTab.setBackgrounds(null, null);
        autoTab.setIconBackground(context.getDrawable(R.drawable.ic_level_agc));
        autoTab.setIconSize(w, h);
        autoTab.index = CounterL.count;

        TabItem scaleTab = new TabItem(context);
        scaleTab.setBackgrounds(null, null);
        scaleTab.setIconBackground(context.getDrawable(R.drawable.ic_level_ratio));
        scaleTab.setIconSize(w, h);
        scaleTab.index = 1;

        TabItem menuTab = new TabItem(context);
        menuTab.setBackgrounds(null, null);
        menuTab.setIconBackground(context.getDrawable(R.drawable.ic_level_menu));
        menuTab.setIconSize(w, h);
        menuTab.index = 5;

        // Width and height of -1 mean MATCH_PARENT, and with weight 1 the six tabs share the row
        // equally.
        param = new LinearLayout.LayoutParams(-1, -1);
        param.weight = 1.0F;
        tabGroup.addView(autoTab.view, param);
        tabGroup.addView(scaleTab.view, param);
        tabGroup.addView(downTab.view, param);
        tabGroup.addView(upTab.view, param);
        tabGroup.addView(centTab.view, param);
        tabGroup.addView(menuTab.view, param);

        tabs.add(autoTab);
        tabs.add(scaleTab);
        tabs.add(downTab);
        tabs.add(upTab);
        tabs.add(centTab);
        tabs.add(menuTab);
        for(TabItem tab : tabs){
            // Each handler captures its own tab from the loop variable.
            tab.listener = new TabItem.TabItemListener() {
                @Override
                public void onSelected() {

                    selectedTab = tab;
                    TabItem seleted = selectedTab;
                    // only one level tab stays selected
                    for(TabItem item : tabs){
                        // Tabs are compared by index rather than by identity, so another tab with
                        // the same code would also stay selected.
                        if( item.index == seleted.index ) continue;
                        if( item.selected ){
                            item.setSelected(false);
                        }
                    }
                    updateLevelText(selectedTab.index);
                    if(levelListener != null ){
                        int level = selectedTab.index;
                        // levelListener is cast to FuseMenuListener to reach the menu's listener,
                        // so it must be that type. The level is passed on only when that menu
                        // listener is set.
                        ImageMenuPanel.MenuListener menuListener = ((FuseMenuListener) levelListener).menu.menuListener;
                        if(menuListener != null){
                            menuListener.onAltSelected(level);
                        }
                    }
                }

                @Override
                public void onDeselected() {

                }
            };
        }
        return root;
    }

    public LevelPanel(Context context) {
        super(context);
    }

    /**
     * Maps a level code to a menu group 2 string: CounterL.count gives auto, 1 ratio, 2 below, 3
     * above, 4 section and 5 manual. They are tested in that order, so CounterL.count wins if it
     * equals one of the others. Any other code shows the literal Level. Errors, such as levelText
     * being null before createView, are printed.
     */
    public final void updateLevelText(int type){

        try {

            String text = "Level";
            if(CounterL.count == type){
                text = AppUtils.getMenuText(2, TextKey.colorScale_auto);
            }else if(1 == type){
                text = AppUtils.getMenuText(2, TextKey.colorScale_ratio);
            }else if(2 == type){
                text = AppUtils.getMenuText(2, TextKey.colorScale_below);
            }else if(3 == type){
                text = AppUtils.getMenuText(2, TextKey.colorScale_above);
            }else if(4 == type){
                text = AppUtils.getMenuText(2, TextKey.colorScale_section);
            }else if(5 == type){
                text = AppUtils.getMenuText(2, TextKey.colorScale_manual);
            }

            levelText.setText(text);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Updates the title first, even when no tab matches. For the first tab with the given code it
     * sets selectedTab and the selected flag directly. Writing a field runs no TabItem code, so
     * the onSelected handler, the clearing of other tabs and the menu call are all skipped. The
     * flag was just set, so the selected background is always used; if that background is null,
     * the method returns without touching the icon.
     */
    public void selectLevel(int type){

        try {

            updateLevelText(type);
            for (TabItem tab : tabs) {
                if( tab.index == type ) {
                    selectedTab = tab;
                    selectedTab.selected = true;
                    Drawable bg = null;
                    if (selectedTab.selected) {
                        bg = selectedTab.selectedBackground;
                    } else {
                        bg = selectedTab.normalBackground;
                    }
                    if (bg == null) return;
                    selectedTab.topIcon.setBackground(bg);
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An empty marker type. The tab handler casts any non-null listener to FuseMenuListener.
     */
    public interface LevelSelectListener{

    }

}
