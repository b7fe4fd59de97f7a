/*
 * Edits the remark of a capture: a text field holding the current remark, and a voice note kept
 * at audioPath that can be recorded (the record button starts and stops) and played back.
 * Confirm tells the callback, which saves getRemarkText(), and closes the dialog; cancel only
 * closes it. Closing stops any recording or playback.
 */
package com.example.mybasemodule.utils.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.mybasemodule.R;
import com.example.mybasemodule.utils.VoiceRec.AudioRec;

import java.io.File;

public class RemarkDialog {
    public interface YesCallback {
        void onCallback();
    }

    private final Dialog dialog;
    /**
     * This same path is both the recording target and the playback source.
     */
    private final String audioPath;
    /**
     * One AudioRec holds the recorder and its audioPlayer. The record handler, the play handler
     * and the dismiss listener all share it, which lets each check or stop what the other started.
     */
    private final AudioRec audioRec = new AudioRec();
    private final TextView tv_remark_title_;
    private final EditText et_remark_;
    private final ImageButton ib_remark_record, ib_remark_play;
    private YesCallback yesCallback;

    /**
     * The remark and title given here are the initial contents; setRemark_title_ can change the
     * title later.
     */
    public RemarkDialog(Activity activity, String audioPath, String remark, String title) {
        this.audioPath = audioPath;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_remark_layout);
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_remark_title_ = dialog.findViewById(R.id.tv_remark_title_);
        et_remark_ = dialog.findViewById(R.id.et_remark_);
        ib_remark_record = dialog.findViewById(R.id.ib_remark_record);
        ib_remark_play = dialog.findViewById(R.id.ib_remark_play);
        Button bt_remark_cancel = dialog.findViewById(R.id.bt_remark_cancel);
        Button bt_remark_confirm = dialog.findViewById(R.id.bt_remark_confirm);

        tv_remark_title_.setText(title);
        et_remark_.setText(remark);

        ib_remark_record.setOnClickListener(v -> {
            if (audioRec.isRecording()) {
                audioRec.stopRecording();
                ib_remark_record.setImageResource(R.drawable.ic_rec1);
            } else {
                // Playback is stopped and its icon reset before recording starts, so recording and
                // playing never run at once.
                audioRec.audioPlayer.stopPlaying();
                ib_remark_play.setImageResource(R.drawable.ic_player_start);
                // The icon turns to pause only when startRecording returns true. After a failed
                // start, it keeps the record look, and the next tap tries again.
                if (audioRec.startRecording(audioPath)) ib_remark_record.setImageResource(R.drawable.ic_player_pause);
            }
        });
        ib_remark_play.setOnClickListener(v -> {
            if (audioRec.audioPlayer.isPlaying()) {
                audioRec.audioPlayer.stopPlaying();
                ib_remark_play.setImageResource(R.drawable.ic_player_start);
            } else if (!audioRec.isRecording() && new File(audioPath).exists()) {
                audioRec.audioPlayer.startPlaying(audioPath);
                // The icon goes back to start when playback ends by itself, not only when the user
                // stops it.
                audioRec.audioPlayer.setOnCompletionListener(mp -> ib_remark_play.setImageResource(R.drawable.ic_player_start));
                // isPlaying is checked after the start so the pause icon appears only if playback
                // actually began.
                if (audioRec.audioPlayer.isPlaying()) ib_remark_play.setImageResource(R.drawable.ic_player_pause);
            }
        });
        bt_remark_cancel.setOnClickListener(v -> dismiss());
        bt_remark_confirm.setOnClickListener(v -> {
            // The callback runs before dismiss, so an active recording or playback is stopped by
            // the dismiss listener only after the callback returns.
            if (yesCallback != null) yesCallback.onCallback();
            dismiss();
        });
        // The listener fires on every kind of close (both buttons, back key, touch outside), so
        // audio never outlives the dialog.
        dialog.setOnDismissListener(d -> {
            audioRec.stopRecording();
            audioRec.audioPlayer.stopPlaying();
        });
    }

    public void setRemark_title_(String title) {
        tv_remark_title_.setText(title);
    }

    /**
     * Reads the field at each call, so it returns whatever is typed at that moment.
     */
    public String getRemarkText() {
        return et_remark_.getText().toString();
    }

    public void registerYesCallback(YesCallback callback) {
        this.yesCallback = callback;
    }

    public void show() {
        if (!dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
