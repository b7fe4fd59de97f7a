/*
 * Binds the activity_act_pre_view layout, whose LinearLayout root holds one ViewPager2, to a typed
 * field. Inflation and binding follow the same path as the other bindings, but bind needs only a
 * single lookup.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.mitezo.device.R;

public final class ActivityActPreViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 vp2PreView;

  private ActivityActPreViewBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 vp2PreView) {
    this.rootView = rootView;
    this.vp2PreView = vp2PreView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActPreViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActPreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by addView only when attachToParent is true, and parent must then be
    // non-null; passing parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_act_pre_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActPreViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If vp2_preView is missing, the break skips the constructor and the exception below names
      // it.
      id = R.id.vp2_preView;
      ViewPager2 vp2PreView = ViewBindings.findChildViewById(rootView, id);
      if (vp2PreView == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout, or it throws ClassCastException.
      return new ActivityActPreViewBinding((LinearLayout) rootView, vp2PreView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
