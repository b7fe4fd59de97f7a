/*
 * Holds measured regions and shows them in a ListView through an inner BaseAdapter, converting
 * each row's temperatures from the base unit scale to the target one. Records are keyed by
 * regionId: the add, update and remove methods find a record by id, change the shared records
 * list, then copy that list into the adapter and refresh it. setRanges copies unit fields into the
 * panel's own Unit objects, which getView reads each time a row is drawn, so a range change shows
 * on the next redraw.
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
import app.thermal.Region;
import app.thermal.Unit;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DataPanel {

    public Context context;
    public ListView listView;
    public DataAdapter adapter;
    public View rootView;

    /**
     * Master list; the adapter keeps its own copy, so direct edits here only appear after a
     * mutating method or setItems copies it again.
     */
    public List<Region> records=new ArrayList<>();

    /**
     * Created once and overwritten field by field in setRanges; getView reads unitScale from both
     * to convert every temperature.
     */
    public Unit baseRange=new Unit();
    public Unit targetRange=new Unit();

    public int sortMode=0;
    public int filterMode=0;
    public int displayMode=0;

    public DataPanel(Context context){
        this.context=context;

        LinearLayout rootLayout=new LinearLayout(this.context);

        listView=new ListView(this.context);
        adapter=new DataAdapter(this.context);
        listView.setAdapter(adapter);

        LinearLayout.LayoutParams tableParams= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
                );

        rootLayout.addView(listView,tableParams);

        // No background, so whatever is behind the panel shows around the list.
        rootLayout.setBackground(null);

        rootView=rootLayout;
    }

    /**
     * Fields are copied rather than keeping the caller's objects, so later changes to the
     * arguments don't reach the panel. Each range has its own try: a null baseRange throws, is
     * printed and leaves the old base values, but targetRange is still copied.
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
     * Linear scan returning the first record with this id, or null when none matches; with
     * duplicate ids the later ones are never found.
     */
    public Region findById(int id){
        Region result=null;
        try {
            for (Region region:this.records) {
                if(region.regionId==id){
                    result=region;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            result=null;
        }
        return result;
    }

    /**
     * Uses regionName.equals, so a record whose regionName is null throws; the exception is
     * printed and null is returned even if a later record has the name.
     */
    public Region findByName(String name){
        Region result=null;
        try {
            for (Region region:this.records) {
                if(region.regionName.equals(name)){
                    result=region;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            result=null;
        }
        return result;
    }

    /**
     * Matches on regionId only. A null info throws on the first comparison and yields false; an
     * empty list gives false without touching info.
     */
    public boolean contains(Region info){
        boolean result=false;
        try {
            for (Region region:this.records) {
                if(region.regionId==info.regionId){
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
     * A new id is appended by reference. For a known id the stored object is kept and only
     * maxTemp, minTemp and avgTemp are copied, so its bounds and name stay as they were.
     */
    public void addOrUpdate(Region region){
        if(region==null){
            return;
        }
        boolean isExist=false;
        Region temp=null;
        for (Region region1:this.records) {
            if(region1.regionId==region.regionId){
                isExist=true;
                temp=region1;
                break;
            }
        }
        if(!isExist){
            this.records.add(region);
        }
        else{
            temp.maxTemp=region.maxTemp;
            temp.minTemp=region.minTemp;
            temp.avgTemp=region.avgTemp;
        }

        this.adapter.setItems(this.records);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Unlike addOrUpdate, an unknown id is never added; a known one gets its temperatures and its
     * left, right, top and bottom bounds copied. The adapter is refreshed either way.
     */
    public void update(Region record){
        if(record==null){
            return;
        }
        Region temp=this.find(record);
        if(temp!=null){
            temp.maxTemp=record.maxTemp;
            temp.minTemp=record.minTemp;
            temp.avgTemp=record.avgTemp;
            temp.left=record.left;
            temp.right=record.right;
            temp.top=record.top;
            temp.bottom=record.bottom;
        }
        this.adapter.setItems(this.records);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Removes the stored record with the same id, which need not be the argument object itself; an
     * unknown id only refreshes the adapter.
     */
    public void remove(Region region){
        if(region==null){
            return;
        }
        boolean isExist=false;
        Region temp=null;
        for (Region region1:this.records) {
            if(region1.regionId==region.regionId){
                isExist=true;
                temp=region1;
                break;
            }
        }
        if(isExist){
            this.records.remove(temp);
        }
        this.adapter.setItems(this.records);
        this.adapter.notifyDataSetChanged();
    }

    public final Region find(Region record){
        Region result=null;
        if(record==null){
            return result;
        }
        for (Region region:this.records) {
            if(region.regionId==record.regionId){
              result=region;
              break;
            }
        }
        return result;
    }

    public class DataAdapter extends BaseAdapter{

        public Context context;
        public List<Region> items=new ArrayList<>();
        public DataAdapter(Context context){
            this.context=context;
        }
        /**
         * Copies the given list; passing this adapter's own items list would clear it before
         * addAll and leave it empty. A null list empties the adapter.
         */
        public void setItems(List<Region> items){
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
            // Reuses a recycled cell and its DataHolder from the tag, inflating data_item with no
            // parent only when no cell is given.
            DataHolder holder=null;
            if(cellView==null){
                LayoutInflater inflater= LayoutInflater.from(this.context);
                cellView= inflater.inflate(R.layout.data_item,null);
                holder=new DataHolder();
                holder.nameView=cellView.findViewById(R.id.txt_name);
                holder.maxView=cellView.findViewById(R.id.txt_max);
                holder.minView=cellView.findViewById(R.id.txt_min);
                holder.averageView=cellView.findViewById(R.id.txt_average);
                cellView.setTag(holder);
            }
            else{
                holder=(DataHolder)cellView.getTag();
            }

            //get raw value
            Region region=items.get(i);
            double min=region.minTemp;
            double max=region.maxTemp;
            double avg=region.avgTemp;

            //get current value
            String symbol= MyApp.instance.getConfig().sizeConfig.unitSymbol;
            int scale=MyApp.instance.getConfig().sizeConfig.unitScale;

            //convert
            min=AppUtils.roundFloat((float) AppUtils.convertTemperature((float) min,baseRange.unitScale, targetRange.unitScale),1);
            max=AppUtils.roundFloat((float) AppUtils.convertTemperature((float) max,baseRange.unitScale, targetRange.unitScale),1);;
            avg=AppUtils.roundFloat((float) AppUtils.convertTemperature((float) avg,baseRange.unitScale, targetRange.unitScale),1);


            holder.nameView.setText(items.get(i).shapeCode);

            if(items.get(i).shapeType==1){
                //shape type 1 shows only the average row
                holder.maxView.setVisibility(View.GONE);
                holder.minView.setVisibility(View.GONE);
                holder.averageView.setVisibility(View.VISIBLE);
                holder.averageView.setText(AppUtils.getMenuText(0,TextKey.com_dataPanel_avg)+avg);
            }
            else {
                //other shapes show max, min and avg rows
                holder.maxView.setText(AppUtils.getMenuText(0,TextKey.com_dataPanel_max)+min);
                holder.minView.setText(AppUtils.getMenuText(0,TextKey.com_dataPanel_min)+max);
                holder.averageView.setText(AppUtils.getMenuText(0,TextKey.com_dataPanel_avg)+avg);
                // Visibility must be reset here because a recycled cell may come from a shapeType
                // 1 row whose max and min views were hidden.
                holder.maxView.setVisibility(View.VISIBLE);
                holder.minView.setVisibility(View.VISIBLE);
                holder.averageView.setVisibility(View.VISIBLE);
            }

            return cellView;
        }
        public class DataHolder{
            public TextView nameView;
            public TextView maxView;
            public TextView minView;
            public TextView averageView;
        }
    }
}
