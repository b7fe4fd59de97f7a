/*
 * Inflates a layout with a ConstraintLayout root and binds seventeen descendant views to final
 * public fields, among them an AnalysisLayout, a ZoomImageView, two MySeekBars, a VideoView, three
 * ImageButtons and a plain View. inflate always ends in bind, which checks every ID before the
 * constructor runs, so each field is non-null once an instance exists. The class holds only these
 * references and adds no behaviour; callers drive the views directly through the fields.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mybasemodule.utils.widget.MySeekBar;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.widget.AnalysisLayout;
import com.mitezo.device.x640.page.fileManager.ZoomImageView;

public final class Ut384ePreviewHolderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AnalysisLayout AnalysisViewUirPreview;

  @NonNull
  public final FrameLayout flUirPreview;

  @NonNull
  public final ImageButton ibUirPreviewPlay;

  @NonNull
  public final LinearLayout imageFrameLayout;

  @NonNull
  public final ZoomImageView imagePreviewView;

  @NonNull
  public final ImageView ivUirPreview;

  @NonNull
  public final LinearLayout lyUirPreView;

  @NonNull
  public final LinearLayout lyViewHide;

  @NonNull
  public final MySeekBar mVideoSeekBar;

  @NonNull
  public final MySeekBar msbUirPreview;

  @NonNull
  public final TextView tvTimeBar;

  @NonNull
  public final TextView tvUirPreviewPlayBar;

  @NonNull
  public final FrameLayout videoFrameLayout;

  @NonNull
  public final ImageButton videoStart;

  @NonNull
  public final ImageButton videoStart380;

  @NonNull
  public final VideoView videoView;

  /**
   * Declared as plain View, so only View methods are reachable through this field without a cast.
   */
  @NonNull
  public final View view2;

  private Ut384ePreviewHolderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AnalysisLayout AnalysisViewUirPreview, @NonNull FrameLayout flUirPreview,
      @NonNull ImageButton ibUirPreviewPlay, @NonNull LinearLayout imageFrameLayout,
      @NonNull ZoomImageView imagePreviewView, @NonNull ImageView ivUirPreview,
      @NonNull LinearLayout lyUirPreView, @NonNull LinearLayout lyViewHide,
      @NonNull MySeekBar mVideoSeekBar, @NonNull MySeekBar msbUirPreview, @NonNull TextView tvTimeBar,
      @NonNull TextView tvUirPreviewPlayBar, @NonNull FrameLayout videoFrameLayout,
      @NonNull ImageButton videoStart, @NonNull ImageButton videoStart380,
      @NonNull VideoView videoView, @NonNull View view2) {
    this.rootView = rootView;
    this.AnalysisViewUirPreview = AnalysisViewUirPreview;
    this.flUirPreview = flUirPreview;
    this.ibUirPreviewPlay = ibUirPreviewPlay;
    this.imageFrameLayout = imageFrameLayout;
    this.imagePreviewView = imagePreviewView;
    this.ivUirPreview = ivUirPreview;
    this.lyUirPreView = lyUirPreView;
    this.lyViewHide = lyViewHide;
    this.mVideoSeekBar = mVideoSeekBar;
    this.msbUirPreview = msbUirPreview;
    this.tvTimeBar = tvTimeBar;
    this.tvUirPreviewPlayBar = tvUirPreviewPlayBar;
    this.videoFrameLayout = videoFrameLayout;
    this.videoStart = videoStart;
    this.videoStart380 = videoStart380;
    this.videoView = videoView;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout because bind casts the inflated root to that class; a layout with
    // another root type fails in bind.
    return rootView;
  }

  @NonNull
  public static Ut384ePreviewHolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent supplies layout params and the view
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ut384ePreviewHolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout root itself; when attachToParent is true
    // the root is added with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.ut384e_preview_holder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ut384ePreviewHolderLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // findChildViewById is generic, so each result is cast to the declared local type at the
    // assignment; a view that has the right ID but a different class fails with ClassCastException
    // there, not with the missing-ID exception below.
    missingId: {
      // Field names come from IDs by dropping underscores and capitalising the next letter while
      // keeping the first letter's case: AnalysisView_UirPreview becomes AnalysisViewUirPreview,
      // and fl_UirPreview becomes flUirPreview.
      id = R.id.AnalysisView_UirPreview;
      AnalysisLayout AnalysisViewUirPreview = ViewBindings.findChildViewById(rootView, id);
      if (AnalysisViewUirPreview == null) {
        break missingId;
      }

      id = R.id.fl_UirPreview;
      FrameLayout flUirPreview = ViewBindings.findChildViewById(rootView, id);
      if (flUirPreview == null) {
        break missingId;
      }

      id = R.id.ib_UirPreview_play;
      ImageButton ibUirPreviewPlay = ViewBindings.findChildViewById(rootView, id);
      if (ibUirPreviewPlay == null) {
        break missingId;
      }

      id = R.id.imageFrameLayout;
      LinearLayout imageFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageFrameLayout == null) {
        break missingId;
      }

      id = R.id.imagePreviewView;
      ZoomImageView imagePreviewView = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewView == null) {
        break missingId;
      }

      id = R.id.iv_UirPreview;
      ImageView ivUirPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivUirPreview == null) {
        break missingId;
      }

      id = R.id.ly_UirPreView;
      LinearLayout lyUirPreView = ViewBindings.findChildViewById(rootView, id);
      if (lyUirPreView == null) {
        break missingId;
      }

      id = R.id.ly_viewHide;
      LinearLayout lyViewHide = ViewBindings.findChildViewById(rootView, id);
      if (lyViewHide == null) {
        break missingId;
      }

      // A trailing underscore in an ID vanishes from the field name, so mVideoSeekBar_ maps to
      // mVideoSeekBar and msb_UirPreview_ to msbUirPreview; search the layout for the underscored
      // form.
      id = R.id.mVideoSeekBar_;
      MySeekBar mVideoSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mVideoSeekBar == null) {
        break missingId;
      }

      id = R.id.msb_UirPreview_;
      MySeekBar msbUirPreview = ViewBindings.findChildViewById(rootView, id);
      if (msbUirPreview == null) {
        break missingId;
      }

      id = R.id.tv_time_Bar;
      TextView tvTimeBar = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeBar == null) {
        break missingId;
      }

      id = R.id.tv_UirPreview_playBar;
      TextView tvUirPreviewPlayBar = ViewBindings.findChildViewById(rootView, id);
      if (tvUirPreviewPlayBar == null) {
        break missingId;
      }

      id = R.id.videoFrameLayout;
      FrameLayout videoFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoFrameLayout == null) {
        break missingId;
      }

      // Likewise videoStart_ gives videoStart and videoStart_380 gives videoStart380; these two
      // ImageButtons are separate views with separate IDs.
      id = R.id.videoStart_;
      ImageButton videoStart = ViewBindings.findChildViewById(rootView, id);
      if (videoStart == null) {
        break missingId;
      }

      id = R.id.videoStart_380;
      ImageButton videoStart380 = ViewBindings.findChildViewById(rootView, id);
      if (videoStart380 == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the arguments follow the constructor's
      // parameter order, and the cast requires a ConstraintLayout root.
      return new Ut384ePreviewHolderLayoutBinding((ConstraintLayout) rootView,
          AnalysisViewUirPreview, flUirPreview, ibUirPreviewPlay, imageFrameLayout,
          imagePreviewView, ivUirPreview, lyUirPreView, lyViewHide, mVideoSeekBar, msbUirPreview,
          tvTimeBar, tvUirPreviewPlayBar, videoFrameLayout, videoStart, videoStart380, videoView,
          view2);
    }
    // id holds the last ID assigned before the break, e.g. R.id.videoView when every earlier child
    // was found but the VideoView was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
