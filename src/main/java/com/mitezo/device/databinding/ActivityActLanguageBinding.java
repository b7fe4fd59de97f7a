/*
 * Gives typed, final references to the nineteen views of the activity_act_language layout: nine
 * image buttons numbered 1 to 9, nine LinearLayout rows named by short codes, and a TitleBarView,
 * all under a LinearLayout root. The inflate overloads inflate the layout and hand its root to
 * bind. bind searches the descendants in a fixed order and builds the object only if every view
 * exists. This class links no numbered button to any row.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;

public final class ActivityActLanguageBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns it so a caller can install the
   * whole layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The nine buttons are separate fields with no array or index, so code that selects one by
   * number must map the number to a field itself.
   */
  @NonNull
  public final ImageButton ibLanguageItem1;

  @NonNull
  public final ImageButton ibLanguageItem2;

  @NonNull
  public final ImageButton ibLanguageItem3;

  @NonNull
  public final ImageButton ibLanguageItem4;

  @NonNull
  public final ImageButton ibLanguageItem5;

  @NonNull
  public final ImageButton ibLanguageItem6;

  @NonNull
  public final ImageButton ibLanguageItem7;

  @NonNull
  public final ImageButton ibLanguageItem8;

  @NonNull
  public final ImageButton ibLanguageItem9;

  /**
   * The nine rows follow the buttons in both constructor order and lookup order, and each is
   * looked up by its own id.
   */
  @NonNull
  public final LinearLayout llChineseActLanguage;

  @NonNull
  public final LinearLayout llCsActLanguage;

  @NonNull
  public final LinearLayout llDeActLanguage;

  @NonNull
  public final LinearLayout llEnActLanguage;

  @NonNull
  public final LinearLayout llEsActLanguage;

  @NonNull
  public final LinearLayout llFrActLanguage;

  @NonNull
  public final LinearLayout llItActLanguage;

  @NonNull
  public final LinearLayout llPlActLanguage;

  @NonNull
  public final LinearLayout llSvActLanguage;

  @NonNull
  public final TitleBarView titleBarActLanguage;

  /**
   * Arguments are positional and many share a type, so swapping two ImageButton or LinearLayout
   * arguments would compile but bind the wrong views. Only bind calls this private constructor.
   */
  private ActivityActLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibLanguageItem1, @NonNull ImageButton ibLanguageItem2,
      @NonNull ImageButton ibLanguageItem3, @NonNull ImageButton ibLanguageItem4,
      @NonNull ImageButton ibLanguageItem5, @NonNull ImageButton ibLanguageItem6,
      @NonNull ImageButton ibLanguageItem7, @NonNull ImageButton ibLanguageItem8,
      @NonNull ImageButton ibLanguageItem9, @NonNull LinearLayout llChineseActLanguage,
      @NonNull LinearLayout llCsActLanguage, @NonNull LinearLayout llDeActLanguage,
      @NonNull LinearLayout llEnActLanguage, @NonNull LinearLayout llEsActLanguage,
      @NonNull LinearLayout llFrActLanguage, @NonNull LinearLayout llItActLanguage,
      @NonNull LinearLayout llPlActLanguage, @NonNull LinearLayout llSvActLanguage,
      @NonNull TitleBarView titleBarActLanguage) {
    this.rootView = rootView;
    this.ibLanguageItem1 = ibLanguageItem1;
    this.ibLanguageItem2 = ibLanguageItem2;
    this.ibLanguageItem3 = ibLanguageItem3;
    this.ibLanguageItem4 = ibLanguageItem4;
    this.ibLanguageItem5 = ibLanguageItem5;
    this.ibLanguageItem6 = ibLanguageItem6;
    this.ibLanguageItem7 = ibLanguageItem7;
    this.ibLanguageItem8 = ibLanguageItem8;
    this.ibLanguageItem9 = ibLanguageItem9;
    this.llChineseActLanguage = llChineseActLanguage;
    this.llCsActLanguage = llCsActLanguage;
    this.llDeActLanguage = llDeActLanguage;
    this.llEnActLanguage = llEnActLanguage;
    this.llEsActLanguage = llEsActLanguage;
    this.llFrActLanguage = llFrActLanguage;
    this.llItActLanguage = llItActLanguage;
    this.llPlActLanguage = llPlActLanguage;
    this.llSvActLanguage = llSvActLanguage;
    this.titleBarActLanguage = titleBarActLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root detached and without layout
    // parameters taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it returns the new root that bind needs rather than
    // parent; attaching is done with addView afterwards. A null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_act_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActLanguageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Nineteen lookups run in order, each breaking out on null. If items 1 through 9 exist but
    // ll_chinese_ActLanguage does not, id is R.id.ll_chinese_ActLanguage when the block exits and
    // the nine lookups after it are skipped.
    missingId: {
      id = R.id.ib_Language_item1;
      ImageButton ibLanguageItem1 = ViewBindings.findChildViewById(rootView, id);
      if (ibLanguageItem1 == null) {
        break missingId;
      }

      id = R.id.ib_Language_item2;
      ImageButton ibLanguageItem2 = ViewBindings.findChildViewById(rootView, id);
      if (ibLanguageItem2 == null) {
        break missingId;
      }

      id = R.id.ib_Language_item3;
      ImageButton ibLanguageItem3 = ViewBindings.findChildViewById(rootView, id);
      if (ibLanguageItem3 == null) {
        break missingId;
      }

      id = R.id.ib_Language_item4;
      ImageButton ibLanguageItem4 = ViewBindings.findChildViewById(rootView, id);
      if (ibLanguageItem4 == null) {
        break missingId;
      }

      id = R.id.ib_Language_item5;
      ImageButton ibLanguageItem5 = ViewBindings.findChildViewById(rootView, id);
      if (ibLanguageItem5 == null) {
        break missingId;
      }

      id = R.id.ib_Language_item6;
      ImageButton ibLanguageItem6 = ViewBindings.findChildViewById(rootView, id);
      if (ibLanguageItem6 == null) {
        break missingId;
      }

      id = R.id.ib_Language_item7;
      ImageButton ibLanguageItem7 = ViewBindings.findChildViewById(rootView, id);
      if (ibLanguageItem7 == null) {
        break missingId;
      }

      id = R.id.ib_Language_item8;
      ImageButton ibLanguageItem8 = ViewBindings.findChildViewById(rootView, id);
      if (ibLanguageItem8 == null) {
        break missingId;
      }

      id = R.id.ib_Language_item9;
      ImageButton ibLanguageItem9 = ViewBindings.findChildViewById(rootView, id);
      if (ibLanguageItem9 == null) {
        break missingId;
      }

      // The row lookups begin only after all nine buttons are found.
      id = R.id.ll_chinese_ActLanguage;
      LinearLayout llChineseActLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llChineseActLanguage == null) {
        break missingId;
      }

      id = R.id.ll_cs_ActLanguage;
      LinearLayout llCsActLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llCsActLanguage == null) {
        break missingId;
      }

      id = R.id.ll_de_ActLanguage;
      LinearLayout llDeActLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llDeActLanguage == null) {
        break missingId;
      }

      id = R.id.ll_en_ActLanguage;
      LinearLayout llEnActLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llEnActLanguage == null) {
        break missingId;
      }

      id = R.id.ll_es_ActLanguage;
      LinearLayout llEsActLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llEsActLanguage == null) {
        break missingId;
      }

      id = R.id.ll_fr_ActLanguage;
      LinearLayout llFrActLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llFrActLanguage == null) {
        break missingId;
      }

      id = R.id.ll_it_ActLanguage;
      LinearLayout llItActLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llItActLanguage == null) {
        break missingId;
      }

      id = R.id.ll_pl_ActLanguage;
      LinearLayout llPlActLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llPlActLanguage == null) {
        break missingId;
      }

      id = R.id.ll_sv_ActLanguage;
      LinearLayout llSvActLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llSvActLanguage == null) {
        break missingId;
      }

      // This is the last lookup; success here means all nineteen views are present.
      id = R.id.titleBar_ActLanguage;
      TitleBarView titleBarActLanguage = ViewBindings.findChildViewById(rootView, id);
      if (titleBarActLanguage == null) {
        break missingId;
      }

      // The LinearLayout cast runs only now, so a missing view is always reported before a wrong
      // root type.
      return new ActivityActLanguageBinding((LinearLayout) rootView, ibLanguageItem1,
          ibLanguageItem2, ibLanguageItem3, ibLanguageItem4, ibLanguageItem5, ibLanguageItem6,
          ibLanguageItem7, ibLanguageItem8, ibLanguageItem9, llChineseActLanguage, llCsActLanguage,
          llDeActLanguage, llEnActLanguage, llEsActLanguage, llFrActLanguage, llItActLanguage,
          llPlActLanguage, llSvActLanguage, titleBarActLanguage);
    }
    // getResourceName converts the recorded id into a package:type/entry name. With the example
    // above, the message ends in a name of the form package:id/ll_chinese_ActLanguage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
