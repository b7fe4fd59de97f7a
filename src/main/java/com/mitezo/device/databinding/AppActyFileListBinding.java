/*
 * Binds the _app_acty_file_list layout to its bottom, content and header containers under a
 * RelativeLayout root. bind finds the three children, and the root field is the root view itself,
 * so root and getRoot() return the same object.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitezo.device.R;

public final class AppActyFileListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final LinearLayout header;

  /**
   * Always the same object as rootView, since bind fills both from the same cast.
   */
  @NonNull
  public final RelativeLayout root;

  private AppActyFileListBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottom,
      @NonNull RelativeLayout content, @NonNull LinearLayout header,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.content = content;
    this.header = header;
    this.root = root;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActyFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActyFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, because attach true would make inflate return the parent; the
    // parent still sets layout params, and a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout._app_acty_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActyFileListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids bottom, content and header are checked in that order, and the first absent one stops the
    // block with id left on it for the error message.
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Taken by cast instead of a lookup, and id is not reassigned, so a root that is not a
      // RelativeLayout throws ClassCastException rather than the missing-view error.
      RelativeLayout root = (RelativeLayout) rootView;

      return new AppActyFileListBinding((RelativeLayout) rootView, bottom, content, header, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
