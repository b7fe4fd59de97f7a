/*
 * Gives typed, final references to the image buttons ib_ImageMode_IREDGE and ib_ImageMode_TWB and
 * to a TitleBarView in the activity_act_image_mode layout, under a LinearLayout root. The inflate
 * overloads inflate the layout and pass its root to bind, and bind also accepts a view inflated
 * elsewhere. The object is built only if all three views are found.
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

public final class ActivityActImageModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibImageModeIREDGE;

  @NonNull
  public final ImageButton ibImageModeTWB;

  @NonNull
  public final TitleBarView titleBarActImageMode;

  private ActivityActImageModeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibImageModeIREDGE, @NonNull ImageButton ibImageModeTWB,
      @NonNull TitleBarView titleBarActImageMode) {
    this.rootView = rootView;
    this.ibImageModeIREDGE = ibImageModeIREDGE;
    this.ibImageModeTWB = ibImageModeTWB;
    this.titleBarActImageMode = titleBarActImageMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActImageModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must place getRoot() into a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActImageModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root. attachToParent true then
    // adds that root to parent, which must not be null.
    View root = inflater.inflate(R.layout.activity_act_image_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActImageModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ib_ImageMode_IREDGE;
      ImageButton ibImageModeIREDGE = ViewBindings.findChildViewById(rootView, id);
      if (ibImageModeIREDGE == null) {
        break missingId;
      }

      id = R.id.ib_ImageMode_TWB;
      ImageButton ibImageModeTWB = ViewBindings.findChildViewById(rootView, id);
      if (ibImageModeTWB == null) {
        break missingId;
      }

      // Reached only when both buttons were found. If this lookup fails, id holds
      // R.id.titleBar_ActImageMode and that name ends the exception message.
      id = R.id.titleBar_ActImageMode;
      TitleBarView titleBarActImageMode = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActImageMode == null) {
        break missingId;
      }

      return new ActivityActImageModeBinding((LinearLayout) rootView, ibImageModeIREDGE,
          ibImageModeTWB, titleBarActImageMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
