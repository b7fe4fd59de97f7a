/*
 * Builds the temperature-unit settings screen: a title bar and a 200dp SelectionPanel listing
 * Celsius, Fahrenheit and Kelvin. createView builds the three entries and marks as selected only
 * the one whose id equals the configured unit code. It then hands the list to the panel's adapter
 * and refreshes it. The constructor relies on titleBar and unitList already being set; it replaces
 * the placeholder title with localized text and routes the panel's selection events through a
 * CallbackForwarder.
 */
package app.setting.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.MyApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.res.text.TextKey;
import app.thermal.Entry;
import com.mitezo.common.util.DeviceUtil;
import app.ui2.BaseView;
import app.ui2.SelectionAdapter;
import app.ui2.SelectionPanel;
import app.ui2.TitleBar;
import app.util.AppUtils;

public class TempUnitView extends BaseView
{
    public SelectionPanel.SelectionListener listHolder;
    public LinearLayout container;
    public LinearLayout headerLayout;
    public TitleBar titleBar;
    public SelectionPanel unitList;


    public TempUnitView(Context context)
    {
        super(context);
        TitleBar titleBar = this.titleBar;
        String tempUnit = AppUtils.getMenuText(1, TextKey.set_tmpUnit_title);
        // Replaces the placeholder title set in createView with the localized menu text.
        titleBar.titleView.setText(tempUnit);
        (this.unitList).setListener(new CallbackForwarder(this));
    }

    @Override
    public View createView()
    {
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.com_layout_acty, null);
        this.container = (LinearLayout) contentView.findViewById(R.id.lay_container);
        this.headerLayout = (LinearLayout) contentView.findViewById(R.id.header);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(this.context, 200.0f));
        this.unitList = new SelectionPanel(this.context);
        // Entry ids 0, 1 and 2 are the codes compared with sizeConfig.unitCode below. The
        // entryEnabled values set here are overwritten by that loop.
        Entry tempUnitCelsius = new Entry();
        tempUnitCelsius.entryId = 0;
        tempUnitCelsius.entryText = "\u2103";
        tempUnitCelsius.entryEnabled = true;
        Entry tempUnitFahrenheit = new Entry();
        tempUnitFahrenheit.entryId = 1;
        tempUnitFahrenheit.entryText = "\u2109";
        tempUnitFahrenheit.entryEnabled = false;
        Entry tempUnitKelvin = new Entry();
        tempUnitKelvin.entryId = 2;
        tempUnitKelvin.entryText = "K";
        tempUnitKelvin.entryEnabled = false;
        List<Entry> unitEntries = new ArrayList<>();
        unitEntries.add(tempUnitCelsius);
        unitEntries.add(tempUnitFahrenheit);
        unitEntries.add(tempUnitKelvin);

        // mark the currently configured unit as selected
        Iterator<Entry> unitIterator = unitEntries.iterator();
        while (unitIterator.hasNext())
        {
            Entry unitEntry = unitIterator.next();
            // Example: unitCode 1 leaves only the Fahrenheit entry enabled, and a code outside 0
            // to 2 leaves none enabled.
            if (MyApp.instance.getConfig().sizeConfig.unitCode == unitEntry.entryId)
            {
                unitEntry.entryEnabled = true;
            } else
            {
                unitEntry.entryEnabled = false;
            }
        }
        SelectionAdapter selectionAdapter = this.unitList.adapter;
        // The adapter's items field now refers to this same list; notifyDataSetChanged is what
        // makes the panel rebind and show it.
        selectionAdapter.items = unitEntries;
        selectionAdapter.notifyDataSetChanged();
        this.container.addView(this.unitList.view, layoutParams);
        this.titleBar = new TitleBar(this.context);
        this.headerLayout.addView(this.titleBar.view, -1, -1);
        this.titleBar.titleView.setText("温度单位");
        this.titleBar.backButton.setOnClickListener(new TempUnitClick(this));
        this.titleBar.rightButton.setVisibility(View.GONE);
        return contentView;
    }

}
