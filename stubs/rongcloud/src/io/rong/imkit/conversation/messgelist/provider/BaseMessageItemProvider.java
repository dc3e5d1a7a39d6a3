// Stand-in for the RongCloud IMKit SDK: the message frame (time, portraits, bubble, state) around a provider's content.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.IMCenter;
import io.rong.imkit.MessageItemLongClickActionManager;
import io.rong.imkit.R;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public abstract class BaseMessageItemProvider<T extends MessageContent> implements IMessageProvider<T> {
    /** Messages further apart than this get a time line between them. */
    private static final long TIME_GAP_MS = 3 * 60 * 1000L;

    protected MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    /** The frame of one message, holding the provider's content holder. */
    private static final class FrameHolder extends ViewHolder {
        final ViewHolder content;

        FrameHolder(Context context, View frame, ViewHolder content) {
            super(context, frame);
            this.content = content;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View frame = LayoutInflater.from(context).inflate(R.layout.rc_message_item, parent, false);
        ViewGroup container = frame.findViewById(R.id.rc_content);
        ViewHolder content = onCreateMessageContentViewHolder(container, viewType);
        container.addView(content.getConvertView());
        return new FrameHolder(context, frame, content);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindViewHolder(ViewHolder holder, UiMessage uiMessage, int position, List<? extends UiMessage> list,
                               IViewProviderListener<UiMessage> listener) {
        FrameHolder frame = (FrameHolder) holder;
        Context context = holder.getContext();
        Message message = uiMessage.getMessage();
        boolean send = message.getMessageDirection() == Message.MessageDirection.SEND;
        boolean center = mConfig.centerInHorizontal;

        TextView time = frame.getView(R.id.rc_time);
        if (time != null) {
            boolean showTime = position == 0 || message.getSentTime() - list.get(position - 1).getSentTime() > TIME_GAP_MS;
            time.setVisibility(showTime ? View.VISIBLE : View.GONE);
            time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(message.getSentTime())));
        }
        boolean portrait = mConfig.showPortrait && !center;
        bindPortrait(frame.getView(R.id.rc_left_portrait), portrait && !send, message);
        bindPortrait(frame.getView(R.id.rc_right_portrait), portrait && send, message);
        // This stub never fills in the sender's name, while the kit shows it above received
        // messages in group conversations.
        View row = frame.getView(R.id.rc_layout);
        if (row instanceof LinearLayout) {
            ((LinearLayout) row).setGravity(center ? Gravity.CENTER_HORIZONTAL : send ? Gravity.END : Gravity.START);
        }
        View bubble = frame.getView(R.id.rc_content);
        bubble.setBackgroundResource(!mConfig.showContentBubble || center ? 0
                : send ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
        frame.setVisible(R.id.rc_progress, mConfig.showProgress && send && message.getSentStatus() == Message.SentStatus.SENDING);
        boolean failed = mConfig.showWarning && send && message.getSentStatus() == Message.SentStatus.FAILED;
        frame.setVisible(R.id.rc_warning, failed);
        View warning = frame.getView(R.id.rc_warning);
        if (warning != null) {
            warning.setOnClickListener(failed ? v -> listener.onViewClick(IViewProviderListener.CLICK_RESEND, uiMessage) : null);
        }
        frame.setVisible(R.id.rc_read_receipt, mConfig.showReadState && send && message.getSentStatus() == Message.SentStatus.READ
                && RongConfigCenter.conversationConfig().isEnableReadReceipt());

        T content = (T) message.getContent();
        ViewHolder contentHolder = frame.content;
        bindMessageContentViewHolder(contentHolder, frame, content, uiMessage, position, list, listener);
        View view = contentHolder.getConvertView();
        view.setOnClickListener(v -> {
            ConversationClickListener clicks = IMCenter.getConversationClickListener();
            if (clicks != null && clicks.onMessageClick(context, v, message)) return;
            onItemClick(contentHolder, content, uiMessage, position, list, listener);
        });
        view.setOnLongClickListener(v -> {
            ConversationClickListener clicks = IMCenter.getConversationClickListener();
            if (clicks != null && clicks.onMessageLongClick(context, v, message)) return true;
            if (onItemLongClick(contentHolder, content, uiMessage, position, list, listener)) return true;
            return MessageItemLongClickActionManager.getInstance().showActions(v, uiMessage);
        });
    }

    private static void bindPortrait(ImageView view, boolean show, Message message) {
        if (view == null) return;
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) return;
        String senderId = message.getSenderUserId();
        UserInfo known = RongUserInfoManager.getInstance().getUserInfo(senderId);
        UserInfo user = known != null ? known : new UserInfo(senderId, null, null);
        if (user.getPortraitUri() == null) {
            view.setImageResource(R.drawable.rc_default_portrait);
        } else {
            RongConfigCenter.featureConfig().getKitImageEngine()
                    .loadConversationPortrait(view.getContext(), user.getPortraitUri().toString(), view, message);
        }
        view.setOnClickListener(v -> {
            ConversationClickListener clicks = IMCenter.getConversationClickListener();
            if (clicks != null) clicks.onUserPortraitClick(v.getContext(), message.getConversationType(), user, message.getTargetId());
        });
        view.setOnLongClickListener(v -> {
            ConversationClickListener clicks = IMCenter.getConversationClickListener();
            return clicks != null && clicks.onUserPortraitLongClick(v.getContext(), message.getConversationType(), user, message.getTargetId());
        });
    }

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T content, UiMessage uiMessage,
                                                         int position, List<? extends UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected abstract boolean onItemClick(ViewHolder holder, T content, UiMessage uiMessage, int position, List<? extends UiMessage> list,
                                           IViewProviderListener<UiMessage> listener);

    /** false: the kit shows its long-press menu. */
    protected boolean onItemLongClick(ViewHolder holder, T content, UiMessage uiMessage, int position, List<? extends UiMessage> list,
                                      IViewProviderListener<UiMessage> listener) {
        return false;
    }

    @Override
    public boolean isSummaryType(MessageContent content) {
        return isMessageViewType(content);
    }

    @Override
    public abstract Spannable getSummarySpannable(Context context, T content);

    @Override
    public boolean showSummaryWithName() {
        return true;
    }
}
