/*
 * Inflates a layout with a LinearLayout root and binds a TextView, an ImageView and a TitleBarView
 * to final public fields. Both inflate overloads end in bind, which finds all three by ID and
 * throws on the first missing one, so a returned binding never carries a null field.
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

public final class Ut384eSetActAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ActAboutAppVersion;

  @NonNull
  public final ImageView ivAboutLogo;

  @NonNull
  public final TitleBarView titleBarActAbout;

  private Ut384eSetActAboutBinding(@NonNull LinearLayout rootView,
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
  public static Ut384eSetActAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the root's layout_ attributes are not applied until a caller adds
    // it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384eSetActAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attaching happens through
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.ut384e_set_act_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384eSetActAboutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // The field ActAboutAppVersion comes from this ID with underscores removed, the trailing one
      // included, and the leading capital kept.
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

      // TitleBarView is a custom class; a view with this ID but another class fails the typed
      // assignment with ClassCastException instead of the missing-ID error.
      id = R.id.titleBar_ActAbout;
      TitleBarView titleBarActAbout = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActAbout == null) {
        break missingId;
      }

      return new Ut384eSetActAboutBinding((LinearLayout) rootView, ActAboutAppVersion, ivAboutLogo,
          titleBarActAbout);
    }
    // If only titleBar_ActAbout is absent, id is R.id.titleBar_ActAbout here and the message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
