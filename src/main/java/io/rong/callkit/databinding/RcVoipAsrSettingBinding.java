/*
 * Holds typed references to the ASR settings screen: a FrameLayout root with a back ImageView, a
 * tip TextView, a Switch and a translation-target TextView. inflate creates the tree and may
 * attach it to a parent. bind looks up each child by id in a fixed order, reuses the root as main
 * and builds the holder. The first child that cannot be found ends binding with an exception
 * naming its id.
 */
package io.rong.callkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.rong.callkit.R;

public final class RcVoipAsrSettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * This is not a separate view: bind assigns the root here.
   */
  @NonNull
  public final FrameLayout main;

  @NonNull
  public final TextView rcVoipTip;

  @NonNull
  public final Switch switchDisplayModel;

  @NonNull
  public final TextView tvTranslationDest;

  private RcVoipAsrSettingBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack,
      @NonNull FrameLayout main, @NonNull TextView rcVoipTip, @NonNull Switch switchDisplayModel,
      @NonNull TextView tvTranslationDest) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.main = main;
    this.rcVoipTip = rcVoipTip;
    this.switchDisplayModel = switchDisplayModel;
    this.tvTranslationDest = tvTranslationDest;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcVoipAsrSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcVoipAsrSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the attach step below needs it non-null.
    View root = inflater.inflate(R.layout.rc_voip_asr_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcVoipAsrSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The root is cast instead of searched for, since the lookups look only beneath it. A root
      // that is not a FrameLayout fails with ClassCastException.
      FrameLayout main = (FrameLayout) rootView;

      id = R.id.rc_voip_tip;
      TextView rcVoipTip = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipTip == null) {
        break missingId;
      }

      id = R.id.switch_display_model;
      Switch switchDisplayModel = ViewBindings.findChildViewById(rootView, id);
      if (switchDisplayModel == null) {
        break missingId;
      }

      id = R.id.tv_translation_dest;
      TextView tvTranslationDest = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslationDest == null) {
        break missingId;
      }

      return new RcVoipAsrSettingBinding((FrameLayout) rootView, ivBack, main, rcVoipTip,
          switchDisplayModel, tvTranslationDest);
    }
    // Only a break gets here, with id naming the failed lookup; a layout lacking the switch, for
    // example, reports the resource name of switch_display_model.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
