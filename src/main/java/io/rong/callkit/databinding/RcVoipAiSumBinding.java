/*
 * Holds typed references to the AI summary panel: a FrameLayout root with a close ImageView, a
 * MarkdownTypewriterView, a Switch and two TextViews. inflate builds the tree and passes its root
 * to bind. bind resolves each child by id in order, exposes the root a second time as main and
 * constructs the holder. The first missing child aborts binding with an exception naming its id.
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

import io.rong.callkit.MarkdownTypewriterView;
import io.rong.callkit.R;

public final class RcVoipAiSumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * This is the same FrameLayout instance as rootView and the value of getRoot.
   */
  @NonNull
  public final FrameLayout main;

  @NonNull
  public final MarkdownTypewriterView markdownView;

  @NonNull
  public final Switch switchSummary;

  @NonNull
  public final TextView tvDestLang;

  @NonNull
  public final TextView tvRefresh;

  private RcVoipAiSumBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull FrameLayout main, @NonNull MarkdownTypewriterView markdownView,
      @NonNull Switch switchSummary, @NonNull TextView tvDestLang, @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.main = main;
    this.markdownView = markdownView;
    this.switchSummary = switchSummary;
    this.tvDestLang = tvDestLang;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcVoipAiSumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcVoipAiSumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only shapes layout params. If attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.rc_voip_ai_sum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcVoipAiSumBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The root gets no lookup because it is the view being searched and the child search does
      // not match it. It is cast directly, so a root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout main = (FrameLayout) rootView;

      id = R.id.markdown_view;
      MarkdownTypewriterView markdownView = ViewBindings.findChildViewById(rootView, id);
      if (markdownView == null) {
        break missingId;
      }

      id = R.id.switch_summary;
      Switch switchSummary = ViewBindings.findChildViewById(rootView, id);
      if (switchSummary == null) {
        break missingId;
      }

      id = R.id.tv_dest_lang;
      TextView tvDestLang = ViewBindings.findChildViewById(rootView, id);
      if (tvDestLang == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      // Reached only when all four child lookups found views; rootView is cast again for the
      // private field.
      return new RcVoipAiSumBinding((FrameLayout) rootView, ivClose, main, markdownView,
          switchSummary, tvDestLang, tvRefresh);
    }
    // id holds the last assigned value, which is the lookup that failed, for example
    // R.id.tv_refresh when only the refresh text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
