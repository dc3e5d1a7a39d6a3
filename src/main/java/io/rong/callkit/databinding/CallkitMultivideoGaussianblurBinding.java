/*
 * Wraps the callkit_multivideo_gaussianblur layout, a RelativeLayout root with one required
 * ImageView, so callers get that view as a final field. inflate creates the root and passes it to
 * bind, which throws if the ImageView is absent.
 */
package io.rong.callkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.rong.callkit.R;

public final class CallkitMultivideoGaussianblurBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLargePreviewMutilvideo;

  private CallkitMultivideoGaussianblurBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLargePreviewMutilvideo) {
    this.rootView = rootView;
    this.ivLargePreviewMutilvideo = ivLargePreviewMutilvideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallkitMultivideoGaussianblurBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallkitMultivideoGaussianblurBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root that bind needs. attachToParent set to true then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.callkit_multivideo_gaussianblur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallkitMultivideoGaussianblurBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so a break always means iv_large_preview_mutilvideo was missing,
    // and id still holds it for the message.
    missingId: {
      id = R.id.iv_large_preview_mutilvideo;
      ImageView ivLargePreviewMutilvideo = ViewBindings.findChildViewById(rootView, id);
      if (ivLargePreviewMutilvideo == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new CallkitMultivideoGaussianblurBinding((RelativeLayout) rootView,
          ivLargePreviewMutilvideo);
    }
    // The message carries the package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
