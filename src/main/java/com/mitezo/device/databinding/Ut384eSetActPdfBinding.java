/*
 * Binds the ut384e_set_act_pdf layout, which holds two text fields, an image view and a title bar
 * under a LinearLayout root. inflate creates the root and always ends in bind. bind looks up the
 * four views in order and returns a binding only when all of them exist; otherwise it throws
 * naming the first missing ID.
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

public final class Ut384eSetActPdfBinding implements ViewBinding {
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

  /**
   * Fills the fields from views that bind has already checked, so none of them can be null
   * afterwards.
   */
  private Ut384eSetActPdfBinding(@NonNull LinearLayout rootView, @NonNull EditText etOrganization,
      @NonNull EditText etPerson, @NonNull ImageView ivPdfLogo,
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
  public static Ut384eSetActPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384eSetActPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here; attaching is left false and is done by hand
    // below.
    View root = inflater.inflate(R.layout.ut384e_set_act_pdf, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384eSetActPdfBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // If et_organization exists but et_person does not, the break leaves id at R.id.et_person,
    // which is the ID the exception reports.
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

      return new Ut384eSetActPdfBinding((LinearLayout) rootView, etOrganization, etPerson, ivPdfLogo,
          titleBarActPdf);
    }
    // The numeric id becomes a full resource name here; this line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
