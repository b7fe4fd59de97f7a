/*
 * Gives typed access to a PDF viewer screen: a PDFView, two image buttons and a title text view,
 * all held by a ConstraintLayout root. Calls flow from inflate to bind, and then to the private
 * constructor. bind checks each child id in turn and throws on the first one missing. main is not
 * looked up; it is the root itself.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.mitezo.device.R;

public final class Ut384eActivityActPdfViewerBinding implements ViewBinding {
  /**
   * Holds the same object as main, because bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ImageButton pdfViewBac;

  @NonNull
  public final ImageButton pdfViewShare;

  @NonNull
  public final TextView pdfViewTitleText;

  private Ut384eActivityActPdfViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull PDFView pdfView, @NonNull ImageButton pdfViewBac,
      @NonNull ImageButton pdfViewShare, @NonNull TextView pdfViewTitleText) {
    this.rootView = rootView;
    this.main = main;
    this.pdfView = pdfView;
    this.pdfViewBac = pdfViewBac;
    this.pdfViewShare = pdfViewShare;
    this.pdfViewTitleText = pdfViewTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ut384eActivityActPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384eActivityActPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root itself. Attaching happens
    // on the next line, and only when attachToParent is true; a null parent then throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.ut384e_activity_act_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384eActivityActPdfViewerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view. A full run
    // returns from inside the block.
    missingId: {
      // The root needs no lookup. The cast throws a ClassCastException if the layout's root is not
      // a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.pdfViewBac;
      ImageButton pdfViewBac = ViewBindings.findChildViewById(rootView, id);
      if (pdfViewBac == null) {
        break missingId;
      }

      id = R.id.pdfViewShare;
      ImageButton pdfViewShare = ViewBindings.findChildViewById(rootView, id);
      if (pdfViewShare == null) {
        break missingId;
      }

      id = R.id.pdfViewTitleText;
      TextView pdfViewTitleText = ViewBindings.findChildViewById(rootView, id);
      if (pdfViewTitleText == null) {
        break missingId;
      }

      return new Ut384eActivityActPdfViewerBinding((ConstraintLayout) rootView, main, pdfView,
          pdfViewBac, pdfViewShare, pdfViewTitleText);
    }
    // Turns the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
