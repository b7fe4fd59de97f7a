/*
 * Handles taps on the delete-audio icon of a RemarkPanel. When panel.remarkText names a path that
 * FileUtil.checkFileExit accepts, it stops the panel's audio playback and recording and deletes
 * that file. It then passes the same path back to the audio view and shows a toast.
 */
package app.filebrowser.ui;

import android.text.TextUtils;
import android.view.View;

import app.thermal.files.ThermalFiles;
import app.ui2.ThrottledClickListener;
import app.util.AppUtils;

import java.io.File;
import com.mitezo.common.util.FileUtil;

/**
 * 视频、语音删除事件
 *
 */
public class DeleteVideoClick extends ThrottledClickListener {
    public final RemarkPanel panel;

    public DeleteVideoClick(RemarkPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClickAccepted(View v) {

        try {
            // A null or empty path, or a failed check, ends the click with nothing stopped or
            // deleted.
            if (TextUtils.isEmpty(panel.remarkText) || !FileUtil.checkFileExit(panel.remarkText)) return;

            AudioRecordView rv = panel.audioPanel;
            rv.stopPlayback();
            rv.stopRecording();

            File parent = new File(panel.remarkText);
            FileUtil.delFile(parent);
            rv.setAudioPath(panel.remarkText);
            AppUtils.showShortToast(panel.context, " 删除成功(Success delete)!");
        } catch (Exception e) {
            // Any exception is printed and swallowed, so no toast appears.
            e.printStackTrace();
        }

    }

    @Override
    public void onClickIgnored(View v) {

    }
}
