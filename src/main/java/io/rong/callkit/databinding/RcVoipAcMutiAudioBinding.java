/*
 * Exposes the rc_voip_ac_muti_audio views as typed final fields: a LinearLayout container and a
 * RongASRView under a DragFrameLayout root. The root is exposed twice, through getRoot and through
 * rcVoipDragLayout. inflate creates the root, and bind resolves the two children, throwing with
 * the first missing id's name.
 */
package io.rong.callkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.rong.callkit.DragFrameLayout;
import io.rong.callkit.R;
import io.rong.callkit.RongASRView;

public final class RcVoipAcMutiAudioBinding implements ViewBinding {
  @NonNull
  private final DragFrameLayout rootView;

  @NonNull
  public final LinearLayout rcVoipContainer;

  /**
   * Same object as rootView; bind assigns the cast root here.
   */
  @NonNull
  public final DragFrameLayout rcVoipDragLayout;

  @NonNull
  public final RongASRView rcVoipSubtitleView;

  private RcVoipAcMutiAudioBinding(@NonNull DragFrameLayout rootView,
      @NonNull LinearLayout rcVoipContainer, @NonNull DragFrameLayout rcVoipDragLayout,
      @NonNull RongASRView rcVoipSubtitleView) {
    this.rootView = rootView;
    this.rcVoipContainer = rcVoipContainer;
    this.rcVoipDragLayout = rcVoipDragLayout;
    this.rcVoipSubtitleView = rcVoipSubtitleView;
  }

  @Override
  @NonNull
  public DragFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcVoipAcMutiAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcVoipAcMutiAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root. attachToParent set to true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.rc_voip_ac_muti_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcVoipAcMutiAudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rc_voip_container;
      LinearLayout rcVoipContainer = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipContainer == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A missing rc_voip_container is therefore reported
      // before a root of the wrong type, which throws ClassCastException here.
      DragFrameLayout rcVoipDragLayout = (DragFrameLayout) rootView;

      id = R.id.rc_voip_subtitle_view;
      RongASRView rcVoipSubtitleView = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipSubtitleView == null) {
        break missingId;
      }

      return new RcVoipAcMutiAudioBinding((DragFrameLayout) rootView, rcVoipContainer,
          rcVoipDragLayout, rcVoipSubtitleView);
    }
    // id still holds the failed lookup, for example rc_voip_subtitle_view when only the container
    // was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
