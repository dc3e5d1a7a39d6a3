// Stand-in for the RongCloud IMKit SDK: draws one kind of message in the conversation screen.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.ViewGroup;

import java.util.List;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

public interface IMessageProvider<T extends MessageContent> {
    boolean isMessageViewType(MessageContent content);

    ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(ViewHolder holder, UiMessage uiMessage, int position, List<? extends UiMessage> list,
                        IViewProviderListener<UiMessage> listener);

    /** Whether this provider writes the summary line of the content. */
    boolean isSummaryType(MessageContent content);

    Spannable getSummarySpannable(Context context, T content);

    /** Whether a group conversation's summary starts with the sender's name. */
    boolean showSummaryWithName();
}
