// Stand-in for androidx.fragment.app.DialogFragment (an AAR).
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A fragment that shows a Dialog. show() runs onCreate -> onCreateDialog -> Dialog.show -> onStart
 * -> onResume at once, so getDialog() is set by onStart; dismiss() closes the dialog and ends the
 * fragment.
 */
public class DialogFragment extends Fragment {
    private Dialog mDialog;
    private boolean mShown;

    public DialogFragment() {
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show(FragmentManager manager, String tag) {
        if (mShown) {
            return;
        }
        mShown = true;
        manager.add(this, tag);
        onCreate(null);
        mDialog = onCreateDialog(null);
        // A dialog closed on its own (back, touch outside) ends the fragment as dismiss() does.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
            }
        });
        mDialog.show();
        onStart();
        onResume();
    }

    public void dismiss() {
        if (!mShown) {
            return;
        }
        mShown = false;
        if (mDialog != null) {
            mDialog.dismiss();
        }
        onPause();
        onStop();
        onDestroy();
        mHost.getSupportFragmentManager().remove(this);
        mDialog = null;
    }
}
