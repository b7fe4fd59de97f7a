/*
 * Shows the photo information panel over the file browser when its tab is selected. The activity's
 * PhotoInfoPanel is created once and its view is moved under R.id.root to fill the whole layout.
 * If activity.bitmapInfo is set, fields of that record are copied into the panel rows, and each
 * value goes to both the row's text and its edit field. Deselection does nothing, so the panel
 * stays attached after its tab is deselected.
 */
package app.filebrowser.ui;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.folder.FileBrowserActy;

import app.thermal.files.DateFormatter;
import app.ui2.TabItem;
import app.util.AppUtils;

/**
 * 设置照片信息
 *
 */
public class FileInfoCallback implements TabItem.TabItemListener {
    public final FileBrowserActy activity;
    public FileInfoCallback(FileBrowserActy acty) {
        this.activity = acty;
    }

    @Override
    public void onSelected() {
        // The panel is stored on the activity, so later selections reuse it and its rows.
        if(activity.toolView==null){
            activity.toolView = new PhotoInfoPanel(activity.activity);
        }
        // Detaching first lets repeated selections add the same view again; adding a view that
        // already has a parent would throw.
        AppUtils.removeFromParent(activity.toolView.view);
        // -1 is MATCH_PARENT for both width and height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ((ViewGroup)activity.findViewById(R.id.root)).addView(activity.toolView.view, params);
        if(activity.bitmapInfo!=null) {
            // Divides bitmapInfo.rotation by 1024 and rounds: 51300 gives 50.097, shown as "50K".
            String size = Math.round(activity.bitmapInfo.rotation/(float)1024)+"K";
            PhotoInfoPanel toolView = activity.toolView;
            String createTime = "" + DateFormatter.formatDate(activity.bitmapInfo.timestamp, "yyyy-MM-dd HH:mm:ss");
            String resolutionValue=activity.bitmapInfo.remark;
            String outsideValue=activity.bitmapInfo.buildDeviceTag();
            String distant=activity.bitmapInfo.location;
            String company=activity.bitmapInfo.operatorName;
            String deviceName=activity.bitmapInfo.deviceCode;
            String remarkValue=activity.bitmapInfo.deviceName;

            toolView.createTimeRow.setValueText("" + createTime);
            toolView.fileSizeRow.valueText.setText(size);
            toolView.fileSizeRow.editValue.setText(size);
            // The GPS row always shows "*" rather than a value from bitmapInfo.
            toolView.gpsRow.valueText.setText("*");
            toolView.gpsRow.editValue.setText("*");
            toolView.resolutionRow.valueText.setText(resolutionValue);
            toolView.resolutionRow.editValue.setText(resolutionValue);
            toolView.envTempRow.valueText.setText(outsideValue);
            toolView.envTempRow.editValue.setText(outsideValue);
            toolView.distantRow.valueText.setText(distant);
            toolView.distantRow.editValue.setText(distant);
            toolView.humidityRow.valueText.setText(company);
            toolView.humidityRow.editValue.setText(company);
            toolView.deviceNameRow.valueText.setText(deviceName);
            toolView.deviceNameRow.editValue.setText(deviceName);
            toolView.remarkRow.valueText.setText(remarkValue);
            toolView.remarkRow.editValue.setText(remarkValue);
        }
    }

    @Override
    public void onDeselected() {

    }
}
