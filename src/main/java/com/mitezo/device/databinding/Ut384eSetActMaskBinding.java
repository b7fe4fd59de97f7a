/*
 * Binds the ut384e_set_act_mask layout, exposing eight image buttons, four inner LinearLayouts and
 * a title bar as final, non-null fields. inflate builds the root and always passes it to bind,
 * which is also the entry point for a root inflated elsewhere. bind resolves all thirteen views
 * one after another and only then calls the private constructor, so no instance ever exists with a
 * view missing. The first absent ID ends the search and is reported in the exception.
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

public final class Ut384eSetActMaskBinding implements ViewBinding {
  /**
   * The LinearLayout that bind received as its root; the four LinearLayout fields below are views
   * found under it, not the root itself.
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
  public final ImageButton ibMaskLocation;

  @NonNull
  public final ImageButton ibMaskShowValue;

  @NonNull
  public final LinearLayout llMaskItem6;

  @NonNull
  public final LinearLayout llMaskItem7;

  @NonNull
  public final LinearLayout llMaskLaction;

  @NonNull
  public final LinearLayout llMaskShowValue;

  @NonNull
  public final TitleBarView titleBarActMask;

  /**
   * Takes thirteen views in the same order as the fields; bind must pass them in this order,
   * because several parameters share a type and a swap would still compile.
   */
  private Ut384eSetActMaskBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibMaskItem1, @NonNull ImageButton ibMaskItem2,
      @NonNull ImageButton ibMaskItem3, @NonNull ImageButton ibMaskItem4,
      @NonNull ImageButton ibMaskItem6, @NonNull ImageButton ibMaskItem7,
      @NonNull ImageButton ibMaskLocation, @NonNull ImageButton ibMaskShowValue,
      @NonNull LinearLayout llMaskItem6, @NonNull LinearLayout llMaskItem7,
      @NonNull LinearLayout llMaskLaction, @NonNull LinearLayout llMaskShowValue,
      @NonNull TitleBarView titleBarActMask) {
    this.rootView = rootView;
    this.ibMaskItem1 = ibMaskItem1;
    this.ibMaskItem2 = ibMaskItem2;
    this.ibMaskItem3 = ibMaskItem3;
    this.ibMaskItem4 = ibMaskItem4;
    this.ibMaskItem6 = ibMaskItem6;
    this.ibMaskItem7 = ibMaskItem7;
    this.ibMaskLocation = ibMaskLocation;
    this.ibMaskShowValue = ibMaskShowValue;
    this.llMaskItem6 = llMaskItem6;
    this.llMaskItem7 = llMaskItem7;
    this.llMaskLaction = llMaskLaction;
    this.llMaskShowValue = llMaskShowValue;
    this.titleBarActMask = titleBarActMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ut384eSetActMaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the new root carries no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384eSetActMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters only; attaching is always false here and
    // is handled by the check that follows.
    View root = inflater.inflate(R.layout.ut384e_set_act_mask, parent, false);
    if (attachToParent) {
      // addView is called directly on the parent, so attachToParent true requires a non-null
      // parent, and the root is bound only after it was attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384eSetActMaskBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Every lookup failure breaks to the code after this block with id still set; completing all
    // thirteen lookups reaches the return instead.
    missingId: {
      id = R.id.ib_Mask_item1;
      // findChildViewById yields null when no view under the root carries the ID; the unchecked
      // result fails with ClassCastException if the view found is not an ImageButton.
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

      id = R.id.ib_Mask_location;
      ImageButton ibMaskLocation = ViewBindings.findChildViewById(rootView, id);
      if (ibMaskLocation == null) {
        break missingId;
      }

      id = R.id.ib_Mask_showValue;
      ImageButton ibMaskShowValue = ViewBindings.findChildViewById(rootView, id);
      if (ibMaskShowValue == null) {
        break missingId;
      }

      // For example, with every image button present but ll_Mask_item6 missing, the break leaves
      // id at R.id.ll_Mask_item6 and the exception names it.
      id = R.id.ll_Mask_item6;
      LinearLayout llMaskItem6 = ViewBindings.findChildViewById(rootView, id);
      if (llMaskItem6 == null) {
        break missingId;
      }

      id = R.id.ll_Mask_item7;
      LinearLayout llMaskItem7 = ViewBindings.findChildViewById(rootView, id);
      if (llMaskItem7 == null) {
        break missingId;
      }

      id = R.id.ll_Mask_laction;
      LinearLayout llMaskLaction = ViewBindings.findChildViewById(rootView, id);
      if (llMaskLaction == null) {
        break missingId;
      }

      id = R.id.ll_Mask_showValue;
      LinearLayout llMaskShowValue = ViewBindings.findChildViewById(rootView, id);
      if (llMaskShowValue == null) {
        break missingId;
      }

      id = R.id.titleBar_ActMask;
      TitleBarView titleBarActMask = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActMask == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new Ut384eSetActMaskBinding((LinearLayout) rootView, ibMaskItem1, ibMaskItem2,
          ibMaskItem3, ibMaskItem4, ibMaskItem6, ibMaskItem7, ibMaskLocation, ibMaskShowValue,
          llMaskItem6, llMaskItem7, llMaskLaction, llMaskShowValue, titleBarActMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
