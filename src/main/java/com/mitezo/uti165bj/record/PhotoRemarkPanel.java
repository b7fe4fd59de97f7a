/*
 * Shows a photo's remark panel with a text note and an audio clip, built from a layout in
 * initView. Callers set the text and the audio path, can lock editing with setEditAble, and get
 * the edited text through RemarkListener.onSave when the close button is tapped. The editAble flag
 * is shared by setEditAble and that close handler, and filePath is shared by setAudioPath and the
 * audio-delete handler. Both close buttons release the audio player before removing the panel's
 * root view.
 */
package com.mitezo.uti165bj.record;

import android.annotation.SuppressLint;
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
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.language.LangHelp;

import java.io.File;

/**
 * 图片 文本和语音备注
 */
public class PhotoRemarkPanel extends BaseWidget {
    TextView txt_title;
    TextView txt_tag_text;
    TextView txt_tag_video;
    LinearLayout lay_audio;
    Button btn_left;
    Button btn_right;

    EditText etx_remark;

    ImageView ic_delete_text;
    ImageView ic_delete_video;

    AudioPlayView mAudioPlayView;

    /**
     * Audio file path last passed to setAudioPath; the delete handler checks and deletes this
     * file.
     */
    String filePath;

    /**
     * Starts true; when false, the close button skips onSave.
     */
    boolean editAble = true;

    @SuppressLint("WrongConstant")
    private PhotoRemarkPanel(Context context) {
        super(context);

    }

    @SuppressLint("WrongConstant")
    public PhotoRemarkPanel(Context context, Activity activity, final RemarkListener l) {
        super(context, activity);
        mRemarkListener = l;

    }

    @SuppressLint("WrongConstant")
    @Override
    protected View initView() {
        // Inflated with a null parent; the root is returned to BaseWidget.
        View layout = LayoutInflater.from(mContext).inflate(R.layout._165bj_photo_remark_panel, null);
        txt_title = layout.findViewById(R.id.txt_title);
        txt_tag_text = layout.findViewById(R.id.txt_tag_text);
        txt_tag_video = layout.findViewById(R.id.txt_tag_video);
        lay_audio = layout.findViewById(R.id.lay_audio);
        btn_left = layout.findViewById(R.id.btn_left);
        btn_right = layout.findViewById(R.id.btn_right);
        ic_delete_text = layout.findViewById(R.id.ic_delete_remark);
        ic_delete_video = layout.findViewById(R.id.ic_delete_video);
        etx_remark = layout.findViewById(R.id.etx_remark);

        // The player is created in code and added to lay_audio at its full width and height.
        mAudioPlayView = new AudioPlayView(mContext);
        lay_audio.addView(mAudioPlayView.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


        bindClick();


        btn_right.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_close));
        txt_title.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));
        txt_tag_text.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_text));
        txt_tag_video.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_audio));

        // Runs after the localized caption is set on btn_right, so that caption is cleared and the
        // button shows only the close icon.
        initCloseBtn();
        return layout;
    }

    /**
     * Turns btn_right into a square icon button, 30dp a side, converted to pixels through
     * DeviceUtil.dip2px.
     */
    private void initCloseBtn() {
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
                // The panel is removed before the save callback runs, so onSave is called after it
                // has closed.
                mAudioPlayView.onDestroy();
                LayoutUtil.removeView(getRoot());
                // A read-only panel closes without reporting its text.
                if (editAble) {
                    if (mRemarkListener != null) {
                        mRemarkListener.onSave(etx_remark.getText().toString());
                    }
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
                    // Deletion happens only when no recording is running and the stored path names
                    // an existing file; otherwise the tap does nothing.
                    if (!mAudioPlayView.isRecording() && !TextUtils.isEmpty(filePath) && FileUtil.checkFileExit(filePath)) {
                        mAudioPlayView.onDestroy();
                        FileUtil.delFile(new File(filePath));
                        // Reloads the player with the same path once that file is gone.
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
     * Needs the views looked up in initView.
     */
    public void setText_Remark(String str) {

        etx_remark.setText(str);
    }

    /**
     * Stores the path for the delete handler as well as passing it to the player.
     */
    public void setAudioPath(String str) {

        filePath = str;
        mAudioPlayView.setAudioPath(str);
    }

    /**
     * The flag is also read by the close handler; INVISIBLE keeps the delete icons' space in the
     * layout.
     */
    public void setEditAble(boolean enable) {
        editAble = enable;


        if (enable) {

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
        mAudioPlayView.setEditAble(enable);
    }

    @Override
    protected void updateTheme() {
    }


    RemarkListener mRemarkListener;

    public interface RemarkListener {
        void onSave(String str);
    }

    /**
     * Releases the player for callers that close the panel another way; exceptions are printed and
     * ignored.
     */
    public void onDestroy() {
        try {
            mAudioPlayView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
