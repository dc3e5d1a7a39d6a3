/*
 * Exposes the callkit_conference_search_top_layout views as typed final fields: an ImageView, a
 * RelativeLayout and a CallKitSearchBarView under a LinearLayout root. Inflation runs through
 * inflate into bind. bind resolves each child once and throws, naming the first missing id.
 */
package io.rong.callkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.rong.callkit.R;
import io.rong.callkit.util.CallKitSearchBarView;

public final class CallkitConferenceSearchTopLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlSearchTop;

  @NonNull
  public final CallKitSearchBarView searchBar;

  private CallkitConferenceSearchTopLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull RelativeLayout rlSearchTop,
      @NonNull CallKitSearchBarView searchBar) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rlSearchTop = rlSearchTop;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallkitConferenceSearchTopLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallkitConferenceSearchTopLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root instead of parent. With attachToParent
    // set to true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.callkit_conference_search_top_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallkitConferenceSearchTopLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so on a break it still holds the id whose view was not
    // found, and the code after the block reports it.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rl_search_top;
      RelativeLayout rlSearchTop = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchTop == null) {
        break missingId;
      }

      id = R.id.search_bar;
      // The result is assigned to a CallKitSearchBarView. A view with this id but of another class
      // therefore fails with ClassCastException rather than at the null check.
      CallKitSearchBarView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // Casting the root assumes a LinearLayout; any other root type throws ClassCastException
      // here.
      return new CallkitConferenceSearchTopLayoutBinding((LinearLayout) rootView, ivBack,
          rlSearchTop, searchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
