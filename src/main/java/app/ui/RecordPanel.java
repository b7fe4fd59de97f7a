/*
 * Shows TextBlock records in a ListView using the same row layout as DataPanel, converting three
 * numeric fields of each block from the base unit scale to the target one. Records have no id:
 * matches(a, b) is true when every trimmed line of b occurs in a's joined text, and contains,
 * addOrUpdate, updateMatching and remove all find records through it, though not all pass the
 * arguments in the same order. After each change the shared records list is copied into the
 * adapter and redrawn.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.MyApp;

import app.res.text.TextKey;
import app.thermal.TextBlock;
import app.thermal.Unit;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordPanel {
    public Context context;
    public ListView listView;
    public RecordAdapter adapter;

    public View rootView;

    /**
     * Master list; the adapter holds a copy that each mutating method refreshes.
     */
    public List<TextBlock> records=new ArrayList<>();

    public Unit baseRange=new Unit();
    public Unit targetRange=new Unit();
    
    public RecordPanel(Context context){
        this.context=context;

        LinearLayout rootLayout=new LinearLayout(this.context);

        listView=new ListView(this.context);
        adapter=new RecordAdapter(this.context);
        listView.setAdapter(adapter);

        LinearLayout.LayoutParams tableParams= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        rootLayout.addView(listView,tableParams);

        rootLayout.setBackground(null);

        rootView=rootLayout;
    }

    /**
     * Copies fields, not references; a null argument throws inside its own try, is printed, and
     * leaves only that range unchanged.
     */
    public void setRanges(Unit baseRange,Unit targetRange){
        try {
            this.baseRange.unitCode = baseRange.unitCode;
            this.baseRange.unitScale = baseRange.unitScale;
            this.baseRange.unitSymbol = baseRange.unitSymbol;
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            this.targetRange.unitCode = targetRange.unitCode;
            this.targetRange.unitScale = targetRange.unitScale;
            this.targetRange.unitSymbol = targetRange.unitSymbol;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the same view as the rootView field.
     */
    public View getView2(){
        return this.rootView;
    }

    public class RecordAdapter extends BaseAdapter{

        public Context context;
        public List<TextBlock> items=new ArrayList<>();
        public RecordAdapter(Context context){
            this.context=context;
        }
        /**
         * A null list empties the adapter; passing the adapter's own items list would clear it
         * before addAll.
         */
        public void setItems(List<TextBlock> items){
            this.items.clear();
            if(items!=null){
                this.items.addAll(items);
            }
            this.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View cellView, ViewGroup viewGroup) {
            // Cells are recycled through the RecordHolder kept in the view tag; data_item is
            // inflated only when no cell is given.
            RecordHolder holder=null;
            if(cellView==null){
                LayoutInflater inflater= LayoutInflater.from(this.context);
                cellView= inflater.inflate(R.layout.data_item,null);
                holder=new RecordHolder();
                holder.nameView=cellView.findViewById(R.id.txt_name);
                holder.maxView=cellView.findViewById(R.id.txt_max);
                holder.minView=cellView.findViewById(R.id.txt_min);
                holder.averageView=cellView.findViewById(R.id.txt_average);
                cellView.setTag(holder);
            }
            else{
                holder=(RecordHolder)cellView.getTag();
            }

            //get raw value
            TextBlock region=items.get(i);
            double min=region.ratio;//max in textblock
            double max=region.left;//min in textblock
            double avg=region.right;

            //get current value
            String symbol= MyApp.instance.getConfig().sizeConfig.unitSymbol;
            int scale=MyApp.instance.getConfig().sizeConfig.unitScale;

            //convert
            min=AppUtils.roundFloat((float) AppUtils.convertTemperature((float) min,baseRange.unitScale, targetRange.unitScale),1);
            max=AppUtils.roundFloat((float) AppUtils.convertTemperature((float) max,baseRange.unitScale, targetRange.unitScale),1);;
            avg=AppUtils.roundFloat((float) AppUtils.convertTemperature((float) avg,baseRange.unitScale, targetRange.unitScale),1);


            holder.nameView.setText(items.get(i).text);

            if(items.get(i).lineCount==1){
                //a single line shows only the average row
                holder.maxView.setVisibility(View.GONE);
                holder.minView.setVisibility(View.GONE);
                holder.averageView.setVisibility(View.VISIBLE);
                holder.averageView.setText(AppUtils.getMenuText(0,TextKey.com_dataPanel_avg)+avg);
            }
            else {
                //otherwise max, min and avg rows are shown
                holder.maxView.setText(AppUtils.getMenuText(0,TextKey.com_dataPanel_max)+min);
                holder.minView.setText(AppUtils.getMenuText(0,TextKey.com_dataPanel_min)+max);
                holder.averageView.setText(AppUtils.getMenuText(0,TextKey.com_dataPanel_avg)+avg);
                // Visibility is reset because a recycled cell may come from a single-line row with
                // max and min hidden.
                holder.maxView.setVisibility(View.VISIBLE);
                holder.minView.setVisibility(View.VISIBLE);
                holder.averageView.setVisibility(View.VISIBLE);
            }

            return cellView;
        }
        public class RecordHolder{
            public TextView nameView;
            public TextView maxView;
            public TextView minView;
            public TextView averageView;
        }
    }

    /**
     * Argument order matters: the lines come from temp and the text from block. Example: if temp's
     * lines are " Area 2 " and "Max", it matches when block's joined text contains both "Area 2"
     * and "Max". A temp with no lines, or only blank lines, matches any block; any exception, such
     * as null lines, gives false.
     */
    public final boolean matches(TextBlock block, TextBlock temp) {
        try {
            String fea1 = block.joinLines();
            //every trimmed line of temp must occur in the joined text of block
            for (int i = 0; i < temp.lines.size(); i++) {
                String line = temp.lines.get(i);
                if (!fea1.contains(line.trim())) return false;
            }

            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Calls matches(info, region), so it is true when some stored block has all its lines inside
     * info's text, not the other way round.
     */
    public boolean contains(TextBlock info){
        boolean result=false;
        try {
            for (TextBlock region:this.records) {

                if(this.matches(info,region)){
                    result=true;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            result=false;
        }
        return  result;
    }

    /**
     * Uses matches(record, r): a stored block matches when all its lines occur in the new record's
     * text. On a match left, ratio and right are copied but the stored text is kept; otherwise the
     * record is appended by reference.
     */
    public void addOrUpdate(TextBlock record){
        if(record==null){
            return;
        }
        boolean isExist=false;
        TextBlock temp=null;
        try{
            for (TextBlock r:this.records) {

                if(this.matches(record,r)){

                    isExist=true;
                    temp=r;
                    break;
                }
            }

            if(!isExist){
                this.records.add(record);
            }
            else{
                temp.left=record.left;
                temp.ratio=record.ratio;
                temp.right=record.right;
            }

            this.adapter.setItems(this.records);
            this.adapter.notifyDataSetChanged();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The direction is reversed from addOrUpdate: the new record's lines must occur in a stored
     * block's text. On a match the text is copied too.
     */
    public void updateMatching(TextBlock record){
        if(record==null){
            return;
        }
        TextBlock target=null;
        try {
            for (TextBlock region:this.records) {
                if(this.matches(region,record)){
                    target=region;
                    break;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // A separate try so the adapter is still refreshed when the search threw and target stayed
        // null.
        try {
            if(target!=null){
                target.left=record.left;
                target.ratio=record.ratio;
                target.right=record.right;
                target.text=record.text;
            }
            this.adapter.setItems(this.records);
            this.adapter.notifyDataSetChanged();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same direction as updateMatching: removes the first stored block whose text contains every
     * line of record; if none matches, only the adapter is refreshed.
     */
    public void remove(TextBlock record){
        if(record==null){
            return;
        }
        boolean isExist=false;
        TextBlock temp=null;
        try{
            for (TextBlock r:this.records) {

                if(this.matches(r,record)){

                    isExist=true;
                    temp=r;
                    break;
                }
            }

            if(isExist){
                this.records.remove(temp);
            }
            this.adapter.setItems(this.records);
            this.adapter.notifyDataSetChanged();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

}
