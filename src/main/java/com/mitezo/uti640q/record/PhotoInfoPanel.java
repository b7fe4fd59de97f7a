/*
 * Shows a record's metadata as a vertical list of label/value rows, with a title and two buttons
 * that each remove the panel's root view. initView builds one ComKeyValueView per field with a
 * localized label and an empty value, adds rows to lay_container and styles the right button as a
 * close icon. setData later fills the values.
 */
package com.mitezo.uti640q.record;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComKeyValueView;
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.language.LangHelp;

/**
 * 图片元数据面板
 */
public class PhotoInfoPanel extends BaseWidget {
    LinearLayout lay_container;
    Button btn_left, btn_right;
    TextView txt_title;

    ComKeyValueView item_time_create, item_gps, item_fileSize, item_emissivity, item_resolution_infrared,
        item_temper_env, item_humidity, item_distant, item_deviceKind, item_comments,
        item_temper_reflect, item_time_name, item_transmittance;

    public PhotoInfoPanel(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected View initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout._640q_photo_info_panel, null);
        lay_container = rootView.findViewById(R.id.lay_container);
        btn_left = rootView.findViewById(R.id.btn_left);
        btn_right = rootView.findViewById(R.id.btn_right);
        txt_title = rootView.findViewById(R.id.txt_title);

        // Each row starts with a localized label from LangHelp and an empty value until setData
        // runs.
        item_time_create = new ComKeyValueView(mContext);
        item_time_create.setImg(null, null);
        item_time_create.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_createTime));
        item_time_create.setTxt_value("");

        item_gps = new ComKeyValueView(mContext);
        item_gps.setImg(null, null);
        item_gps.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_gps));
        item_gps.setTxt_value("");

        item_fileSize = new ComKeyValueView(mContext);
        item_fileSize.setImg(null, null);
        item_fileSize.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_fileSize));
        item_fileSize.setTxt_value("");

        item_emissivity = new ComKeyValueView(mContext);
        item_emissivity.setImg(null, null);
        // The emissivity label uses the settings key set_sendRate, the same key the PDF edit panel
        // uses for its emissivity line.
        item_emissivity.setTxt_title(LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_sendRate));
        item_emissivity.setTxt_value("");

        item_resolution_infrared = new ComKeyValueView(mContext);
        item_resolution_infrared.setImg(null, null);
        item_resolution_infrared.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_resolution));
        item_resolution_infrared.setTxt_value("");

        item_temper_env = new ComKeyValueView(mContext);
        item_temper_env.setImg(null, null);
        item_temper_env.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_temper));
        item_temper_env.setTxt_value("");

        item_humidity = new ComKeyValueView(mContext);
        item_humidity.setImg(null, null);
        item_humidity.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_humidity));
        item_humidity.setTxt_value("");

        item_distant = new ComKeyValueView(mContext);
        item_distant.setImg(null, null);
        item_distant.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_distant));
        item_distant.setTxt_value("");

        item_temper_reflect = new ComKeyValueView(mContext);
        item_temper_reflect.setImg(null, null);
        item_temper_reflect.setTxt_title(LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_reflectTemp));
        item_temper_reflect.setTxt_value("");

        item_transmittance = new ComKeyValueView(mContext);
        item_transmittance.setImg(null, null);
        item_transmittance.setTxt_title(LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_transmittance));
        item_transmittance.setTxt_value("");


        item_deviceKind = new ComKeyValueView(mContext);
        item_deviceKind.setImg(null, null);
        item_deviceKind.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_deviceName));
        item_deviceKind.setTxt_value("");

        item_comments = new ComKeyValueView(mContext);
        item_comments.setImg(null, null);
        item_comments.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));
        item_comments.setTxt_value("");
        //...添加
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mContext, 40));
        lay_container.addView(item_time_create.getRoot(), params);
        lay_container.addView(item_fileSize.getRoot(), params);
        lay_container.addView(item_emissivity.getRoot(), params);
        lay_container.addView(item_resolution_infrared.getRoot(), params);
        lay_container.addView(item_temper_env.getRoot(), params);
        lay_container.addView(item_humidity.getRoot(), params);
        lay_container.addView(item_temper_reflect.getRoot(), params);
        lay_container.addView(item_deviceKind.getRoot(), params);

        // bindClick puts localized close text on btn_right, then initCloseBtn clears it and sets
        // the icon, so the icon shows only because this order is kept.
        bindClick();
        initCloseBtn();

        return rootView;
    }

    /**
     * Forces a 30x30dp icon-only button, replacing any text set earlier.
     */
    private void initCloseBtn() {
        btn_right.getLayoutParams().width = DeviceUtil.dip2px(mContext, 30);
        btn_right.getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        btn_right.setText("");
        btn_right.setBackground(mContext.getDrawable(R.drawable.com_ic_close_white));
    }

    /**
     * The left button uses a plain OnClickListener, so every tap closes. The right button uses
     * ComClickListener, where only onSingleClick closes and onFastClick does nothing.
     */
    private void bindClick() {
        btn_right.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_close));
        txt_title.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_title));
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutUtil.removeView(getRoot());
            }
        });
        btn_right.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                LayoutUtil.removeView(getRoot());
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
    }

    /**
     * The arguments come in a different order from the rows. The "" + concatenation turns a null
     * createTime or emissivity into the text "null", while the other values are passed through as
     * given.
     */
    public void setData(String emissivity, String createTime, String fileSize, String gps, String resolution,
                        String envTemper, String humidity, String distant, String deviceKind, String comments, String reflectTemper, String transmittance) {
        item_time_create.setTxt_value("" + createTime);
        item_fileSize.setTxt_value(fileSize);
        item_gps.setTxt_value(gps);
        item_emissivity.setTxt_value("" + emissivity);
        item_resolution_infrared.setTxt_value(resolution);
        item_temper_env.setTxt_value(envTemper);
        item_humidity.setTxt_value(humidity);
        item_distant.setTxt_value(distant);
        item_deviceKind.setTxt_value(deviceKind);
        item_comments.setTxt_value(comments);
        item_temper_reflect.setTxt_value(reflectTemper);
        item_transmittance.setTxt_value(transmittance);
    }

    /**
     * Labels are set only in initView, so this method does not relabel the rows.
     */
    @Override
    protected void updateTheme() {

    }
}
