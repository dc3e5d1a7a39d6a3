// Stand-in for the RongCloud IMKit SDK: draws a conversation row (portrait, title, summary, time, unread count).
package io.rong.imkit.conversationlist.provider;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class BaseConversationProvider implements IViewProvider<BaseUiConversation> {
    @Override
    public boolean isItemViewType(BaseUiConversation item) {
        return true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext(),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_conversationlist_item, parent, false));
    }

    @Override
    public void bindViewHolder(ViewHolder holder, BaseUiConversation item, int position, List<BaseUiConversation> list) {
        Context context = holder.getContext();
        Conversation conversation = item.mCore;
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        String title = conversation.getConversationTitle();
        if (title == null || title.isEmpty()) title = user != null && user.getName() != null ? user.getName() : conversation.getTargetId();
        ((TextView) holder.getView(R.id.rc_conversation_title)).setText(title);
        ((TextView) holder.getView(R.id.rc_conversation_content)).setText(conversation.getLatestMessage() == null ? ""
                : RongConfigCenter.conversationConfig().getMessageSummary(context, conversation.getLatestMessage()));
        ((TextView) holder.getView(R.id.rc_conversation_date)).setText(conversation.getSentTime() <= 0 ? ""
                : DateUtils.getRelativeTimeSpanString(conversation.getSentTime()));
        TextView unread = holder.getView(R.id.rc_conversation_unread_count);
        int count = conversation.getUnreadMessageCount();
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        ImageView portrait = holder.getView(R.id.rc_conversation_portrait);
        if (user == null || user.getPortraitUri() == null) {
            portrait.setImageResource(R.drawable.rc_default_portrait);
        } else {
            RongConfigCenter.featureConfig().getKitImageEngine()
                    .loadConversationListPortrait(context, user.getPortraitUri().toString(), portrait, conversation);
        }
        portrait.setOnClickListener(v -> {
            ConversationListBehaviorListener listener = RongConfigCenter.conversationListConfig().getBehaviorListener();
            if (listener != null) listener.onConversationPortraitClick(context, conversation.getConversationType(), conversation.getTargetId());
        });
        portrait.setOnLongClickListener(v -> {
            ConversationListBehaviorListener listener = RongConfigCenter.conversationListConfig().getBehaviorListener();
            return listener != null && listener.onConversationPortraitLongClick(context, conversation.getConversationType(), conversation.getTargetId());
        });
    }
}
