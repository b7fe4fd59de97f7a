/*
 * Gives typed, final references to the eight views of the activity_act_connect layout and to its
 * RelativeLayout root. Both inflate overloads end in bind, which can also be called on a view that
 * was inflated elsewhere. bind looks the views up in a fixed order and builds the object only when
 * all of them are found; otherwise it throws, naming the first missing id. Nothing changes after
 * construction.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitezo.device.R;

public final class ActivityActConnectBinding implements ViewBinding {
  /**
   * The exact view passed to bind. Because bind casts it, the layout's top element must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ConnectTextBt;

  @NonNull
  public final ImageButton SettingBt;

  @NonNull
  public final FrameLayout flToCamera;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final LinearLayout lyConnect;

  @NonNull
  public final LinearLayout lyToCamera;

  @NonNull
  public final LinearLayout lyToPhoto;

  @NonNull
  public final Button toWifiSettingBt;

  private ActivityActConnectBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView ConnectTextBt, @NonNull ImageButton SettingBt,
      @NonNull FrameLayout flToCamera, @NonNull ImageView ivCamera, @NonNull LinearLayout lyConnect,
      @NonNull LinearLayout lyToCamera, @NonNull LinearLayout lyToPhoto,
      @NonNull Button toWifiSettingBt) {
    this.rootView = rootView;
    this.ConnectTextBt = ConnectTextBt;
    this.SettingBt = SettingBt;
    this.flToCamera = flToCamera;
    this.ivCamera = ivCamera;
    this.lyConnect = lyConnect;
    this.lyToCamera = lyToCamera;
    this.lyToPhoto = lyToPhoto;
    this.toWifiSettingBt = toWifiSettingBt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root stays detached and has no parent to build its layout parameters
    // from, so the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater returns the new root itself, which bind needs,
    // rather than parent; parent still supplies layout parameters. Attaching is done by hand
    // below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_act_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActConnectBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ConnectTextBt;
      TextView ConnectTextBt = ViewBindings.findChildViewById(rootView, id);
      if (ConnectTextBt == null) {
        // Breaking out leaves id at the failed lookup. For example, if ConnectTextBt is found but
        // SettingBt is not, id equals R.id.SettingBt and the message ends with its resource name,
        // of the form package:id/SettingBt.
        break missingId;
      }

      id = R.id.SettingBt;
      ImageButton SettingBt = ViewBindings.findChildViewById(rootView, id);
      if (SettingBt == null) {
        break missingId;
      }

      id = R.id.fl_toCamera;
      FrameLayout flToCamera = ViewBindings.findChildViewById(rootView, id);
      if (flToCamera == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ly_Connect;
      LinearLayout lyConnect = ViewBindings.findChildViewById(rootView, id);
      if (lyConnect == null) {
        break missingId;
      }

      id = R.id.ly_toCamera;
      LinearLayout lyToCamera = ViewBindings.findChildViewById(rootView, id);
      if (lyToCamera == null) {
        break missingId;
      }

      id = R.id.ly_toPhoto;
      LinearLayout lyToPhoto = ViewBindings.findChildViewById(rootView, id);
      if (lyToPhoto == null) {
        break missingId;
      }

      id = R.id.toWifiSettingBt;
      Button toWifiSettingBt = ViewBindings.findChildViewById(rootView, id);
      if (toWifiSettingBt == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a missing view is reported before a
      // wrong root type could raise a ClassCastException.
      return new ActivityActConnectBinding((RelativeLayout) rootView, ConnectTextBt, SettingBt,
          flToCamera, ivCamera, lyConnect, lyToCamera, lyToPhoto, toWifiSettingBt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
