/*
 * Binds the activity_act_photo_manager layout, a LinearLayout root holding a RecyclerView, a title
 * bar, a LinearLayout and three TextViews, to typed fields. Both inflate overloads end in bind,
 * and bind can also be used on its own with a root inflated elsewhere. bind checks every child
 * before the constructor runs, so the fields are all set together or no object exists.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;

public final class ActivityActPhotoManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPhotoList;

  @NonNull
  public final TitleBarView titleBarActPhotoManager;

  /**
   * Holds a LinearLayout, the type bind looks it up as, so it offers LinearLayout methods rather
   * than TextView ones.
   */
  @NonNull
  public final LinearLayout tvActPhotoManagerTopBar;

  @NonNull
  public final TextView tvPhotomanageList1;

  @NonNull
  public final TextView tvPhotomanageList2;

  @NonNull
  public final TextView tvPhotomanageList3;

  private ActivityActPhotoManagerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvPhotoList, @NonNull TitleBarView titleBarActPhotoManager,
      @NonNull LinearLayout tvActPhotoManagerTopBar, @NonNull TextView tvPhotomanageList1,
      @NonNull TextView tvPhotomanageList2, @NonNull TextView tvPhotomanageList3) {
    this.rootView = rootView;
    this.rvPhotoList = rvPhotoList;
    this.titleBarActPhotoManager = titleBarActPhotoManager;
    this.tvActPhotoManagerTopBar = tvActPhotoManagerTopBar;
    this.tvPhotomanageList1 = tvPhotomanageList1;
    this.tvPhotomanageList2 = tvPhotomanageList2;
    this.tvPhotomanageList3 = tvPhotomanageList3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActPhotoManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActPhotoManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the root is added to parent by addView only when attachToParent is
    // true, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_act_photo_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActPhotoManagerBinding bind(@NonNull View rootView) {
    int id;
    // The lookups follow field order, and id is set before each, so a null result breaks out
    // naming that view. For example, if tv_photomanage_list_2 is missing, the RecyclerView, title
    // bar, top bar and first TextView are found but dropped, and the message names
    // tv_photomanage_list_2.
    missingId: {
      id = R.id.rv_photoList;
      RecyclerView rvPhotoList = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotoList == null) {
        break missingId;
      }

      id = R.id.titleBar_ActPhotoManager;
      TitleBarView titleBarActPhotoManager = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActPhotoManager == null) {
        break missingId;
      }

      id = R.id.tv_ActPhotoManager_topBar;
      LinearLayout tvActPhotoManagerTopBar = ViewBindings.findChildViewById(rootView, id);
      if (tvActPhotoManagerTopBar == null) {
        break missingId;
      }

      id = R.id.tv_photomanage_list_1;
      TextView tvPhotomanageList1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotomanageList1 == null) {
        break missingId;
      }

      id = R.id.tv_photomanage_list_2;
      TextView tvPhotomanageList2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotomanageList2 == null) {
        break missingId;
      }

      id = R.id.tv_photomanage_list_3;
      TextView tvPhotomanageList3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotomanageList3 == null) {
        break missingId;
      }

      // Runs only when all six lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new ActivityActPhotoManagerBinding((LinearLayout) rootView, rvPhotoList,
          titleBarActPhotoManager, tvActPhotoManagerTopBar, tvPhotomanageList1, tvPhotomanageList2,
          tvPhotomanageList3);
    }
    // Turns the id left by the failed step into its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
