/*
 * Builds a horizontal strip of seven palette swatches and tracks the selected one. The constructor
 * creates each ColorStyleItem with colors from PaletteLoader.palettes by loop position, then
 * replaces names with menu text and remaps each item's index to a palette id. selectPallet
 * searches by that remapped index, not by position, and setBitmaps assigns previews in item order.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.thermal_link.R;

import app.res.text.TextKey;
import com.mitezo.common.util.DeviceUtil;
import app.thermal.files.PaletteLoader;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩色风格条，显示多个彩色块，可进行选择哪一个。
 *
 */
public class ColorStyleBar {

    /**
     * UI容器，包含所有色块项
     */
    public LinearLayout container;


    public PaletteListener listener;
    /**
     * 项列表，每项对应一种调色板
     */
    public List<ColorStyleItem> items;

    public Context context;

    public View root;

    /**
     * 标题文本
     */
    public TextView titleText;

    /**
     * 当前选中的色块
     */
    public ColorStyleItem selected;

    /**
     * Declares no methods, so a listener of this type receives no calls from this class.
     */
    public interface PaletteListener {
    }

    /**
     * 选中指定索引的调色板。
     *
     * @param paletteIx 调色板索引
     */
    public void selectPallet(int paletteIx) {
        // Takes the first item whose remapped index equals paletteIx; if none matches, selected
        // keeps its previous value.
        try {
            ColorStyleItem fd=null;
            for(ColorStyleItem item:items) {
                if(item.index==paletteIx){
                    fd=item;
                    break;
                }
            }
            if(fd!=null){
                selected=fd;
                selected.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造函数，初始化调色板条。
     *
     * @param context Android上下文
     */
    public ColorStyleBar (Context context){
        items=new ArrayList<>();
        this.context=context;
        int layoutId=R.layout.color_style_bar;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View inflatedLayout= inflater.inflate(layoutId, null, false);
        root=inflatedLayout;
        container=root.findViewById(R.id.lay_container);
        titleText=root.findViewById(R.id.txt_title);

        // Each swatch is 120x90 dp with a 5 dp left and 3 dp right margin, in pixels; one
        // LayoutParams instance is shared by all seven addView calls.
        int w=120;
        int h=90;
        w=DeviceUtil.dip2px(this.context,w);
        h=DeviceUtil.dip2px(this.context,h);

        LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(w,h);

        int m=5;
        m=DeviceUtil.dip2px(this.context,m);
        ll.leftMargin=m;
        m=3;
        m=DeviceUtil.dip2px(this.context,m);
        ll.rightMargin=m;



        // Colors follow loop position i, so they stay tied to palettes[i] even after index is
        // remapped below.
        int size=7;
        for(int i=0;i<size;i++){
            ColorStyleItem cs=new ColorStyleItem(this.context);

            cs.offDrawable=null;
            cs.onDrawable=null;

            // Both drawables were just set to null, so both assignments always run.
            if(cs.offDrawable==null)cs.offDrawable=new ColorDrawable();
            if(cs.onDrawable==null)cs.onDrawable=cs.context.getDrawable(R.drawable.shap_trans);
            cs.index=i;
            cs.setName("pallet "+i);

            int[] colors = PaletteLoader.palettes[i];
            cs.colors=colors;
            container.addView(cs.root,ll);
            this.items.add(cs);
            cs.listener=new PaletteItemListener(this, cs);
        }
        //set def names
        List<String> lst=new ArrayList<>(9);
        lst.add( AppUtils.getMenuText(0, TextKey.com_colName_whiteHot));
        lst.add(AppUtils.getMenuText(0,TextKey.com_colName_redHot));
        lst.add(AppUtils.getMenuText(0,TextKey.com_colName_ironRed));
        lst.add(AppUtils.getMenuText(0,TextKey.com_colName_blackHot));
        lst.add(AppUtils.getMenuText(0,TextKey.com_colName_rainBow_2));
        lst.add(AppUtils.getMenuText(0,TextKey.com_colName_rongyan));
        lst.add(AppUtils.getMenuText(0,TextKey.com_colName_rainBow_1));

        // Seven names for seven items, so the else branch runs and item i gets lst.get(i),
        // replacing its "pallet i" placeholder.
        if(lst.size()!=0){
            if(lst.size()<items.size()){
                int k=0;
                for(String item:lst){
                    items.get(k).setName(""+item);
                    k++;
                }
            }else {
                int i=0;
                for(ColorStyleItem item:items){
                    item.setName(""+lst.get(i));
                    i++;
                }
            }
        }

        // Position-to-palette-id map: item 0 gets 2, item 1 gets 3, item 2 gets
        // PaletteLoader.defaultPalette, and so on. If an index error occurs, the empty catch
        // leaves later items with their loop index.
        List<Integer> lst2=new ArrayList<>(9);
        lst2.add(2);
        lst2.add(3);
        lst2.add(PaletteLoader.defaultPalette);
        lst2.add(4);
        lst2.add(6);
        lst2.add(5);
        lst2.add(1);
        try {
            int ix=0;
            if(lst2.size()<items.size()){
                for(Integer item:lst2){
                    items.get(ix).index=item;
                    ix++;
                }
            }else {
                for(ColorStyleItem item:items){

                    item.index=lst2.get(ix);

                    ix++;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置标题文本。
     *
     * @param text 标题文本
     */
    public void setTitle(String text){
        titleText.setText(text);
    }

    /**
     * 为各个调色板设置预览位图。
     *
     * @param bitmaps 位图列表
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        //just add preview bitmaps
        if(bitmaps==null||bitmaps.size()==0) return;
        // Pairs bitmaps with items by position; a shorter list leaves trailing items without a
        // preview, extra bitmaps are ignored.
        int index=0;
        if(bitmaps.size()<items.size()){
            for(Bitmap bitmap :bitmaps){
                items.get(index).setPreview( bitmap);
                index++;
            }
        }else {
            for(ColorStyleItem item:items){
                item.setPreview( bitmaps.get(index));
                index++;
            }
        }
    }

}
