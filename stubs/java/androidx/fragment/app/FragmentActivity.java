// Stand-in for androidx.fragment (an AAR): the activity that hosts fragments.
package androidx.fragment.app;

import androidx.activity.ComponentActivity;

public class FragmentActivity extends ComponentActivity {
    private final FragmentManager mFragmentManager = new FragmentManager(this) {
    };

    public FragmentManager getSupportFragmentManager() {
        return mFragmentManager;
    }

    @Override
    protected void onDestroy() {
        mFragmentManager.dispatchDestroy();
        super.onDestroy();
    }
}
