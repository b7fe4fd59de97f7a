/*
 * Wraps one inflated preview layout and gives typed, non-null access to its nineteen child views.
 * The two inflate methods create the view tree and hand its root to bind. bind looks up every
 * child by id in a fixed order and stops at the first one that is absent. Only when all of them
 * are present does it call the private constructor, which stores each view in a final field. Once
 * created, the object never changes, and callers read the views through the public fields and
 * getRoot.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mybasemodule.utils.widget.MySeekBar;
import com.mitezo.device.R;
import com.mitezo.device.x640.page.fileManager.ZoomImageView;
import com.mitezo.device.x640.widget.AnalysisView;

public final class PreviewHolderLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, which getRoot returns. Its type is LinearLayout because bind casts
   * the root to that type, and every public field below was found under it by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AnalysisView AnalysisViewUirPreview;

  @NonNull
  public final FrameLayout flUirPreview;

  @NonNull
  public final ImageButton ibUirPreviewPlay;

  @NonNull
  public final RelativeLayout imageFrameLayout;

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
  public final ImageButton videoStart1;

  @NonNull
  public final ImageButton videoStart380;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final View view2;

  /**
   * The constructor is private and only bind calls it, after every lookup has succeeded. So no
   * instance can hold a null view, which is what the NonNull annotations on the fields rely on.
   */
  private PreviewHolderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AnalysisView AnalysisViewUirPreview, @NonNull FrameLayout flUirPreview,
      @NonNull ImageButton ibUirPreviewPlay, @NonNull RelativeLayout imageFrameLayout,
      @NonNull ZoomImageView imagePreviewView, @NonNull ImageView ivUirPreview,
      @NonNull LinearLayout lyUirPreView, @NonNull LinearLayout lyViewHide,
      @NonNull MySeekBar mVideoSeekBar, @NonNull MySeekBar msbUirPreview,
      @NonNull TextView tvTimeBar, @NonNull TextView tvUirPreviewPlayBar,
      @NonNull FrameLayout videoFrameLayout, @NonNull ImageButton videoStart,
      @NonNull ImageButton videoStart1, @NonNull ImageButton videoStart380,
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
    this.videoStart1 = videoStart1;
    this.videoStart380 = videoStart380;
    this.videoView = videoView;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewHolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything. The caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewHolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches separately below. With true,
    // LayoutInflater.inflate would return the parent instead of the layout root, and bind would
    // then search the wrong view. Passing the parent still lets it supply the root's layout
    // params.
    View root = inflater.inflate(R.layout.preview_holder_layout, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewHolderLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the first view not
    // found. The success path returns from inside the block, so the code after it runs only on
    // failure.
    missingId: {
      id = R.id.AnalysisView_UirPreview;
      // The lookup order decides which id gets reported. For example, if both ly_viewHide and
      // videoView are absent, id stops at R.id.ly_viewHide, and nothing after it is looked up.
      AnalysisView AnalysisViewUirPreview = ViewBindings.findChildViewById(rootView, id);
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
      RelativeLayout imageFrameLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.videoStart;
      ImageButton videoStart = ViewBindings.findChildViewById(rootView, id);
      if (videoStart == null) {
        break missingId;
      }

      id = R.id.videoStart_;
      ImageButton videoStart1 = ViewBindings.findChildViewById(rootView, id);
      if (videoStart1 == null) {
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

      // The cast throws a ClassCastException if the layout's root is not a LinearLayout. The
      // arguments must stay in the same order as the constructor's parameters, because several
      // share a type: two FrameLayouts, two MySeekBars, two TextViews and four ImageButtons.
      return new PreviewHolderLayoutBinding((LinearLayout) rootView, AnalysisViewUirPreview,
          flUirPreview, ibUirPreviewPlay, imageFrameLayout, imagePreviewView, ivUirPreview,
          lyUirPreView, lyViewHide, mVideoSeekBar, msbUirPreview, tvTimeBar, tvUirPreviewPlayBar,
          videoFrameLayout, videoStart, videoStart1, videoStart380, videoView, view2);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
