/*
 * Inflates a layout with a LinearLayout root and binds ten descendant views, two Buttons, five
 * ImageButtons, a TitleBarView and two TextViews, to final public fields. Both inflate overloads
 * delegate to bind, which resolves the ten IDs in a fixed order and constructs the binding only
 * when every one is found. The fields are assigned once, so each instance mirrors the single view
 * tree it was bound to; binding the same root again yields a second object referring to the same
 * views.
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

public final class Ut384eSetActAlarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btAlarmHighValue;

  @NonNull
  public final Button btAlarmLowValue;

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

  private Ut384eSetActAlarmBinding(@NonNull LinearLayout rootView, @NonNull Button btAlarmHighValue,
      @NonNull Button btAlarmLowValue, @NonNull ImageButton ibAlarmItem1,
      @NonNull ImageButton ibAlarmItem2, @NonNull ImageButton ibAlarmItem3,
      @NonNull ImageButton ibAlarmItem4, @NonNull ImageButton ibAlarmItem5,
      @NonNull TitleBarView titleBarActSettingAlarm, @NonNull TextView tvAlarmHighValue,
      @NonNull TextView tvAlarmLowValue) {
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
    // Returns the exact root passed to bind; it is the view the bound children were found under.
    return rootView;
  }

  @NonNull
  public static Ut384eSetActAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the view is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384eSetActAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout root, which bind needs; addView then
    // attaches it only when asked, and fails if parent is null.
    View root = inflater.inflate(R.layout.ut384e_set_act_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384eSetActAlarmBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // IDs are checked in the order bt, ib, titleBar, tv; only the first absent one is reported,
    // even if several are missing.
    missingId: {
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

      // The five ImageButtons are searched item1 through item5; if ib_Alarm_item3 is absent, items
      // 4 and 5 and everything after are never looked up, and the error names item3.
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

      // Reached only when all ten lookups succeed; arguments follow the constructor's parameter
      // order, and the cast requires a LinearLayout root.
      return new Ut384eSetActAlarmBinding((LinearLayout) rootView, btAlarmHighValue, btAlarmLowValue,
          ibAlarmItem1, ibAlarmItem2, ibAlarmItem3, ibAlarmItem4, ibAlarmItem5,
          titleBarActSettingAlarm, tvAlarmHighValue, tvAlarmLowValue);
    }
    // id is the ID assigned just before the break, e.g. R.id.tv_Alarm_LowValue when only that last
    // TextView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
