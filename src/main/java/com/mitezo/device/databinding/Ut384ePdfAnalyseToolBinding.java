/*
 * Binds a small layout whose LinearLayout root holds one required LinearLayout child. inflate
 * creates the tree and passes its root to bind. bind looks up the single child and either builds
 * the object or throws with the child's resource name.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitezo.device.R;

public final class Ut384ePdfAnalyseToolBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lyPdfAnalysis;

  private Ut384ePdfAnalyseToolBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lyPdfAnalysis) {
    this.rootView = rootView;
    this.lyPdfAnalysis = lyPdfAnalysis;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ut384ePdfAnalyseToolBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384ePdfAnalyseToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root for bind to use. Attaching is
    // done just below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.ut384e_pdf_analyse_tool_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384ePdfAnalyseToolBinding bind(@NonNull View rootView) {
    // With only one child there is a single check, so no labelled block is needed to track which
    // id failed.
    int id = R.id.ly_pdf_analysis;
    LinearLayout lyPdfAnalysis = ViewBindings.findChildViewById(rootView, id);
    if (lyPdfAnalysis == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws a ClassCastException if the layout's root is not a LinearLayout.
    return new Ut384ePdfAnalyseToolBinding((LinearLayout) rootView, lyPdfAnalysis);
  }
}
