/*
 * Shows a dialog-like panel for a photo's remark, with an editable text field and an embedded
 * audio player, localized labels and a close icon. The host creates it with a RemarkListener, then
 * fills it through setText_Remark, setAudioPath and setEditAble. The left button stops the audio
 * player and removes the panel. The close button does the same and, when the panel is editable,
 * hands the typed text to the listener. The delete icons clear the text or delete the audio file
 * at filePath.
 */
package com.mitezo.uti640q.record;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.AudioPlayView;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.language.LangHelp;

import java.io.File;

public class PhotoRemarkPanel extends BaseWidget {
    RemarkListener mRemarkListener;
    LinearLayout lay_audio;
    Button btn_left, btn_right;
    ImageView ic_delete_text, ic_delete_video;
    EditText etx_remark;
    /**
     * Starts true; it decides both whether closing reports the text to the listener and whether
     * the delete icons are shown.
     */
    boolean editAble = true;
    AudioPlayView mAudioPlayView;
    TextView txt_title, txt_tag_text, txt_tag_video;

    private PhotoRemarkPanel(Context context) {
        super(context);
    }

    public PhotoRemarkPanel(Context context, Activity activity, RemarkListener listener) {
        super(context, activity);
        // The listener may be null, in which case closing never reports the text.
        mRemarkListener = listener;
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._640q_photo_remark_panel,null);
        txt_title = view.findViewById(R.id.txt_title);
        txt_tag_text = view.findViewById(R.id.txt_tag_text);
        txt_tag_video = view.findViewById(R.id.txt_tag_video);
        lay_audio = view.findViewById(R.id.lay_audio);
        btn_left = view.findViewById(R.id.btn_left);
        btn_right = view.findViewById(R.id.btn_right);
        ic_delete_text = view.findViewById(R.id.ic_delete_remark);
        ic_delete_video = view.findViewById(R.id.ic_delete_video);
        etx_remark = view.findViewById(R.id.etx_remark);
        mAudioPlayView = new AudioPlayView(mContext);
        // The two -1 arguments are MATCH_PARENT, so the player fills lay_audio in both directions.
        lay_audio.addView(mAudioPlayView.getRoot(),-1,-1);
        bindClick();

        btn_right.setText( LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_close));
        txt_title.setText( LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));
        txt_tag_text.setText( LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_text));
        txt_tag_video.setText( LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_audio));

        // This must run after the labels above, because it blanks the localized close text and
        // shows an icon instead.
        initCloseBtn();
        return view;
    }

    private void initCloseBtn(){
        // Makes the close button a 30 dp square, converted to pixels for this device.
        btn_right.getLayoutParams().width = DeviceUtil.dip2px(mContext,30);
        btn_right.getLayoutParams().height = DeviceUtil.dip2px(mContext,30);
        btn_right.setText("");
        btn_right.setBackground(mContext.getDrawable(R.drawable.com_ic_close_white));
    }

    private void bindClick() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback before the panel leaves the screen; this button never calls the
                // listener.
                mAudioPlayView.onDestroy();
                LayoutUtil.removeView(getRoot());
            }
        });
        btn_right.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                mAudioPlayView.onDestroy();
                LayoutUtil.removeView(getRoot());
                // The text is read after the panel is removed, and it may be empty.
                if (editAble && mRemarkListener != null)
                    mRemarkListener.onSave(etx_remark.getText().toString());
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        // Clears only the typed text; nothing is reported until the panel is closed.
        ic_delete_text.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                etx_remark.setText("");
            }
            @Override
            protected void onFastClick(View v) {

            }
        });

        ic_delete_video.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                try {
                    // The file is deleted only when no recording is running, a path was set and
                    // the file exists; otherwise the tap does nothing.
                    if (!mAudioPlayView.isRecording() && !TextUtils.isEmpty(filePath) && FileUtil.checkFileExit(filePath)) {
                    mAudioPlayView.onDestroy();
                    FileUtil.delFile(new File(filePath));
                    // Passes the same path again so the player reloads it with its file now gone.
                    mAudioPlayView.setAudioPath(filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            protected void onFastClick(View v) {

            }
        });
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Set only by setAudioPath, so it stays null until then and the audio delete icon has no
     * effect.
     */
    String filePath;
    public void setText_Remark(String remark){
        etx_remark.setText(remark);
    }

    public void setAudioPath(String path){
        filePath = path;
        mAudioPlayView.setAudioPath(path);
    }


    /**
     * Turning editing off disables the text field and hides both delete icons. INVISIBLE keeps
     * their layout space, so the panel does not shift. The player gets the same flag.
     */
    public void setEditAble(boolean isEdit) {
        this.editAble = isEdit;
        if(isEdit){
            etx_remark.setClickable(true);
            etx_remark.setEnabled(true);
            ic_delete_text.setVisibility(View.VISIBLE);
            ic_delete_video.setVisibility(View.VISIBLE);
        }else {
            etx_remark.setClickable(false);
            etx_remark.setEnabled(false);
            ic_delete_text.setVisibility(View.INVISIBLE);
            ic_delete_video.setVisibility(View.INVISIBLE);
        }
        mAudioPlayView.setEditAble(isEdit);
    }

    public interface RemarkListener {
        void onSave(String strRemark);
    }

    /**
     * Releases the audio player; any exception is printed and not rethrown.
     */
    public void onDestroy() {
        try {
            mAudioPlayView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
