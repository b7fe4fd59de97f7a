/*
 * Binds the ut384e_set_act_image_mode layout, whose LinearLayout root holds two image buttons and
 * a title bar. inflate produces the root and always passes it to bind. bind finds each view by ID
 * and either returns a fully populated binding or throws naming the view that is missing.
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

public final class Ut384eSetActImageModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibImageModeIREDGE;

  @NonNull
  public final ImageButton ibImageModeTWB;

  @NonNull
  public final TitleBarView titleBarActImageMode;

  private Ut384eSetActImageModeBinding(@NonNull LinearLayout rootView,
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
    // Returns the exact root object handed to bind, not a fresh inflation.
    return rootView;
  }

  @NonNull
  public static Ut384eSetActImageModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384eSetActImageModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself here; the parent only shapes the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.ut384e_set_act_image_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384eSetActImageModeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.ib_ImageMode_IREDGE;
      ImageButton ibImageModeIREDGE = ViewBindings.findChildViewById(rootView, id);
      if (ibImageModeIREDGE == null) {
        break missingId;
      }

      // Reached only after ib_ImageMode_IREDGE was found; if this lookup fails, the exception
      // names ib_ImageMode_TWB instead.
      id = R.id.ib_ImageMode_TWB;
      ImageButton ibImageModeTWB = ViewBindings.findChildViewById(rootView, id);
      if (ibImageModeTWB == null) {
        break missingId;
      }

      id = R.id.titleBar_ActImageMode;
      TitleBarView titleBarActImageMode = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActImageMode == null) {
        break missingId;
      }

      return new Ut384eSetActImageModeBinding((LinearLayout) rootView, ibImageModeIREDGE,
          ibImageModeTWB, titleBarActImageMode);
    }
    // Runs only after a break and converts id to its resource name for the message; the thrown
    // NullPointerException leaves no binding behind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
