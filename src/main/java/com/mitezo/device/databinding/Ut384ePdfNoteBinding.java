/*
 * Inflates a layout with a LinearLayout root and binds its single EditText to a final field;
 * inflate always ends in bind, which throws before constructing if the EditText is absent, so
 * etPdfRemark is never null.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitezo.device.R;

public final class Ut384ePdfNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPdfRemark;

  private Ut384ePdfNoteBinding(@NonNull LinearLayout rootView, @NonNull EditText etPdfRemark) {
    this.rootView = rootView;
    this.etPdfRemark = etPdfRemark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ut384ePdfNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384ePdfNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, not the parent; attaching,
    // when asked, happens via addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.ut384e_pdf_note_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384ePdfNoteBinding bind(@NonNull View rootView) {
    int id = R.id.et_pdf_remark;
    EditText etPdfRemark = ViewBindings.findChildViewById(rootView, id);
    if (etPdfRemark == null) {
      // No labelled block is needed with one child: the message carries the full resource name of
      // the missing ID.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new Ut384ePdfNoteBinding((LinearLayout) rootView, etPdfRemark);
  }
}
