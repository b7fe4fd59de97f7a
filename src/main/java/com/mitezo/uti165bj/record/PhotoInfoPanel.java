/*
 * Shows read-only photo details as key/value rows in a panel with a title and two buttons that
 * close it. initView builds twelve rows with localized keys and empty values, and adds six of them
 * to lay_container: creation time, file size, emissivity, infrared resolution, device name and
 * remark. setData writes values into all twelve rows, and only the added rows appear on screen.
 */
package com.mitezo.uti165bj.record;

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
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.language.LangHelp;

public class PhotoInfoPanel extends BaseWidget {

    LinearLayout lay_container;
    Button btn_left,btn_right;
    TextView txt_title;

    ComKeyValueView item_time_create,item_time_name,item_fileSize,item_emissivity,item_distant,
            item_resolution_infrared,item_humidity,item_temper_env,item_gps,item_deviceKind,
            item_temper_reflect,item_transmittance,item_comments;

    public PhotoInfoPanel(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._165bj_photo_info_panel, null);

        lay_container = view.findViewById(R.id.lay_container);

        btn_left = view.findViewById(R.id.btn_left);
        btn_right = view.findViewById(R.id.btn_right);
        txt_title = view.findViewById(R.id.txt_title);

        // Each row starts with no images, a localized key and an empty value, which setData fills
        // later.
        item_time_create = new ComKeyValueView(mContext);
        item_time_create.setImg(null, null);
        item_time_create.setTxt_title(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_createTime));
        item_time_create.setTxt_value("");

        item_gps = new ComKeyValueView(mContext);
        item_gps.setImg(null, null);
        item_gps.setTxt_title(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_gps));
        item_gps.setTxt_value("");

        item_fileSize = new ComKeyValueView(mContext);
        item_fileSize.setImg(null, null);
        item_fileSize.setTxt_title(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_fileSize));
        item_fileSize.setTxt_value("");

        item_emissivity = new ComKeyValueView(mContext);
        item_emissivity.setImg(null, null);
        item_emissivity.setTxt_title(LangHelp.getValueByKey(mContext, 1,LangKey_Com.set_sendRate));
        item_emissivity.setTxt_value("");

        item_resolution_infrared = new ComKeyValueView(mContext);
        item_resolution_infrared.setImg(null, null);
        item_resolution_infrared.setTxt_title(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_resolution));
        item_resolution_infrared.setTxt_value("");

        item_temper_env = new ComKeyValueView(mContext);
        item_temper_env.setImg(null, null);
        item_temper_env.setTxt_title(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_temper));
        item_temper_env.setTxt_value("");

        item_humidity = new ComKeyValueView(mContext);
        item_humidity.setImg(null, null);
        item_humidity.setTxt_title(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_humidity));
        item_humidity.setTxt_value("");

        item_distant = new ComKeyValueView(mContext);
        item_distant.setImg(null, null);
        item_distant.setTxt_title(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_distant));
        item_distant.setTxt_value("");

        item_temper_reflect = new ComKeyValueView(mContext);
        item_temper_reflect.setImg(null, null);
        item_temper_reflect.setTxt_title(LangHelp.getValueByKey(mContext, 1,LangKey_Com.set_tempParam_reflectTemp));
        item_temper_reflect.setTxt_value("");

        item_transmittance = new ComKeyValueView(mContext);
        item_transmittance.setImg(null, null);
        item_transmittance.setTxt_title(LangHelp.getValueByKey(mContext, 1,LangKey_Com.set_tempParam_transmittance));
        item_transmittance.setTxt_value("");

        item_deviceKind = new ComKeyValueView(mContext);
        item_deviceKind.setImg(null, null);
        item_deviceKind.setTxt_title(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_deviceName));
        item_deviceKind.setTxt_value("");

        item_comments = new ComKeyValueView(mContext);
        item_comments.setImg(null, null);
        item_comments.setTxt_title(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_label_remark));
        item_comments.setTxt_value("");

        // One params object, full width and 40 dp tall, is shared by every added row, and rows
        // appear in the order they are added.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(mContext, 40));
        lay_container.addView(item_time_create.getRoot(), params);
        lay_container.addView(item_fileSize.getRoot(), params);
        lay_container.addView(item_emissivity.getRoot(), params);
        lay_container.addView(item_resolution_infrared.getRoot(), params);

        lay_container.addView(item_deviceKind.getRoot(), params);
        lay_container.addView(item_comments.getRoot(), params);

        // Order matters here: bindClick sets btn_right's text to the localized close label, then
        // initCloseBtn clears that text and applies a 30 dp close icon. Swapping the calls would
        // leave the text drawn over the icon.
        bindClick();

        initCloseBtn();

        return view;
    }

    private void initCloseBtn(){
        btn_right.getLayoutParams().width = DeviceUtil.dip2px(mContext, 30);
        btn_right.getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        btn_right.setText("");
        btn_right.setBackground(mContext.getDrawable(R.drawable.com_ic_close_white));
    }

    private void bindClick() {
        btn_right.setText(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_dialog_close));
        txt_title.setText(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_info_title));

        // btn_left uses a plain listener, so every click closes the panel; btn_right goes through
        // ComClickListener and acts only in onSingleClick.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Left empty because the keys are set once in initView and bindClick, so they stay in the
     * language that was active when the panel was built.
     */
    @Override
    protected void updateTheme() {

    }

    /**
     * Arguments are positional, and their order differs from the row order: the first fills
     * emissivity and the second fills the creation-time row. Any argument may be null.
     */
    public void setData(String str_emissivity,
                        String str_timename,
                        String str_fileSize,
                        String gps,
                        String resolution,
                        String temp_env,
                        String humidty_env,
                        String str_distance,
                        String devicekind,
                        String comments,
                        String temp_reflect,
                        String temp_transmit
                        ){

        // Only this value and emissivity are prefixed with "", so a null argument shows the text
        // "null" in these two rows; the other values are passed on as given.
        item_time_create.setTxt_value(""+str_timename);
        item_fileSize.setTxt_value(str_fileSize);
        item_gps.setTxt_value(gps);
        item_emissivity.setTxt_value(""+str_emissivity);

        item_resolution_infrared.setTxt_value(resolution);
        item_temper_env.setTxt_value(temp_env);
        item_humidity.setTxt_value(humidty_env);
        item_distant.setTxt_value(str_distance);

        item_deviceKind.setTxt_value(devicekind);
        item_comments.setTxt_value(comments);

        item_temper_reflect.setTxt_value(temp_reflect);
        item_transmittance.setTxt_value(temp_transmit);

    }
}
