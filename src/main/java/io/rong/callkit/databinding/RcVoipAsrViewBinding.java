/*
 * Binds a layout that is inflated straight into a parent the caller supplies rather than into its
 * own root. inflate adds the layout's views to parent and then binds parent itself. getRoot
 * therefore returns that parent, and the close ImageView and the LinearLayout container are found
 * among its descendants.
 */
package io.rong.callkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.rong.callkit.R;

public final class RcVoipAsrViewBinding implements ViewBinding {
  /**
   * Typed as View because it is whatever parent or view the caller passed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView rcSubtitleClose;

  @NonNull
  public final LinearLayout rcVoipAsrContainer;

  private RcVoipAsrViewBinding(@NonNull View rootView, @NonNull ImageView rcSubtitleClose,
      @NonNull LinearLayout rcVoipAsrContainer) {
    this.rootView = rootView;
    this.rcSubtitleClose = rcSubtitleClose;
    this.rcVoipAsrContainer = rcVoipAsrContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RcVoipAsrViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is checked explicitly because it is required here: this layout has no root of its
    // own, so without a parent there would be nothing to inflate into or bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the new views become parent's
    // children and the returned view is not needed.
    inflater.inflate(R.layout.rc_voip_asr_view, parent);
    return bind(parent);
  }

  @NonNull
  public static RcVoipAsrViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.rc_subtitle_close;
      ImageView rcSubtitleClose = ViewBindings.findChildViewById(rootView, id);
      if (rcSubtitleClose == null) {
        break missingId;
      }

      id = R.id.rc_voip_asr_container;
      LinearLayout rcVoipAsrContainer = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipAsrContainer == null) {
        break missingId;
      }

      return new RcVoipAsrViewBinding(rootView, rcSubtitleClose, rcVoipAsrContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
