/*
 * Shows a photo remark panel with an editable text remark, an embedded audio player for a recorded
 * remark, and localized labels. The caller constructs it with a RemarkListener, then fills it
 * through setText_Remark, setAudioPath and setEditAble. Those setters use views created in
 * initView, so they can run only after that. The right button closes the panel and passes the
 * typed text to onSave only while editing is allowed. The left button closes it without reporting
 * anything. The audio delete icon works on the path stored by setAudioPath.
 */
package com.mitezo.uti384g.record;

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
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.AudioPlayView;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.language.LangHelp;

import java.io.File;

/**
 * 拍照备注面板
 */
public class PhotoRemarkPanel extends BaseWidget {

    TextView txt_title,txt_tag_text,txt_tag_video;
    EditText etx_remark;
    LinearLayout lay_audio;
    Button btn_left, btn_right;
    ImageView ic_delete_text,ic_delete_video;
    AudioPlayView mAudioPlayView;

    /**
     * Starts true, and setEditAble changes it. When false, the close button discards the text
     * instead of passing it to the listener.
     */
    boolean editAble = true;

    /**
     * 保存录音参数本地文件地址
     */
    String filePath;

    /**
     * Can be null, for example after the private constructor, so it is checked before each onSave
     * call.
     */
    RemarkListener mRemarkListener;
    // 屏蔽仅含 Context 的构造函数
    private PhotoRemarkPanel(Context context) {
        super(context);
    }

    public PhotoRemarkPanel(Context context, Activity activity, RemarkListener mListener) {
        super(context, activity);
        this.mRemarkListener = mListener;
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.m384g_photo_remark_panel, null);

        txt_title = view.findViewById(R.id.txt_title);
        txt_tag_text = view.findViewById(R.id.txt_tag_text);
        txt_tag_video = view.findViewById(R.id.txt_tag_video);

        lay_audio = view.findViewById(R.id.lay_audio);
        btn_left = view.findViewById(R.id.btn_left);
        btn_right = view.findViewById(R.id.btn_right);

        ic_delete_text = view.findViewById(R.id.ic_delete_remark);
        ic_delete_video = view.findViewById(R.id.ic_delete_video);
        etx_remark = view.findViewById(R.id.etx_remark);

        // The player is built in code rather than in the layout and is added to lay_audio so that
        // it fills the container.
        mAudioPlayView = new AudioPlayView(mContext);
        lay_audio.addView(mAudioPlayView.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        bindClick();

        //----语言包设置----
        btn_right.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_close));
        txt_title.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));

        txt_tag_text.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_text));
        txt_tag_video.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_audio));

        return view;
    }

    @Override
    protected void updateTheme() {
    }

    private void bindClick() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the player before detaching the panel, so playback does not outlive the
                // view. No text is reported from this button.
                mAudioPlayView.onDestroy();
                LayoutUtil.removeView(getRoot());
            }
        });

        btn_right.setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                // The panel is detached before onSave runs, so the listener receives the text
                // after the panel is already gone.
                mAudioPlayView.onDestroy();
                LayoutUtil.removeView(getRoot());

                if(editAble && mRemarkListener != null)
                mRemarkListener.onSave(etx_remark.getText().toString());
            }
        });

        ic_delete_text.setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                // Only clears the field. Nothing is persisted until the right button reports the
                // text.
                etx_remark.setText("");
            }
        });

        ic_delete_video.setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                try {
                    // Does nothing when no path was set or the file is already gone, so repeated
                    // taps are harmless.
                    if (!TextUtils.isEmpty(filePath) && FileUtil.checkFileExit(filePath)) {
                        // Releases the player before deleting the file it may be reading.
                        mAudioPlayView.onDestroy();
                        FileUtil.delFile(new File(filePath));
                        // 更新录音播放参数配置
                        mAudioPlayView.setAudioPath(filePath);
                    }
                } catch (Exception e) {
                    // Any failure while deleting is only printed, and the panel stays open.
                    e.printStackTrace();
                }

            }
        });
    }

    public interface RemarkListener {
        void onSave(String text_msg);
    }

    /**
     * etx_remark is assigned in initView, so this must not be called before the view is built.
     */
    public void setText_Remark(String text_msg) {
        etx_remark.setText(text_msg);
    }

    public void setAudioPath(String filePath) {
        // Kept here so that the delete handler knows which file to remove.
        this.filePath = filePath;
        mAudioPlayView.setAudioPath(filePath);
    }

    /**
     * In read-only mode the delete icons are set INVISIBLE rather than GONE, so they keep their
     * space in the layout. The audio view is switched to the same mode.
     */
    public void setEditAble(boolean bool) {
        this.editAble = bool;

        if (bool) {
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
        mAudioPlayView.setEditAble(bool);
    }

    /**
     * Exceptions from releasing the player are printed and not rethrown.
     */
    public void onDestroy() {
        try {
            mAudioPlayView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
