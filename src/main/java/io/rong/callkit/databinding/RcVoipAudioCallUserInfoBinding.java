/*
 * Holds typed references to the audio-call user-info layout, a RelativeLayout root with twelve
 * required children: a LinearLayout, seven TextViews and four ImageViews. inflate builds the tree
 * and passes its root to bind, which looks each child up by id in a fixed order and then
 * constructs the holder. Callers reach the views through the public fields and the root through
 * getRoot. One absent child ends binding with a NullPointerException naming the first missing id,
 * so renaming or removing a view in the layout needs a matching change here.
 */
package io.rong.callkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.rong.callkit.R;

public final class RcVoipAudioCallUserInfoBinding implements ViewBinding {
  /**
   * The RelativeLayout passed to bind; it is exposed only through getRoot, not as a public field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout aiBtnViews;

  @NonNull
  public final TextView callkitVoipUserNameSignleVideo;

  @NonNull
  public final ImageView ivLargePreview;

  @NonNull
  public final ImageView ivLargePreviewMask;

  @NonNull
  public final TextView rcVoipAiSummary;

  @NonNull
  public final ImageView rcVoipCallMinimize;

  @NonNull
  public final TextView rcVoipCallRemindInfo;

  @NonNull
  public final TextView rcVoipEnableSubtitle;

  @NonNull
  public final TextView rcVoipUserName;

  @NonNull
  public final ImageView rcVoipUserPortrait;

  @NonNull
  public final TextView tvCallState;

  @NonNull
  public final TextView tvSetupTimeVideo;

  /**
   * The constructor is private, so instances come only from bind, which passes non-null arguments
   * only.
   */
  private RcVoipAudioCallUserInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout aiBtnViews, @NonNull TextView callkitVoipUserNameSignleVideo,
      @NonNull ImageView ivLargePreview, @NonNull ImageView ivLargePreviewMask,
      @NonNull TextView rcVoipAiSummary, @NonNull ImageView rcVoipCallMinimize,
      @NonNull TextView rcVoipCallRemindInfo, @NonNull TextView rcVoipEnableSubtitle,
      @NonNull TextView rcVoipUserName, @NonNull ImageView rcVoipUserPortrait,
      @NonNull TextView tvCallState, @NonNull TextView tvSetupTimeVideo) {
    this.rootView = rootView;
    this.aiBtnViews = aiBtnViews;
    this.callkitVoipUserNameSignleVideo = callkitVoipUserNameSignleVideo;
    this.ivLargePreview = ivLargePreview;
    this.ivLargePreviewMask = ivLargePreviewMask;
    this.rcVoipAiSummary = rcVoipAiSummary;
    this.rcVoipCallMinimize = rcVoipCallMinimize;
    this.rcVoipCallRemindInfo = rcVoipCallRemindInfo;
    this.rcVoipEnableSubtitle = rcVoipEnableSubtitle;
    this.rcVoipUserName = rcVoipUserName;
    this.rcVoipUserPortrait = rcVoipUserPortrait;
    this.tvCallState = tvCallState;
    this.tvSetupTimeVideo = tvSetupTimeVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcVoipAudioCallUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with a null parent and false, the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcVoipAudioCallUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params because attachToRoot is false. addView then attaches root
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rc_voip_audio_call_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcVoipAudioCallUserInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it names exactly the view that was
      // not found.
      id = R.id.ai_btn_views;
      LinearLayout aiBtnViews = ViewBindings.findChildViewById(rootView, id);
      if (aiBtnViews == null) {
        break missingId;
      }

      id = R.id.callkit_voip_user_name_signleVideo;
      TextView callkitVoipUserNameSignleVideo = ViewBindings.findChildViewById(rootView, id);
      if (callkitVoipUserNameSignleVideo == null) {
        break missingId;
      }

      id = R.id.iv_large_preview;
      ImageView ivLargePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivLargePreview == null) {
        break missingId;
      }

      // The id constant keeps the layout's spelling and case, as with iv_large_preview_Mask and
      // tv_callState below; the lookup matches on the integer id only.
      id = R.id.iv_large_preview_Mask;
      ImageView ivLargePreviewMask = ViewBindings.findChildViewById(rootView, id);
      if (ivLargePreviewMask == null) {
        break missingId;
      }

      id = R.id.rc_voip_ai_summary;
      TextView rcVoipAiSummary = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipAiSummary == null) {
        break missingId;
      }

      id = R.id.rc_voip_call_minimize;
      ImageView rcVoipCallMinimize = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipCallMinimize == null) {
        break missingId;
      }

      id = R.id.rc_voip_call_remind_info;
      TextView rcVoipCallRemindInfo = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipCallRemindInfo == null) {
        break missingId;
      }

      id = R.id.rc_voip_enable_subtitle;
      TextView rcVoipEnableSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipEnableSubtitle == null) {
        break missingId;
      }

      id = R.id.rc_voip_user_name;
      TextView rcVoipUserName = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipUserName == null) {
        break missingId;
      }

      id = R.id.rc_voip_user_portrait;
      ImageView rcVoipUserPortrait = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipUserPortrait == null) {
        break missingId;
      }

      id = R.id.tv_callState;
      TextView tvCallState = ViewBindings.findChildViewById(rootView, id);
      if (tvCallState == null) {
        break missingId;
      }

      id = R.id.tv_setupTime_video;
      TextView tvSetupTimeVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvSetupTimeVideo == null) {
        break missingId;
      }

      // All twelve lookups succeeded. The cast assumes the root is a RelativeLayout and throws
      // ClassCastException otherwise.
      return new RcVoipAudioCallUserInfoBinding((RelativeLayout) rootView, aiBtnViews,
          callkitVoipUserNameSignleVideo, ivLargePreview, ivLargePreviewMask, rcVoipAiSummary,
          rcVoipCallMinimize, rcVoipCallRemindInfo, rcVoipEnableSubtitle, rcVoipUserName,
          rcVoipUserPortrait, tvCallState, tvSetupTimeVideo);
    }
    // Reached only by a break. If, say, tv_setupTime_video were absent, id would still be that
    // constant and the message would end with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
