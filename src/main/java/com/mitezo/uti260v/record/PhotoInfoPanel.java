/*
 * Shows a closable panel that lists a photo's properties as label and value rows. initView
 * inflates the layout, builds one row per property with a localized label and an empty value, and
 * attaches six of them to lay_container. It then sets the button texts and listeners and restyles
 * the right button as a close icon. setData later writes all values in one call, and either button
 * detaches the panel's root.
 */
package com.mitezo.uti260v.record;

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
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.language.LangHelp;

public class PhotoInfoPanel extends BaseWidget {
    //标题，关闭
    LinearLayout lay_container;
    /**
     * Closes through a plain OnClickListener, whereas btn_right goes through a ComClickListener.
     */
    Button btn_left;
    Button btn_right;
    TextView txt_title;
    //拍摄 发射率 拍摄时间 文件大小  拍摄地址  备注
    com.mitezo.common.widget.ComKeyValueView item_emissivity;
    com.mitezo.common.widget.ComKeyValueView item_time_create;
    com.mitezo.common.widget.ComKeyValueView item_fileSize;
    /**
     * Created and filled in setData like the other rows, but initView never adds it to
     * lay_container, so its value is not shown.
     */
    com.mitezo.common.widget.ComKeyValueView item_gps;
    com.mitezo.common.widget.ComKeyValueView item_comments;
    /////////////////////////////////////////////////////////////////////
    //环境温度  设备类型 分辨率 距离 湿度 反射温度 透过率

    com.mitezo.common.widget.ComKeyValueView item_temper_env;
    com.mitezo.common.widget.ComKeyValueView item_deviceKind;
    com.mitezo.common.widget.ComKeyValueView item_resolution_infrared;
    com.mitezo.common.widget.ComKeyValueView item_distant;
    com.mitezo.common.widget.ComKeyValueView item_humidity;
    com.mitezo.common.widget.ComKeyValueView item_temper_reflect;
    com.mitezo.common.widget.ComKeyValueView item_transmittance;

    public PhotoInfoPanel(Context context, Activity ct) {
        // Every row field is created in initView, so setData must not be called before the view is
        // built.
        super(context, ct);
    }

    @Override
    protected View initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout._260v_photo_info_panel, null);
        lay_container = contentView.findViewById(R.id.lay_container);
        btn_left = contentView.findViewById(R.id.btn_left);
        btn_right = contentView.findViewById(R.id.btn_right);
        txt_title = contentView.findViewById(R.id.txt_title);
        //item
        item_time_create = new ComKeyValueView(mContext);
        // Each row starts with no images and an empty value; setData supplies the values later.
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
        // Passes 1 rather than 2 to LangHelp, the same key and argument PdfReportPanel_Edit uses
        // for its emissivity label; the reflect and transmittance rows do the same.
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
        //添加到list上
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DeviceUtil.dip2px(mContext, 40)
        );
        // One LayoutParams object, full width and 40 dp high, is shared by every row, so changing
        // it later affects all six. Rows appear in this order: time, file size, emissivity,
        // resolution, device, remark.
        lay_container.addView(item_time_create.getRoot(), itemParams);
        lay_container.addView(item_fileSize.getRoot(), itemParams);
        lay_container.addView(item_emissivity.getRoot(), itemParams);
        lay_container.addView(item_resolution_infrared.getRoot(), itemParams);
        lay_container.addView(item_deviceKind.getRoot(), itemParams);
        lay_container.addView(item_comments.getRoot(), itemParams);
        //绑定事件
        bindClick();
        //调整关闭的位置
        initCloseBtn();
        return contentView;
    }


    /**
     * 调整右上角关闭按钮
     */
    private void initCloseBtn() {
        // Runs after bindClick, so the localized close text set there is cleared and replaced by
        // the white close icon at 30x30 dp.
        btn_right.getLayoutParams().width = DeviceUtil.dip2px(mContext, 30);
        btn_right.getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        btn_right.setText("");
        btn_right.setBackground(mContext.getDrawable(R.drawable.com_ic_close_white));
    }


    /**
     * 绑定事件
     */
    private void bindClick() {
        // This text is visible only until initCloseBtn clears it, which initView calls right after
        // bindClick.
        btn_right.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_close));
        txt_title.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_title));
        //取消
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons only detach the root; nothing is reported back to the caller.
                LayoutUtil.removeView(getRoot());
            }
        });
        //关闭
        btn_right.setOnClickListener(new ComClickListener() {
            // onFastClick is left empty, so only onSingleClick closes the panel.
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
     * Does nothing; row labels are localized once in initView and not refreshed here.
     */
    @Override
    protected void updateTheme() {

    }

    /**
     * @param emissivity           发射率
     * @param timeCreate           拍摄时间
     * @param fileSize             文件大小
     * @param gps                  拍摄地址
     * @param resolution_infrared  红外分辨率
     * @param temper_env           环境温度
     * @param humidity             相对湿度
     * @param distant              距离
     * @param deviceKind           设备类型
     * @param comments             备注
     * @param tempTemper_reflect   反射温度
     * @param tempTemper_transmitt 透过率
     */
    public void setData(String emissivity, String timeCreate, String fileSize, String gps,
                        String resolution_infrared,
                        String temper_env, String humidity, String distant
            , String deviceKind, String comments, String tempTemper_reflect, String tempTemper_transmitt) {
        // Concatenating "" turns a null timeCreate or emissivity into the text "null", while the
        // other arguments are passed through unchanged.
        item_time_create.setTxt_value(timeCreate + "");
        item_fileSize.setTxt_value(fileSize);
        item_gps.setTxt_value(gps);
        item_emissivity.setTxt_value(emissivity + "");
        item_resolution_infrared.setTxt_value(resolution_infrared);
        item_temper_env.setTxt_value(temper_env);
        item_humidity.setTxt_value(humidity);
        item_distant.setTxt_value(distant);
        item_deviceKind.setTxt_value(deviceKind);
        item_comments.setTxt_value(comments);
        item_temper_reflect.setTxt_value(tempTemper_reflect);
        item_transmittance.setTxt_value(tempTemper_transmitt);
    }
}
