// Stand-in for androidx.activity.OnBackPressedDispatcher (an AAR).
package androidx.activity;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the back action to the most recently added enabled callback, else to the fallback (the
 * Activity's own back).
 */
public final class OnBackPressedDispatcher {
    private final Runnable mFallbackOnBackPressed;
    private final List<OnBackPressedCallback> mCallbacks = new ArrayList<>();
    private final List<LifecycleOwner> mOwners = new ArrayList<>();

    public OnBackPressedDispatcher(Runnable fallbackOnBackPressed) {
        mFallbackOnBackPressed = fallbackOnBackPressed;
    }

    /** The callback lives as long as its owner: it is dropped once the owner (an Activity) is destroyed. */
    public void addCallback(LifecycleOwner owner, OnBackPressedCallback onBackPressedCallback) {
        if (owner instanceof Activity && ((Activity) owner).isDestroyed()) {
            return;
        }
        mCallbacks.add(onBackPressedCallback);
        mOwners.add(owner);
    }

    public void onBackPressed() {
        for (int i = mCallbacks.size() - 1; i >= 0; i--) {
            LifecycleOwner owner = mOwners.get(i);
            if (owner instanceof Activity && ((Activity) owner).isDestroyed()) {
                mCallbacks.remove(i);
                mOwners.remove(i);
                continue;
            }
            OnBackPressedCallback callback = mCallbacks.get(i);
            if (callback.mEnabled) {
                callback.handleOnBackPressed();
                return;
            }
        }
        if (mFallbackOnBackPressed != null) {
            mFallbackOnBackPressed.run();
        }
    }
}
