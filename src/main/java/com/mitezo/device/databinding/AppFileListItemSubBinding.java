/*
 * Binds the _app_file_list_item_sub layout to a CheckBox, three ImageView items, a TextView and a
 * RelativeLayout under a LinearLayout root. bind checks the children in field order and builds the
 * binding only when all are present; the rootTabItem field is the root view itself, so it matches
 * getRoot().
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

public final class AppFileListItemSubBinding implements ViewBinding {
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
   * Always the same object as rootView, since bind fills both from one cast.
   */
  @NonNull
  public final LinearLayout rootTabItem;

  @NonNull
  public final RelativeLayout rootTabItem1;

  @NonNull
  public final TextView text;

  private AppFileListItemSubBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb,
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
  public static AppFileListItemSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params; the caller adds the root to a tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFileListItemSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false because attach true would return the parent instead of this root; attaching
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout._app_file_list_item_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFileListItemSubBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups for cb, img, img_status, img_type, root_tab_item_1 and text run in order; for
    // example, if img_status is missing the block ends there, id names img_status, and img_type
    // onward are never searched.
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

      // Not a lookup: id is not updated here, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error, and root_tab_item_1 is still
      // searched among the children afterwards.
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

      return new AppFileListItemSubBinding((LinearLayout) rootView, cb, img, imgStatus, imgType,
          rootTabItem, rootTabItem1, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
