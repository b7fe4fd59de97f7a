// Stand-in for androidx.activity.OnBackPressedCallback (an AAR): one handler of the back action.
package androidx.activity;

public abstract class OnBackPressedCallback {
    boolean mEnabled;

    public OnBackPressedCallback(boolean enabled) {
        mEnabled = enabled;
    }

    public abstract void handleOnBackPressed();
}
