/*
 * Gives typed, final references to seven views of the activity_act_focus_mode layout: two image
 * views, three LinearLayout rows, a TitleBarView and a TextView, under a LinearLayout root. The
 * inflate overloads inflate the layout and hand its root to bind. bind searches the descendants in
 * a fixed order and constructs the object only if all seven exist.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;

public final class ActivityActFocusModeBinding implements ViewBinding {
  /**
   * bind stores the view it was given here after casting it, so a layout whose top element is not
   * a LinearLayout fails in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFocusmodeContinuous;

  @NonNull
  public final ImageView ivFocusmodeTouch;

  @NonNull
  public final LinearLayout llFocusAuto;

  @NonNull
  public final LinearLayout llFocusContinuous;

  @NonNull
  public final LinearLayout llFocusTouch;

  @NonNull
  public final TitleBarView titleBarActFocusMode;

  @NonNull
  public final TextView tvAutomaticDes;

  private ActivityActFocusModeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFocusmodeContinuous, @NonNull ImageView ivFocusmodeTouch,
      @NonNull LinearLayout llFocusAuto, @NonNull LinearLayout llFocusContinuous,
      @NonNull LinearLayout llFocusTouch, @NonNull TitleBarView titleBarActFocusMode,
      @NonNull TextView tvAutomaticDes) {
    this.rootView = rootView;
    this.ivFocusmodeContinuous = ivFocusmodeContinuous;
    this.ivFocusmodeTouch = ivFocusmodeTouch;
    this.llFocusAuto = llFocusAuto;
    this.llFocusContinuous = llFocusContinuous;
    this.llFocusTouch = llFocusTouch;
    this.titleBarActFocusMode = titleBarActFocusMode;
    this.tvAutomaticDes = tvAutomaticDes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActFocusModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the returned root is detached and its layout parameters
    // are not built from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActFocusModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the new root rather than parent; attaching
    // afterwards with addView gives the same tree. Passing attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_act_focus_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActFocusModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and break on the first null. For example, if the first
    // three views exist but ll_focus_continuous does not, id holds R.id.ll_focus_continuous and
    // the later lookups are skipped.
    missingId: {
      id = R.id.iv_focusmode_continuous;
      ImageView ivFocusmodeContinuous = ViewBindings.findChildViewById(rootView, id);
      if (ivFocusmodeContinuous == null) {
        break missingId;
      }

      id = R.id.iv_focusmode_touch;
      ImageView ivFocusmodeTouch = ViewBindings.findChildViewById(rootView, id);
      if (ivFocusmodeTouch == null) {
        break missingId;
      }

      id = R.id.ll_focus_auto;
      LinearLayout llFocusAuto = ViewBindings.findChildViewById(rootView, id);
      if (llFocusAuto == null) {
        break missingId;
      }

      id = R.id.ll_focus_continuous;
      LinearLayout llFocusContinuous = ViewBindings.findChildViewById(rootView, id);
      if (llFocusContinuous == null) {
        break missingId;
      }

      id = R.id.ll_focus_touch;
      LinearLayout llFocusTouch = ViewBindings.findChildViewById(rootView, id);
      if (llFocusTouch == null) {
        break missingId;
      }

      id = R.id.titleBar_ActFocusMode;
      TitleBarView titleBarActFocusMode = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActFocusMode == null) {
        break missingId;
      }

      id = R.id.tv_Automatic_Des;
      TextView tvAutomaticDes = ViewBindings.findChildViewById(rootView, id);
      if (tvAutomaticDes == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so all fields are non-null.
      return new ActivityActFocusModeBinding((LinearLayout) rootView, ivFocusmodeContinuous,
          ivFocusmodeTouch, llFocusAuto, llFocusContinuous, llFocusTouch, titleBarActFocusMode,
          tvAutomaticDes);
    }
    // getResourceName turns the numeric id into a package:type/entry name so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
