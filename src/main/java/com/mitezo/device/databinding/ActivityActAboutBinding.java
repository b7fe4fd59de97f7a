/*
 * Inflates R.layout.activity_act_about and binds its three required child views, a TextView, an
 * ImageView and a TitleBarView, into final fields. bind looks up each view by ID in declaration
 * order and throws a NullPointerException naming the first one it cannot find. Because the
 * constructor is private, every instance comes from bind, so its fields are never null.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;

public final class ActivityActAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ActAboutAppVersion;

  @NonNull
  public final ImageView ivAboutLogo;

  @NonNull
  public final TitleBarView titleBarActAbout;

  private ActivityActAboutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ActAboutAppVersion, @NonNull ImageView ivAboutLogo,
      @NonNull TitleBarView titleBarActAbout) {
    this.rootView = rootView;
    this.ActAboutAppVersion = ActAboutAppVersion;
    this.ivAboutLogo = ivAboutLogo;
    this.titleBarActAbout = titleBarActAbout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach set to false returns a detached view tree that gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false and then added by hand, so the parent
    // can supply layout params while bind still gets the inflated root; a true flag with a null
    // parent throws on addView.
    View root = inflater.inflate(R.layout.activity_act_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, and id still holds
    // the ID that failed.
    missingId: {
      id = R.id.ActAbout_appVersion_;
      TextView ActAboutAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (ActAboutAppVersion == null) {
        break missingId;
      }

      id = R.id.iv_about_logo_;
      ImageView ivAboutLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutLogo == null) {
        break missingId;
      }

      id = R.id.titleBar_ActAbout;
      TitleBarView titleBarActAbout = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActAbout == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new ActivityActAboutBinding((LinearLayout) rootView, ActAboutAppVersion, ivAboutLogo,
          titleBarActAbout);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
