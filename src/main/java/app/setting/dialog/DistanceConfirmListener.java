package app.setting.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mitezo.uti384h_mob.MyApp;

import app.util.AppUtils;

/**
 * Back-button handler for the distance dialog. It commits the typed distance, then refreshes the
 * host page's value.
 */
public class DistanceConfirmListener implements View.OnClickListener
{
    public final DistanceDialogFragment fragment;
    public final DistanceSettingView view;

    public DistanceConfirmListener(DistanceDialogFragment dialogFragment, DistanceSettingView settingView) {
        this.fragment = dialogFragment;
        this.view = settingView;
    }

    @Override
    public void onClick(View v) {
        // dismiss() runs only when applyValue parsed and stored the text. Otherwise a toast and an
        // alert show the same message.
        if (this.view.applyValue()) {
            this.fragment.dismiss();
        }
        else {
            AppUtils.showLongToast(this.fragment.getContext(), "\u8bbe\u7f6e\u9519\u8bef\u3002\u8bf7\u68c0\u67e5\uff01(Set Failed\uff0cplease check!)");
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
            builder.setTitle("\u6e29\u99a8\u63d0\u793a:");
            builder.setMessage("\u8bbe\u7f6e\u9519\u8bef\u3002\u8bf7\u68c0\u67e5\uff01(Set Failed\uff0cplease check!)");
            builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int n) {
                }
            }).create().show();
        }
        // This runs after a failed save too, so the host then shows the previous stored distance.
        final DistanceSettingView.OnDistanceChangedListener listener = this.fragment.listener;
        if (listener != null) {
            final float distance = MyApp.instance.getConfig().distance;
            // Show the stored distance on the host page
            listener.onSelected(distance);
        }
    }
}
