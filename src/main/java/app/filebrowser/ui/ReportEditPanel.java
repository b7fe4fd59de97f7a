/*
 * Builds and fills an editing panel for a photo report: a title bar with back and create buttons
 * above a form. The form shows an infrared image, a second image, capture details and editable
 * title and remark fields. createView builds the views, and the constructor then sets localized
 * texts and click listeners. showPhoto takes a bitmap and a ThermalMap, sizes both image areas to
 * the screen width, draws the second image from the map's topLeft cells and writes the text
 * fields. Errors in showPhoto and its helpers are caught and printed, not thrown.
 */
package app.filebrowser.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitezo.thermal_link.R;

import app.res.text.TextKey;
import app.thermal.ThermalMap;
import app.thermal.files.DateFormatter;
import com.mitezo.common.util.DeviceUtil;
import app.ui2.ActivityLayout;
import app.ui2.BaseView;
import app.ui2.TitleBar;
import app.util.AppUtils;

public class ReportEditPanel extends BaseView {
    public PhotoReportCallback callback;
    public ActivityLayout pdfPanel;
    public View editView;
    public RelativeLayout infraredLayout;
    public RelativeLayout visibleLayout;
    public TextView captureTimeView;
    public TextView pdfTimeView;
    public TextView gpsView;
    public TextView resolutionView;
    public TextView tempView;
    public TextView humidityView;
    public TextView distantView;
    public TextView deviceView;
    public TextView commentView;
    public EditText titleEdit;
    public EditText remarkEdit;
    public TitleBar titleBar;
    /**
     * Set by showPhoto. applySizes, buildBitmap and fillInfo all read it, so they depend on
     * showPhoto having stored it first.
     */
    public ThermalMap photoInfo;

    public ReportEditPanel(Context context, Activity activityModel, PhotoReportCallback callback) {
        super(context, activityModel);
        this.callback = callback;

        // titleBar and commentView are assigned only in createView, so it must have run before
        // these lines.
        titleBar.backButton.setOnClickListener(new BackClickListener(this));
        titleBar.rightButton.setOnClickListener(new PdfExportClickListener(this));
        // These localized texts replace the fixed title and button text that createView set.
        String title = AppUtils.getMenuText(2, TextKey.photo_report_title);
        titleBar.titleView.setText(title);
        titleBar.rightButton.setText(AppUtils.getMenuText(2, TextKey.photo_report_createBtn));

        commentView.setText(AppUtils.getMenuText(2, TextKey.photo_info_label_remark));
    }

    /**
     * <编辑PDF的ActivityLayout>
     */
    @Override
    public View createView() {
        // ActivityLayout supplies separate header and container areas: the form goes into the
        // container and the title bar into the header.
        pdfPanel = new ActivityLayout(context);
        editView = LayoutInflater.from(context).inflate(R.layout.pdf_edit_panel, null);
        pdfPanel.containerLayout.addView(editView,-1,-1);
        infraredLayout=(RelativeLayout)editView.findViewById(R.id.lay_infrared);
        visibleLayout=(RelativeLayout)editView.findViewById(R.id.lay_visible);
        captureTimeView=(TextView)editView.findViewById(R.id.txt_time_capture);
        pdfTimeView=(TextView)editView.findViewById(R.id.txt_time_pdf);
        gpsView=(TextView)editView.findViewById(R.id.txt_gps);
        resolutionView=(TextView)editView.findViewById(R.id.txt_resolution);
        tempView=(TextView)editView.findViewById(R.id.txt_temp);
        humidityView=(TextView)editView.findViewById(R.id.txt_humtity);
        distantView=(TextView)editView.findViewById(R.id.txt_distant);
        deviceView=(TextView)editView.findViewById(R.id.txt_device);
        commentView=(TextView)editView.findViewById(R.id.txt_comment);
        titleEdit=(EditText)editView.findViewById(R.id.etx_title);
        remarkEdit=(EditText)editView.findViewById(R.id.etx_remark);
        titleBar = new TitleBar(context);
        titleBar.titleView.setText("PDF报表");
        // 设置生成按钮的大小和文本
        ViewGroup.LayoutParams destParams = titleBar.rightButton.getLayoutParams();
        // -2 is WRAP_CONTENT, so the button width follows its text. The height is 30dp converted
        // to pixels for this screen.
        destParams.width = -2;
        destParams.height = DeviceUtil.dip2px(context, 30);
        titleBar.rightButton.setText("生成");
        // A ColorDrawable with no color set is transparent, so it replaces the default button
        // background.
        titleBar.rightButton.setBackground(new ColorDrawable());

        pdfPanel.headerLayout.addView(titleBar.view, -1, -1);
        pdfPanel.headerLayout.setBackgroundColor(context.getColor(R.color.titleBar));

        return pdfPanel.view;
    }

    /**
     * Sets both image areas to the full device width and keeps the photo grid's aspect ratio. For
     * example, a 256x192 grid on a 1080-pixel-wide screen gives perHeight 0.75, so each area
     * becomes 1080 by 810.
     */
    public final void applySizes(){
        try {
            int picWidth = photoInfo.gridWidth;
            int picHeight = photoInfo.gridHeight;
            // Float division is needed: in integer math 192/256 would be 0 and the height would
            // collapse.
            float perHeight = ((float) picHeight / (float) picWidth);
            double showWidth = DeviceUtil.getDeviceWidth(activity);
            double showHeight = showWidth * perHeight;
            // intValue truncates, so a height of 810.9 becomes 810.
            int show_width=Double.valueOf(showWidth).intValue();
            int show_height=Double.valueOf(showHeight).intValue();
            infraredLayout.getLayoutParams().width=show_width ;
            infraredLayout.getLayoutParams().height=show_height ;
            visibleLayout.getLayoutParams().width=show_width ;
            visibleLayout.getLayoutParams().height=show_height ;

            int icon_width = photoInfo.viewWidth;
            int icon_height = photoInfo.viewHeight;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * photoInfo is stored first because every step after it reads it. applySizes and fillInfo
     * catch their own errors, so a failure there does not stop the later steps.
     */
    public void showPhoto(Bitmap bmp,ThermalMap photoInfo){
        try {
            this.photoInfo = photoInfo;
            applySizes();
            infraredLayout.setBackground(new BitmapDrawable(context.getResources(), bmp));
            Bitmap visBmp = buildBitmap();
            visibleLayout.setBackground(new BitmapDrawable(context.getResources(), visBmp));
            fillInfo();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builds an RGB_565 bitmap straight from topLeft.cells, with topLeft.x as the width and
     * topLeft.y as the height. cells must hold at least x*y colors in row order, for example
     * 160*120 = 19200. If it holds fewer, createBitmap throws and null is returned. Null is also
     * returned when photoInfo, topLeft or its cells are missing.
     */
    public Bitmap buildBitmap() {
        Bitmap bitmap = null;
        try {
            if (photoInfo != null && photoInfo.topLeft != null && photoInfo.topLeft.cells != null) {
                int[] pixels = photoInfo.topLeft.cells;
                int w = photoInfo.topLeft.x;
                int h = photoInfo.topLeft.y;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;

                // 使用整数数组来创建 Bitmap
                bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.RGB_565);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Each text is a localized label, a colon and a value from photoInfo. Returns true only when
     * every field was written. The first exception stops filling, leaves the earlier fields set
     * and returns false.
     */
    public final boolean fillInfo(){
        boolean isSuccess=false;
        try {
            String createTime=AppUtils.getMenuText(2, TextKey.photo_info_label_createTime)+":";
            String pdfTime=AppUtils.getMenuText(2, TextKey.photo_info_label_pdfCreateTime)+":";
            String gps=AppUtils.getMenuText(2, TextKey.photo_info_label_gps)+":";
            String resolution=AppUtils.getMenuText(2, TextKey.photo_info_label_resolution)+":";
            String temp=AppUtils.getMenuText(2, TextKey.photo_info_label_temper)+":";
            String humidity=AppUtils.getMenuText(2, TextKey.photo_info_label_humidity)+":";
            String distant=AppUtils.getMenuText(2, TextKey.photo_info_label_distant)+":";
            String device=AppUtils.getMenuText(2, TextKey.photo_info_label_deviceName)+":";
            String timeCapture = createTime + DateFormatter.formatDate(photoInfo.timestamp, "yyyy-MM-dd HH:mm:ss");
            // The report time is the clock time at each call, not a stored value.
            String timePdf = pdfTime + DateFormatter.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            String gpsInfo = gps;
            String resolutionInfo = resolution + photoInfo.remark;
            String tempInfo = temp + photoInfo.buildDeviceTag();
            String humidityInfo = humidity + photoInfo.location;
            String distantInfo = distant + photoInfo.operatorName;
            String deviceInfo = device + photoInfo.deviceCode;
            captureTimeView.setText(timeCapture);
            pdfTimeView.setText(timePdf);
            gpsView.setText(gpsInfo);
            resolutionView.setText(resolutionInfo);
            tempView.setText(tempInfo);
            humidityView.setText(humidityInfo);
            distantView.setText(distantInfo);
            deviceView.setText(deviceInfo);
            // Title and remark are prefilled only when a legend exists. Otherwise the edits keep
            // whatever text they already had.
            if(photoInfo.legend!=null) {
                titleEdit.setText(photoInfo.legend.versionName);
                remarkEdit.setText(photoInfo.legend.versionCode);
            }
            isSuccess=true;
        }catch (Exception ex){
            isSuccess=false;
            ex.printStackTrace();
        }
        return isSuccess;
    }
    public interface PhotoReportCallback{
        void onSaved(boolean editable, String filePath, app.thermal.Version version);
    }
}
