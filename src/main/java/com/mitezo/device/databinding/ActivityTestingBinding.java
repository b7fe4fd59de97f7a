/*
 * Binds the activity_testing layout to a MyBatteryView, a CheckBox and a SeekBar under a
 * ConstraintLayout root. The inflate overloads inflate the layout and pass it to bind, which
 * resolves the three children and builds the binding only if none is missing.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mybasemodule.mView.MyBatteryView;
import com.mitezo.device.R;

public final class ActivityTestingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyBatteryView batteryView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final SeekBar seekBar;

  private ActivityTestingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyBatteryView batteryView, @NonNull CheckBox checkBox, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.checkBox = checkBox;
    this.seekBar = seekBar;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout, narrowing the View that the ViewBinding interface declares.
    return rootView;
  }

  @NonNull
  public static ActivityTestingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attachment, when asked for, happens through addView
    // so the returned root is this layout, and a null parent then throws.
    View root = inflater.inflate(R.layout.activity_testing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids are tried as batteryView, checkBox, seekBar; the first one not found ends the block, so
    // if checkBox is absent the exception names checkBox and seekBar is never searched.
    missingId: {
      id = R.id.batteryView;
      MyBatteryView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      return new ActivityTestingBinding((ConstraintLayout) rootView, batteryView, checkBox,
          seekBar);
    }
    // getResourceName gives the package-qualified name of the id assigned last, which goes into
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
