/*
 * Builds a photo remark panel that holds a typed text remark and a voice remark played through an
 * embedded AudioPlayView, with labels fetched through LangHelp. initView inflates the layout,
 * wires the clicks and turns the right button into an icon close button. Callers then fill the
 * panel with setText_Remark and setAudioPath and may lock it with setEditAble. Both buttons
 * destroy the audio view and detach the panel root. Only the right button passes the text to the
 * RemarkListener, and only while editAble is true.
 */
package com.mitezo.uti260bj.record;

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
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.language.LangHelp;

import java.io.File;

public class PhotoRemarkPanel extends BaseWidget {

    /**
     * Receives the remark text when the panel is closed with the right button; if it is null,
     * closing still works but nothing is reported.
     */
    RemarkListener mRemarkListener;

    AudioPlayView mAudioPlayView;

    /**
     * Starts true, so a panel that never calls setEditAble reports its text on close.
     */
    boolean editAble = true;
    /**
     * Set only by setAudioPath; the delete icon uses it to find the file to remove.
     */
    String filePath;

    //region create

    public interface RemarkListener {
        void onSave(String str);
    }

    private PhotoRemarkPanel(Context nContext) {
        super(nContext);
    }

    /**
     * The listener may be null, which the close handler checks for.
     */
    public PhotoRemarkPanel(Context context, Activity activity, RemarkListener listener) {
        super(context, activity);
        this.mRemarkListener = listener;
    }

    @Override
    protected View initView() {
        View nView = LayoutInflater.from(mContext).inflate(R.layout._260bj_photo_remark_panel, null);

        txt_title = nView.findViewById(R.id.txt_title);
        txt_tag_text = nView.findViewById(R.id.txt_tag_text);
        txt_tag_video = nView.findViewById(R.id.txt_tag_video);

        lay_audio = nView.findViewById(R.id.lay_audio);

        btn_left = nView.findViewById(R.id.btn_left);
        btn_right = nView.findViewById(R.id.btn_right);

        ic_delete_text = nView.findViewById(R.id.ic_delete_remark);
        ic_delete_video = nView.findViewById(R.id.ic_delete_video);

        etx_remark = nView.findViewById(R.id.etx_remark);

        mAudioPlayView = new AudioPlayView(mContext);

        // The two -1 values are MATCH_PARENT, so the audio view fills lay_audio.
        lay_audio.addView(mAudioPlayView.getRoot(), -1, -1);

        bindClick();

        // initCloseBtn below blanks this text and shows an icon background instead.
        btn_right.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_close));
        txt_title.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark));
        txt_tag_text.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_text));
        txt_tag_video.setText(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_info_label_remark_audio));
        initCloseBtn();

        return nView;
    }

    private void initCloseBtn() {
        // Fixes the button at 30dp square, converted to pixels for the current screen density.
        btn_right.getLayoutParams().width = DeviceUtil.dip2px(mContext, 30);
        btn_right.getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        btn_right.setText("");
        btn_right.setBackground(mContext.getDrawable(R.drawable.com_ic_close_white));
    }

    private void bindClick() {
        // Closes without saving: the audio view is released and the panel removed, and the
        // listener is not called.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAudioPlayView.onDestroy();
                LayoutUtil.removeView(getRoot());
            }
        });
        // On ComClickListener the fast-click callback below is empty, so only onSingleClick closes
        // the panel.
        btn_right.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                mAudioPlayView.onDestroy();

                LayoutUtil.removeView(getRoot());
                // When editing is off, the panel closes without reporting, so a read-only view
                // cannot overwrite the stored remark.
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
                // Clears only the field; nothing is reported until the panel is closed with the
                // right button.
                etx_remark.setText("");
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
        ic_delete_video.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Deletes only when no recording is running and a non-empty path points to an
                // existing file; otherwise the click does nothing.
                try {
                    if (!mAudioPlayView.isRecording()
                            && !TextUtils.isEmpty(filePath)
                            && FileUtil.checkFileExit(filePath)) {
                        mAudioPlayView.onDestroy();
                        FileUtil.delFile(new File(filePath));
                        // Passes the same, now deleted, path again so the audio view reloads its
                        // state; filePath itself is kept.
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
    //endregion

    //region View

    TextView txt_title;
    TextView txt_tag_text;
    TextView txt_tag_video;
    LinearLayout lay_audio;
    Button btn_left;
    Button btn_right;
    ImageView ic_delete_video;
    ImageView ic_delete_text;
    EditText etx_remark;
    //endregion

    //region Pulic method

    public void setText_Remark(String str) {
        etx_remark.setText(str);
    }

    /**
     * Stores the path for the delete icon and hands it to the audio view for playback.
     */
    public void setAudioPath(String path) {
        filePath = path;
        mAudioPlayView.setAudioPath(path);
    }

    /**
     * Uses the views found in initView; the delete icons become INVISIBLE rather than GONE, so the
     * layout keeps its space.
     */
    public void setEditAble(boolean editable) {
        this.editAble = editable;
        if (editable) {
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
        // Passes the same flag on, so the audio view can lock or unlock its own controls.
        mAudioPlayView.setEditAble(editable);
    }

    /**
     * Releases the audio view when the panel goes away without its buttons being used; errors are
     * printed and ignored.
     */
    public void onDestroy() {
        try {
            mAudioPlayView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

}
