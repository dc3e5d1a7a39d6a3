/*
 * Exposes the views of the activity_call_select_member2 layout as typed final fields: a ListView,
 * two TextViews and the LinearLayout root. Both inflate methods end in bind. bind can also wrap a
 * root that was inflated elsewhere. It looks up each child once and throws if a required id is
 * absent, so every field of a returned binding is non-null.
 */
package io.rong.callkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.rong.callkit.R;

public final class ActivityCallSelectMember2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView calkitListViewSelectMember;

  @NonNull
  public final TextView callkitBtnOk;

  @NonNull
  public final TextView callkitConferenceSelectedNumber;

  /**
   * Refers to the same object as rootView, because bind stores the cast root here rather than a
   * looked-up child.
   */
  @NonNull
  public final LinearLayout layoutConferenceCallSelect;

  private ActivityCallSelectMember2Binding(@NonNull LinearLayout rootView,
      @NonNull ListView calkitListViewSelectMember, @NonNull TextView callkitBtnOk,
      @NonNull TextView callkitConferenceSelectedNumber,
      @NonNull LinearLayout layoutConferenceCallSelect) {
    this.rootView = rootView;
    this.calkitListViewSelectMember = calkitListViewSelectMember;
    this.callkitBtnOk = callkitBtnOk;
    this.callkitConferenceSelectedNumber = callkitConferenceSelectedNumber;
    this.layoutConferenceCallSelect = layoutConferenceCallSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallSelectMember2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallSelectMember2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind needs, while
    // parent still supplies the layout params. Because the root is attached afterwards, passing
    // attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_call_select_member2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallSelectMember2Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first id that was not found.
    // For example, if callkit_btn_ok is absent, the list view check has already passed and id
    // names the button.
    missingId: {
      id = R.id.calkit_list_view_select_member;
      ListView calkitListViewSelectMember = ViewBindings.findChildViewById(rootView, id);
      if (calkitListViewSelectMember == null) {
        break missingId;
      }

      id = R.id.callkit_btn_ok;
      TextView callkitBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (callkitBtnOk == null) {
        break missingId;
      }

      id = R.id.callkit_conference_selected_number;
      TextView callkitConferenceSelectedNumber = ViewBindings.findChildViewById(rootView, id);
      if (callkitConferenceSelectedNumber == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout layoutConferenceCallSelect = (LinearLayout) rootView;

      return new ActivityCallSelectMember2Binding((LinearLayout) rootView,
          calkitListViewSelectMember, callkitBtnOk, callkitConferenceSelectedNumber,
          layoutConferenceCallSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
