/*
 * Shows a photo remark panel with an editable text remark and an embedded audio player for a voice
 * remark. initView inflates the layout, puts an AudioPlayView inside lay_audio, wires the click
 * handlers and sets the localized labels. The public setters use views created there, so they only
 * work after initView has run. The right button releases the player, detaches the panel and, when
 * editing is allowed, passes the text to RemarkListener.onSave; the left button closes without
 * saving. editAble and filePath are state shared with the click handlers.
 */
package com.mitezo.uti320e.record;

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
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.language.LangHelp;

import java.io.File;

public class PhotoRemarkPanel extends BaseWidget {
    TextView txt_tag_text;
    TextView txt_tag_video;
    TextView txt_title;
    LinearLayout lay_audio;
    Button btn_left;
    Button btn_right;
    ImageView ic_delete_text;//删除文字备注
    ImageView ic_delete_video;//删除语音备注
    EditText etx_remark;

    public interface RemarkListener {
        public void onSave(String remark);
    }

    AudioPlayView mAudioPlayView;
    /**
     * Starts true; gates the save in the right-button handler and is changed only through
     * setEditAble.
     */
    boolean editAble = true;
    /**
     * Last path given to setAudioPath; the voice-delete handler reads it, and when null or empty
     * nothing is deleted.
     */
    String filePath;

    /**
     * Leaves mRemarkListener null, so a save would be skipped; only the three-argument constructor
     * is public.
     */
    private PhotoRemarkPanel(Context mContext) {
        super(mContext);
    }

    RemarkListener mRemarkListener;

    /**
     * Forwards to the player and does nothing if initView has not yet created it.
     */
    public void setPauseMode(boolean isPauseMode) {
        if (null != mAudioPlayView) {
            mAudioPlayView.setPauseMode(isPauseMode);
        }
    }

    public PhotoRemarkPanel(Context mContext, Activity mActivity, RemarkListener mRemarkListener) {
        super(mContext, mActivity);
        this.mRemarkListener = mRemarkListener;
    }

    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout._320e_photo_remark_panel, null);
        txt_title = root.findViewById(R.id.txt_title);
        txt_tag_text = root.findViewById(R.id.txt_tag_text);
        txt_tag_video = root.findViewById(R.id.txt_tag_video);
        lay_audio = root.findViewById(R.id.lay_audio);

        btn_left = root.findViewById(R.id.btn_left);
        btn_right = root.findViewById(R.id.btn_right);
        ic_delete_text = root.findViewById(R.id.ic_delete_remark);
        ic_delete_video = root.findViewById(R.id.ic_delete_video);
        etx_remark = root.findViewById(R.id.etx_remark);

        mAudioPlayView = new AudioPlayView(mContext);
        lay_audio.addView(mAudioPlayView.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        bindClick();

        // This label is cleared again by initCloseBtn, which replaces the text with a close icon.
        btn_right.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_close));


        txt_title.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));
        txt_tag_text.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_text));
        txt_tag_video.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_audio));

        initCloseBtn();
        return root;
    }

    private void initCloseBtn() {
        // Forces a 30dp square and clears the text so only the drawable shows.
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
                LayoutUtil.removeView(getRoot());
            }
        });
        btn_right.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The player is released and the panel removed before onSave runs; when read-only,
                // the button just closes.
                mAudioPlayView.onDestroy();
                LayoutUtil.removeView(getRoot());
                if (editAble) {
                    if (null != mRemarkListener) mRemarkListener.onSave(etx_remark.getText().toString());
                }
            }

            // Left empty, so clicks the listener classes as fast do nothing.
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
                    // Deletes only when the player is not recording, a path is set and the file
                    // exists; the player is released first, then given the same path again, which
                    // now names a missing file.
                    if (!mAudioPlayView.isRecording() && !TextUtils.isEmpty(filePath) && FileUtil.checkFileExit(filePath)) {
                        mAudioPlayView.onDestroy();
                        File mFile = new File(filePath);
                        FileUtil.delFile(mFile);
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

    /**
     * Requires initView to have created etx_remark.
     */
    public void setText_Remark(String remark) {
        etx_remark.setText(remark);
    }

    /**
     * Keeps the path for the voice-delete handler and hands it to the player.
     */
    public void setAudioPath(String audioPath) {
        filePath = audioPath;
        mAudioPlayView.setAudioPath(audioPath);

    }

    /**
     * Read-only disables the field and makes both delete icons INVISIBLE, so they keep their
     * layout space; the player gets the same flag.
     */
    public void setEditAble(boolean edit) {
        this.editAble = edit;
        if (edit) {
            etx_remark.setClickable(true);
            etx_remark.setEnabled(true);
            ic_delete_text.setVisibility(View.VISIBLE);
            ic_delete_video.setVisibility(View.VISIBLE);
        } else {
            etx_remark.setClickable(false);
            etx_remark.setEnabled(false);
            ic_delete_text.setVisibility(View.INVISIBLE);
            ic_delete_video.setVisibility(View.INVISIBLE);
        }
        mAudioPlayView.setEditAble(edit);
    }

    /**
     * Teardown for when the panel goes away other than through its buttons; errors are printed,
     * not thrown.
     */
    public void onDestroy() {
        try {
            mAudioPlayView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
