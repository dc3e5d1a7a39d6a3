// Stand-in for the RongCloud IMKit SDK: decides which conversations the list loads and shows.
package io.rong.imkit.config;

import java.util.List;

import io.rong.imlib.model.Conversation;

public abstract class BaseDataProcessor<T> {
    /** The conversation types the list loads. */
    public Conversation.ConversationType[] supportedTypes() {
        return Conversation.ConversationType.values();
    }

    /** The rows to show, from the loaded ones. */
    public List<T> filtered(List<T> data) {
        return data;
    }

    /** Whether conversations of this type fold into one row (none do in this stand-in's list). */
    public boolean isGathered(Conversation.ConversationType type) {
        return false;
    }
}
