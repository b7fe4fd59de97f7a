/*
 * Inflates tool_analyse_panel and builds six icon tabs in the order point, line, rect, round,
 * contrast, delete, adding each to lay_tabgroup and to tools in that same order. Each tab gets a
 * listener object holding this panel; the line, rect, round, contrast and delete listeners clear
 * their own tab through unselectTool using a fixed position in tools, then forward to the matching
 * public listener field if it is set. Reordering tools would send those listeners to the wrong
 * tab.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.thermal_link.R;

import app.ui2.TabItem;

import java.util.ArrayList;
import java.util.List;

public class ToolPanel {

    public Context context;
    public View rootView;

    /**
     * The constructor fixes the order; positions 0 to 5 are what the per-tool listeners read.
     */
    public List<TabItem> tools=new ArrayList<>();

    public TextView titleView;
    public LinearLayout tabGroup;

    public TabItem.TabItemListener pointListener;
    public TabItem.TabItemListener lineListener;
    public TabItem.TabItemListener rectListener;
    public TabItem.TabItemListener roundListener;
    public TabItem.TabItemListener contrastListener;
    public TabItem.TabItemListener deleteListener;

    public ToolPanel(Context context){
        this.context=context;

        LayoutInflater inflater=LayoutInflater.from(this.context);

        this.rootView=inflater.inflate(R.layout.tool_analyse_panel,null);

        this.tabGroup=this.rootView.findViewById(R.id.lay_tabgroup);

        this.titleView=this.rootView.findViewById(R.id.txt_title);

        TabItem pointTool=new TabItem(this.context);
        pointTool.setBackgrounds(null,null);
        pointTool.setIconBackground(this.context.getDrawable(R.drawable.ic_tool_point));
        // index runs from 1 to 6, one more than the tab's position in tools.
        pointTool.index=1;

        TabItem lineTool=new TabItem(this.context);
        lineTool.setBackgrounds(null,null);
        lineTool.setIconBackground(this.context.getDrawable(R.drawable.ic_tool_line));
        lineTool.index=2;

        TabItem rectTool=new TabItem(this.context);
        rectTool.setBackgrounds(null,null);
        rectTool.setIconBackground(this.context.getDrawable(R.drawable.ic_tool_rect));
        rectTool.index=3;

        TabItem roundTool=new TabItem(this.context);
        roundTool.setBackgrounds(null,null);
        roundTool.setIconBackground(this.context.getDrawable(R.drawable.ic_tool_round));
        roundTool.index=4;

        TabItem contrastTool=new TabItem(this.context);
        contrastTool.setBackgrounds(null,null);
        contrastTool.setIconBackground(this.context.getDrawable(R.drawable.ic_tool_contrast));
        contrastTool.index=5;

        TabItem deleteTool=new TabItem(this.context);
        deleteTool.setBackgrounds(null,null);
        deleteTool.setIconBackground(this.context.getDrawable(R.drawable.ic_tool_delete));
        deleteTool.index=6;

        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // Every tab gets weight 1 through the one shared params object, so the six split the
        // group's space equally.
        params.weight=1;

        this.tabGroup.addView(pointTool.view,params);
        this.tabGroup.addView(lineTool.view,params);
        this.tabGroup.addView(rectTool.view,params);
        this.tabGroup.addView(roundTool.view,params);
        this.tabGroup.addView(contrastTool.view,params);
        this.tabGroup.addView(deleteTool.view,params);

        this.tools.add(pointTool);
        this.tools.add(lineTool);
        this.tools.add(rectTool);
        this.tools.add(roundTool);
        this.tools.add(contrastTool);
        this.tools.add(deleteTool);

        // The public listener fields are null at this point; the forwarding listeners check for
        // null, so a tab can be tapped before its field is assigned.
        pointTool.listener=new SelectionForwarder(this);
        lineTool.listener=new LineToolListener(this);
        rectTool.listener=new RectToolListener(this);
        roundTool.listener=new RoundToolListener(this);
        contrastTool.listener=new ContrastToolListener(this);
        deleteTool.listener=new DeleteToolListener(this);
    }

    public void setTitle(String title){
        this.titleView.setText(title);
    }

    /**
     * Calls setSelected(false) only on a selected tab, so a tab that is already clear gets no
     * call.
     */
    public final void unselectTool(TabItem tool){
        if(tool.selected){
            tool.setSelected(false);
        }
    }
}
