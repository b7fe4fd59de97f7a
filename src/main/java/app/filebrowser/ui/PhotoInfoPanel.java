/*
 * Builds the photo information panel. createView inflates the photo_info_panel layout and creates
 * one SettingItemView per detail, each with no icons, a localized title and empty value and edit
 * text. It stacks them in the container at full width and 40dp height, sets the button and title
 * texts, and attaches the back and close listeners to the panel. The row fields are public so
 * their values can be set after createView has run; until then they are null.
 */
package app.filebrowser.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.setting.dialog.SettingItemView;
import com.mitezo.common.util.DeviceUtil;
import app.res.text.TextKey;
import app.ui2.BaseView;

import com.mitezo.thermal_link.R;

public class PhotoInfoPanel extends BaseView {
    /**
     * Set in createView; a click runs InfoBackClickListener for this panel.
     */
    public Button leftButton;

    // 创建时间
    public SettingItemView createTimeRow;
    // 定位信息
    public SettingItemView gpsRow;
    // 文件大小
    public SettingItemView fileSizeRow;
    // 分辨率
    public SettingItemView resolutionRow;

    /**
     * Shows the rows top to bottom in the order createView adds them.
     */
    public LinearLayout container;

    // "关闭"Button
    public Button rightButton;
    public TextView titleView;


    // 环境温度
    public SettingItemView envTempRow;
    // 湿度
    public SettingItemView humidityRow;
    // 距离
    public SettingItemView distantRow;
    // 设备名称
    public SettingItemView deviceNameRow;
    // 备注信息
    public SettingItemView remarkRow;

    /**
     * Passes the context to BaseView; every field below is set by createView, not here.
     */
    public PhotoInfoPanel(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // Inflating with a null parent returns the layout's root unattached, so the returned view
        // has no parent yet.
        View root = LayoutInflater.from(context).inflate(R.layout.photo_info_panel, null);
        container = (LinearLayout) root.findViewById(R.id.lay_container);
        leftButton = (Button) root.findViewById(R.id.btn_left);
        rightButton = (Button) root.findViewById(R.id.btn_right);
        titleView = (TextView) root.findViewById(R.id.txt_title);
        // Every row follows the same steps: no icons, a title looked up by TextKey through
        // AppUtils.getMenuText, then empty value and edit text.
        createTimeRow = new SettingItemView(context);
        createTimeRow.setIcons(null, null);
        createTimeRow.titleText.setText(AppUtils.getMenuText(2, TextKey.photo_info_label_createTime));
        createTimeRow.valueText.setText("");
        createTimeRow.editValue.setText("");
        gpsRow = new SettingItemView(context);
        gpsRow.setIcons(null, null);
        gpsRow.titleText.setText(AppUtils.getMenuText(2, TextKey.photo_info_label_gps));
        gpsRow.valueText.setText("");
        gpsRow.editValue.setText("");
        fileSizeRow = new SettingItemView(context);
        fileSizeRow.setIcons(null, null);
        fileSizeRow.titleText.setText(AppUtils.getMenuText(2, TextKey.photo_info_label_fileSize));
        fileSizeRow.valueText.setText("");
        fileSizeRow.editValue.setText("");
        resolutionRow = new SettingItemView(context);
        resolutionRow.setIcons(null, null);
        resolutionRow.titleText.setText(AppUtils.getMenuText(2, TextKey.photo_info_label_resolution));
        resolutionRow.valueText.setText("");
        resolutionRow.editValue.setText("");
        envTempRow = new SettingItemView(context);
        envTempRow.setIcons(null, null);
        // This row's title is a fixed string rather than a getMenuText lookup, and TextKey has no
        // key for it; the row is built but, per the note below, never added to the container.
        envTempRow.titleText.setText("环境温度");
        envTempRow.valueText.setText("");
        envTempRow.editValue.setText("");
        humidityRow = new SettingItemView(context);
        humidityRow.setIcons(null, null);
        humidityRow.titleText.setText(AppUtils.getMenuText(2, TextKey.photo_info_label_humidity));
        humidityRow.valueText.setText("");
        humidityRow.editValue.setText("");
        distantRow = new SettingItemView(context);
        distantRow.setIcons(null, null);
        distantRow.titleText.setText(AppUtils.getMenuText(2, TextKey.photo_info_label_distant));
        distantRow.valueText.setText("");
        distantRow.editValue.setText("");
        deviceNameRow = new SettingItemView(context);
        deviceNameRow.setIcons(null, null);
        deviceNameRow.titleText.setText(AppUtils.getMenuText(2, TextKey.photo_info_label_deviceName));
        deviceNameRow.valueText.setText("");
        deviceNameRow.editValue.setText("");
        remarkRow = new SettingItemView(context);
        remarkRow.setIcons(null, null);
        remarkRow.titleText.setText(AppUtils.getMenuText(2, TextKey.photo_info_label_remark));
        remarkRow.valueText.setText("");
        remarkRow.editValue.setText("");
        // Width -1 is MATCH_PARENT and the height is 40dp converted to pixels; this one params
        // object is passed to every addView call.
        LinearLayout.LayoutParams autoLL = new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(context, 40.0f));
        container.addView(createTimeRow.view, autoLL);
        container.addView(gpsRow.view, autoLL);
        container.addView(fileSizeRow.view, autoLL);
        container.addView(resolutionRow.view, autoLL);
        // 环境温度一行不加入面板
        container.addView(humidityRow.view, autoLL);
        container.addView(distantRow.view, autoLL);
        container.addView(deviceNameRow.view, autoLL);
        container.addView(remarkRow.view, autoLL);
        // 关闭
        this.rightButton.setText(AppUtils.getMenuText(2, TextKey.photo_dialog_close));
        // 图像信息
        this.titleView.setText(AppUtils.getMenuText(2, TextKey.photo_info_title));
        // Both listeners are handed this panel instance.
        this.leftButton.setOnClickListener(new InfoBackClickListener(this));
        this.rightButton.setOnClickListener(new InfoCloseClickListener(this));
        return root;
    }
}
