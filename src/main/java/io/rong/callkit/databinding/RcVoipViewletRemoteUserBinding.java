/*
 * Binds the rc_voip_viewlet_remote_user layout by either inflating it or wrapping an existing root
 * view, then holds typed references to its user name, portrait, status text and video container.
 * Both inflate overloads end in bind, which looks up each child by ID and throws if any one is
 * absent.
 */
package io.rong.callkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.rong.callkit.R;

public final class RcVoipViewletRemoteUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userPortrait;

  @NonNull
  public final TextView userStatus;

  @NonNull
  public final FrameLayout viewletRemoteVideoUser;

  /**
   * Private, so instances exist only after bind has found all four children.
   */
  private RcVoipViewletRemoteUserBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView userName, @NonNull ImageView userPortrait, @NonNull TextView userStatus,
      @NonNull FrameLayout viewletRemoteVideoUser) {
    this.rootView = rootView;
    this.userName = userName;
    this.userPortrait = userPortrait;
    this.userStatus = userStatus;
    this.viewletRemoteVideoUser = viewletRemoteVideoUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcVoipViewletRemoteUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcVoipViewletRemoteUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent, so
    // bind receives the right view; attaching is then done by hand. A true attachToParent requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.rc_voip_viewlet_remote_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcVoipViewletRemoteUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // missing child.
    missingId: {
      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_portrait;
      ImageView userPortrait = ViewBindings.findChildViewById(rootView, id);
      if (userPortrait == null) {
        break missingId;
      }

      id = R.id.user_status;
      TextView userStatus = ViewBindings.findChildViewById(rootView, id);
      if (userStatus == null) {
        break missingId;
      }

      id = R.id.viewlet_remote_video_user;
      FrameLayout viewletRemoteVideoUser = ViewBindings.findChildViewById(rootView, id);
      if (viewletRemoteVideoUser == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new RcVoipViewletRemoteUserBinding((RelativeLayout) rootView, userName, userPortrait,
          userStatus, viewletRemoteVideoUser);
    }
    // Turns the numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
