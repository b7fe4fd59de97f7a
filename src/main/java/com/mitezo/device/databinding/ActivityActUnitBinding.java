/*
 * Binds the activity_act_unit layout to typed fields: two ImageButton items, two TextView items
 * and a TitleBarView under a LinearLayout root. Both inflate overloads end in bind, which is the
 * only place an instance is built, so a binding either holds all five views or is never created.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;

public final class ActivityActUnitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibUnitItem1;

  @NonNull
  public final ImageButton ibUnitItem2;

  @NonNull
  public final TitleBarView titleBarActUnit;

  @NonNull
  public final TextView tvUnitItem1;

  @NonNull
  public final TextView tvUnitItem2;

  private ActivityActUnitBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibUnitItem1,
      @NonNull ImageButton ibUnitItem2, @NonNull TitleBarView titleBarActUnit,
      @NonNull TextView tvUnitItem1, @NonNull TextView tvUnitItem2) {
    this.rootView = rootView;
    this.ibUnitItem1 = ibUnitItem1;
    this.ibUnitItem2 = ibUnitItem2;
    this.titleBarActUnit = titleBarActUnit;
    this.tvUnitItem1 = tvUnitItem1;
    this.tvUnitItem2 = tvUnitItem2;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root gets no parent layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false because inflating with attach true would return the parent, not the
    // layout root; the parent here only supplies layout params. With attachToParent true and a
    // null parent, the addView below throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_act_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActUnitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before it searches, so a break leaves id naming the first missing view
    // and skips the rest. For example, if ib_Unit_item1 is found but ib_Unit_item2 is not, the
    // error names ib_Unit_item2 and no later ids are tried.
    missingId: {
      id = R.id.ib_Unit_item1;
      ImageButton ibUnitItem1 = ViewBindings.findChildViewById(rootView, id);
      if (ibUnitItem1 == null) {
        break missingId;
      }

      id = R.id.ib_Unit_item2;
      ImageButton ibUnitItem2 = ViewBindings.findChildViewById(rootView, id);
      if (ibUnitItem2 == null) {
        break missingId;
      }

      id = R.id.titleBar_ActUnit;
      TitleBarView titleBarActUnit = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActUnit == null) {
        break missingId;
      }

      id = R.id.tv_Unit_item1;
      TextView tvUnitItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitItem1 == null) {
        break missingId;
      }

      id = R.id.tv_Unit_item2;
      TextView tvUnitItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitItem2 == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; any other root type throws ClassCastException
      // here, not the missing-id error.
      return new ActivityActUnitBinding((LinearLayout) rootView, ibUnitItem1, ibUnitItem2,
          titleBarActUnit, tvUnitItem1, tvUnitItem2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
