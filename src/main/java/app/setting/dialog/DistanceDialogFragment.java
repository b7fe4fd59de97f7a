package app.setting.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.mitezo.thermal_link.R;

/**
 * Full-screen distance dialog. Its back button saves through DistanceConfirmListener instead of
 * just closing.
 */
public class DistanceDialogFragment extends b.g.a.c_2
{
    public DistanceSettingView.OnDistanceChangedListener listener;

    public DistanceDialogFragment() {
    }

    @Override
    public Dialog g(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.e(), R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        DistanceSettingView view = new DistanceSettingView(this.h());
        // This replaces the DistanceCancelListener that createView put on the same button.
        view.titleBar.backButton.setOnClickListener(new DistanceConfirmListener(this, view));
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
