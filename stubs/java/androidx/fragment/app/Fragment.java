// Stand-in for androidx.fragment.app.Fragment (an AAR): a piece of an activity with its own
// lifecycle callbacks, run by the FragmentManager stand-in.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;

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
