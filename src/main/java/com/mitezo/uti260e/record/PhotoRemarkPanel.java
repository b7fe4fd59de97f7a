/*
 * Builds a panel for viewing and editing a photo's text remark and audio remark. initView inflates
 * the layout, embeds an AudioPlayView in lay_audio, sets localized labels and wires the buttons.
 * The setters then fill in the remark text and audio path, and setEditAble switches between
 * editing and read-only. The close button removes the panel, releases the player, and hands the
 * typed text to the RemarkListener only when editing is allowed. The other button closes without
 * saving, and the delete icons clear the text or remove the audio file from disk.
 */
package com.mitezo.uti260e.record;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.language.LangHelp;

import java.io.File;

public class PhotoRemarkPanel extends BaseWidget {

    TextView txt_title, txt_tag_text, txt_tag_video;
    EditText etx_remark;
    LinearLayout lay_audio;
    ImageView ic_delete_text, ic_delete_video;
    Button btn_left, btn_right;
    /**
     * Starts true; setEditAble changes it, and the close button reads it to decide whether onSave
     * fires.
     */
    boolean editAble = true;

    RemarkListener mRemarkListener;

    private PhotoRemarkPanel(Context context) {
        super(context);
    }

    /**
     * The listener may be null, in which case the close button skips saving.
     */
    public PhotoRemarkPanel(Context context, Activity activity, RemarkListener listener) {
        super(context, activity);
        this.mRemarkListener = listener;
    }

    AudioPlayView mAudioPlayView;
    /**
     * Set only by setAudioPath; the audio delete icon uses it to find the file to remove.
     */
    String filePath;

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._260e_photo_remark_panel, null);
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
        lay_audio.addView(mAudioPlayView.getRoot(), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        bindClick();
        btn_right.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_close));
        txt_title.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));
        txt_tag_text.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_text));
        txt_tag_video.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_audio));
        // Runs after the close label is set above, so the button ends up showing an icon with its
        // text cleared.
        initCloseBtn();
        return view;
    }

    private void initCloseBtn() {
        // Fixes the button as a 30dp square, converted to pixels for the device's density.
        btn_right.getLayoutParams().width = DeviceUtil.dip2px(mContext, 30);
        btn_right.getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        btn_right.setText("");
        btn_right.setBackground(mContext.getDrawable(R.drawable.com_ic_close_white));
    }

    private void bindClick() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without saving; the audio player is released first.
                mAudioPlayView.onDestroy();
                LayoutUtil.removeView(PhotoRemarkPanel.this.getRoot());
            }
        });
        btn_right.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The player is released and the view removed before onSave, so the listener runs
                // with the panel already gone.
                mAudioPlayView.onDestroy();
                LayoutUtil.removeView(PhotoRemarkPanel.this.getRoot());
                if (editAble && mRemarkListener != null) {
                    mRemarkListener.onSave(etx_remark.getText().toString());
                }
            }

            // Left empty, so taps the listener routes here do nothing.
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
                    // Deletion is skipped while recording is in progress, when no path is set, or
                    // when the file is absent.
                    if (!mAudioPlayView.isRecording()) {
                        if (!TextUtils.isEmpty(filePath) && FileUtil.checkFileExit(filePath)) {
                            // The player is destroyed before the file is deleted so it lets go of
                            // the file, then is handed the same path again.
                            mAudioPlayView.onDestroy();
                            File f = new File(filePath);
                            FileUtil.delFile(f);
                            mAudioPlayView.setAudioPath(filePath);
                        }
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


    /**
     * Like the other setters, this needs initView to have run, since the views are assigned only
     * there.
     */
    public void setText_Remark(String remark) {
        etx_remark.setText(remark);
    }

    /**
     * Keeps the path for the delete icon as well as passing it to the player.
     */
    public void setAudioPath(String path) {
        this.filePath = path;
        mAudioPlayView.setAudioPath(path);
    }


    @Override
    protected void updateTheme() {

    }


    public void setEditAble(boolean isEditable) {
        editAble = isEditable;
        // 4 is View.INVISIBLE, so in read-only mode the delete icons are hidden but keep their
        // space in the layout.
        int visi = 4;
        if (isEditable) {
            etx_remark.setClickable(true);
            etx_remark.setEnabled(true);
            visi = View.VISIBLE;
        } else {
            etx_remark.setClickable(false);
            etx_remark.setEnabled(false);
            visi = 4;
        }
        ic_delete_text.setVisibility(visi);
        ic_delete_video.setVisibility(visi);
        mAudioPlayView.setEditAble(isEditable);
    }

    /**
     * Exceptions from the player are caught and printed, so teardown does not throw.
     */
    public void onDestroy() {
        try {
            mAudioPlayView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //========================save listener===========================
    public interface RemarkListener {
        /**
         * Receives the remark exactly as typed, which may be an empty string.
         */
        void onSave(String remark);
    }
}
