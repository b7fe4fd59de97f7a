/*
 * Gives typed access to the views of the activity_act_mask layout, so callers reach its buttons,
 * the LinearLayout and the title bar without repeated lookups. The inflate overloads inflate the
 * layout and always end in bind, and bind can also be called on a root inflated elsewhere. bind
 * looks up every required child in a fixed order and builds the object only when all are found, so
 * every public field is non-null on any instance.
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

public final class ActivityActMaskBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, whose LinearLayout return type spares callers a
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibMaskItem1;

  @NonNull
  public final ImageButton ibMaskItem2;

  @NonNull
  public final ImageButton ibMaskItem3;

  @NonNull
  public final ImageButton ibMaskItem4;

  @NonNull
  public final ImageButton ibMaskItem6;

  @NonNull
  public final ImageButton ibMaskItem7;

  @NonNull
  public final ImageButton ibMaskShowValue;

  @NonNull
  public final LinearLayout llMaskItem7;

  @NonNull
  public final TitleBarView titleBarActMask;

  /**
   * Private, so bind is the only way to create an instance, and bind has already checked every
   * argument for null.
   */
  private ActivityActMaskBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibMaskItem1, @NonNull ImageButton ibMaskItem2,
      @NonNull ImageButton ibMaskItem3, @NonNull ImageButton ibMaskItem4,
      @NonNull ImageButton ibMaskItem6, @NonNull ImageButton ibMaskItem7,
      @NonNull ImageButton ibMaskShowValue, @NonNull LinearLayout llMaskItem7,
      @NonNull TitleBarView titleBarActMask) {
    this.rootView = rootView;
    this.ibMaskItem1 = ibMaskItem1;
    this.ibMaskItem2 = ibMaskItem2;
    this.ibMaskItem3 = ibMaskItem3;
    this.ibMaskItem4 = ibMaskItem4;
    this.ibMaskItem6 = ibMaskItem6;
    this.ibMaskItem7 = ibMaskItem7;
    this.ibMaskShowValue = ibMaskShowValue;
    this.llMaskItem7 = llMaskItem7;
    this.titleBarActMask = titleBarActMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done by hand with addView below, while
    // passing parent still lets the root get layout params suited to it. If attachToParent is
    // true, parent must not be null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_act_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActMaskBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a null result breaks out with id naming the
    // first missing view in this order. For example, if ib_Mask_item3 is absent, items 1 and 2 are
    // found but dropped, id holds R.id.ib_Mask_item3, and the code jumps straight to the throw.
    missingId: {
      id = R.id.ib_Mask_item1;
      ImageButton ibMaskItem1 = ViewBindings.findChildViewById(rootView, id);
      if (ibMaskItem1 == null) {
        break missingId;
      }

      id = R.id.ib_Mask_item2;
      ImageButton ibMaskItem2 = ViewBindings.findChildViewById(rootView, id);
      if (ibMaskItem2 == null) {
        break missingId;
      }

      id = R.id.ib_Mask_item3;
      ImageButton ibMaskItem3 = ViewBindings.findChildViewById(rootView, id);
      if (ibMaskItem3 == null) {
        break missingId;
      }

      id = R.id.ib_Mask_item4;
      ImageButton ibMaskItem4 = ViewBindings.findChildViewById(rootView, id);
      if (ibMaskItem4 == null) {
        break missingId;
      }

      id = R.id.ib_Mask_item6;
      ImageButton ibMaskItem6 = ViewBindings.findChildViewById(rootView, id);
      if (ibMaskItem6 == null) {
        break missingId;
      }

      id = R.id.ib_Mask_item7;
      ImageButton ibMaskItem7 = ViewBindings.findChildViewById(rootView, id);
      if (ibMaskItem7 == null) {
        break missingId;
      }

      id = R.id.ib_Mask_showValue;
      ImageButton ibMaskShowValue = ViewBindings.findChildViewById(rootView, id);
      if (ibMaskShowValue == null) {
        break missingId;
      }

      id = R.id.ll_Mask_item7;
      LinearLayout llMaskItem7 = ViewBindings.findChildViewById(rootView, id);
      if (llMaskItem7 == null) {
        break missingId;
      }

      id = R.id.titleBar_ActMask;
      TitleBarView titleBarActMask = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActMask == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityActMaskBinding((LinearLayout) rootView, ibMaskItem1, ibMaskItem2,
          ibMaskItem3, ibMaskItem4, ibMaskItem6, ibMaskItem7, ibMaskShowValue, llMaskItem7,
          titleBarActMask);
    }
    // getResourceName turns the numeric id into a name of the package:id/entry form, so the
    // failure message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
