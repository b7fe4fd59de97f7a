package app.setting.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import app.ui2.SelectionPanel;
import com.mitezo.thermal_link.R;

/**
 * Full-screen language dialog built around LanguageSettingView. Assign listener before g runs: it
 * is copied into the view only there.
 */
public class LanguageDialogFragment extends b.g.a.c_2
{
    public SelectionPanel.SelectionListener listener;

    public LanguageDialogFragment() {
    }

    @Override
    public Dialog g(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.e(), R.style.AppTheme_NoActionBar);
        // Feature 1 is FEATURE_NO_TITLE. It has to be requested before setContentView.
        dialog.requestWindowFeature(1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        LanguageSettingView view = new LanguageSettingView(this.h());
        view.titleBar.backButton.setOnClickListener(new DismissClick(this));
        view.listener = this.listener;
        dialog.setContentView(view.view);
        return dialog;
    }

    @Override
    public void x() {
        this.H = true;
        Window window = this.e0.getWindow();
        // -1 is MATCH_PARENT both ways and 48 is Gravity.TOP, so the dialog fills the window from
        // the top.
        window.setLayout(-1, -1);
        window.setGravity(48);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        this.e().getWindow().setSoftInputMode(3);
    }
}
