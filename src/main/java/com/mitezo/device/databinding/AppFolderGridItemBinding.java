/*
 * Binds the _app_folder_grid_item layout to a CheckBox, three ImageView items, a RelativeLayout
 * and a TextView under a LinearLayout root. Only bind constructs it, after every child lookup
 * succeeds, and the rootTabItem field reuses the root view rather than a found child.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitezo.device.R;

public final class AppFolderGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final ImageView imgType;

  /**
   * Same object as rootView; it is filled from the cast in bind, not from a child search.
   */
  @NonNull
  public final LinearLayout rootTabItem;

  @NonNull
  public final RelativeLayout rootTabItem1;

  @NonNull
  public final TextView text;

  private AppFolderGridItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb,
      @NonNull ImageView img, @NonNull ImageView imgStatus, @NonNull ImageView imgType,
      @NonNull LinearLayout rootTabItem, @NonNull RelativeLayout rootTabItem1,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.cb = cb;
    this.img = img;
    this.imgStatus = imgStatus;
    this.imgType = imgType;
    this.rootTabItem = rootTabItem;
    this.rootTabItem1 = rootTabItem1;
    this.text = text;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppFolderGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and no attach, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFolderGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach true would hand back the parent, so the root is added by addView
    // afterwards; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout._app_folder_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFolderGridItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each found view is kept in a local; a null ends the block with id on the failing view, so if
    // only text is missing, every other lookup runs first and the message names text.
    missingId: {
      id = R.id.cb;
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.img_status;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.img_type;
      ImageView imgType = ViewBindings.findChildViewById(rootView, id);
      if (imgType == null) {
        break missingId;
      }

      // id still holds R.id.img_type here, so a cast failure surfaces as ClassCastException, never
      // as a missing-id error.
      LinearLayout rootTabItem = (LinearLayout) rootView;

      id = R.id.root_tab_item_1;
      RelativeLayout rootTabItem1 = ViewBindings.findChildViewById(rootView, id);
      if (rootTabItem1 == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new AppFolderGridItemBinding((LinearLayout) rootView, cb, img, imgStatus, imgType,
          rootTabItem, rootTabItem1, text);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
