/*
 * Shows a remark panel for a photo, with an editable text note and an embedded audio player, and
 * hands the typed text back through RemarkListener when the top-right close icon is tapped.
 * initView inflates the layout, adds an AudioPlayView into lay_audio, wires the click handlers and
 * sets the label texts. Callers fill the panel with setText_Remark and setAudioPath and lock it
 * with setEditAble. The filePath and editAble fields set there are read later by the delete-audio
 * and save handlers. Both buttons release the audio player before removing the panel's root view,
 * and onDestroy does the same release for outside teardown.
 */
package com.mitezo.uti260v.record;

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
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.language.LangHelp;

import java.io.File;

public class PhotoRemarkPanel extends BaseWidget {
    TextView txt_title;
    TextView txt_tag_text;
    TextView txt_tag_video;
    ImageView ic_delete_text;
    ImageView ic_delete_video;
    LinearLayout lay_audio;
    EditText etx_remark;
    Button btn_left;
    Button btn_right;

    AudioPlayView mAudioPlayView;
    /**
     * Starts true, so a panel that never calls setEditAble still reports its text on save.
     */
    boolean editAble = true;
    /**
     * Kept by setAudioPath so the delete-audio handler knows which file to remove.
     */
    String filePath;
    RemarkListener mRemarkListener;

    private PhotoRemarkPanel(Context context) {
        super(context);
    }

    public PhotoRemarkPanel(Context context, Activity activity, RemarkListener remarkListener) {
        super(context, activity);
        mRemarkListener = remarkListener;
        updateTheme();
    }

    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout._260v_photo_remark_panel, null);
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
        // The player view is created in code rather than inflated, and fills lay_audio in both
        // directions.
        lay_audio.addView(mAudioPlayView.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        bindClick();

        //set views text
        btn_right.setText(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_dialog_close));
        txt_title.setText(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_remark));
        txt_tag_text.setText(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_remark_text));
        txt_tag_video.setText(LangHelp.getValueByKey(mContext,2,LangKey_Com.photo_info_label_remark_audio));

        // Runs after the label texts are set, so it clears the close label given to btn_right
        // above and shows an icon instead; moving it earlier would let that text be drawn over the
        // icon.
        initCloseBtn();
        return rootView;
    }

    private void initCloseBtn(){
        // Sizes are converted from dp, so the icon stays 30 dp square across screen densities.
        btn_right.getLayoutParams().width = DeviceUtil.dip2px(mContext,30);
        btn_right.getLayoutParams().height = DeviceUtil.dip2px(mContext,30);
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
        // 保存按钮
        btn_right.setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View view) {
            }

            @Override
            protected void onSingleClick(View view) {
                // The panel is removed before onSave runs, and the text is then read from
                // etx_remark, which the field still holds after removal.
                mAudioPlayView.onDestroy();
                LayoutUtil.removeView(getRoot());
                // A read-only panel, or one with no listener, closes without reporting anything;
                // an empty remark is still passed on as an empty string.
                if (editAble && mRemarkListener != null) {
                    String remark = etx_remark.getText().toString();
                    mRemarkListener.onSave(remark);
                }
            }
        });
        // 清空备注文本
        ic_delete_text.setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View view) {

            }

            @Override
            protected void onSingleClick(View view) {
                etx_remark.setText("");
            }
        });
        ic_delete_video.setOnClickListener(new ComClickListener() {
            @Override
            protected void onFastClick(View view) {

            }

            @Override
            protected void onSingleClick(View view) {
                try {
                    // Deleting is skipped while recording, when no path was set, and when the file
                    // is already gone.
                    if (!mAudioPlayView.isRecording()) {
                        if (!TextUtils.isEmpty(filePath) && FileUtil.checkFileExit(filePath)) {
                            // The player is released before the file is deleted, then given the
                            // same, now missing, path again.
                            mAudioPlayView.onDestroy();
                            FileUtil.delFile(new File(filePath));
                            mAudioPlayView.setAudioPath(filePath);
                        }
                    }
                } catch (Exception e) {
                    // Any failure from the player or file helpers is only logged, and the panel
                    // stays open.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setText_Remark(String remark) {
        etx_remark.setText(remark);
    }

    public void setAudioPath(String audioPath) {
        // The path is stored as well as passed to the player, so the delete handler removes the
        // same file.
        filePath = audioPath;
        mAudioPlayView.setAudioPath(audioPath);
    }

    public void setEditAble(boolean yesOrNo) {
        editAble = yesOrNo;
        if (yesOrNo) {
            etx_remark.setClickable(true);
            etx_remark.setEnabled(true);
            ic_delete_text.setVisibility(View.VISIBLE);
            ic_delete_video.setVisibility(View.VISIBLE);
        } else {
            etx_remark.setClickable(false);
            etx_remark.setEnabled(false);
            // INVISIBLE rather than GONE keeps the icons' space, so the layout does not shift when
            // toggling.
            ic_delete_text.setVisibility(View.INVISIBLE);
            ic_delete_video.setVisibility(View.INVISIBLE);
        }
        mAudioPlayView.setEditAble(yesOrNo);
    }

    public void onDestroy() {
        // Catches any error from releasing the player, so teardown from outside does not throw.
        try {
            mAudioPlayView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the remark text when the close icon is tapped while the panel is editable.
     */
    public interface RemarkListener {
        public void onSave(String remark);
    }
}
