/*
 * Gives typed, final references to a RecyclerView and a TitleBarView in the
 * activity_act_folder_manager layout, whose root must be a LinearLayout. Both inflate overloads
 * end in bind, which looks up the two views and throws, naming the first one that is missing. The
 * binding holds only these references and never changes them.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;

public final class ActivityActFolderManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvFolderList;

  @NonNull
  public final TitleBarView titleBarActFolderManager;

  private ActivityActFolderManagerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvFolderList, @NonNull TitleBarView titleBarActFolderManager) {
    this.rootView = rootView;
    this.rvFolderList = rvFolderList;
    this.titleBarActFolderManager = titleBarActFolderManager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActFolderManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActFolderManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the new layout root for bind. Attachment happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_act_folder_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActFolderManagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rv_folderList;
      RecyclerView rvFolderList = ViewBindings.findChildViewById(rootView, id);
      if (rvFolderList == null) {
        // If rv_folderList is missing, titleBar_ActFolderManager is never searched and only
        // rv_folderList is named in the exception.
        break missingId;
      }

      id = R.id.titleBar_ActFolderManager;
      TitleBarView titleBarActFolderManager = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActFolderManager == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups succeed.
      return new ActivityActFolderManagerBinding((LinearLayout) rootView, rvFolderList,
          titleBarActFolderManager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
