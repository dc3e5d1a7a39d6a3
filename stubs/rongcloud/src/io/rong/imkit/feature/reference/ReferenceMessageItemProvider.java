// Stand-in for the RongCloud IMKit SDK: draws replies that quote another message.
package io.rong.imkit.feature.reference;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ReferenceMessage;

public class ReferenceMessageItemProvider extends BaseMessageItemProvider<ReferenceMessage> {
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext(),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_reference_message_item, parent, false));
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, ReferenceMessage content, UiMessage uiMessage,
                                                int position, List<? extends UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Context context = holder.getContext();
        UserInfo quoted = RongUserInfoManager.getInstance().getUserInfo(content.getUserId());
        String name = quoted != null && quoted.getName() != null ? quoted.getName() : content.getUserId();
        CharSequence summary = RongConfigCenter.conversationConfig().getMessageSummary(context, content.getReferenceContent());
        TextView reference = holder.getView(R.id.rc_msg_tv_reference_content);
        reference.setText(name == null ? summary : name + " : " + summary);
        TextView text = holder.getView(R.id.rc_msg_tv_reference_send_content);
        text.setText(content.getEditSendText());
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, ReferenceMessage content, UiMessage uiMessage, int position,
                                  List<? extends UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;
    }

    @Override
    public boolean isMessageViewType(MessageContent content) {
        return content instanceof ReferenceMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, ReferenceMessage content) {
        return new SpannableString(content.getEditSendText() == null ? "" : content.getEditSendText());
    }
}
