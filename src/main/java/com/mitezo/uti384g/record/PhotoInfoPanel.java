/*
 * Displays a read-only list of photo properties as localized label/value rows, with two buttons
 * that close the panel. initView creates twelve rows, attaches eight of them to lay_container and
 * wires the buttons. setData later fills every row's value, and both buttons detach the panel's
 * root view.
 */
package com.mitezo.uti384g.record;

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
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.language.LangHelp;

public class PhotoInfoPanel extends BaseWidget {
    LinearLayout lay_container;
    ComKeyValueView item_time_name;
    ComKeyValueView item_emissivity;
    ComKeyValueView item_time_create;
    ComKeyValueView item_fileSize;
    ComKeyValueView item_gps;
    ComKeyValueView item_resolution_infrared;
    ComKeyValueView item_temper_env;
    ComKeyValueView item_humidity;
    ComKeyValueView item_distant;
    ComKeyValueView item_deviceKind;
    ComKeyValueView item_temper_reflect;
    ComKeyValueView item_transmittance;
    ComKeyValueView item_comments;
    Button btn_left, btn_right;
    TextView txt_title;

    public PhotoInfoPanel(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected View initView() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.m384g_photo_info_panel, null);
        lay_container = mView.findViewById(R.id.lay_container);
        btn_left = mView.findViewById(R.id.btn_left);
        btn_right = mView.findViewById(R.id.btn_right);
        txt_title = mView.findViewById(R.id.txt_title);

        // Each row is built the same way: no icons, a localized label, and an empty value until
        // setData runs.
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


        // One LayoutParams object, full width and 40dp tall, is shared by every attached row;
        // addView sets it on each child, so changing one row's params later changes them all.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(mContext, 40));
        // Attachment order sets display order: create time, file size, emissivity, resolution,
        // ambient temperature, humidity, reflected temperature, transmittance. The GPS, distance,
        // device and comment rows are built and filled by setData but not attached here.
        lay_container.addView(item_time_create.getRoot(), params);
        lay_container.addView(item_fileSize.getRoot(), params);
        lay_container.addView(item_emissivity.getRoot(), params);
        lay_container.addView(item_resolution_infrared.getRoot(), params);
        lay_container.addView(item_temper_env.getRoot(), params);
        lay_container.addView(item_humidity.getRoot(), params);
        lay_container.addView(item_temper_reflect.getRoot(), params);
        lay_container.addView(item_transmittance.getRoot(), params);
        // bindClick reads btn_left, btn_right and txt_title, so it must follow the findViewById
        // calls above.
        bindClick();

        return mView;
    }

    /**
     * Besides the listeners, this sets the localized close label and the panel title once;
     * updateTheme does not refresh them.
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
        // Only single clicks close the panel; the fast-click callback does nothing.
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
     * The argument order differs from the display order and starts with emissivity, so callers
     * must match positions. time_create and emissivity are concatenated with "", so a null there
     * shows as the text "null". The other values are passed on as given.
     */
    public void setData(String emissivity, String time_create, String filesize_in_MB, String gps, String resolution, String temper_extend, String humidity, String distant,
                        String deviceKind, String comments, String temper_reflect, String transmittance) {
        item_time_create.setTxt_value("" + time_create);
        item_fileSize.setTxt_value(filesize_in_MB);
        item_gps.setTxt_value(gps);
        item_emissivity.setTxt_value("" + emissivity);
        item_resolution_infrared.setTxt_value(resolution);
        item_temper_env.setTxt_value(temper_extend);
        item_humidity.setTxt_value(humidity);
        item_distant.setTxt_value(distant);
        item_deviceKind.setTxt_value(deviceKind);
        item_comments.setTxt_value(comments);

        item_temper_reflect.setTxt_value(temper_reflect);
        item_transmittance.setTxt_value(transmittance);

    }

    /**
     * Empty because all labels are set once, in initView and bindClick.
     */
    @Override
    protected void updateTheme() {

    }


}
