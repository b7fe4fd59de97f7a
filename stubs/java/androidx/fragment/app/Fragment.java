// Stand-in for androidx.fragment.app.Fragment (an AAR).
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;

/**
 * A piece of an activity with its own lifecycle callbacks, run by the FragmentManager stand-in.
 */
public class Fragment {
    FragmentActivity mHost;
    String mTag;

    public Fragment() {
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
