/*
 * Binds a device-details layout made of seven text views under a LinearLayout root. The inflate
 * methods build the tree, and bind finds each text view by id in a fixed order. If any one is
 * absent, bind throws with that view's resource name; otherwise it passes all seven to the private
 * constructor.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitezo.device.R;

public final class Ut384ePdfDeviceInfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvPdfCapTime;

  @NonNull
  public final TextView tvPdfDevice;

  @NonNull
  public final TextView tvPdfImgSize;

  @NonNull
  public final TextView tvPdfPdfTime;

  @NonNull
  public final TextView tvPdfRes;

  @NonNull
  public final TextView tvPdfSn;

  /**
   * All seven parameters are TextViews, so the compiler cannot catch a swap. The call in bind must
   * list them in this same order, or each field would point at a different view.
   */
  private Ut384ePdfDeviceInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView textView5,
      @NonNull TextView tvPdfCapTime, @NonNull TextView tvPdfDevice, @NonNull TextView tvPdfImgSize,
      @NonNull TextView tvPdfPdfTime, @NonNull TextView tvPdfRes, @NonNull TextView tvPdfSn) {
    this.rootView = rootView;
    this.textView5 = textView5;
    this.tvPdfCapTime = tvPdfCapTime;
    this.tvPdfDevice = tvPdfDevice;
    this.tvPdfImgSize = tvPdfImgSize;
    this.tvPdfPdfTime = tvPdfPdfTime;
    this.tvPdfRes = tvPdfRes;
    this.tvPdfSn = tvPdfSn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ut384ePdfDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384ePdfDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root. The attach below then needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ut384e_pdf_device_info_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384ePdfDeviceInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is updated before each lookup, so a break leaves it naming the first absent text view.
    // For example, with tv_pdf_res missing, id is R.id.tv_pdf_res, and tv_pdf_sn is never checked.
    missingId: {
      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tv_pdf_cap_time;
      TextView tvPdfCapTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfCapTime == null) {
        break missingId;
      }

      id = R.id.tv_pdf_device;
      TextView tvPdfDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfDevice == null) {
        break missingId;
      }

      id = R.id.tv_pdf_img_size;
      TextView tvPdfImgSize = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfImgSize == null) {
        break missingId;
      }

      id = R.id.tv_pdf_pdf_time;
      TextView tvPdfPdfTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfPdfTime == null) {
        break missingId;
      }

      id = R.id.tv_pdf_res;
      TextView tvPdfRes = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfRes == null) {
        break missingId;
      }

      id = R.id.tv_pdf_sn;
      TextView tvPdfSn = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfSn == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a LinearLayout.
      return new Ut384ePdfDeviceInfoBinding((LinearLayout) rootView, textView5, tvPdfCapTime,
          tvPdfDevice, tvPdfImgSize, tvPdfPdfTime, tvPdfRes, tvPdfSn);
    }
    // Converts the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
