/*
 * Shows a photo remark panel with a text field and an embedded audio player, and lets the user
 * clear the text, delete the audio file and close the panel. initView inflates the layout, hosts
 * an AudioPlayView inside lay_audio, wires the click handlers and turns the right button into a
 * close icon. Callers then fill the panel through setText_Remark and setAudioPath, and setEditAble
 * switches input and the delete icons. The right button stops the player, removes the root view
 * and, when editable, passes the text to RemarkListener.onSave; the left button closes without
 * saving.
 */
package com.mitezo.uti384h.record;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.language.LangHelp;

import java.io.File;

public class PhotoRemarkPanel extends BaseWidget {

    TextView txt_title;
    TextView txt_tag_text;
    TextView txt_tag_video;
    LinearLayout lay_audio;
    EditText etx_remark;
    ImageView ic_delete_text;
    ImageView ic_delete_video;
    Button btn_left;
    Button btn_right;

    /**
     * Starts true, so closing saves the text unless setEditAble(false) has been called.
     */
    boolean editAble = true;

    private PhotoRemarkPanel(Context context) {
        super(context);

    }

    RemarkListener mRemarkListener;

    AudioPlayView mAudioPlayView;

    public interface RemarkListener {
        void onSave(String text);
    }

    public PhotoRemarkPanel(
            Context context, Activity activity,
            RemarkListener remarkListener
    ) {
        super(context, activity);
        mRemarkListener = remarkListener;

    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._384h_photo_remark_panel, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_tag_text = (TextView) view.findViewById(R.id.txt_tag_text);
        txt_tag_video = (TextView) view.findViewById(R.id.txt_tag_video);
        lay_audio = (LinearLayout) view.findViewById(R.id.lay_audio);
        btn_left = (Button) view.findViewById(R.id.btn_left);
        btn_right = (Button) view.findViewById(R.id.btn_right);

        ic_delete_text = (ImageView) view.findViewById(R.id.ic_delete_remark);
        ic_delete_video = (ImageView) view.findViewById(R.id.ic_delete_video);

        etx_remark = (EditText) view.findViewById(R.id.etx_remark);
        mAudioPlayView = new AudioPlayView(mContext);
        View audioView = mAudioPlayView.getRoot();
        // The player's root view fills lay_audio; mAudioPlayView must exist before any of the
        // setters below run.
        lay_audio.addView(audioView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        bindClick();
        // This label is overwritten with an empty string by initCloseBtn a few lines later.
        btn_right.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_close));
        txt_title.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));
        txt_tag_text.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_text));
        txt_tag_video.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_audio));
        initCloseBtn();
        return view;
    }

    private void initCloseBtn() {
        // Makes the right button a 30dp square drawn only by the close icon, replacing its text.
        btn_right.getLayoutParams().width = DeviceUtil.dip2px(mContext, 30);
        btn_right.getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        btn_right.setText("");
        btn_right.setBackground(mContext.getDrawable(R.drawable.com_ic_close_white));
    }

    private void bindClick() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the player before the panel leaves the screen; no text is reported on this
                // path.
                mAudioPlayView.onDestroy();
                LayoutUtil.removeView(getRoot());
            }
        });
        btn_right.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                mAudioPlayView.onDestroy();
                LayoutUtil.removeView(getRoot());
                // The EditText is still held by the field after the root view is removed, so its
                // text can be read here. Nothing is saved when the panel is read-only or has no
                // listener.
                if (editAble && mRemarkListener != null) {
                    mRemarkListener.onSave(etx_remark.getText().toString());
                }
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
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
                    // Deletion is skipped while a recording is in progress.
                    if (!mAudioPlayView.isRecording()) {
                        // Needs a path from setAudioPath that exists on disk; otherwise the click
                        // does nothing.
                        if (!TextUtils.isEmpty(filePath) && FileUtil.checkFileExit(filePath)) {
                            // Stops playback before the file is removed.
                            mAudioPlayView.onDestroy();
                            FileUtil.delFile(new File(filePath));

                            // reset the player to the now missing file
                            mAudioPlayView.setAudioPath(filePath);
                        }
                    }

                } catch (Exception e) {
                    // Any failure here is only printed, and the panel stays open.
                    e.printStackTrace();

                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

    }

    /**
     * Null until setAudioPath is called, which makes the delete-audio click a no-op.
     */
    String filePath;

    public void setText_Remark(String text) {
        // Relies on etx_remark having been created by initView.
        etx_remark.setText(text);
    }

    public void setAudioPath(String audioPath) {
        // Keeps the path so the delete-audio click can find and remove the file.
        this.filePath = audioPath;
        mAudioPlayView.setAudioPath(audioPath);
    }

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;


        if (editAble) {
            etx_remark.setClickable(true);
            etx_remark.setEnabled(true);
            ic_delete_text.setVisibility(View.VISIBLE);
            ic_delete_video.setVisibility(View.VISIBLE);
        } else {
            etx_remark.setClickable(false);
            etx_remark.setEnabled(false);
            // INVISIBLE hides the delete icons but keeps the space they take in the layout.
            ic_delete_text.setVisibility(View.INVISIBLE);
            ic_delete_video.setVisibility(View.INVISIBLE);
        }
        // Passes the same flag to the player.
        mAudioPlayView.setEditAble(editAble);
    }

    public void onDestroy() {
        try {
            // Exceptions from the player are printed and not rethrown.
            mAudioPlayView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateTheme() {

    }
}
