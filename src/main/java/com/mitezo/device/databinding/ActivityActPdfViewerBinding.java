/*
 * Binds the activity_act_pdf_viewer layout: a PDFView from the pdfviewer library, two ImageButtons
 * and a TextView under a LinearLayout root. The inflate overloads inflate the layout, optionally
 * add it to a parent, and pass the root to bind, which resolves all four children before creating
 * the object.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.mitezo.device.R;

public final class ActivityActPdfViewerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ImageButton pdfViewBac;

  @NonNull
  public final ImageButton pdfViewShare;

  @NonNull
  public final TextView pdfViewTitleText;

  private ActivityActPdfViewerBinding(@NonNull LinearLayout rootView, @NonNull PDFView pdfView,
      @NonNull ImageButton pdfViewBac, @NonNull ImageButton pdfViewShare,
      @NonNull TextView pdfViewTitleText) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.pdfViewBac = pdfViewBac;
    this.pdfViewShare = pdfViewShare;
    this.pdfViewTitleText = pdfViewTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView attaches only when asked, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.activity_act_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActPdfViewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The label lets any failed lookup skip the rest and the constructor, with id still holding
      // the view that was not found.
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

      // Only reached after all four lookups return non-null; the root cast fails if the layout
      // root is not a LinearLayout.
      return new ActivityActPdfViewerBinding((LinearLayout) rootView, pdfView, pdfViewBac,
          pdfViewShare, pdfViewTitleText);
    }
    // The exception carries the resource name rather than the raw integer, so the missing view can
    // be read directly from the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
