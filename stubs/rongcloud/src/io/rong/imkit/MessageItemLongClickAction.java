// Stand-in for the RongCloud IMKit SDK: one entry of a message's long-press menu.
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.model.UiMessage;

public class MessageItemLongClickAction {
    public interface MessageItemLongClickListener {
        boolean onMessageItemLongClick(Context context, UiMessage message);
    }

    public interface Filter {
        boolean filter(UiMessage message);
    }

    private final int titleResId;
    private final Filter filter;
    /** A drawable, or a theme attribute that names one. */
    public final int iconResId;
    public final MessageItemLongClickListener listener;

    private MessageItemLongClickAction(Builder builder) {
        titleResId = builder.titleResId;
        iconResId = builder.iconResId;
        filter = builder.filter;
        listener = builder.listener;
    }

    public String getTitle(Context context) {
        return context.getString(titleResId);
    }

    /** Whether the entry shows for this message. */
    public boolean filter(UiMessage message) {
        return filter == null || filter.filter(message);
    }

    public static class Builder {
        private int titleResId;
        private int iconResId;
        private Filter filter;
        private MessageItemLongClickListener listener;

        public Builder titleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public Builder iconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder showFilter(Filter filter) {
            this.filter = filter;
            return this;
        }

        public Builder actionListener(MessageItemLongClickListener listener) {
            this.listener = listener;
            return this;
        }

        public MessageItemLongClickAction build() {
            return new MessageItemLongClickAction(this);
        }
    }
}
