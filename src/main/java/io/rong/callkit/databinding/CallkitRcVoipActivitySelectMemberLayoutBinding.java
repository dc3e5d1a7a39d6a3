/*
 * Binds the callkit_rc_voip_activity_select_member_layout layout to typed final fields under a
 * LinearLayout root. It has the same field names and types as
 * CallkitRcVoipActivitySelectMemberBinding but inflates a different layout resource. inflate
 * passes the inflated root to bind, which resolves the EditText, two TextViews and ListView once.
 * bind throws, naming the first absent id.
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

public final class CallkitRcVoipActivitySelectMemberLayoutBinding implements ViewBinding {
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

  private CallkitRcVoipActivitySelectMemberLayoutBinding(@NonNull LinearLayout rootView,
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
  public static CallkitRcVoipActivitySelectMemberLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallkitRcVoipActivitySelectMemberLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's root, which bind casts. Attaching
    // through addView afterwards requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.callkit_rc_voip_activity_select_member_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallkitRcVoipActivitySelectMemberLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each lookup means a break carries the failed id out of the block. If
    // rc_listview_select_member alone is missing, the three earlier checks pass and id names the
    // list.
    missingId: {
      id = R.id.edit_search;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      // This id and rc_btn_ok belong to the io.rong.imkit resource class, so they are shared with
      // that module's resources.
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

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new CallkitRcVoipActivitySelectMemberLayoutBinding((LinearLayout) rootView, editSearch,
          rcBtnCancel, rcBtnOk, rcListviewSelectMember);
    }
    // The numeric id is turned into its package:type/entry name so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
