/*
 * Adapts a list of Entry objects to rows that each show a title and a checkbox. getView reuses
 * recycled rows through a ViewHolder stored in the row's tag. It sets entryText and entryEnabled
 * on every call, so a reused row never keeps the previous entry's state. items is public; callers
 * that change it must then call notifyDataSetChanged, as ItemClickListener does.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mitezo.thermal_link.R;

import app.thermal.Entry;

import java.util.ArrayList;
import java.util.List;

public class SelectionAdapter extends BaseAdapter {
    public Context context;
    public List<Entry> items = new ArrayList<>();

    public SelectionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so click handling tells rows apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Entry item = items.get(position);
        if (convertView == null) {
            // Only new rows are inflated and given a holder; the tag set below is what the else
            // branch reads back on reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.seletor_list_item, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(item.entryText);
        holder.checkBox.setChecked(item.entryEnabled);
        return convertView;
    }


    public class ViewHolder {
        public TextView titleView;
        public CheckBox checkBox;
    }
}
