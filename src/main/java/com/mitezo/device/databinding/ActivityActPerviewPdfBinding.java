/*
 * Binds the activity_act_perview_pdf layout, which holds a title EditText, a logo ImageView, three
 * LinearLayouts, a ScrollView and three TextViews, to typed fields. Callers get an instance from
 * an inflate overload or from bind on an existing root. bind resolves all nine children in a fixed
 * order and calls the private constructor only when none is missing, which is why every field can
 * be marked NonNull.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitezo.device.R;

public final class ActivityActPerviewPdfBinding implements ViewBinding {
  /**
   * The whole layout hangs off this root, and it is reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPdfTitle;

  @NonNull
  public final ImageView ivPdfLogo;

  @NonNull
  public final LinearLayout lyPdfMain;

  @NonNull
  public final LinearLayout lyPdfSmartMeter;

  @NonNull
  public final LinearLayout smartMeterLayout;

  @NonNull
  public final ScrollView svPdf;

  @NonNull
  public final TextView tvActPreviewPDFTitle;

  @NonNull
  public final TextView tvPdfCompany;

  @NonNull
  public final TextView tvPdfReporter;

  /**
   * Each argument arrives already checked by bind and is stored once; the fields are final and
   * never reassigned.
   */
  private ActivityActPerviewPdfBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etPdfTitle, @NonNull ImageView ivPdfLogo,
      @NonNull LinearLayout lyPdfMain, @NonNull LinearLayout lyPdfSmartMeter,
      @NonNull LinearLayout smartMeterLayout, @NonNull ScrollView svPdf,
      @NonNull TextView tvActPreviewPDFTitle, @NonNull TextView tvPdfCompany,
      @NonNull TextView tvPdfReporter) {
    this.rootView = rootView;
    this.etPdfTitle = etPdfTitle;
    this.ivPdfLogo = ivPdfLogo;
    this.lyPdfMain = lyPdfMain;
    this.lyPdfSmartMeter = lyPdfSmartMeter;
    this.smartMeterLayout = smartMeterLayout;
    this.svPdf = svPdf;
    this.tvActPreviewPDFTitle = tvActPreviewPDFTitle;
    this.tvPdfCompany = tvPdfCompany;
    this.tvPdfReporter = tvPdfReporter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActPerviewPdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActPerviewPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root get layout params from it without being
    // added; addView below does the adding, so parent cannot be null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_act_perview_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActPerviewPdfBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so whichever lookup returns null first decides what the
    // exception reports. For example, with sv_pdf_ missing, the first five views are found, id
    // holds R.id.sv_pdf_, and the last three lookups never run.
    missingId: {
      id = R.id.et_pdf_title;
      EditText etPdfTitle = ViewBindings.findChildViewById(rootView, id);
      if (etPdfTitle == null) {
        break missingId;
      }

      id = R.id.iv_pdf_logo;
      ImageView ivPdfLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfLogo == null) {
        break missingId;
      }

      id = R.id.ly_pdf_main;
      LinearLayout lyPdfMain = ViewBindings.findChildViewById(rootView, id);
      if (lyPdfMain == null) {
        break missingId;
      }

      id = R.id.ly_pdf_smart_meter;
      LinearLayout lyPdfSmartMeter = ViewBindings.findChildViewById(rootView, id);
      if (lyPdfSmartMeter == null) {
        break missingId;
      }

      id = R.id.smart_meter_layout_;
      LinearLayout smartMeterLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartMeterLayout == null) {
        break missingId;
      }

      id = R.id.sv_pdf_;
      ScrollView svPdf = ViewBindings.findChildViewById(rootView, id);
      if (svPdf == null) {
        break missingId;
      }

      id = R.id.tv_ActPreviewPDF_title;
      TextView tvActPreviewPDFTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActPreviewPDFTitle == null) {
        break missingId;
      }

      id = R.id.tv_pdf_company;
      TextView tvPdfCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfCompany == null) {
        break missingId;
      }

      id = R.id.tv_pdf_reporter;
      TextView tvPdfReporter = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfReporter == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException even when every
      // child was found.
      return new ActivityActPerviewPdfBinding((LinearLayout) rootView, etPdfTitle, ivPdfLogo,
          lyPdfMain, lyPdfSmartMeter, smartMeterLayout, svPdf, tvActPreviewPDFTitle, tvPdfCompany,
          tvPdfReporter);
    }
    // Resolving the id to its resource name makes the message readable; no binding is returned on
    // this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
