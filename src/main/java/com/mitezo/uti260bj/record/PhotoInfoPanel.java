/*
 * Shows a read-only list of localized key/value rows describing a saved photo, with a title and
 * two buttons that both remove the panel. initView builds twelve ComKeyValueView rows with empty
 * values but attaches only six of them to lay_container: create time, file size, emissivity,
 * resolution, device name and remarks. setData later fills the values of all twelve rows, yet only
 * those six appear on screen.
 */
package com.mitezo.uti260bj.record;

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
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.language.LangHelp;

/**
 * 照片信息面板
 */
public class PhotoInfoPanel extends BaseWidget {
    Button btn_left, btn_right;
    TextView txt_title;

    ComKeyValueView item_emissivity, item_resolution_infrared;
    ComKeyValueView item_time_create,item_time_name;
    ComKeyValueView item_fileSize;
    ComKeyValueView item_gps, item_distant, item_deviceKind, item_comments;
    ComKeyValueView item_temper_env, item_humidity, item_temper_reflect, item_transmittance;

    LinearLayout lay_container;

    public PhotoInfoPanel(Context context, Activity activity) {
        super(context, activity);
    }


    @Override
    protected View initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout._260bj_photo_info_panel, null);
        this.lay_container = (LinearLayout) contentView.findViewById(R.id.lay_container);


        this.btn_left = (Button) contentView.findViewById(R.id.btn_left);
        this.btn_right = (Button) contentView.findViewById(R.id.btn_right);
        this.txt_title = (TextView) contentView.findViewById(R.id.txt_title);


        // Each row starts with no images and an empty value, and setData fills the value in later.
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


        // Every attached row shares these params: full width and a fixed height of 40dp.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mContext, 40));


        // The order of addView sets the on-screen order, which differs from the parameter order of
        // setData.
        lay_container.addView(item_time_create.getRoot(), mParams);
        lay_container.addView(item_fileSize.getRoot(), mParams);
        lay_container.addView(item_emissivity.getRoot(), mParams);
        lay_container.addView(item_resolution_infrared.getRoot(), mParams);
        lay_container.addView(item_deviceKind.getRoot(), mParams);
        lay_container.addView(item_comments.getRoot(), mParams);


        // bindClick sets a close text on btn_right, and initCloseBtn must run after it to clear
        // that text and show the close icon instead.
        bindClick();
        initCloseBtn();
        return contentView;
    }


    /**
     * Turns the right button into a 30dp square that shows only the close drawable.
     */
    private void initCloseBtn() {

        this.btn_right.getLayoutParams().width = DeviceUtil.dip2px(mContext, 30);
        this.btn_right.getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        this.btn_right.setText("");
        this.btn_right.setBackground(mContext.getDrawable(R.drawable.com_ic_close_white));
    }


    private void bindClick() {

        this.btn_right.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_close));
        this.txt_title.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_title));
        // The left button uses a plain listener, so every click closes the panel; the right button
        // goes through ComClickListener, whose onFastClick does nothing.
        this.btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutUtil.removeView(getRoot());
            }
        });

        this.btn_right.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View mView) {
                LayoutUtil.removeView(getRoot());
            }

            @Override
            protected void onFastClick(View mView) {

            }
        });

    }


    /**
     * Copies the strings straight into the rows, and resolution_temper fills the resolution row.
     * createTime and emissivity are concatenated with an empty string, so a null there shows as
     * "null", while the other arguments go unchanged to setTxt_value.
     */
    public void setData(
            String emissivity,
            String createTime,
            String fileSize,
            String gps,
            String resolution_temper,
            String temper_env,
            String humidity,
            String distant,
            String deviceKind,
            String comments,
            String temper_reflect,
            String transmit) {

        this.item_time_create.setTxt_value(""+createTime);
        this.item_fileSize.setTxt_value(fileSize);

        this.item_gps.setTxt_value(gps);

        this.item_emissivity.setTxt_value(""+emissivity);
        this.item_resolution_infrared.setTxt_value(resolution_temper);
        this.item_temper_env.setTxt_value(temper_env);

        this.item_humidity.setTxt_value(humidity);
        this.item_distant.setTxt_value(distant);

        this.item_deviceKind.setTxt_value(deviceKind);
        this.item_comments.setTxt_value(comments);


        this.item_temper_reflect.setTxt_value(temper_reflect);
        this.item_transmittance.setTxt_value(transmit);


    }


    /**
     * Labels are set only once in initView and this method is empty, so a language change after
     * construction does not relabel the rows.
     */
    @Override
    protected void updateTheme() {

    }
}
