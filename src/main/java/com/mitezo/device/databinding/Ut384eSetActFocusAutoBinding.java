/*
 * Wraps the ut384e_set_act_focus_auto layout, which holds two image buttons and a title bar under
 * a LinearLayout root. Both inflate overloads funnel into bind, which resolves the three views in
 * order. bind then builds the binding through the private constructor, or throws with the name of
 * the first ID it could not find.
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

public final class Ut384eSetActFocusAutoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibFocusAuto1;

  @NonNull
  public final ImageButton ibFocusAuto2;

  @NonNull
  public final TitleBarView titleBarActFocusAuto;

  private Ut384eSetActFocusAutoBinding(@NonNull LinearLayout rootView,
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
  public static Ut384eSetActFocusAutoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384eSetActFocusAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ut384e_set_act_focus_auto, parent, false);
    // addView on the parent runs only here, so a null parent is allowed only when attachToParent
    // is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384eSetActFocusAutoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The break statements leave this block with id set to the failed lookup, so the code after it
    // knows which view was absent.
    missingId: {
      id = R.id.ib_FocusAuto_1;
      ImageButton ibFocusAuto1 = ViewBindings.findChildViewById(rootView, id);
      if (ibFocusAuto1 == null) {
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

      // Reached only when all three lookups succeeded; the cast requires the layout root to be a
      // LinearLayout.
      return new Ut384eSetActFocusAutoBinding((LinearLayout) rootView, ibFocusAuto1, ibFocusAuto2,
          titleBarActFocusAuto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
