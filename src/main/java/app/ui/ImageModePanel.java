/*
 * Shows a titled row of four equal-width mode tabs and a seek bar with a value label. Each tab's
 * listener records it as selectedTab, deselects tabs with a different index, hides the seek bar,
 * updates the title, then forwards to its external callback. Only the fusion tab shows the seek
 * bar again. selectMode selects a tab by index from outside, and seek bar changes update the label
 * before reaching seekListener.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitezo.thermal_link.R;

import app.res.text.TextKey;
import app.thermal.CounterM;
import app.ui2.BaseView;
import app.ui2.TabItem;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图像获取方式面板，用于选择图像获取方式和设置相关参数。
 */
public class ImageModePanel extends BaseView {

    public LinearLayout tabGroup;
    public TextView titleText;

    public RelativeLayout seekBarLayout;
    public SeekBar seekBar;
    public TextView valueText;
    public List<TabItem> tabs;

    public TabItem selectedTab;

    /**
     * External hooks; each may be null and is checked before use.
     */
    public TabItem.TabItemListener visibleCallback;
    public TabItem.TabItemListener infraredCallback;
    public TabItem.TabItemListener fusionCallback;
    public TabItem.TabItemListener innerCallback;
    public SeekBar.OnSeekBarChangeListener seekListener;

    /**
     * 设置标题文本。
     *
     * @param text 标题文本
     */
    public void setTitle(String text){
        titleText.setText(text);
    }

    /**
     * 显示或隐藏调整条（SeekBar）。
     *
     * @param show true 显示；false 隐藏
     */
    public final void setSeekBarVisible(boolean show) {
        seekBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void hideSeekBar() {
        seekBarLayout.setVisibility(View.GONE);
    }

    /**
     * Compares by index, not identity: any tab with the same index as item is skipped even if it
     * is another object. Only currently selected tabs get setSelected(false).
     */
    public final void deselectOthers(TabItem item){
        try {
            for(TabItem v : tabs){
                if(item.index==v.index){
                    continue;
                }

                if(v.selected){
                    v.setSelected(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造函数，初始化面板。
     *
     * @param context Android上下文
     */
    public ImageModePanel(Context context) {
        super(context);
    }
    @Override
    public  View createView(){
        // tabs is rebuilt on each createView call, and the seek bar starts hidden.
        tabs=new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v= inflater.inflate(R.layout.tool_img_mode_panel, null, false);
        tabGroup=(LinearLayout) v.findViewById(R.id.lay_tabgroup);
        titleText=(TextView) v.findViewById(R.id.txt_title);
        seekBarLayout=(RelativeLayout) v.findViewById(R.id.lay_seekBar);
        seekBar=(SeekBar) v.findViewById(R.id.seekBar);
        valueText=(TextView)  v.findViewById(R.id.txt_value);
        hideSeekBar();
        //create tabs

        TabItem ti1=new TabItem(context);

        ti1.setBackgrounds(null,null);
        ti1.setIconBackground(context.getDrawable(R.drawable.ic_mode_infrared));
        // The first tab takes its index from CounterM.count; the others use fixed ids 1 to 3.
        // showModeTitle checks the same field, so its title follows that value.
        ti1.index= CounterM.count;


        TabItem ti2=new TabItem(context);
        ti2.setBackgrounds(null,null);
        ti2.setIconBackground(context.getDrawable(R.drawable.ic_mode_vissible));
        ti2.index=1;

        TabItem ti3=new TabItem(context);
        ti3.setBackgrounds(null,null);
        ti3.setIconBackground(context.getDrawable(R.drawable.ic_mode_ronghe));
        ti3.index=2;


        TabItem ti4=new TabItem(context);
        ti4.setBackgrounds(null,null);
        ti4.setIconBackground(context.getDrawable(R.drawable.ic_mode_inner));
        ti4.index=3;


        // One LayoutParams with weight 1 is shared, so the four tabs split the row width equally.
        LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(-1,-1);

        ll.weight=1;
        tabGroup.addView(ti1.view,ll);
        tabGroup.addView(ti2.view,ll);
        tabGroup.addView(ti3.view,ll);
        tabGroup.addView(ti4.view,ll);
        tabs.add(ti1);
        tabs.add(ti2);
        tabs.add(ti3);
        tabs.add(ti4);

        //listener
        ti1.listener=new TabItem.TabItemListener() {
            @Override
            public void onSelected() {
                // selectedTab is set before deselectOthers, so the comparison uses this tab's
                // index.
                selectedTab=tabs.get(0);
                deselectOthers(selectedTab);

                hideSeekBar();
                showModeTitle(selectedTab.index);
                if(infraredCallback!=null){
                    infraredCallback.onSelected();
                }

            }

            @Override
            public void onDeselected() {

                hideSeekBar();

                if(infraredCallback!=null){
                    infraredCallback.onDeselected();
                }
            }
        };

        ti2.listener=new TabItem.TabItemListener() {
            @Override
            public void onSelected() {
                selectedTab=tabs.get(1);

                deselectOthers(selectedTab);
                hideSeekBar();
                showModeTitle(selectedTab.index);

                if(visibleCallback!=null){
                    visibleCallback.onSelected();
                }
            }

            @Override
            public void onDeselected() {

                hideSeekBar();

                if(visibleCallback!=null){
                    visibleCallback.onDeselected();
                }
            }
        };

        ti3.listener=new TabItem.TabItemListener() {
            @Override
            public void onSelected() {
                selectedTab=tabs.get(2);

                deselectOthers(selectedTab);
                hideSeekBar();
                // hideSeekBar then setSeekBarVisible(true) leaves the seek bar visible, making
                // fusion the only mode with an adjustable value.
                setSeekBarVisible(true);
                showModeTitle(selectedTab.index);

                if(fusionCallback!=null){
                    fusionCallback.onSelected();
                }

            }

            @Override
            public void onDeselected() {

                hideSeekBar();

                if(fusionCallback!=null){
                    fusionCallback.onDeselected();
                }
            }
        };


        ti4.listener=new TabItem.TabItemListener() {
            @Override
            public void onSelected() {
                selectedTab=tabs.get(3);

                deselectOthers(selectedTab);
                hideSeekBar();
                showModeTitle(selectedTab.index);

                if(innerCallback!=null){
                    innerCallback.onSelected();
                }

            }

            @Override
            public void onDeselected() {

                if(innerCallback!=null){
                    innerCallback.onDeselected();
                }
            }
        };

        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw progress before the external listener sees the change.
                valueText.setText(""+progress);
                if(seekListener!=null){
                    seekListener.onProgressChanged(seekBar,progress,fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        return v;
    }


    /**
     * The title is updated even if no tab has modeId as its index; then selectedTab keeps its old
     * value. Only the first matching tab is selected.
     */
    public void selectMode(int modeId) {
        try {
            showModeTitle(modeId);
            TabItem ti=null;
            for(TabItem v : tabs){

                if(v.index==modeId){
                    ti=v;
                    break;
                }
            }

            if(ti!=null){
                selectedTab=ti;
                selectedTab.setSelected(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showModeTitle(int modeId) {
        try {
            String vv="";
            // Checked in order, so if CounterM.count equals 1, 2 or 3, that modeId gets the
            // thermal title. An unknown modeId sets an empty title.
            if(CounterM.count==modeId){
                vv=AppUtils.getMenuText(2,TextKey.imgMode_thermal);
            }else if(1==modeId){
                vv=AppUtils.getMenuText(2,TextKey.imgMode_digital);
            }else if(2==modeId){
                vv=AppUtils.getMenuText(2,TextKey.imgMode_fusion);
            }else if(3==modeId){
                vv=AppUtils.getMenuText(2,TextKey.imgMode_pip);
            }
            this.titleText.setText(vv);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
