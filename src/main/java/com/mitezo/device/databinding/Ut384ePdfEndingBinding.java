/*
 * Binds a two-view layout, an edit box and a text view, under a LinearLayout root. inflate creates
 * the tree, and bind checks both ids in order before building the object. If either view is
 * absent, bind throws with that view's resource name.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitezo.device.R;

public final class Ut384ePdfEndingBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPdfAuditor;

  @NonNull
  public final TextView tvPdfDate;

  private Ut384ePdfEndingBinding(@NonNull LinearLayout rootView, @NonNull EditText etPdfAuditor,
      @NonNull TextView tvPdfDate) {
    this.rootView = rootView;
    this.etPdfAuditor = etPdfAuditor;
    this.tvPdfDate = tvPdfDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ut384ePdfEndingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384ePdfEndingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root. The attach below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ut384e_pdf_ending_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384ePdfEndingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If et_pdf_auditor is absent, id still holds its value at the break, so the message names it
    // and tv_pdf_date is never checked.
    missingId: {
      id = R.id.et_pdf_auditor;
      EditText etPdfAuditor = ViewBindings.findChildViewById(rootView, id);
      if (etPdfAuditor == null) {
        break missingId;
      }

      id = R.id.tv_pdf_date;
      TextView tvPdfDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfDate == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a LinearLayout.
      return new Ut384ePdfEndingBinding((LinearLayout) rootView, etPdfAuditor, tvPdfDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
