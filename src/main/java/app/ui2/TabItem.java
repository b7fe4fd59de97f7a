/*
 * A tab view inflated from a layout, with a main icon and a top icon whose background shows
 * whether the tab is selected. Clicks go through TabToggleListener, which flips selected and calls
 * setSelected. setSelected swaps the top icon's background to the selected or normal drawable and
 * notifies listener. Both backgrounds stay null until setBackgrounds is called, so before that,
 * selection changes reach only the listener.
 */
package app.ui2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitezo.thermal_link.R;

public class TabItem {
    public View view;
    public int index ;
    public ImageView icon;
    public ImageView topIcon;

    public Context context ;

    public Drawable selectedBackground ,  normalBackground ;

    public boolean selected = false ;

    public TabItemListener listener;

    public void setIconSize(int w,int h){
        // Edits the icon's existing layout params in place instead of setting a new params object.
        icon.getLayoutParams().width = w  ;
        icon.getLayoutParams().height = h  ;
    }

    public void setIconBackground(Drawable background){
        // A null argument is ignored, so this cannot clear a background that is already set.
        if(background != null){
            icon.setBackground(background);
        }
    }

    public void setBackgrounds(Drawable normal, Drawable selected) {
        normalBackground = normal ;
        selectedBackground = selected ;
        // Null arguments are replaced, the normal one by an empty ColorDrawable and the selected
        // one by the shap_trans resource, so both fields are non-null afterwards.
        if(normalBackground == null)normalBackground = new ColorDrawable() ;
        if(selectedBackground == null)selectedBackground = context.getDrawable(R.drawable.shap_trans) ;
    }

    public interface  TabItemListener{
        void onSelected() ;
        void onDeselected() ;
    }
    public TabItem(Context context) {
        this.context = context ;
        view = LayoutInflater.from(context).inflate(R.layout.com_tab_item, null);
        icon = view.findViewById(R.id.img) ;
        topIcon = view.findViewById(R.id.img_top) ;
        TextView text = view.findViewById(R.id.text) ;
        view.setOnClickListener(new TabToggleListener(this));
    }

    public void setSelected(boolean selected) {
        // The listener is called on every call, even when the state does not change.
        this.selected = selected ;
        if(this.selected ){
            if(selectedBackground != null){
                topIcon.setBackground(selectedBackground);
            }
            if(listener != null){
                listener.onSelected();
            }
        }else{
            if(normalBackground != null){
                topIcon.setBackground(normalBackground);
            }
            if(listener != null){
                listener.onDeselected();
            }
        }
    }
}
