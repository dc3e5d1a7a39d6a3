/*
 * Exposes the callkit_rc_voip_activity_select_member layout as typed final fields: a LinearLayout
 * root with an EditText, two TextViews and a ListView. inflate produces the root, and bind
 * resolves the four children once. bind throws with the name of the first child it cannot find, so
 * a returned binding never holds a null field.
 */
package io.rong.callkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.rong.callkit.R;

public final class CallkitRcVoipActivitySelectMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final TextView rcBtnCancel;

  @NonNull
  public final TextView rcBtnOk;

  @NonNull
  public final ListView rcListviewSelectMember;

  private CallkitRcVoipActivitySelectMemberBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editSearch, @NonNull TextView rcBtnCancel, @NonNull TextView rcBtnOk,
      @NonNull ListView rcListviewSelectMember) {
    this.rootView = rootView;
    this.editSearch = editSearch;
    this.rcBtnCancel = rcBtnCancel;
    this.rcBtnOk = rcBtnOk;
    this.rcListviewSelectMember = rcListviewSelectMember;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallkitRcVoipActivitySelectMemberBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallkitRcVoipActivitySelectMemberBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view stays the layout root. attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.callkit_rc_voip_activity_select_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallkitRcVoipActivitySelectMemberBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is set before each one, so a break leaves id at the first
    // missing view. For example, if edit_search is present but rc_btn_cancel is not, the message
    // names rc_btn_cancel.
    missingId: {
      id = R.id.edit_search;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      // The two button ids come from io.rong.imkit.R rather than this package's R. getResourceName
      // below resolves them the same way.
      id = io.rong.imkit.R.id.rc_btn_cancel;
      TextView rcBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (rcBtnCancel == null) {
        break missingId;
      }

      id = io.rong.imkit.R.id.rc_btn_ok;
      TextView rcBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (rcBtnOk == null) {
        break missingId;
      }

      id = R.id.rc_listview_select_member;
      ListView rcListviewSelectMember = ViewBindings.findChildViewById(rootView, id);
      if (rcListviewSelectMember == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new CallkitRcVoipActivitySelectMemberBinding((LinearLayout) rootView, editSearch,
          rcBtnCancel, rcBtnOk, rcListviewSelectMember);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
