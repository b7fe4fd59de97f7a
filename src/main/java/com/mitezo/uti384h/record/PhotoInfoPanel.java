/*
 * Shows a pop-up list of photo details as key/value rows with localized labels. initView inflates
 * the panel, creates the rows with empty values and attaches six of them to lay_container, and
 * setData later fills in the values. Both header buttons close the panel by removing its root
 * view. Labels are set only once in initView, because updateTheme does nothing.
 */
package com.mitezo.uti384h.record;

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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.language.LangHelp;

public class PhotoInfoPanel extends BaseWidget {
    LinearLayout lay_container;
    ComKeyValueView item_time_create, item_time_name, item_resolution_infrared, item_gps, item_fileSize,
            item_temper_env, item_humidity, item_distant, item_emissivity, item_deviceKind, item_comments, item_temper_reflect,
            item_transmittance;
    Button btn_right, btn_left;
    TextView txt_title;

    /**
     * 程序初始化函数的公共入口
     */
    public PhotoInfoPanel(Context mContext, Activity mActivity) {
        // All views and listeners come from initView; the constructor adds nothing beyond the
        // superclass call.
        super(mContext, mActivity);
    }

    /**
     * 初始化视图
     */
    @Override
    protected View initView() {

        /* 1. 初始化  */
        /* 3. 设置控件 */
        View root = LayoutInflater.from(mContext).inflate(R.layout._384h_photo_info_panel, null);
        lay_container = root.findViewById(R.id.lay_container);
        btn_left = root.findViewById(R.id.btn_left);
        btn_right = root.findViewById(R.id.btn_right);
        txt_title = root.findViewById(R.id.txt_title);

        /* 1. 创建控件 */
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
        // The emissivity row uses the set_sendRate label key, the same key PdfReportPanel_Edit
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

        /* 添加到container */
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(mContext, 40));
        lay_container.addView(item_time_create.getRoot(), param);
        lay_container.addView(item_fileSize.getRoot(), param);
        lay_container.addView(item_emissivity.getRoot(), param);
        lay_container.addView(item_resolution_infrared.getRoot(), param);
        lay_container.addView(item_deviceKind.getRoot(), param);
        lay_container.addView(item_comments.getRoot(), param);

        // bindClick runs before initCloseBtn, so the localized close text it sets on btn_right is
        // then cleared and the button shows only the close icon.
        bindClick();

        initCloseBtn();

        /* 3. 返回当前的视图 */
        return root;
    }

    /**
     * 更新主题语言
     */
    @Override
    protected void updateTheme() {

    }

    /**
     * setCloseBtn
     */
    private void initCloseBtn() {
        (btn_right).getLayoutParams().width = DeviceUtil.dip2px(mContext, 30);
        (btn_right).getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        // The button becomes a 30dp square with no text and the white close icon as its
        // background.
        btn_right.setText("");
        btn_right.setBackground(mContext.getDrawable(R.drawable.com_ic_close_white));
    }

    /**
     * bindClick
     */
    private void bindClick() {
        btn_right.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_close));
        txt_title.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_title));

        /* 返回键 */
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutUtil.removeView(getRoot());
            }
        });
        btn_right.setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {
            }

            @Override
            protected void onSingleClick(View v) {
                LayoutUtil.removeView(getRoot());
            }
        });
    }

    /**
     * Values are shown as given, and the parameter order differs from the row order. timecreate
     * and emissivity are concatenated with an empty string, so a null there appears as the text
     * "null", while other nulls are passed straight to setTxt_value. Must be called after initView
     * has created the rows.
     */
    public void setData(String emissivity, String timecreate, String fileSize, String gps, String resolution,
                        String temper, String humidity, String distant, String deviceKind, String comments
            , String tempReflect, String transmit
    ) {
        item_time_create.setTxt_value(timecreate + "");
        item_fileSize.setTxt_value(fileSize);
        item_gps.setTxt_value(gps);
        item_emissivity.setTxt_value(emissivity + "");

        item_resolution_infrared.setTxt_value(resolution);
        item_temper_env.setTxt_value(temper);
        item_humidity.setTxt_value(humidity);
        item_distant.setTxt_value(distant);
        item_deviceKind.setTxt_value(deviceKind);
        item_comments.setTxt_value(comments);

        item_temper_reflect.setTxt_value(tempReflect);
        item_transmittance.setTxt_value(transmit);
    }
}
