/*
 * Binds the _app_bottom_bar layout to a single LinearLayout under a RelativeLayout root. Both
 * inflate overloads end in bind, which builds the binding only when lay_tabgroup is present.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitezo.device.R;

public final class AppBottomBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layTabgroup;

  private AppBottomBarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layTabgroup) {
    this.rootView = rootView;
    this.layTabgroup = layTabgroup;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add the returned root to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the layout root, not the parent, is returned; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout._app_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBottomBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.lay_tabgroup;
      LinearLayout layTabgroup = ViewBindings.findChildViewById(rootView, id);
      if (layTabgroup == null) {
        break missingId;
      }

      // Needs a RelativeLayout root; any other root type throws ClassCastException.
      return new AppBottomBarBinding((RelativeLayout) rootView, layTabgroup);
    }
    // Reached only when lay_tabgroup is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
