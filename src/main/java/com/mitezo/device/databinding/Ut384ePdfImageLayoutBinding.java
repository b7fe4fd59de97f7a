/*
 * Inflates a layout with a LinearLayout root and binds five of its descendant views, two
 * ImageViews, two TextViews and a LinearLayout, to final public fields. Both inflate overloads end
 * in bind, which resolves every ID before the private constructor runs, so an instance never
 * exists with a null field.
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

import com.mitezo.device.R;

public final class Ut384ePdfImageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPdfImg1;

  @NonNull
  public final ImageView ivPdfImg2;

  @NonNull
  public final LinearLayout llPdfImg2;

  @NonNull
  public final TextView tvPdfImg1;

  @NonNull
  public final TextView tvPdfImg2;

  private Ut384ePdfImageLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPdfImg1,
      @NonNull ImageView ivPdfImg2, @NonNull LinearLayout llPdfImg2, @NonNull TextView tvPdfImg1,
      @NonNull TextView tvPdfImg2) {
    this.rootView = rootView;
    this.ivPdfImg1 = ivPdfImg1;
    this.ivPdfImg2 = ivPdfImg2;
    this.llPdfImg2 = llPdfImg2;
    this.tvPdfImg1 = tvPdfImg1;
    this.tvPdfImg2 = tvPdfImg2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ut384ePdfImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not applied and nothing is attached;
    // the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384ePdfImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's root rather than the parent;
    // attaching is done by addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.ut384e_pdf_image_layout_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384ePdfImageLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.iv_pdf_img1;
      ImageView ivPdfImg1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfImg1 == null) {
        break missingId;
      }

      id = R.id.iv_pdf_img2;
      ImageView ivPdfImg2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfImg2 == null) {
        break missingId;
      }

      id = R.id.ll_pdf_img2;
      LinearLayout llPdfImg2 = ViewBindings.findChildViewById(rootView, id);
      if (llPdfImg2 == null) {
        break missingId;
      }

      id = R.id.tv_pdf_img1;
      TextView tvPdfImg1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfImg1 == null) {
        break missingId;
      }

      id = R.id.tv_pdf_img2;
      TextView tvPdfImg2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfImg2 == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new Ut384ePdfImageLayoutBinding((LinearLayout) rootView, ivPdfImg1, ivPdfImg2,
          llPdfImg2, tvPdfImg1, tvPdfImg2);
    }
    // id still holds the failed ID: if iv_pdf_img1 is found but iv_pdf_img2 is not, id was last
    // set to R.id.iv_pdf_img2, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
