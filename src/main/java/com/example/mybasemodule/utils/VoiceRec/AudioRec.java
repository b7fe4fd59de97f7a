/*
 * Voice notes of a capture: records the microphone into a .3gp file and plays notes back through
 * its AudioPlayer.
 */
package com.example.mybasemodule.utils.VoiceRec;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class AudioRec {
    public AudioPlayer audioPlayer;
    private MediaRecorder recorder;

    public AudioRec() {
        audioPlayer = new AudioPlayer();
    }

    /** Starts recording into path, replacing any note there; false when the recorder fails. */
    public boolean startRecording(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return false;
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void stopRecording() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
    }
}
