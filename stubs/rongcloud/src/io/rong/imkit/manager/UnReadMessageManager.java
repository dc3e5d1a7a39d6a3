// Stand-in for the RongCloud IMKit SDK: tells observers the total unread count of some conversation types.
package io.rong.imkit.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class UnReadMessageManager {
    public interface IUnReadMessageObserver {
        void onCountChanged(int count);
    }

    private static final class Entry {
        final Conversation.ConversationType[] types;
        final IUnReadMessageObserver observer;
        int last = -1;

        Entry(Conversation.ConversationType[] types, IUnReadMessageObserver observer) {
            this.types = types;
            this.observer = observer;
        }
    }

    private static final UnReadMessageManager INSTANCE = new UnReadMessageManager();

    private final List<Entry> entries = new CopyOnWriteArrayList<>();

    private UnReadMessageManager() {
        RongIMClient.addChangeListener(() -> {
            for (Entry entry : entries) report(entry);
        });
    }

    public static UnReadMessageManager getInstance() {
        return INSTANCE;
    }

    /** Reports the count now and on every change of it, for as long as the process lives. */
    public void addForeverObserver(Conversation.ConversationType[] types, IUnReadMessageObserver observer) {
        Entry entry = new Entry(types, observer);
        entries.add(entry);
        report(entry);
    }

    private static void report(Entry entry) {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                int total = 0;
                for (Conversation c : conversations) total += c.getUnreadMessageCount();
                if (total == entry.last) return;
                entry.last = total;
                entry.observer.onCountChanged(total);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, entry.types);
    }
}
