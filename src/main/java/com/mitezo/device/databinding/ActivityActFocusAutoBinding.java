/*
 * Gives typed, final references to two image buttons and a TitleBarView in the
 * activity_act_focus_auto layout, whose root must be a LinearLayout. The inflate overloads inflate
 * the layout and pass the root to bind, and bind can also wrap a view inflated elsewhere. The
 * object is built only when all three views are found.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;

public final class ActivityActFocusAutoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibFocusAuto1;

  @NonNull
  public final ImageButton ibFocusAuto2;

  @NonNull
  public final TitleBarView titleBarActFocusAuto;

  private ActivityActFocusAutoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibFocusAuto1, @NonNull ImageButton ibFocusAuto2,
      @NonNull TitleBarView titleBarActFocusAuto) {
    this.rootView = rootView;
    this.ibFocusAuto1 = ibFocusAuto1;
    this.ibFocusAuto2 = ibFocusAuto2;
    this.titleBarActFocusAuto = titleBarActFocusAuto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActFocusAutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActFocusAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and attaching by hand keeps the returned view as the layout root that
    // bind needs. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_act_focus_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActFocusAutoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ib_FocusAuto_1;
      ImageButton ibFocusAuto1 = ViewBindings.findChildViewById(rootView, id);
      if (ibFocusAuto1 == null) {
        // The lookups stop at the first null. If ib_FocusAuto_1 is missing, the later two views
        // are never searched and only that id is named.
        break missingId;
      }

      id = R.id.ib_FocusAuto_2;
      ImageButton ibFocusAuto2 = ViewBindings.findChildViewById(rootView, id);
      if (ibFocusAuto2 == null) {
        break missingId;
      }

      id = R.id.titleBar_ActFocusAuto;
      TitleBarView titleBarActFocusAuto = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActFocusAuto == null) {
        break missingId;
      }

      // Casting after the lookups means a missing view is reported ahead of a wrong root type.
      return new ActivityActFocusAutoBinding((LinearLayout) rootView, ibFocusAuto1, ibFocusAuto2,
          titleBarActFocusAuto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
