// Stand-in for androidx.core.view.WindowInsetsCompat (androidx.core, an AAR).
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/**
 * The platform WindowInsets seen through the compat types.
 */
public class WindowInsetsCompat {
    private final WindowInsets mInsets;

    WindowInsetsCompat(WindowInsets insets) {
        mInsets = insets;
    }

    /**
     * Needs the platform's API 30 getInsets; the library also works below API 30.
     */
    public Insets getInsets(int typeMask) {
        android.graphics.Insets insets = mInsets.getInsets(typeMask);
        return Insets.of(insets.left, insets.top, insets.right, insets.bottom);
    }

    WindowInsets toWindowInsets() {
        return mInsets;
    }

    public static final class Type {
        private Type() {
        }

        public static int systemBars() {
            return WindowInsets.Type.systemBars();
        }
    }
}
