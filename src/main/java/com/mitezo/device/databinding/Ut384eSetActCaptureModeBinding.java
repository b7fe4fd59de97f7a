/*
 * Collects the views of the ut384e_set_act_capture_mode layout into one object that exposes each
 * view as a typed, non-null field. Callers either inflate the layout through an inflate method,
 * which always ends in bind, or hand an already inflated root straight to bind. bind looks up
 * every required view in a fixed order and calls the private constructor only when all of them
 * were found; otherwise it throws and names the first missing ID. The fields are final and set
 * once, so the binding stays tied to the view tree it was built from.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;

/**
 * Instances come only from bind, since the constructor is private, so every public view field is
 * non-null once an instance exists.
 */
public final class Ut384eSetActCaptureModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btCaptureCnt;

  @NonNull
  public final Button btCaptureInterval;

  @NonNull
  public final Button btRecordingDelay;

  @NonNull
  public final Button btRecordingTime;

  @NonNull
  public final Button btRecordingType;

  @NonNull
  public final ImageButton ibCaptureTimer;

  @NonNull
  public final ImageButton ibRecordingTimer;

  @NonNull
  public final LinearLayout llRecordingType;

  @NonNull
  public final TitleBarView titleBarActSettingCaptureMode;

  @NonNull
  public final TextView tvCaptureCnt;

  @NonNull
  public final TextView tvCaptureInterval;

  @NonNull
  public final TextView tvRecordingDelay;

  @NonNull
  public final TextView tvRecordingTime;

  @NonNull
  public final TextView tvRecordingType;

  /**
   * Stores views that bind has already found and checks nothing itself, so a new field also needs
   * its own lookup in bind.
   */
  private Ut384eSetActCaptureModeBinding(@NonNull LinearLayout rootView, @NonNull Button btCaptureCnt,
      @NonNull Button btCaptureInterval, @NonNull Button btRecordingDelay,
      @NonNull Button btRecordingTime, @NonNull Button btRecordingType,
      @NonNull ImageButton ibCaptureTimer, @NonNull ImageButton ibRecordingTimer,
      @NonNull LinearLayout llRecordingType, @NonNull TitleBarView titleBarActSettingCaptureMode,
      @NonNull TextView tvCaptureCnt, @NonNull TextView tvCaptureInterval,
      @NonNull TextView tvRecordingDelay, @NonNull TextView tvRecordingTime,
      @NonNull TextView tvRecordingType) {
    this.rootView = rootView;
    this.btCaptureCnt = btCaptureCnt;
    this.btCaptureInterval = btCaptureInterval;
    this.btRecordingDelay = btRecordingDelay;
    this.btRecordingTime = btRecordingTime;
    this.btRecordingType = btRecordingType;
    this.ibCaptureTimer = ibCaptureTimer;
    this.ibRecordingTimer = ibRecordingTimer;
    this.llRecordingType = llRecordingType;
    this.titleBarActSettingCaptureMode = titleBarActSettingCaptureMode;
    this.tvCaptureCnt = tvCaptureCnt;
    this.tvCaptureInterval = tvCaptureInterval;
    this.tvRecordingDelay = tvRecordingDelay;
    this.tvRecordingTime = tvRecordingTime;
    this.tvRecordingType = tvRecordingType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ut384eSetActCaptureModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384eSetActCaptureModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to inflate only so the root's layout parameters are generated from it;
    // attaching is always left false here and is done below instead.
    View root = inflater.inflate(R.layout.ut384e_set_act_capture_mode, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384eSetActCaptureModeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path while id still holds
    // the ID just tried; the return inside is reached only when all fourteen views were found.
    missingId: {
      id = R.id.bt_CaptureCnt;
      // findChildViewById returns null when no view under the root has this ID; the result is cast
      // to the declared type unchecked, so a view of another type under this ID fails with
      // ClassCastException.
      Button btCaptureCnt = ViewBindings.findChildViewById(rootView, id);
      if (btCaptureCnt == null) {
        break missingId;
      }

      // For example, if bt_CaptureCnt is found but bt_CaptureInterval is not, the break fires with
      // id equal to R.id.bt_CaptureInterval and the message names that entry.
      id = R.id.bt_CaptureInterval;
      Button btCaptureInterval = ViewBindings.findChildViewById(rootView, id);
      if (btCaptureInterval == null) {
        break missingId;
      }

      id = R.id.bt_RecordingDelay;
      Button btRecordingDelay = ViewBindings.findChildViewById(rootView, id);
      if (btRecordingDelay == null) {
        break missingId;
      }

      id = R.id.bt_RecordingTime;
      Button btRecordingTime = ViewBindings.findChildViewById(rootView, id);
      if (btRecordingTime == null) {
        break missingId;
      }

      id = R.id.bt_RecordingType;
      Button btRecordingType = ViewBindings.findChildViewById(rootView, id);
      if (btRecordingType == null) {
        break missingId;
      }

      id = R.id.ib_CaptureTimer;
      ImageButton ibCaptureTimer = ViewBindings.findChildViewById(rootView, id);
      if (ibCaptureTimer == null) {
        break missingId;
      }

      id = R.id.ib_RecordingTimer;
      ImageButton ibRecordingTimer = ViewBindings.findChildViewById(rootView, id);
      if (ibRecordingTimer == null) {
        break missingId;
      }

      id = R.id.ll_RecordingType;
      LinearLayout llRecordingType = ViewBindings.findChildViewById(rootView, id);
      if (llRecordingType == null) {
        break missingId;
      }

      id = R.id.titleBar_ActSettingCaptureMode;
      TitleBarView titleBarActSettingCaptureMode = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActSettingCaptureMode == null) {
        break missingId;
      }

      id = R.id.tv_CaptureCnt;
      TextView tvCaptureCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptureCnt == null) {
        break missingId;
      }

      id = R.id.tv_CaptureInterval;
      TextView tvCaptureInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptureInterval == null) {
        break missingId;
      }

      id = R.id.tv_RecordingDelay;
      TextView tvRecordingDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingDelay == null) {
        break missingId;
      }

      id = R.id.tv_RecordingTime;
      TextView tvRecordingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingTime == null) {
        break missingId;
      }

      id = R.id.tv_RecordingType;
      TextView tvRecordingType = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingType == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even if every
      // child view was found.
      return new Ut384eSetActCaptureModeBinding((LinearLayout) rootView, btCaptureCnt,
          btCaptureInterval, btRecordingDelay, btRecordingTime, btRecordingType, ibCaptureTimer,
          ibRecordingTimer, llRecordingType, titleBarActSettingCaptureMode, tvCaptureCnt,
          tvCaptureInterval, tvRecordingDelay, tvRecordingTime, tvRecordingType);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
