/*
 * Binds the activity_act_unit_temperature layout to two ImageButton items and a TitleBarView under
 * a LinearLayout root. The inflate overloads build the view tree and hand it to bind, which finds
 * each child and constructs the binding only when all three are present.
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

public final class ActivityActUnitTemperatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibUnitTemperatureItem1;

  @NonNull
  public final ImageButton ibUnitTemperatureItem2;

  @NonNull
  public final TitleBarView titleBarActUnitTemperature;

  /**
   * Private, so every instance has passed bind's null checks first.
   */
  private ActivityActUnitTemperatureBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibUnitTemperatureItem1, @NonNull ImageButton ibUnitTemperatureItem2,
      @NonNull TitleBarView titleBarActUnitTemperature) {
    this.rootView = rootView;
    this.ibUnitTemperatureItem1 = ibUnitTemperatureItem1;
    this.ibUnitTemperatureItem2 = ibUnitTemperatureItem2;
    this.titleBarActUnitTemperature = titleBarActUnitTemperature;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActUnitTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach; the caller must place the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActUnitTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_act_unit_temperature, parent, false);
    // Added by hand because inflate was told not to attach, which keeps the returned view the
    // layout root; parent must be non-null on this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActUnitTemperatureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the shared error path, with id
    // still holding the failing resource.
    missingId: {
      id = R.id.ib_Unit_Temperature_item1;
      ImageButton ibUnitTemperatureItem1 = ViewBindings.findChildViewById(rootView, id);
      if (ibUnitTemperatureItem1 == null) {
        break missingId;
      }

      id = R.id.ib_Unit_Temperature_item2;
      ImageButton ibUnitTemperatureItem2 = ViewBindings.findChildViewById(rootView, id);
      if (ibUnitTemperatureItem2 == null) {
        break missingId;
      }

      id = R.id.titleBar_ActUnit_Temperature;
      TitleBarView titleBarActUnitTemperature = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActUnitTemperature == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; otherwise a ClassCastException
      // escapes instead of the missing-view error.
      return new ActivityActUnitTemperatureBinding((LinearLayout) rootView,
          ibUnitTemperatureItem1, ibUnitTemperatureItem2, titleBarActUnitTemperature);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
