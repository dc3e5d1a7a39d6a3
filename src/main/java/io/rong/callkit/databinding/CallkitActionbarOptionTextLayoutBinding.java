/*
 * Exposes the views of the callkit_actionbar_option_text_layout layout as typed final fields: a
 * RelativeLayout root holding two ImageButtons, a LinearLayout and three TextViews. The
 * one-argument inflate delegates to the three-argument one, which inflates the layout and hands
 * its root to bind. bind can also wrap a root inflated elsewhere. It resolves every child up front
 * and throws, naming the first missing id, so all fields of a returned binding are non-null.
 */
package io.rong.callkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.rong.callkit.R;

public final class CallkitActionbarOptionTextLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imgbtnCustomNavBack;

  @NonNull
  public final ImageButton imgbtnCustomNavOption;

  @NonNull
  public final LinearLayout llCustomNavTitle;

  /**
   * Same object as the root returned by getRoot; bind assigns it from the cast root.
   */
  @NonNull
  public final RelativeLayout rlActionbar;

  @NonNull
  public final TextView tvCustomNavOption;

  @NonNull
  public final TextView tvCustomNavSubTitle;

  @NonNull
  public final TextView tvCustomNavTitle;

  private CallkitActionbarOptionTextLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton imgbtnCustomNavBack, @NonNull ImageButton imgbtnCustomNavOption,
      @NonNull LinearLayout llCustomNavTitle, @NonNull RelativeLayout rlActionbar,
      @NonNull TextView tvCustomNavOption, @NonNull TextView tvCustomNavSubTitle,
      @NonNull TextView tvCustomNavTitle) {
    this.rootView = rootView;
    this.imgbtnCustomNavBack = imgbtnCustomNavBack;
    this.imgbtnCustomNavOption = imgbtnCustomNavOption;
    this.llCustomNavTitle = llCustomNavTitle;
    this.rlActionbar = rlActionbar;
    this.tvCustomNavOption = tvCustomNavOption;
    this.tvCustomNavSubTitle = tvCustomNavSubTitle;
    this.tvCustomNavTitle = tvCustomNavTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallkitActionbarOptionTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives a detached root that has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallkitActionbarOptionTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root rather than parent.
    // attachToParent set to true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.callkit_actionbar_option_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallkitActionbarOptionTextLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned just before its lookup. Breaking out therefore leaves id on the first
    // absent view, and the later lookups are skipped.
    missingId: {
      id = R.id.imgbtn_custom_nav_back;
      ImageButton imgbtnCustomNavBack = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnCustomNavBack == null) {
        break missingId;
      }

      id = R.id.imgbtn_custom_nav_option;
      ImageButton imgbtnCustomNavOption = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnCustomNavOption == null) {
        break missingId;
      }

      id = R.id.ll_custom_nav_title;
      LinearLayout llCustomNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (llCustomNavTitle == null) {
        break missingId;
      }

      // This cast runs only after three lookups have passed. A root that has those children but is
      // not a RelativeLayout still fails here with ClassCastException.
      RelativeLayout rlActionbar = (RelativeLayout) rootView;

      id = R.id.tv_custom_nav_option;
      TextView tvCustomNavOption = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomNavOption == null) {
        break missingId;
      }

      id = R.id.tv_custom_nav_sub_title;
      TextView tvCustomNavSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomNavSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_custom_nav_title;
      TextView tvCustomNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomNavTitle == null) {
        break missingId;
      }

      return new CallkitActionbarOptionTextLayoutBinding((RelativeLayout) rootView,
          imgbtnCustomNavBack, imgbtnCustomNavOption, llCustomNavTitle, rlActionbar,
          tvCustomNavOption, tvCustomNavSubTitle, tvCustomNavTitle);
    }
    // getResourceName gives the readable package:type/entry form of the missing id for the
    // message. For example, a missing tv_custom_nav_sub_title reaches this line with id still set
    // to that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
