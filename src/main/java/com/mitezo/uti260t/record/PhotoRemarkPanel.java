/*
 * Shows a photo remark as an editable text note plus an audio clip, and hands the text back
 * through RemarkListener when the panel is closed. initView inflates the layout, embeds an
 * AudioPlayView and wires the click handlers. Callers then fill the panel with setText_Remark and
 * setAudioPath, and may lock it with setEditAble. The editAble flag controls whether the inputs
 * and delete icons are usable and whether closing reports the text. filePath is shared between
 * setAudioPath and the audio delete handler.
 */
package com.mitezo.uti260t.record;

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
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.language.LangHelp;

import java.io.File;

public class PhotoRemarkPanel extends BaseWidget {

    TextView txt_title;
    TextView txt_tag_text;
    TextView txt_tag_video;
    LinearLayout lay_audio;
    Button btn_left;
    Button btn_right;
    ImageView ic_delete_text;
    ImageView ic_delete_video;
    EditText etx_remark;

    AudioPlayView mAudioPlayView; // 音频组件

    String filePath; // 音频路径

    boolean editAble = true; // 编辑模式。默认可编辑

    RemarkListener mRemarkListener; // 保存备注信息接口

    private PhotoRemarkPanel(Context mContext) {
        super(mContext);
    }

    /**
     * The listener may be null; closing then only removes the panel and saves nothing.
     */
    public PhotoRemarkPanel(Context context, Activity activity, RemarkListener listener) {
        super(context, activity);
        this.mRemarkListener = listener;
    }

    @Override
    protected View initView() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout._260t_photo_remark_panel, null);

        txt_title = mView.findViewById(R.id.txt_title);
        txt_tag_text = mView.findViewById(R.id.txt_tag_text);
        txt_tag_video = mView.findViewById(R.id.txt_tag_video);
        lay_audio = mView.findViewById(R.id.lay_audio);
        btn_left = mView.findViewById(R.id.btn_left);
        btn_right = mView.findViewById(R.id.btn_right);

        ic_delete_text = mView.findViewById(R.id.ic_delete_remark);
        ic_delete_video = mView.findViewById(R.id.ic_delete_video);

        etx_remark = mView.findViewById(R.id.etx_remark);
        mAudioPlayView = new AudioPlayView(mContext);
        // Width and height of -1 are MATCH_PARENT, so the player fills lay_audio.
        lay_audio.addView(mAudioPlayView.getRoot(), -1, -1);

        bindClick();

        btn_right.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_close));
        txt_title.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));
        txt_tag_text.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_text));
        txt_tag_video.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_audio));

        // Runs after the label assignments above, so the close button ends up as a 30dp icon with
        // no text.
        initCloseBtn();

        return mView;
    }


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
                // Dismisses without saving: the player is stopped before the root view is removed.
                mAudioPlayView.onDestroy();
                LayoutUtil.removeView(getRoot());
            }
        });

        btn_right.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The panel is removed first, and the current text is reported only in edit mode
                // with a listener set; in read-only mode nothing is saved.
                mAudioPlayView.onDestroy();
                LayoutUtil.removeView(getRoot());
                if (editAble && mRemarkListener != null) mRemarkListener.onSave(etx_remark.getText().toString());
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
                    // Deletes only when nothing is recording and the stored path names an existing
                    // file, so an empty path or a missing file makes the tap do nothing.
                    if (!mAudioPlayView.isRecording() && !TextUtils.isEmpty(filePath) && FileUtil.checkFileExit(filePath)) {
                        mAudioPlayView.onDestroy();
                        FileUtil.delFile(new File(filePath));
                        // The same path is handed back to the player after the file is deleted, so
                        // the player is set again against a path that no longer exists.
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
     * This uses a view created in initView, as setAudioPath does, so both must be called after
     * initView.
     */
    public void setText_Remark(String text) {
        etx_remark.setText(text);
    }

    public void setAudioPath(String path) {
        // Stored so the audio delete handler knows which file to remove.
        filePath = path;
        mAudioPlayView.setAudioPath(path);
    }

    /**
     * Read-only mode disables the text box and makes both delete icons INVISIBLE rather than GONE,
     * so they keep their space; the player gets the same flag.
     */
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
            ic_delete_text.setVisibility(View.INVISIBLE);
            ic_delete_video.setVisibility(View.INVISIBLE);
        }
        mAudioPlayView.setEditAble(editAble);
    }

    @Override
    protected void updateTheme() {

    }

    public void onDestroy() {
        // Any error is printed and swallowed so teardown continues.
        try {
            mAudioPlayView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the remark text when the panel is closed in edit mode.
     */
    public interface RemarkListener {
        void onSave(String text);
    }
}
