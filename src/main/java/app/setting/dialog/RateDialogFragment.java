package app.setting.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import app.thermal.Preset;
import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.setting.RateValuePicker;

/**
 * Full-screen rate dialog. Set rate before g runs: the same object goes to RateSettingView and the
 * pickers edit it in place.
 */
public class RateDialogFragment extends b.g.a.c_2
{
    public RateValuePicker.OnSelectedListener listener;
    public Preset rate;

    public RateDialogFragment() {
    }

    @Override
    public Dialog g(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.e(), R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // A null rate skips picker setup, but the listeners are still attached.
        RateSettingView view = new RateSettingView(this.h(), this.rate);
        view.titleBar.backButton.setOnClickListener(new RateDismissListener(this));
        view.listener = this.listener;
        dialog.setContentView(view.view);
        return dialog;
    }

    @Override
    public void x() {
        this.H = true;
        Window window = this.e0.getWindow();
        window.setLayout(-1, -1);
        window.setGravity(48);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        this.e().getWindow().setSoftInputMode(3);
    }
}
