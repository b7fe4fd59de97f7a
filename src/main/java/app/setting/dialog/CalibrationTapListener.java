/*
 * Counts taps on the about screen that the throttled base class routes to onClickIgnored, keeping
 * the tally in AboutView.clickCount; every accepted click resets that tally to zero.
 */
package app.setting.dialog;

import android.view.View;

import app.ui2.ThrottledClickListener;
import app.util.AppUtils;

import com.mitezo.uti384h_mob.MyApp;

public class CalibrationTapListener extends ThrottledClickListener {
    public final AboutView calibrationView;

    public CalibrationTapListener(AboutView calibrationView, long interval) {
        super(interval);
        this.calibrationView = calibrationView;
    }

    @Override
    public void onClickIgnored(View v) {
        calibrationView.clickCount++;
        // The tally must exceed 8, so the ninth ignored tap in a row shows the toast, resets the
        // count and sets config.enabled to true.
        if (calibrationView.clickCount > 8) {
            calibrationView.clickCount = 0;
            String calMenu = "进入校准模式";
            AppUtils.showLongToast(calibrationView.context, calMenu);
            MyApp.instance.getConfig().enabled = true;// 开启校准模式
        }
    }

    @Override
    public void onClickAccepted(View v) {
        calibrationView.clickCount = 0;
    }
}
