/*
 * Binds the _app_folder_main layout to bottom, content, header and lay_container views under a
 * RelativeLayout root. The inflate overloads pass the inflated tree to bind, which finds the four
 * children, reuses the root view for the root field, and builds the binding only when nothing is
 * missing.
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

public final class AppFolderMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout layContainer;

  @NonNull
  public final RelativeLayout root;

  private AppFolderMainBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottom,
      @NonNull RelativeLayout content, @NonNull LinearLayout header,
      @NonNull LinearLayout layContainer, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.content = content;
    this.header = header;
    this.layContainer = layContainer;
    this.root = root;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppFolderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attach; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFolderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; attaching goes through addView so the returned view
    // stays this layout's root, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout._app_folder_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFolderMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Four lookups in field order; the first null breaks out with id on that view, so a missing
    // lay_container gives an error naming lay_container after the other three succeed.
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

      id = R.id.lay_container;
      LinearLayout layContainer = ViewBindings.findChildViewById(rootView, id);
      if (layContainer == null) {
        break missingId;
      }

      // Cast from the root rather than looked up, so root and getRoot() share one object; a root
      // that is not a RelativeLayout throws ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      return new AppFolderMainBinding((RelativeLayout) rootView, bottom, content, header,
          layContainer, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
