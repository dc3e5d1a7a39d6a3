// Stand-in for the RongCloud IMKit SDK: draws "recalled" notices in the middle of the conversation.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;

public class RecallNotificationMessageItemProvider extends BaseMessageItemProvider<RecallNotificationMessage> {
    public RecallNotificationMessageItemProvider() {
        mConfig.centerInHorizontal = true;
        mConfig.showPortrait = false;
        mConfig.showContentBubble = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rc_item_information_notification_message, parent, false));
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, RecallNotificationMessage content,
                                                UiMessage uiMessage, int position, List<? extends UiMessage> list,
                                                IViewProviderListener<UiMessage> listener) {
        TextView text = holder.getView(R.id.rc_msg);
        text.setText(getSummarySpannable(holder.getContext(), content));
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, RecallNotificationMessage content, UiMessage uiMessage, int position,
                                  List<? extends UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;
    }

    @Override
    public boolean isMessageViewType(MessageContent content) {
        return content instanceof RecallNotificationMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, RecallNotificationMessage content) {
        boolean mine = content.getOperatorId() != null && content.getOperatorId().equals(RongIMClient.getInstance().getCurrentUserId());
        // This stub only tells the current user's recalls from everyone else's, while the kit's
        // notice for another user's recall names that user.
        return new SpannableString(context.getString(mine ? R.string.rc_recalled_by_me : R.string.rc_recalled_by_other));
    }
}
