/*
 * Binds the callkit_view_search_bar_layout children, an EditText and two ImageViews, for a layout
 * that is inflated directly into a caller's ViewGroup. There is no parentless inflate. The
 * binding's root is the parent itself, so getRoot returns the container the views were added to.
 */
package io.rong.callkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.rong.callkit.R;

import java.util.Objects;

public final class CallkitViewSearchBarLayoutBinding implements ViewBinding {
  /**
   * Typed as View because bind receives the parent container, not a root that comes from the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivIcon;

  private CallkitViewSearchBarLayoutBinding(@NonNull View rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivClear, @NonNull ImageView ivIcon) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CallkitViewSearchBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with a NullPointerException whose message is "parent", because the layout is
    // inflated into parent and parent becomes the root.
    Objects.requireNonNull(parent, "parent");
    // This two-argument inflate attaches the layout to parent, so bind then searches parent for
    // the children.
    inflater.inflate(R.layout.callkit_view_search_bar_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static CallkitViewSearchBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it naming the first of et_search, iv_clear
      // and iv_icon that is missing.
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      return new CallkitViewSearchBarLayoutBinding(rootView, etSearch, ivClear, ivIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
