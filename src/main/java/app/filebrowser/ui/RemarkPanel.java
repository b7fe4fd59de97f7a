/*
 * Builds the photo remark dialog. createView inflates the layout, finds its controls and places a
 * new AudioRecordView in the audio area. It also sets the back, save, clear-input and delete-audio
 * click handlers, each of which receives this panel. All visible texts come from
 * AppUtils.getMenuText. DeleteVideoClick reads remarkText, audioPanel and context from this panel
 * when the delete icon is tapped.
 */
package app.filebrowser.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.thermal_link.R;

import app.res.text.TextKey;
import app.ui2.BaseView;
import app.util.AppUtils;

public class RemarkPanel extends BaseView {
    public TextView titleText;
    public TextView tagTextView;
    public TextView tagVideoView;
    public LinearLayout audioLayout;
    public Button leftButton;
    public Button rightButton;
    public ImageView deleteRemarkIcon;
    public ImageView deleteVideoIcon;
    public EditText remarkEdit;
    /**
     * DeleteVideoClick treats this as the path of the file to delete; if it is null or empty, the
     * click does nothing.
     */
    public String remarkText;
    /**
     * Replaced by a new instance on each createView call.
     */
    public AudioRecordView audioPanel;
    /**
     * Supplied by the constructor; RemarkListener declares no methods.
     */
    public RemarkListener remarkListener;


    public RemarkPanel(Context context, Activity activity, RemarkListener listener) {
        super(context, activity);
        this.remarkListener = listener;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.photo_remark_panel, null);
        titleText = (TextView) view.findViewById(R.id.txt_title);
        tagTextView = (TextView) view.findViewById(R.id.txt_tag_text);
        tagVideoView = (TextView) view.findViewById(R.id.txt_tag_video);
        audioLayout = (LinearLayout) view.findViewById(R.id.lay_audio);
        leftButton = (Button) view.findViewById(R.id.btn_left);
        rightButton = (Button) view.findViewById(R.id.btn_right);
        deleteRemarkIcon = (ImageView) view.findViewById(R.id.ic_delete_remark);
        deleteVideoIcon = (ImageView) view.findViewById(R.id.ic_delete_video);
        remarkEdit = (EditText) view.findViewById(R.id.etx_remark);
        audioPanel = new AudioRecordView(this.context);
        // -1 for both sizes is MATCH_PARENT, so the recorder view fills the audio area.
        audioLayout.addView(audioPanel.view, -1, -1);
        leftButton.setOnClickListener(new RemarkBackClickListener(RemarkPanel.this));
        rightButton.setOnClickListener(new SaveClickListener(RemarkPanel.this));
        deleteRemarkIcon.setOnClickListener(new ClearInputClickListener(RemarkPanel.this));
        deleteVideoIcon.setOnClickListener(new DeleteVideoClick(RemarkPanel.this));
        rightButton.setText(AppUtils.getMenuText(2, TextKey.photo_dialog_close));
        titleText.setText(AppUtils.getMenuText(2, TextKey.photo_info_label_remark));
        tagTextView.setText(AppUtils.getMenuText(2, TextKey.photo_info_label_remark_text));
        tagVideoView.setText(AppUtils.getMenuText(2, TextKey.photo_info_label_remark_audio));

        return view;
    }

    /**
     * 备注内容输入界面回调事件
     */
    public interface RemarkListener {
    }
}
