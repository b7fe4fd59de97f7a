/*
 * Single-choice list panel. createView builds a ListView that fills a LinearLayout, backs it with
 * a SelectionAdapter and lets ItemClickListener handle taps. Callers fill adapter.items and
 * register a SelectionListener to learn which entry was chosen.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.thermal.Entry;

public class SelectionPanel extends BaseView {

    public ListView listView  ;
    public SelectionAdapter adapter ;
    /**
     * May be null; taps then only update the checkmarks.
     */
    public SelectionListener listener ;

    @Override
    public View createView() {

        LinearLayout lty = new LinearLayout(context);

        listView = new ListView(context);
        listView.setDividerHeight(0);
        // -1 is MATCH_PARENT for both width and height.
        lty.addView(listView, -1, -1);

        adapter = new SelectionAdapter(context);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickListener(this));
        return lty ;
    }

    public SelectionPanel(Context context) {
        super(context);
    }

    public interface SelectionListener {
        void onSelected(Entry selected);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
