// Stand-in for the RongCloud IMKit SDK: the conversation list's adapter; rows come from the registered providers.
package io.rong.imkit.conversationlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.ProviderManager;
import io.rong.imkit.widget.adapter.ViewHolder;

public class ConversationListAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static final int EMPTY_VIEW_TYPE = -200;

    private List<BaseUiConversation> data = new ArrayList<>();
    private int emptyLayoutId;

    public ConversationListAdapter() {
    }

    /** The layout shown as the only row while the list is empty. */
    public void setEmptyView(int layoutId) {
        emptyLayoutId = layoutId;
        notifyDataSetChanged();
    }

    public List<BaseUiConversation> getData() {
        return data;
    }

    public void setDataCollection(List<BaseUiConversation> rows) {
        data = rows == null ? new ArrayList<>() : new ArrayList<>(rows);
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return data.isEmpty() && emptyLayoutId != 0;
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) return EMPTY_VIEW_TYPE;
        return Math.max(0, providers().getProviderIndex(data.get(position)));
    }

    private static ProviderManager<BaseUiConversation> providers() {
        return RongConfigCenter.conversationListConfig().getProviderManager();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW_TYPE) {
            return new ViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false));
        }
        return providers().getProvider(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (showsEmptyView()) return;
        BaseUiConversation item = data.get(position);
        providers().getProvider(getItemViewType(position)).bindViewHolder(holder, item, position, data);
        Context context = holder.getContext();
        holder.itemView.setOnClickListener(v -> {
            ConversationListBehaviorListener listener = RongConfigCenter.conversationListConfig().getBehaviorListener();
            if (listener != null) listener.onConversationClick(context, v, item);
        });
        holder.itemView.setOnLongClickListener(v -> {
            ConversationListBehaviorListener listener = RongConfigCenter.conversationListConfig().getBehaviorListener();
            return listener != null && listener.onConversationLongClick(context, v, item);
        });
    }
}
