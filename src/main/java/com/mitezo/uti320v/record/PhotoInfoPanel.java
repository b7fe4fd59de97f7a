/*
 * Shows a read-only list of a photo's metadata as key/value rows, with a title and two buttons
 * that both close it. initView inflates the layout, creates one ComKeyValueView per field with a
 * localized key, attaches a subset of them to the container and wires the buttons. A caller then
 * passes strings to setData, which writes them into the rows. Closing detaches the root view
 * through LayoutUtil.
 */
package com.mitezo.uti320v.record;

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
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.language.LangHelp;

/**
 * 照片的基本信息
 */
public class PhotoInfoPanel extends BaseWidget {

    /**
     * Vertical container in the inflated layout that receives the row views in initView.
     */
    LinearLayout lay_container;

    ComKeyValueView item_time_create;
    ComKeyValueView item_time_name;
    ComKeyValueView item_gps;
    ComKeyValueView item_fileSize;

    ComKeyValueView item_emissivity;
    ComKeyValueView item_resolution_infrared;

    ComKeyValueView item_temper_reflect;
    ComKeyValueView item_transmittance;
    ComKeyValueView item_temper_env;
    ComKeyValueView item_humidity;
    ComKeyValueView item_distant;
    ComKeyValueView item_deviceKind;
    ComKeyValueView item_comments;

    Button btn_left;
    Button btn_right;

    TextView txt_title;

    public PhotoInfoPanel(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._320v_photo_info_panel,null);

        lay_container = view.findViewById(R.id.lay_container);
        btn_left = view.findViewById(R.id.btn_left);
        btn_right = view.findViewById(R.id.btn_right);
        txt_title = view.findViewById(R.id.txt_title);

        // Each row is built the same way: no images, a key from the language table, and an empty
        // value until setData runs. Emissivity, reflected temperature and transmittance take their
        // keys from table 1, and the rest from table 2.
        item_time_create = new ComKeyValueView(mContext);
        item_time_create.setImg(null,null);
        item_time_create.setTxt_title(LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_createTime));
        item_time_create.setTxt_value("");

        item_gps = new ComKeyValueView(mContext);
        item_gps.setImg(null,null);
        item_gps.setTxt_title(LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_gps));
        item_gps.setTxt_value("");

        item_fileSize = new ComKeyValueView(mContext);
        item_fileSize.setImg(null,null);
        item_fileSize.setTxt_title(LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_fileSize));
        item_fileSize.setTxt_value("");

        item_emissivity = new ComKeyValueView(mContext);
        item_emissivity.setImg(null,null);
        item_emissivity.setTxt_title(LangHelp.getValueByKey(mContext,1, LangKey_Com.set_sendRate));
        item_emissivity.setTxt_value("");

        item_resolution_infrared = new ComKeyValueView(mContext);
        item_resolution_infrared.setImg(null,null);
        item_resolution_infrared.setTxt_title(LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_resolution));
        item_resolution_infrared.setTxt_value("");

        item_temper_env = new ComKeyValueView(mContext);
        item_temper_env.setImg(null,null);
        item_temper_env.setTxt_title(LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_temper));
        item_temper_env.setTxt_value("");

        item_humidity = new ComKeyValueView(mContext);
        item_humidity.setImg(null,null);
        item_humidity.setTxt_title(LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_humidity));
        item_humidity.setTxt_value("");

        item_distant = new ComKeyValueView(mContext);
        item_distant.setImg(null,null);
        item_distant.setTxt_title(LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_distant));
        item_distant.setTxt_value("");

        item_temper_reflect = new ComKeyValueView(mContext);
        item_temper_reflect.setImg(null,null);
        item_temper_reflect.setTxt_title(LangHelp.getValueByKey(mContext,1, LangKey_Com.set_tempParam_reflectTemp));
        item_temper_reflect.setTxt_value("");

        item_transmittance = new ComKeyValueView(mContext);
        item_transmittance.setImg(null,null);
        item_transmittance.setTxt_title(LangHelp.getValueByKey(mContext,1, LangKey_Com.set_tempParam_transmittance));
        item_transmittance.setTxt_value("");

        item_deviceKind = new ComKeyValueView(mContext);
        item_deviceKind.setImg(null,null);
        item_deviceKind.setTxt_title(LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_deviceName));
        item_deviceKind.setTxt_value("");

        item_comments = new ComKeyValueView(mContext);
        item_comments.setImg(null,null);
        item_comments.setTxt_title(LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_label_remark));
        item_comments.setTxt_value("");

        // Every attached row shares these params: full width and 40dp high.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DeviceUtil.dip2px(mContext,40));

        // Only these six rows are attached, in this order: create time, file size, emissivity,
        // resolution, device and comments. The other items still receive values in setData but
        // never appear on screen.
        lay_container.addView(item_time_create.getRoot(),mParams);
        lay_container.addView(item_fileSize.getRoot(),mParams);
        lay_container.addView(item_emissivity.getRoot(),mParams);
        lay_container.addView(item_resolution_infrared.getRoot(),mParams);
        lay_container.addView(item_deviceKind.getRoot(),mParams);
        lay_container.addView(item_comments.getRoot(),mParams);

        // The order matters. bindClick gives btn_right a localized text, and initCloseBtn, run
        // after it, clears that text and sets the close icon. The right button therefore ends up
        // showing only the icon.
        bindClick();
        initCloseBtn();

        return view;
    }

    private void initCloseBtn() {
        // Resizing through getLayoutParams works because the button comes from the inflated layout
        // with params already set. The button becomes a square icon 30dp on each side.
        btn_right.getLayoutParams().width = DeviceUtil.dip2px(mContext,30);
        btn_right.getLayoutParams().height = DeviceUtil.dip2px(mContext,30);
        btn_right.setText("");
        btn_right.setBackground(mContext.getDrawable(R.drawable.com_ic_close_white));
    }

    @Override
    protected void updateTheme() {

    }

    private void bindClick(){

        btn_right.setText(LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_dialog_close));
        txt_title.setText(LangHelp.getValueByKey(mContext,2, LangKey_Com.photo_info_title));

        // The left button uses a plain OnClickListener and closes on every tap. The right button
        // goes through ComClickListener and closes only in onSingleClick.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * The parameter order differs from the row order, with emissivity first, so callers must match
     * arguments by position. Any value may be null. Values are written as given except for the two
     * prefixed with "".
     */
    public void setData(String emissivity,
                        String time_create,
                        String fileSize,
                        String gps,
                        String resolution_infrard,
                        String temper_env,
                        String humidity,
                        String distant,
                        String deviceName,
                        String comments,
                        String temp_reflect,
                        String transmitance){
        // Concatenating with "" turns a null time or emissivity into the text "null". The other
        // values are passed to setTxt_value unchanged.
        item_time_create.setTxt_value(""+time_create);
        item_fileSize.setTxt_value(fileSize);
        item_gps.setTxt_value(gps);
        item_emissivity.setTxt_value(""+emissivity);
        item_resolution_infrared.setTxt_value(resolution_infrard);
        item_temper_env.setTxt_value(temper_env);
        item_humidity.setTxt_value(humidity);
        item_distant.setTxt_value(distant);
        item_deviceKind.setTxt_value(deviceName);
        item_comments.setTxt_value(comments);
        item_temper_reflect.setTxt_value(temp_reflect);
        item_transmittance.setTxt_value(transmitance);

    }

}
