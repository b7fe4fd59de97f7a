/*
 * Inflates R.layout.activity_act_capture_mode and binds fifteen required views into final fields:
 * five Buttons, two ImageButtons, a nested LinearLayout, a TitleBarView and five TextViews. The
 * constructor is private, so every instance comes from bind, and only after all fifteen lookups
 * succeed. bind checks the views one at a time in declaration order and stops at the first one it
 * cannot find. It then throws a NullPointerException naming that view's resource ID, so a returned
 * binding never holds a null view.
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

public final class ActivityActCaptureModeBinding implements ViewBinding {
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

  /**
   * A LinearLayout found by its own ID, separate from the root LinearLayout held in rootView; it
   * is required just like the other views.
   */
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

  private ActivityActCaptureModeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btCaptureCnt, @NonNull Button btCaptureInterval,
      @NonNull Button btRecordingDelay, @NonNull Button btRecordingTime,
      @NonNull Button btRecordingType, @NonNull ImageButton ibCaptureTimer,
      @NonNull ImageButton ibRecordingTimer, @NonNull LinearLayout llRecordingType,
      @NonNull TitleBarView titleBarActSettingCaptureMode, @NonNull TextView tvCaptureCnt,
      @NonNull TextView tvCaptureInterval, @NonNull TextView tvRecordingDelay,
      @NonNull TextView tvRecordingTime, @NonNull TextView tvRecordingType) {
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
  public static ActivityActCaptureModeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach set to false returns a detached tree that gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActCaptureModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView lets the parent supply layout
    // params while bind still receives the inflated root; a true flag with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.activity_act_capture_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActCaptureModeBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block and skips the return, so control
    // reaches the throw with id still holding the ID that failed.
    missingId: {
      // The lookups run in constructor-parameter order, so when several views are missing the
      // error names the earliest; with both bt_CaptureCnt and tv_RecordingType absent, it reports
      // bt_CaptureCnt.
      id = R.id.bt_CaptureCnt;
      Button btCaptureCnt = ViewBindings.findChildViewById(rootView, id);
      if (btCaptureCnt == null) {
        break missingId;
      }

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

      // The container is required like the leaf views; a layout without ll_RecordingType fails
      // here even when every other view is present.
      id = R.id.ll_RecordingType;
      LinearLayout llRecordingType = ViewBindings.findChildViewById(rootView, id);
      if (llRecordingType == null) {
        break missingId;
      }

      // The title bar is a TitleBarView, so the generic lookup returns it already typed as that
      // class with no separate cast.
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

      // The cast needs the layout's root to be a LinearLayout; any other root throws
      // ClassCastException instead of the missing-view error.
      return new ActivityActCaptureModeBinding((LinearLayout) rootView, btCaptureCnt,
          btCaptureInterval, btRecordingDelay, btRecordingTime, btRecordingType, ibCaptureTimer,
          ibRecordingTimer, llRecordingType, titleBarActSettingCaptureMode, tvCaptureCnt,
          tvCaptureInterval, tvRecordingDelay, tvRecordingTime, tvRecordingType);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the missing view by its resource name, not by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
