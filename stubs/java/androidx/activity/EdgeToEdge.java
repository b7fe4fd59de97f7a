// Stand-in for androidx.activity.EdgeToEdge (an AAR).
package androidx.activity;

import android.graphics.Color;
import android.view.Window;

/**
 * Lets the activity's content draw behind the system bars, which then reach the views as window
 * insets.
 */
public final class EdgeToEdge {
    private EdgeToEdge() {
    }

    public static void enable(ComponentActivity activity) {
        Window window = activity.getWindow();
        window.setDecorFitsSystemWindows(false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
