/*
 * Inflates a layout with a LinearLayout root and binds seven TextViews to final public fields.
 * Both inflate overloads delegate to bind, which looks up the seven IDs in a fixed order and
 * constructs the binding only when all are found, so no partially filled instance is ever
 * returned. The fields are set once in the constructor and the class keeps no other state.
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

public final class Ut384ePdfTempParametersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPdfAtmoTemp;

  @NonNull
  public final TextView tvPdfDew;

  @NonNull
  public final TextView tvPdfDistance;

  @NonNull
  public final TextView tvPdfEms;

  @NonNull
  public final TextView tvPdfEnvTemp;

  @NonNull
  public final TextView tvPdfHumidity;

  @NonNull
  public final TextView tvPdfRefTmp;

  private Ut384ePdfTempParametersBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPdfAtmoTemp, @NonNull TextView tvPdfDew, @NonNull TextView tvPdfDistance,
      @NonNull TextView tvPdfEms, @NonNull TextView tvPdfEnvTemp, @NonNull TextView tvPdfHumidity,
      @NonNull TextView tvPdfRefTmp) {
    this.rootView = rootView;
    this.tvPdfAtmoTemp = tvPdfAtmoTemp;
    this.tvPdfDew = tvPdfDew;
    this.tvPdfDistance = tvPdfDistance;
    this.tvPdfEms = tvPdfEms;
    this.tvPdfEnvTemp = tvPdfEnvTemp;
    this.tvPdfHumidity = tvPdfHumidity;
    this.tvPdfRefTmp = tvPdfRefTmp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view bind received, already typed as LinearLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static Ut384ePdfTempParametersBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent and no attach; the root's layout_ attributes then go unapplied
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384ePdfTempParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root; when
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.ut384e_pdf_temp_parameters_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384ePdfTempParametersBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // The lookup order decides which ID is reported: with tv_pdf_dew and tv_pdf_ems both absent,
    // the break happens at tv_pdf_dew, and tv_pdf_ems and the later IDs are never searched.
    missingId: {
      id = R.id.tv_pdf_atmo_temp;
      TextView tvPdfAtmoTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfAtmoTemp == null) {
        break missingId;
      }

      id = R.id.tv_pdf_dew;
      TextView tvPdfDew = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfDew == null) {
        break missingId;
      }

      id = R.id.tv_pdf_distance;
      TextView tvPdfDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfDistance == null) {
        break missingId;
      }

      id = R.id.tv_pdf_ems;
      TextView tvPdfEms = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfEms == null) {
        break missingId;
      }

      id = R.id.tv_pdf_env_temp;
      TextView tvPdfEnvTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfEnvTemp == null) {
        break missingId;
      }

      id = R.id.tv_pdf_humidity;
      TextView tvPdfHumidity = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfHumidity == null) {
        break missingId;
      }

      id = R.id.tv_pdf_ref_tmp;
      TextView tvPdfRefTmp = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfRefTmp == null) {
        break missingId;
      }

      // All seven were found; the cast requires the layout root to be a LinearLayout.
      return new Ut384ePdfTempParametersBinding((LinearLayout) rootView, tvPdfAtmoTemp, tvPdfDew,
          tvPdfDistance, tvPdfEms, tvPdfEnvTemp, tvPdfHumidity, tvPdfRefTmp);
    }
    // Only reachable by break, so id is the failing ID; getResourceName turns it into the
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
