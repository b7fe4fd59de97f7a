/*
 * Dialog button listener that finishes the given activity. BaseActivity's permission-denied
 * warning uses it, so confirming closes that screen.
 */
package app.main;

import android.content.DialogInterface;

public class FinishClickListener implements DialogInterface.OnClickListener {

        public final BaseActivity activity;

        public FinishClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.activity.finish();
        }
    }
