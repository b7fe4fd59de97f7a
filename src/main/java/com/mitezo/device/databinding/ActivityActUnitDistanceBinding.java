/*
 * Binds the activity_act_unit_distance layout to its two ImageButton items and a TitleBarView
 * under a LinearLayout root. Instances come only from bind, which the inflate overloads call after
 * inflating, and every field is final, so each child reference is set once and is non-null.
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

public final class ActivityActUnitDistanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibUnitDistanceItem1;

  @NonNull
  public final ImageButton ibUnitDistanceItem2;

  @NonNull
  public final TitleBarView titleBarActUnitDistance;

  private ActivityActUnitDistanceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibUnitDistanceItem1, @NonNull ImageButton ibUnitDistanceItem2,
      @NonNull TitleBarView titleBarActUnitDistance) {
    this.rootView = rootView;
    this.ibUnitDistanceItem1 = ibUnitDistanceItem1;
    this.ibUnitDistanceItem2 = ibUnitDistanceItem2;
    this.titleBarActUnitDistance = titleBarActUnitDistance;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActUnitDistanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is returned detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActUnitDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach true would return the parent instead of this root, so attaching is
    // left to the addView below; a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_act_unit_distance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActUnitDistanceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first null, with id still naming that view; for
    // example, a missing ib_Unit_Distance_item2 ends the block before titleBar_ActUnit_Distance is
    // searched.
    missingId: {
      id = R.id.ib_Unit_Distance_item1;
      ImageButton ibUnitDistanceItem1 = ViewBindings.findChildViewById(rootView, id);
      if (ibUnitDistanceItem1 == null) {
        break missingId;
      }

      id = R.id.ib_Unit_Distance_item2;
      ImageButton ibUnitDistanceItem2 = ViewBindings.findChildViewById(rootView, id);
      if (ibUnitDistanceItem2 == null) {
        break missingId;
      }

      id = R.id.titleBar_ActUnit_Distance;
      TitleBarView titleBarActUnitDistance = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActUnitDistance == null) {
        break missingId;
      }

      return new ActivityActUnitDistanceBinding((LinearLayout) rootView, ibUnitDistanceItem1,
          ibUnitDistanceItem2, titleBarActUnitDistance);
    }
    // Turns the numeric id into its resource name so the exception text names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
