/*
 * Shows a read-only info dialog for a photo as labelled key/value rows, with a title and two close
 * buttons. initView inflates the layout and creates one ComKeyValueView per field, each with a
 * localized label and an empty value. It adds six of them to the container: creation time, file
 * size, emissivity, resolution, device and comments. setData fills every row it creates, including
 * those not added, so only the six added rows are visible. Either button detaches the panel from
 * its parent.
 */
package com.mitezo.uti320e.record;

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
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.language.LangHelp;

public class PhotoInfoPanel extends BaseWidget {
    public PhotoInfoPanel(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * Vertical list that receives the row views in initView; the order of the addView calls is the
     * display order.
     */
    LinearLayout lay_container;
    Button btn_left;
    Button btn_right;
    TextView txt_title;
    ComKeyValueView item_time_create;
    ComKeyValueView item_time_name;
    ComKeyValueView item_gps;
    ComKeyValueView item_fileSize;
    ComKeyValueView item_resolution_infrared;
    ComKeyValueView item_emissivity;
    ComKeyValueView item_temper_env;
    ComKeyValueView item_humidity;
    ComKeyValueView item_distant;
    ComKeyValueView item_temper_reflect;
    ComKeyValueView item_transmittance;
    ComKeyValueView item_deviceKind;
    ComKeyValueView item_comments;

    @Override
    protected View initView() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout._320e_photo_info_panel, null);
        lay_container = dialogView.findViewById(R.id.lay_container);
        btn_left = dialogView.findViewById(R.id.btn_left);
        btn_right = dialogView.findViewById(R.id.btn_right);
        txt_title = dialogView.findViewById(R.id.txt_title);

        // Each row gets no icons, a localized label and an empty value until setData runs.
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

        // A single LayoutParams instance, full width and 40dp high, is shared by every added row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mContext, 40));
        lay_container.addView(item_time_create.getRoot(), layoutParams);
        lay_container.addView(item_fileSize.getRoot(), layoutParams);
        lay_container.addView(item_emissivity.getRoot(), layoutParams);
        lay_container.addView(item_resolution_infrared.getRoot(), layoutParams);
        lay_container.addView(item_deviceKind.getRoot(), layoutParams);
        lay_container.addView(item_comments.getRoot(), layoutParams);

        // bindClick must run before initCloseBtn. bindClick gives btn_right a localized close
        // label, then initCloseBtn clears that text and sets the close icon as background, so the
        // button ends up icon-only.
        bindClick();
        initCloseBtn();
        return dialogView;
    }

    private void initCloseBtn() {
        // A fixed 30x30dp square, converted from dp to pixels for the current screen density.
        btn_right.getLayoutParams().width = DeviceUtil.dip2px(mContext, 30);
        btn_right.getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        btn_right.setText("");
        btn_right.setBackground(mContext.getDrawable(R.drawable.com_ic_close_white));
    }

    private void bindClick() {
        btn_right.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_close));
        txt_title.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_title));
        // The left button uses a plain listener and closes on every tap, while the right one goes
        // through ComClickListener, whose onFastClick does nothing here.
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
     * Values are assigned in argument order, not display order: emissivity comes first and time
     * second, so callers must pass them exactly in this order. Must run after initView, which
     * creates the rows.
     */
    public void setData(String emissivity, String time_month, String fileSize, String gps, String resolution, String temper_environment, String humidity, String distant, String deviceKind, String comment, String temper_reflect, String transmittance) {
        // Prefixing "" turns a null time or emissivity into the text "null"; the other fields are
        // passed through as given.
        item_time_create.setTxt_value("" + time_month);
        item_fileSize.setTxt_value(fileSize);
        item_gps.setTxt_value(gps);
        item_emissivity.setTxt_value("" + emissivity);
        item_resolution_infrared.setTxt_value(resolution);
        item_temper_env.setTxt_value(temper_environment);
        item_humidity.setTxt_value(humidity);
        item_distant.setTxt_value(distant);
        item_deviceKind.setTxt_value(deviceKind);
        item_comments.setTxt_value(comment);
        item_temper_reflect.setTxt_value(temper_reflect);
        item_transmittance.setTxt_value(transmittance);
    }

    /**
     * Empty: the labels are set once in initView, so a later language change is not applied to an
     * open panel.
     */
    @Override
    protected void updateTheme() {

    }
}
