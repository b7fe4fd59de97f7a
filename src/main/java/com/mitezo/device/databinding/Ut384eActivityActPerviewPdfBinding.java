/*
 * Gives typed access to a PDF report preview screen. It holds a title edit box, a logo, several
 * linear layouts, a scroll view and three text views under a ConstraintLayout root. inflate
 * creates the tree and passes its root to bind. bind finds each child by id in a fixed order and
 * builds the object only when all of them exist. main is the root itself, not a looked-up child,
 * so it can never be the view reported as missing.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitezo.device.R;

public final class Ut384eActivityActPerviewPdfBinding implements ViewBinding {
  /**
   * The same object is also exposed as the public field main, since bind passes the cast root for
   * both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etPdfTitle;

  @NonNull
  public final ImageView ivPdfLogo;

  @NonNull
  public final LinearLayout lyPdfMain;

  @NonNull
  public final LinearLayout lyPdfSmartMeter;

  @NonNull
  public final ConstraintLayout main;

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
   * Private, so every instance comes from bind with all ten children present. The three
   * LinearLayout parameters come in a fixed order, and swapping them would compile yet bind the
   * wrong views.
   */
  private Ut384eActivityActPerviewPdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etPdfTitle, @NonNull ImageView ivPdfLogo, @NonNull LinearLayout lyPdfMain,
      @NonNull LinearLayout lyPdfSmartMeter, @NonNull ConstraintLayout main,
      @NonNull LinearLayout smartMeterLayout, @NonNull ScrollView svPdf,
      @NonNull TextView tvActPreviewPDFTitle, @NonNull TextView tvPdfCompany,
      @NonNull TextView tvPdfReporter) {
    this.rootView = rootView;
    this.etPdfTitle = etPdfTitle;
    this.ivPdfLogo = ivPdfLogo;
    this.lyPdfMain = lyPdfMain;
    this.lyPdfSmartMeter = lyPdfSmartMeter;
    this.main = main;
    this.smartMeterLayout = smartMeterLayout;
    this.svPdf = svPdf;
    this.tvActPreviewPDFTitle = tvActPreviewPDFTitle;
    this.tvPdfCompany = tvPdfCompany;
    this.tvPdfReporter = tvPdfReporter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ut384eActivityActPerviewPdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384eActivityActPerviewPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than the parent, which bind
    // needs. With attachToParent true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.ut384e_activity_act_perview_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384eActivityActPerviewPdfBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup first records its id, so when one fails the break leaves id holding that view's
    // id. Success returns inside the block, so the lines after it run only on failure.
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

      // main is taken from the root between two lookups without touching id. If the root is not a
      // ConstraintLayout, this throws a ClassCastException before any later view is checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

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

      return new Ut384eActivityActPerviewPdfBinding((ConstraintLayout) rootView, etPdfTitle,
          ivPdfLogo, lyPdfMain, lyPdfSmartMeter, main, smartMeterLayout, svPdf,
          tvActPreviewPDFTitle, tvPdfCompany, tvPdfReporter);
    }
    // getResourceName gives the readable name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
