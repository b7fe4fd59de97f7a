/*
 * Binds the activity_act_pdf layout, a LinearLayout root holding two EditTexts, an ImageView and a
 * title bar, to typed fields. An instance is built only through bind, reached either directly or
 * through the inflate overloads, and bind fails with an exception instead of returning a partly
 * filled object.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;

public final class ActivityActPdfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etOrganization;

  @NonNull
  public final EditText etPerson;

  @NonNull
  public final ImageView ivPdfLogo;

  @NonNull
  public final TitleBarView titleBarActPdf;

  private ActivityActPdfBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etOrganization, @NonNull EditText etPerson, @NonNull ImageView ivPdfLogo,
      @NonNull TitleBarView titleBarActPdf) {
    this.rootView = rootView;
    this.etOrganization = etOrganization;
    this.etPerson = etPerson;
    this.ivPdfLogo = ivPdfLogo;
    this.titleBarActPdf = titleBarActPdf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; addView does that afterwards, only when
    // attachToParent is true, and then parent has to be non-null.
    View root = inflater.inflate(R.layout.activity_act_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActPdfBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is set before each one, so the first missing view decides
    // the message. If et_person is absent, etOrganization is found and then discarded, and the
    // exception names et_person even if later views are also missing.
    missingId: {
      id = R.id.et_organization;
      EditText etOrganization = ViewBindings.findChildViewById(rootView, id);
      if (etOrganization == null) {
        break missingId;
      }

      id = R.id.et_person;
      EditText etPerson = ViewBindings.findChildViewById(rootView, id);
      if (etPerson == null) {
        break missingId;
      }

      id = R.id.iv_Pdf_Logo;
      ImageView ivPdfLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfLogo == null) {
        break missingId;
      }

      id = R.id.titleBar_ActPdf;
      TitleBarView titleBarActPdf = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActPdf == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityActPdfBinding((LinearLayout) rootView, etOrganization, etPerson, ivPdfLogo,
          titleBarActPdf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
