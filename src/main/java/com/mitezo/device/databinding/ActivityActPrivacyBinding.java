/*
 * Binds the activity_act_privacy layout, a LinearLayout root holding one WebView, to a typed
 * field. Callers inflate through either overload or call bind on an existing root, and bind either
 * returns a complete binding or throws.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitezo.device.R;

public final class ActivityActPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView wvPrivacy;

  private ActivityActPrivacyBinding(@NonNull LinearLayout rootView, @NonNull WebView wvPrivacy) {
    this.rootView = rootView;
    this.wvPrivacy = wvPrivacy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; attaching happens only through addView when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_act_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActPrivacyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing wv_privacy_ ends the block early, leaving id set for the error message.
      id = R.id.wv_privacy_;
      WebView wvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (wvPrivacy == null) {
        break missingId;
      }

      // Reached only after the WebView is found; the root cast throws if the root is not a
      // LinearLayout.
      return new ActivityActPrivacyBinding((LinearLayout) rootView, wvPrivacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
