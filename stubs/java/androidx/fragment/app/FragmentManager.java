// Stand-in for androidx.fragment.app.FragmentManager (an AAR).
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragments added to one activity; when the activity ends, its dialog fragments are dismissed.
 */
public abstract class FragmentManager {
    private final FragmentActivity mHost;
    private final List<Fragment> mAdded = new ArrayList<>();

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    void add(Fragment fragment, String tag) {
        fragment.mHost = mHost;
        fragment.mTag = tag;
        mAdded.add(fragment);
    }

    void remove(Fragment fragment) {
        mAdded.remove(fragment);
    }

    void dispatchDestroy() {
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            } else {
                fragment.onDestroy();
                mAdded.remove(fragment);
            }
        }
    }
}
