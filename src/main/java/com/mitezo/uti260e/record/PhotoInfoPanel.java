/*
 * Shows a photo's details as a vertical list of label/value rows under a localized title, with two
 * buttons that each close the panel. initView creates one row per field, each with a localized
 * label and a blank value, and attaches six of them to lay_container. setData later fills the
 * values by passing each argument to its row. The rows for GPS, ambient temperature, humidity,
 * distance, reflected temperature and transmittance receive values but are never attached to the
 * container, so they are not displayed.
 */
package com.mitezo.uti260e.record;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComKeyValueView;
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.language.LangHelp;

public class PhotoInfoPanel extends BaseWidget {
    LinearLayout lay_container;
    Button btn_left;
    Button btn_right;
    TextView txt_title;

    ComKeyValueView item_time_create;
    ComKeyValueView item_time_name;
    ComKeyValueView item_gps;
    ComKeyValueView item_fileSize;

    ComKeyValueView item_emissivity;
    ComKeyValueView item_resolution_infrared;
    ComKeyValueView item_temper_env;
    ComKeyValueView item_temper_reflect; //反射温度
    ComKeyValueView item_transmittance; //透射率

    ComKeyValueView item_humidity;
    ComKeyValueView item_distant;
    ComKeyValueView item_deviceKind;

    ComKeyValueView item_comments;

    /**
     * Holds no data at first; values appear only after setData is called.
     */
    public PhotoInfoPanel(Context mContext, Activity mActivity) {
        super(mContext, mActivity);
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._260e_photo_info_panel,null);
        lay_container =view.findViewById(R.id.lay_container);
        btn_left = view.findViewById(R.id.btn_left);
        btn_right = view.findViewById(R.id.btn_right);
        txt_title = view.findViewById(R.id.txt_title);

        // Every row is built the same way: null for both setImg arguments, a localized label, and
        // an empty value until setData runs.
        item_time_create = new ComKeyValueView(mContext);
        item_time_create.setImg(null,null);
        item_time_create.setTxt_title(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_createTime));
        item_time_create.setTxt_value("");

        item_gps = new ComKeyValueView(mContext);
        item_gps.setImg(null,null);
        item_gps.setTxt_title(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_gps));
        item_gps.setTxt_value("");

        item_fileSize = new ComKeyValueView(mContext);
        item_fileSize.setImg(null,null);
        item_fileSize.setTxt_title(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_fileSize));
        item_fileSize.setTxt_value("");

        item_emissivity = new ComKeyValueView(mContext);
        item_emissivity.setImg(null,null);
        // Emissivity, reflected temperature and transmittance use group-1 keys, the same ones
        // PdfReportPanel_Edit uses for those fields; the other rows use group 2.
        item_emissivity.setTxt_title(LangHelp.getValueByKey(mContext,1, LangKey_Com.set_sendRate));
        item_emissivity.setTxt_value("");

        item_resolution_infrared = new ComKeyValueView(mContext);
        item_resolution_infrared.setImg(null,null);
        item_resolution_infrared.setTxt_title(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_resolution));
        item_resolution_infrared.setTxt_value("");

        item_temper_env = new ComKeyValueView(mContext);
        item_temper_env.setImg(null,null);
        item_temper_env.setTxt_title(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_temper));
        item_temper_env.setTxt_value("");

        item_humidity = new ComKeyValueView(mContext);
        item_humidity.setImg(null,null);
        item_humidity.setTxt_title(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_humidity));
        item_humidity.setTxt_value("");

        item_distant = new ComKeyValueView(mContext);
        item_distant.setImg(null,null);
        item_distant.setTxt_title(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_distant));
        item_distant.setTxt_value("");

        item_temper_reflect = new ComKeyValueView(mContext);
        item_temper_reflect.setImg(null,null);
        item_temper_reflect.setTxt_title(LangHelp.getValueByKey(mContext,1,LangKey_Com.set_tempParam_reflectTemp));
        item_temper_reflect.setTxt_value("");

        item_transmittance = new ComKeyValueView(mContext);
        item_transmittance.setImg(null,null);
        item_transmittance.setTxt_title(LangHelp.getValueByKey(mContext,1,LangKey_Com.set_tempParam_transmittance));
        item_transmittance.setTxt_value("");

        item_deviceKind = new ComKeyValueView(mContext);
        item_deviceKind.setImg(null,null);
        item_deviceKind.setTxt_title(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_deviceName));
        item_deviceKind.setTxt_value("");

        item_comments = new ComKeyValueView(mContext);
        item_comments.setImg(null,null);
        item_comments.setTxt_title(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_remark));
        item_comments.setTxt_value("");

        // One LayoutParams object, full width and 40dp tall, is shared by all the rows, so
        // changing it later would resize every row. The order of the addView calls is the order on
        // screen.
        LinearLayout.LayoutParams lp_temp = new LinearLayout.LayoutParams(-1,DeviceUtil.dip2px(mContext,40));
        lay_container.addView(item_time_create.getRoot(),lp_temp);
        lay_container.addView(item_fileSize.getRoot(),lp_temp);
        lay_container.addView(item_emissivity.getRoot(),lp_temp);
        lay_container.addView(item_resolution_infrared.getRoot(),lp_temp);

        lay_container.addView(item_deviceKind.getRoot(),lp_temp);

        lay_container.addView(item_comments.getRoot(),lp_temp);
        // bindClick must run before initCloseBtn: bindClick sets the right button's text to the
        // localized close label, and initCloseBtn then clears that text and puts the close icon in
        // its place.
        bindClick();
        initCloseBtn();

        return view;
    }

    /**
     * Makes the right button a 30x30dp icon-only button.
     */
    private void initCloseBtn(){
        btn_right.getLayoutParams().width = DeviceUtil.dip2px(mContext,30);
        btn_right.getLayoutParams().height = DeviceUtil.dip2px(mContext,30);
        btn_right.setText("");
        btn_right.setBackground(mContext.getDrawable(R.drawable.com_ic_close_white));

    }
    private void bindClick(){

        btn_right.setText(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_dialog_close));
        txt_title.setText(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_title));
        // Both buttons close the panel the same way, by detaching the root view from its parent.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutUtil.removeView(getRoot());
            }
        });
        btn_right.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                LayoutUtil.removeView(getRoot());
            }

            @Override
            protected void onFastClick(View view) {

            }
        });
    }

    /**
     * The twelve string arguments are positional, and their order matches neither the on-screen
     * row order nor the field order. Swapping two of them compiles but shows values under the
     * wrong labels.
     */
    public void setData(String item_emissivity_value,
                        String item_time_create_value,
                        String item_fileSize_value,
                        String item_gps_value,
                        String item_resolution_infrared_value,
                        String item_temper_env_value,
                        String item_humidity_value,
                        String item_distant_value,
                        String item_deviceKind_value,
                        String item_comments_value,
                        String item_temper_reflect_value,
                        String item_transmittance_value
    ){
        // Concatenating with "" turns a null argument into the text "null" for the creation-time
        // and emissivity rows; the other rows receive the argument as given.
        item_time_create.setTxt_value(""+item_time_create_value);
        item_fileSize.setTxt_value(item_fileSize_value);
        item_gps.setTxt_value(item_gps_value);
        item_emissivity.setTxt_value(""+item_emissivity_value);
        item_resolution_infrared.setTxt_value(item_resolution_infrared_value);
        item_temper_env.setTxt_value(item_temper_env_value);
        item_humidity.setTxt_value(item_humidity_value);
        item_distant.setTxt_value(item_distant_value);
        item_deviceKind.setTxt_value(item_deviceKind_value);
        item_comments.setTxt_value(item_comments_value);
        item_temper_reflect.setTxt_value(item_temper_reflect_value);
        item_transmittance.setTxt_value(item_transmittance_value);
    }
    /**
     * Left empty because the labels are set only once, in initView.
     */
    @Override
    protected void updateTheme() {

    }
}
