/*
 * Shows a read-only sheet of photo details as labeled rows. initView inflates the layout and
 * creates a ComKeyValueView for each detail with a localized title and an empty value. It adds
 * seven of them to the container (creation time, file size, emissivity, resolution, distance,
 * device and remark) and then wires the buttons. setData later writes values into every row it
 * names, including the rows never added, which therefore stay off screen. Either header button
 * removes the panel from its parent.
 */
package com.mitezo.uti260t.record;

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
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.language.LangHelp;

public class PhotoInfoPanel extends BaseWidget
{
    /**
     * The rows that setData writes are created in initView, so setData must not run before it.
     */
    ComKeyValueView item_time_create, item_gps
            , item_fileSize, item_emissivity, item_resolution_infrared, item_temper_env, item_humidity, item_distant
            , item_deviceKind, item_comments, item_temper_reflect, item_transmittance, item_time_name;
    LinearLayout lay_container;
    Button btn_left, btn_right;
    TextView txt_title;

    public PhotoInfoPanel(Context context, Activity activity)
    {
        super(context, activity);
    }

    @Override
    protected View initView()
    {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout._260t_photo_info_panel, null);
        lay_container = (LinearLayout) contentView.findViewById(R.id.lay_container);
        btn_left = (Button) contentView.findViewById(R.id.btn_left);
        btn_right = (Button) contentView.findViewById(R.id.btn_right);
        txt_title = (TextView) contentView.findViewById(R.id.txt_title);

        // setImg(null, null) is applied to each row, and its value starts as "" until setData
        // fills it.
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
        // The emissivity title comes from the settings key set_sendRate with first argument 1, the
        // same key PdfReportPanel_Edit uses for its emissivity label.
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

        // One params object is shared by every row: full width and 40 dp high.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(mContext, 40));

        // The order of these calls is the on-screen order. The GPS, environment temperature,
        // humidity, reflected temperature and transmittance rows are built but never added.
        lay_container.addView(item_time_create.getRoot(), lp);
        lay_container.addView(item_fileSize.getRoot(), lp);
        lay_container.addView(item_emissivity.getRoot(), lp);
        lay_container.addView(item_resolution_infrared.getRoot(), lp);
        lay_container.addView(item_distant.getRoot(), lp);
        lay_container.addView(item_deviceKind.getRoot(), lp);
        lay_container.addView(item_comments.getRoot(), lp);
        // bindClick gives btn_right a localized text, and initCloseBtn then clears it and sets the
        // close icon. The icon-only button therefore depends on this order.
        bindClick();
        initCloseBtn();
        return contentView;
    }

    private void initCloseBtn()
    {
        // Fixed at 30×30 dp, with the close icon as its only content.
        btn_right.getLayoutParams().width = DeviceUtil.dip2px(mContext, 30);
        btn_right.getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        btn_right.setText("");
        btn_right.setBackground(mContext.getDrawable(R.drawable.com_ic_close_white));
    }

    private void bindClick()
    {
        btn_right.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_close));
        txt_title.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_title));
        // The left button uses a plain listener and reacts to every click; the right one goes
        // through ComClickListener, where only onSingleClick acts.
        btn_left.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                LayoutUtil.removeView(getRoot());
            }
        });

        btn_right.setOnClickListener(new ComClickListener()
        {
            @Override
            protected void onSingleClick(View view)
            {
                LayoutUtil.removeView(getRoot());

            }

            @Override
            protected void onFastClick(View view)
            {

            }
        });
    }

    /**
     * Values arrive as display strings. createTime and emissivity are concatenated with "", so a
     * null value shows as "null", while the others go straight to setTxt_value.
     */
    public void setData(
            String emissivity , String createTime, String fileSize, String gps, String resolution, String temperEnv,
            String humidity, String distant, String deviceKind, String comments, String temperReflect, String transmittance

    )
    {
        item_time_create.setTxt_value(""+createTime);
        item_fileSize.setTxt_value(fileSize);
        item_gps.setTxt_value(gps);
        item_emissivity.setTxt_value(""+emissivity);
        item_resolution_infrared.setTxt_value(resolution);
        item_temper_env.setTxt_value(temperEnv);
        item_humidity.setTxt_value(humidity);
        item_distant.setTxt_value(distant);
        item_deviceKind.setTxt_value(deviceKind);
        item_comments.setTxt_value(comments);
        item_temper_reflect.setTxt_value(temperReflect);
        item_transmittance.setTxt_value(transmittance);

    }

    /**
     * Left empty: every text is set once in initView and is not refreshed here.
     */
    @Override
    protected void updateTheme()
    {

    }
}
