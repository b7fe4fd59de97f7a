/*
 * Shows a popup covering the parent window, anchored at the bottom, that lists name and value rows
 * and holds an editable remark field for one host Activity. Rows are inserted into
 * ly_popup_image_info just before its last child. That child stays in place as a fixed footer and
 * is kept by clearItem. The title and value TextViews of each row are collected in itemList and
 * valueList in insertion order. A row built with voice support returns its play button and becomes
 * voiceText. Tapping the dismiss area closes the window, and tapping the remark field focuses it
 * and forces the soft keyboard.
 */
package com.example.mybasemodule.utils.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mybasemodule.R;

import java.util.ArrayList;
import java.util.List;

public class ImageInfoPopup {
    public interface Callback{
        public void onCallback(String ViewTAG);
    }

    /**
     * Set by registerCallback and read by onItemClick.
     */
    private SwitchPopup.Callback callback;
    private PopupWindow popupWindow;
    View popupView;

    Context mContext;

    LinearLayout ly_popup_media_info,ly_popup_image_info;
    EditText et_popup_image_info_editText;

    public TextView voiceText;

    /**
     * The Activity serves as the Context for inflation and for reaching the input method service;
     * both lists exist before initWindow runs.
     */
    public ImageInfoPopup(Activity activity){
        this.mContext=activity;
        this.activity=activity;
        itemList=new ArrayList<>();
        valueList=new ArrayList<>();
        initWindow();
    }

    List<TextView> itemList, valueList;

    void initWindow(){
        popupView= LayoutInflater.from(mContext).inflate(R.layout.popup_image_info_layout,null);
        // Both dimensions are MATCH_PARENT, so the window fills the area of its parent window.
        popupWindow=new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        ColorDrawable cDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(cDrawable);

        et_popup_image_info_editText=popupView.findViewById(R.id.et_popup_image_info_editText);
        ly_popup_media_info=popupView.findViewById(R.id.ly_popup_media_info);
        ly_popup_image_info=popupView.findViewById(R.id.ly_popup_image_info);

        LinearLayout ly_popup_pgi_dismiss=popupView.findViewById(R.id.popup_image_info_dissmiss);
        ly_popup_pgi_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        et_popup_image_info_editText=popupView.findViewById(R.id.et_popup_image_info_editText);
        // Requests focus first, then asks the input method to show the keyboard with SHOW_FORCED.
        et_popup_image_info_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_popup_image_info_editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_popup_image_info_editText, InputMethodManager.SHOW_FORCED);
            }
        });
        // Replaces the container's height from its XML layout with 0.
        ViewGroup.LayoutParams lp = ly_popup_image_info.getLayoutParams();
        lp.height = 0;
        ly_popup_image_info.setLayoutParams(lp);
    }

    /**
     * Applies only while popupWindow exists, which holds from construction onward because nothing
     * here clears it.
     */
    public void setDismissListener(PopupWindow.OnDismissListener listener){
        if(this.popupWindow!=null){
            popupWindow.setOnDismissListener(listener);
        }
    }

    Activity activity;

    /**
     * Adds a plain row without a voice button and discards the null result.
     */
    public void addItem(String Name,String Value){
        addItem(Name,Value,false);
    }

    /**
     * hasVoice picks the voice row layout and returns its play button; otherwise it returns null.
     * Each voice row replaces voiceText, so voiceText points at the value of the latest voice row.
     */
    public ImageView addItem(String Name,String Value,boolean hasVoice){
        ImageView voicePlayButton;

        View v;
        if(hasVoice){
            v=LayoutInflater.from(mContext).inflate(R.layout.popup_imginfo_voice_item,null);
            voicePlayButton=v.findViewById(R.id.iv_popup_imageInfo_player);
        }
        else{
            v=LayoutInflater.from(mContext).inflate(R.layout.popup_imginfo_item,null);
            voicePlayButton=null;
        }

        TextView itemTitleView=v.findViewById(R.id.tv_popup_imageInfo_item_);
        itemTitleView.setText(Name);
        itemList.add(itemTitleView);

        TextView itemValueView=v.findViewById(R.id.tv_popup_imageInfo_value_);
        itemValueView.setText(Value);

        if(hasVoice)voiceText=itemValueView;

        // The row then goes in at index getChildCount()-1, before the footer. For example, with
        // only the footer present the index is 0 and the row comes first; with no children the
        // index is -1, which ViewGroup treats as append.
        valueList.add(itemValueView);

        // 插入到最后一个子视图之前
        ly_popup_image_info.addView(v,ly_popup_image_info.getChildCount()-1);

        return voicePlayButton;
    }

    public void clearItem(){
        // 保留最后一个子视图
        int childCount=ly_popup_image_info.getChildCount()-1;
        // Removes index 0 childCount times. For example, with three rows and the footer it removes
        // three views and leaves the footer; with an empty container the loop does not run.
        for(int i=0;i<childCount;i++){
            ly_popup_image_info.removeViewAt(0);
        }
        itemList.clear();
        valueList.clear();
    }

    public void setRemark(String remark){
        // Replaces any text the user has typed.
        et_popup_image_info_editText.setText(remark);
    }

    public void setHint(String Hint){
        et_popup_image_info_editText.setHint(Hint);
    }

    /**
     * 显示弹窗
     */
    public void show(View paraentView){
        if (null==popupWindow || popupWindow.isShowing()){
            return;
        }

        // Anchored at the bottom with no offset; a call while already showing does nothing.
        popupWindow.showAtLocation(paraentView,Gravity.BOTTOM,0,0);
    }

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


    public void registerCallback(SwitchPopup.Callback callback){
        this.callback=callback;
    }

    /**
     * Forwards ViewTAG only when a callback has been registered.
     */
    public void onItemClick(String ViewTAG){
        if(callback!=null){
            callback.onCallback(ViewTAG);
        }
    }
}
