/*
 * Turns the ut384e_set_act_focus_mode layout into a binding with three image buttons and a title
 * bar, each held in a final field. Inflation and binding are split: inflate creates the root,
 * optionally attaches it, then hands it to bind. bind can also be called directly on a root
 * inflated elsewhere. It accepts the tree only when all four views exist, and otherwise throws
 * before any instance is made.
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

public final class Ut384eSetActFocusModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibFocusModeAuto;

  @NonNull
  public final ImageButton ibFocusModeContinuous;

  @NonNull
  public final ImageButton ibFocusModeTouch;

  @NonNull
  public final TitleBarView titleBarActFocusMode;

  /**
   * Only bind calls this, after checking every argument for null, so the fields never hold null.
   */
  private Ut384eSetActFocusModeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibFocusModeAuto, @NonNull ImageButton ibFocusModeContinuous,
      @NonNull ImageButton ibFocusModeTouch, @NonNull TitleBarView titleBarActFocusMode) {
    this.rootView = rootView;
    this.ibFocusModeAuto = ibFocusModeAuto;
    this.ibFocusModeContinuous = ibFocusModeContinuous;
    this.ibFocusModeTouch = ibFocusModeTouch;
    this.titleBarActFocusMode = titleBarActFocusMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ut384eSetActFocusModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384eSetActFocusModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below rather than by inflate; the parent here supplies layout
    // parameters only.
    View root = inflater.inflate(R.layout.ut384e_set_act_focus_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384eSetActFocusModeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run in field order, so with both ib_FocusMode_Auto and ib_FocusMode_Touch missing
    // only ib_FocusMode_Auto is reported, because the first break ends the search.
    missingId: {
      id = R.id.ib_FocusMode_Auto;
      ImageButton ibFocusModeAuto = ViewBindings.findChildViewById(rootView, id);
      if (ibFocusModeAuto == null) {
        break missingId;
      }

      id = R.id.ib_FocusMode_Continuous;
      ImageButton ibFocusModeContinuous = ViewBindings.findChildViewById(rootView, id);
      if (ibFocusModeContinuous == null) {
        break missingId;
      }

      id = R.id.ib_FocusMode_Touch;
      ImageButton ibFocusModeTouch = ViewBindings.findChildViewById(rootView, id);
      if (ibFocusModeTouch == null) {
        break missingId;
      }

      id = R.id.titleBar_ActFocusMode;
      TitleBarView titleBarActFocusMode = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActFocusMode == null) {
        break missingId;
      }

      return new Ut384eSetActFocusModeBinding((LinearLayout) rootView, ibFocusModeAuto,
          ibFocusModeContinuous, ibFocusModeTouch, titleBarActFocusMode);
    }
    // id names the lookup that failed, since every path that reaches this line came through a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
