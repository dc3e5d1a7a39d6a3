// Stand-in for the RongCloud IMKit SDK: the conversation screen's adapter; each message is drawn by its provider.
package io.rong.imkit.conversation;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.IMessageProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;

public class MessageListAdapter extends RecyclerView.Adapter<ViewHolder> implements IViewProviderListener<UiMessage> {
    /** View types are the same in every conversation screen, so the screens can share recycled views. */
    private static final List<IMessageProvider<?>> VIEW_TYPES = new CopyOnWriteArrayList<>();

    private List<UiMessage> data = new ArrayList<>();

    public void setData(List<UiMessage> messages) {
        data = messages == null ? new ArrayList<>() : messages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        IMessageProvider<?> provider = RongConfigCenter.conversationConfig().findMessageProvider(data.get(position).getMessage().getContent());
        synchronized (VIEW_TYPES) {
            int type = VIEW_TYPES.indexOf(provider);
            if (type >= 0) return type;
            VIEW_TYPES.add(provider);
            return VIEW_TYPES.size() - 1;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return VIEW_TYPES.get(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VIEW_TYPES.get(getItemViewType(position)).bindViewHolder(holder, data.get(position), position, data, this);
    }

    /** A failed message is sent again: the failed copy goes, a new one is sent. */
    @Override
    public void onViewClick(int clickType, UiMessage data) {
        if (clickType != CLICK_RESEND) return;
        Message failed = data.getMessage();
        IMCenter.getInstance().deleteMessages(failed.getConversationType(), failed.getTargetId(), new int[]{failed.getMessageId()}, null);
        Message again = Message.obtain(failed.getTargetId(), failed.getConversationType(), failed.getContent());
        again.setCanIncludeExpansion(failed.getCanIncludeExpansion());
        IMCenter.getInstance().sendMessage(again, null, null, null);
    }
}
