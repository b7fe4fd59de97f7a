// Stand-in for androidx.core.view.ViewCompat (androidx.core, an AAR).
package androidx.core.view;

import android.view.View;
import android.view.WindowInsets;

/**
 * Window insets listeners through the platform View.
 */
public class ViewCompat {
    protected ViewCompat() {
    }

    public static void setOnApplyWindowInsetsListener(View v, final OnApplyWindowInsetsListener listener) {
        if (listener == null) {
            v.setOnApplyWindowInsetsListener(null);
            return;
        }
        v.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                // Unlike androidx, whose wrapper also carries the view's root insets, this stub
                // wraps the platform insets alone.
                WindowInsetsCompat result = listener.onApplyWindowInsets(view, new WindowInsetsCompat(insets));
                return result == null ? null : result.toWindowInsets();
            }
        });
    }
}
