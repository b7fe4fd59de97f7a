/*
 * Shows a floating, foldable panel of rows, each giving a name and max, min and average values,
 * near the top-left of a parent view. Each addItem inflates a row, appends it to ly_analysis_ and
 * appends the matching AnalysisInfoBean to infoList. A list index and a child index therefore
 * always name the same row, and updateItem, setFocus and removeItem depend on this by using one
 * location for both. Focus is shown by text colour, orange when focused and white otherwise. The
 * content becomes visible when a row is added and invisible when cleared.
 */
package com.example.mybasemodule.utils.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mybasemodule.R;
import com.example.mybasemodule.bean.AnalysisInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AnalysisInfoPopup {
    /**
     * Receives the tag string that was passed to onItemClick.
     */
    public interface Callback{
        public void onCallback(String ViewTAG);
    }

    private Callback callback;
    private PopupWindow popupWindow;
    View popupView;

    Context mContext;

    LinearLayout ly_analysis_;
    ImageButton ib_fold_;
    /**
     * Starts unfolded, and each tap on ib_fold_ flips it.
     */
    boolean isFold=false;
    ImageButton ib_analysis_popup;

    public AnalysisInfoPopup(Context context){
        this.mContext=context;
        initWindow();
    }


    List<AnalysisInfoBean> infoList;

    /**
     * Called once from the constructor, so every view id used here must exist in
     * popup_analysis_layout.
     */
    void initWindow(){
        popupView= LayoutInflater.from(mContext).inflate(R.layout.popup_analysis_layout,null);
        // The MATCH_PARENT width set here is later replaced by a fixed 720 pixels. The transparent
        // drawable gives the window a background without drawing over the layout.
        popupWindow=new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        ColorDrawable cDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(cDrawable);

        ib_fold_=popupView.findViewById(R.id.ib_fold_);
        ly_analysis_=popupView.findViewById(R.id.ly_analysis_);
        ib_analysis_popup=popupView.findViewById(R.id.ib_analysis_popup);

        ib_fold_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFold=!isFold;

                // Folding uses GONE, so the hidden rows take no space and the window shrinks to
                // the remaining views.
                if(isFold){
                    ly_analysis_.setVisibility(View.GONE);
                    ib_fold_.setImageResource(R.drawable.ic_fold_up);
                }
                else{
                    ly_analysis_.setVisibility(View.VISIBLE);
                    ib_fold_.setImageResource(R.drawable.ic_fold_down);
                }
            }
        });

        popupWindow.setWidth(720);

        // One bean per row, in the same order as the children of ly_analysis_.
        infoList=new ArrayList<>();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

    }


    /**
     * isFoucs picks orange when true and white when false, the same rule setFocus applies later.
     * The bean keeps the four TextViews so later updates change the row in place.
     */
    public void addItem(String Name,String Max,String Min,String Avg,boolean isFoucs){
        View v=LayoutInflater.from(mContext).inflate(R.layout.popup_analysis_list_bean,null);
        TextView name=v.findViewById(R.id.tv_beanName_);
        TextView max=v.findViewById(R.id.tv_beanMax_);
        TextView min=v.findViewById(R.id.tv_beanMin_);
        TextView avg=v.findViewById(R.id.tv_beanAvg_);

        int color=mContext.getColor(R.color.text_orange);

        if(!isFoucs){
            color=mContext.getColor(R.color.base_text_white);
        }

        name.setTextColor(color);
        max.setTextColor(color);
        min.setTextColor(color);
        avg.setTextColor(color);

        AnalysisInfoBean info=new AnalysisInfoBean(name,max,min,avg);

        info.tv_beanName_.setText(Name);
        info.tv_beanMax_.setText(Max);
        info.tv_beanMin_.setText(Min);
        info.tv_beanAvg_.setText(Avg);
        ly_analysis_.addView(v);
        infoList.add(info);
        // Makes the content visible again after clear has hidden it.
        popupView.setVisibility(View.VISIBLE);
    }

    public void clear(){
        infoList.clear();
        ly_analysis_.removeAllViews();
        // INVISIBLE rather than GONE, so the window keeps its layout space while empty.
        popupView.setVisibility(View.INVISIBLE);
    }

    /**
     * location must be valid in both lists, or ArrayList throws IndexOutOfBoundsException. Later
     * rows shift down by one, so indices held by callers move too.
     */
    public void removeItem(int location){
        infoList.remove(location);
        ly_analysis_.removeViewAt(location);
    }

    /**
     * Changes text only, and the row keeps the colour last set.
     */
    public void updateItem(int location,String updateName,String updateMax,String updateMin,String updateAvg){
        AnalysisInfoBean info=infoList.get(location);

        info.tv_beanName_.setText(updateName);
        info.tv_beanMax_.setText(updateMax);
        info.tv_beanMin_.setText(updateMin);
        info.tv_beanAvg_.setText(updateAvg);
    }

    /**
     * Only types 0 and 1 change the icon; any other value leaves the current one.
     */
    public void setIcon(int type){
        if(type==0){
            ib_analysis_popup.setImageResource(R.drawable.ic_tool_);
        }

        if(type==1){
            ib_analysis_popup.setImageResource(R.drawable.ic_dbgj_);
        }

    }


    public void setFocus(int location,boolean isFocus){
        AnalysisInfoBean info=infoList.get(location);

        int color=mContext.getColor(R.color.text_orange);
        if(!isFocus){
            color=mContext.getColor(R.color.base_text_white);
        }

        info.tv_beanName_.setTextColor(color);
        info.tv_beanMax_.setTextColor(color);
        info.tv_beanMin_.setTextColor(color);
        info.tv_beanAvg_.setTextColor(color);
    }

    public int size(){
        return infoList.size();
    }


    /**
     * 显示弹窗
     */
    public void show(View paraentView){
        if (null==popupWindow || popupWindow.isShowing()){
            return;
        }

        // Placed 50 pixels from the left and 250 from the top of the window holding paraentView; a
        // call while already showing does nothing.
        popupWindow.showAtLocation(paraentView,Gravity.LEFT|Gravity.TOP,50,250);
    }

    /**
     * 弹窗消失
     */
    public void dismiss(){
        if (null==popupWindow){
            return;
        }

        if (popupWindow.isShowing()){
            popupWindow.dismiss ();
        }
    }

    /**
     * 判断弹窗是否展示
     */
    public boolean isShowing(){
        if (null==popupWindow){
            return false;
        }
        return popupWindow.isShowing();
    }


    /**
     * 设置contentView为null并释放弹窗引用
     */
    public void cleanupPopup(){
        // After this, show, dismiss and isShowing all treat the window as absent, so the popup
        // cannot be shown again.
        if (null==popupWindow){
            return;
        }
        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        popupWindow.setContentView(null);
        popupWindow = null;
    }

    public void registerCallback(Callback callback){
        this.callback=callback;
    }

    /**
     * Nothing is sent until registerCallback has run, and a later registration replaces the
     * earlier one.
     */
    public void onItemClick(String ViewTAG){
        if(callback!=null){
            callback.onCallback(ViewTAG);
        }
    }
}
