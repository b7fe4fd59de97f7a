/*
 * Inflates R.layout.activity_act_alarm and binds ten required views into final fields: two Buttons
 * and two TextViews named for high and low values, five ImageButtons, and a TitleBarView. The
 * constructor is private, so every instance comes from bind, and only after all ten lookups
 * succeed. bind checks the views one at a time in declaration order. The first missing view makes
 * it throw a NullPointerException that names that view's resource ID, so callers never see a
 * binding that is only partly filled.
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

public final class ActivityActAlarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btAlarmHighValue;

  @NonNull
  public final Button btAlarmLowValue;

  /**
   * ibAlarmItem1 to ibAlarmItem5 are five separate ImageButtons, each found by its own ID; bind
   * fails if any one of them is absent.
   */
  @NonNull
  public final ImageButton ibAlarmItem1;

  @NonNull
  public final ImageButton ibAlarmItem2;

  @NonNull
  public final ImageButton ibAlarmItem3;

  @NonNull
  public final ImageButton ibAlarmItem4;

  @NonNull
  public final ImageButton ibAlarmItem5;

  @NonNull
  public final TitleBarView titleBarActSettingAlarm;

  @NonNull
  public final TextView tvAlarmHighValue;

  @NonNull
  public final TextView tvAlarmLowValue;

  private ActivityActAlarmBinding(@NonNull LinearLayout rootView,
      @NonNull Button btAlarmHighValue, @NonNull Button btAlarmLowValue,
      @NonNull ImageButton ibAlarmItem1, @NonNull ImageButton ibAlarmItem2,
      @NonNull ImageButton ibAlarmItem3, @NonNull ImageButton ibAlarmItem4,
      @NonNull ImageButton ibAlarmItem5, @NonNull TitleBarView titleBarActSettingAlarm,
      @NonNull TextView tvAlarmHighValue, @NonNull TextView tvAlarmLowValue) {
    this.rootView = rootView;
    this.btAlarmHighValue = btAlarmHighValue;
    this.btAlarmLowValue = btAlarmLowValue;
    this.ibAlarmItem1 = ibAlarmItem1;
    this.ibAlarmItem2 = ibAlarmItem2;
    this.ibAlarmItem3 = ibAlarmItem3;
    this.ibAlarmItem4 = ibAlarmItem4;
    this.ibAlarmItem5 = ibAlarmItem5;
    this.titleBarActSettingAlarm = titleBarActSettingAlarm;
    this.tvAlarmHighValue = tvAlarmHighValue;
    this.tvAlarmLowValue = tvAlarmLowValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach set to false returns a detached tree that gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView lets the parent supply layout
    // params while bind still receives the inflated root; a true flag with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.activity_act_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActAlarmBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block and skips the return, so control
    // reaches the throw with id still holding the ID that failed.
    missingId: {
      // The lookups run in constructor-parameter order, so when several views are missing the
      // error names the earliest of them, here bt_Alarm_HighValue if it is absent.
      id = R.id.bt_Alarm_HighValue;
      Button btAlarmHighValue = ViewBindings.findChildViewById(rootView, id);
      if (btAlarmHighValue == null) {
        break missingId;
      }

      id = R.id.bt_Alarm_LowValue;
      Button btAlarmLowValue = ViewBindings.findChildViewById(rootView, id);
      if (btAlarmLowValue == null) {
        break missingId;
      }

      id = R.id.ib_Alarm_item1;
      ImageButton ibAlarmItem1 = ViewBindings.findChildViewById(rootView, id);
      if (ibAlarmItem1 == null) {
        break missingId;
      }

      id = R.id.ib_Alarm_item2;
      ImageButton ibAlarmItem2 = ViewBindings.findChildViewById(rootView, id);
      if (ibAlarmItem2 == null) {
        break missingId;
      }

      id = R.id.ib_Alarm_item3;
      ImageButton ibAlarmItem3 = ViewBindings.findChildViewById(rootView, id);
      if (ibAlarmItem3 == null) {
        break missingId;
      }

      id = R.id.ib_Alarm_item4;
      ImageButton ibAlarmItem4 = ViewBindings.findChildViewById(rootView, id);
      if (ibAlarmItem4 == null) {
        break missingId;
      }

      id = R.id.ib_Alarm_item5;
      ImageButton ibAlarmItem5 = ViewBindings.findChildViewById(rootView, id);
      if (ibAlarmItem5 == null) {
        break missingId;
      }

      id = R.id.titleBar_ActSettingAlarm;
      TitleBarView titleBarActSettingAlarm = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActSettingAlarm == null) {
        break missingId;
      }

      id = R.id.tv_Alarm_HighValue;
      TextView tvAlarmHighValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmHighValue == null) {
        break missingId;
      }

      id = R.id.tv_Alarm_LowValue;
      TextView tvAlarmLowValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmLowValue == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root throws
      // ClassCastException instead of the missing-view error.
      return new ActivityActAlarmBinding((LinearLayout) rootView, btAlarmHighValue, btAlarmLowValue,
          ibAlarmItem1, ibAlarmItem2, ibAlarmItem3, ibAlarmItem4, ibAlarmItem5,
          titleBarActSettingAlarm, tvAlarmHighValue, tvAlarmLowValue);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the view by its resource name, not by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
