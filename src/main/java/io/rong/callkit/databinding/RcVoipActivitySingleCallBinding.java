/*
 * Holds typed references to the single-call screen, whose root is a DragFrameLayout holding a
 * connection-state text, audio-chat views, two preview containers, a RongASRView and a
 * LinearLayout. inflate produces the tree and hands its root to bind. bind resolves nine children
 * by id in a fixed order, reuses the root itself as rcVoipDragLayout and builds the holder. Any
 * absent child ends binding with a NullPointerException naming the first missing id, so the layout
 * and these lookups must stay in step.
 */
package io.rong.callkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.rong.callkit.DragFrameLayout;
import io.rong.callkit.R;
import io.rong.callkit.RongASRView;

public final class RcVoipActivitySingleCallBinding implements ViewBinding {
  /**
   * This is the same object as rcVoipDragLayout; both are the root passed to bind.
   */
  @NonNull
  private final DragFrameLayout rootView;

  @NonNull
  public final TextView rcTvConnectionState;

  @NonNull
  public final RelativeLayout rcVoipAudioChat;

  @NonNull
  public final ImageView rcVoipAudioChatBtn;

  @NonNull
  public final FrameLayout rcVoipBtn;

  @NonNull
  public final RelativeLayout rcVoipCallInformation;

  @NonNull
  public final RelativeLayout rcVoipCallLargePreview;

  @NonNull
  public final FrameLayout rcVoipCallSmallPreview;

  @NonNull
  public final DragFrameLayout rcVoipDragLayout;

  @NonNull
  public final RongASRView rcVoipSubtitleView;

  @NonNull
  public final LinearLayout rcVoipUserInfo;

  private RcVoipActivitySingleCallBinding(@NonNull DragFrameLayout rootView,
      @NonNull TextView rcTvConnectionState, @NonNull RelativeLayout rcVoipAudioChat,
      @NonNull ImageView rcVoipAudioChatBtn, @NonNull FrameLayout rcVoipBtn,
      @NonNull RelativeLayout rcVoipCallInformation,
      @NonNull RelativeLayout rcVoipCallLargePreview, @NonNull FrameLayout rcVoipCallSmallPreview,
      @NonNull DragFrameLayout rcVoipDragLayout, @NonNull RongASRView rcVoipSubtitleView,
      @NonNull LinearLayout rcVoipUserInfo) {
    this.rootView = rootView;
    this.rcTvConnectionState = rcTvConnectionState;
    this.rcVoipAudioChat = rcVoipAudioChat;
    this.rcVoipAudioChatBtn = rcVoipAudioChatBtn;
    this.rcVoipBtn = rcVoipBtn;
    this.rcVoipCallInformation = rcVoipCallInformation;
    this.rcVoipCallLargePreview = rcVoipCallLargePreview;
    this.rcVoipCallSmallPreview = rcVoipCallSmallPreview;
    this.rcVoipDragLayout = rcVoipDragLayout;
    this.rcVoipSubtitleView = rcVoipSubtitleView;
    this.rcVoipUserInfo = rcVoipUserInfo;
  }

  @Override
  @NonNull
  public DragFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcVoipActivitySingleCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: there is no parent, so the root gets no parent layout params until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcVoipActivitySingleCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from it without
    // attaching. The optional addView then attaches the root, and bind always works on that root,
    // never on parent.
    View root = inflater.inflate(R.layout.rc_voip_activity_single_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcVoipActivitySingleCallBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // findChildViewById searches beneath the root, so each id here must belong to a descendant.
      // The assignment before each lookup is what lets the error path report the right name.
      id = R.id.rc_tv_connection_state;
      TextView rcTvConnectionState = ViewBindings.findChildViewById(rootView, id);
      if (rcTvConnectionState == null) {
        break missingId;
      }

      id = R.id.rc_voip_audio_chat;
      RelativeLayout rcVoipAudioChat = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipAudioChat == null) {
        break missingId;
      }

      id = R.id.rc_voip_audio_chat_btn;
      ImageView rcVoipAudioChatBtn = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipAudioChatBtn == null) {
        break missingId;
      }

      id = R.id.rc_voip_btn;
      FrameLayout rcVoipBtn = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipBtn == null) {
        break missingId;
      }

      id = R.id.rc_voip_call_information;
      RelativeLayout rcVoipCallInformation = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipCallInformation == null) {
        break missingId;
      }

      id = R.id.rc_voip_call_large_preview;
      RelativeLayout rcVoipCallLargePreview = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipCallLargePreview == null) {
        break missingId;
      }

      id = R.id.rc_voip_call_small_preview;
      FrameLayout rcVoipCallSmallPreview = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipCallSmallPreview == null) {
        break missingId;
      }

      // The drag layout is the root itself, which the child search does not match, so it is taken
      // by cast. A root of another type fails here with ClassCastException, and id is not
      // reassigned.
      DragFrameLayout rcVoipDragLayout = (DragFrameLayout) rootView;

      id = R.id.rc_voip_subtitle_view;
      RongASRView rcVoipSubtitleView = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipSubtitleView == null) {
        break missingId;
      }

      id = R.id.rc_voip_user_info;
      LinearLayout rcVoipUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (rcVoipUserInfo == null) {
        break missingId;
      }

      // Every lookup succeeded at this point, so all fields are non-null as their annotations
      // state.
      return new RcVoipActivitySingleCallBinding((DragFrameLayout) rootView, rcTvConnectionState,
          rcVoipAudioChat, rcVoipAudioChatBtn, rcVoipBtn, rcVoipCallInformation,
          rcVoipCallLargePreview, rcVoipCallSmallPreview, rcVoipDragLayout, rcVoipSubtitleView,
          rcVoipUserInfo);
    }
    // Only a break reaches here, and id still holds the failed lookup's id; a missing subtitle
    // view, for example, yields the name of rc_voip_subtitle_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
