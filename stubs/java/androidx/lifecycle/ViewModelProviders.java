// Stand-in for androidx.lifecycle.ViewModelProviders (lifecycle-extensions, an AAR).
package androidx.lifecycle;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

/**
 * The provider of an activity's view models, built through the Application.
 */
public class ViewModelProviders {
    public static ViewModelProvider of(FragmentActivity activity) {
        Application application = activity.getApplication();
        if (application == null) {
            throw new IllegalStateException("Your activity is not yet attached to the Application instance."
                    + " You can't request ViewModel before onCreate call.");
        }
        return new ViewModelProvider(activity.getViewModelStore(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(application));
    }
}
