/*
 * Builds a photo remark panel that pairs an editable text note with an audio clip shown through an
 * AudioPlayView. The caller supplies a RemarkListener, then fills the panel through
 * setText_Remark, setAudioPath and setEditAble once initView has bound the views. The right button
 * closes the panel and, while editing is on, hands the note text to the listener. The left button
 * closes it without saving.
 */
package com.mitezo.uti320v.record;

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
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.language.LangHelp;

import java.io.File;

public class PhotoRemarkPanel extends BaseWidget {

    /**
     * Path of the current audio clip, set by setAudioPath; the delete icon checks it before
     * removing the file.
     */
    String filePath;
    AudioPlayView mAudioPlayView;
    RemarkListener mRemarkListener;
    TextView txt_title, txt_tag_text, txt_tag_video;
    EditText etx_remark;
    LinearLayout lay_audio;
    Button btn_left;
    Button btn_right;
    ImageView ic_delete_text;
    ImageView ic_delete_video;
    /**
     * Starts true, so a new panel saves on close unless setEditAble(false) is called.
     */
    boolean editAble = true;

    /**
     * Receives the remark text when the panel is closed through the right button while editable.
     */
    public interface RemarkListener {
        void onSave(String s);
    }

    private PhotoRemarkPanel(Context context) {
        super(context);
    }

    public PhotoRemarkPanel(Context context, Activity activity, RemarkListener remarkListener) {
        super(context, activity);
        mRemarkListener = remarkListener;
    }

    @Override
    protected View initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout._320v_photo_remark_panel, null);

        txt_title = rootView.findViewById(R.id.txt_title);
        txt_tag_text = rootView.findViewById(R.id.txt_tag_text);
        txt_tag_video = rootView.findViewById(R.id.txt_tag_video);
        lay_audio = rootView.findViewById(R.id.lay_audio);
        btn_left = rootView.findViewById(R.id.btn_left);
        btn_right = rootView.findViewById(R.id.btn_right);
        ic_delete_text = rootView.findViewById(R.id.ic_delete_remark);
        ic_delete_video = rootView.findViewById(R.id.ic_delete_video);
        etx_remark = rootView.findViewById(R.id.etx_remark);

        mAudioPlayView = new AudioPlayView(mContext);
        lay_audio.addView(mAudioPlayView.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        bindClick();

        btn_right.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_close));
        txt_title.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));
        txt_tag_text.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_text));
        txt_tag_video.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_audio));

        // Runs after the localized close label is set, so the button ends up as a 30dp icon with
        // no text.
        initCloseBtn();

        return rootView;
    }

    private void initCloseBtn() {
        btn_right.getLayoutParams().width = DeviceUtil.dip2px(mContext, 30f);
        btn_right.getLayoutParams().height = DeviceUtil.dip2px(mContext, 30f);
        btn_right.setText("");
        btn_right.setBackground(mContext.getDrawable(R.drawable.com_ic_close_white));
    }

    private void bindClick() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the player before removing the panel; the listener is not called on
                // this path.
                mAudioPlayView.onDestroy();
                LayoutUtil.removeView(getRoot());
            }
        });

        btn_right.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                mAudioPlayView.onDestroy();
                LayoutUtil.removeView(getRoot());

                // A read-only panel or a missing listener closes without reporting anything.
                if (editAble && mRemarkListener != null)
                    mRemarkListener.onSave(etx_remark.getText().toString());
            }

            // Left empty, so a tap that ComClickListener classes as fast does nothing.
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
                    // Deletion proceeds only when nothing is recording, a path is set and its file
                    // exists; otherwise the tap is ignored.
                    if (!mAudioPlayView.isRecording() &&
                            !TextUtils.isEmpty(filePath) &&
                            FileUtil.checkFileExit(filePath)) {
                        // Stops playback before deleting, then hands the same, now missing, path
                        // back to the player.
                        mAudioPlayView.onDestroy();
                        FileUtil.delFile(new File(filePath));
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
     * Requires initView to have run, since etx_remark is bound only there.
     */
    public void setText_Remark(String s) {
        etx_remark.setText(s);
    }

    public void setAudioPath(String s) {
        filePath = s;
        mAudioPlayView.setAudioPath(s);
    }

    public void setEditAble(boolean b) {
        editAble = b;
        if (b) {
            etx_remark.setClickable(true);
            etx_remark.setEnabled(true);

            ic_delete_text.setVisibility(View.VISIBLE);
            ic_delete_video.setVisibility(View.VISIBLE);
        } else {
            etx_remark.setClickable(false);
            etx_remark.setEnabled(false);

            // INVISIBLE rather than GONE keeps the icons' space, so toggling editing does not
            // shift the layout.
            ic_delete_text.setVisibility(View.INVISIBLE);
            ic_delete_video.setVisibility(View.INVISIBLE);
        }

        mAudioPlayView.setEditAble(b);
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Releases the player when the panel is dropped without using its buttons; errors are printed,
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
