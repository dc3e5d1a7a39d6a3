// Stand-in for the RongCloud IMKit SDK: the messages of the open conversation, reloaded on every change.
package io.rong.imkit.conversation;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.model.UiMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class MessageViewModel extends ViewModel {
    private final MutableLiveData<List<UiMessage>> uiMessages = new MutableLiveData<>(new ArrayList<>());
    private final Runnable reload = this::refresh;
    private Conversation.ConversationType type;
    private String targetId;
    private boolean foreground;

    public MessageViewModel() {
        RongIMClient.addChangeListener(reload);
    }

    public void bindConversation(Conversation.ConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
        refresh();
    }

    public LiveData<List<UiMessage>> getUiMessageLiveData() {
        return uiMessages;
    }

    public String getCurTargetId() {
        return targetId;
    }

    /** The list position of the message sent at that time, or -1. */
    public int findPositionBySendTime(long sentTime) {
        List<UiMessage> messages = uiMessages.getValue();
        if (messages == null) return -1;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getSentTime() == sentTime) return i;
        }
        return -1;
    }

    /** While the conversation is on screen its messages count as read. */
    void setForeground(boolean foreground) {
        this.foreground = foreground;
        if (foreground) refresh();
    }

    /**
     * Any change reported to RongIMClient's change listeners makes this stub fetch the
     * conversation's history again and replace the whole list; IMKit's view model loads history
     * page by page and adds incoming messages to the list it already has.
     */
    private void refresh() {
        if (targetId == null || type == null) return;
        RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, 0, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                List<UiMessage> rows = new ArrayList<>();
                for (Message m : messages) rows.add(new UiMessage(m));
                Collections.reverse(rows);
                if (Looper.myLooper() == Looper.getMainLooper()) uiMessages.setValue(rows);
                else uiMessages.postValue(rows);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        if (foreground) RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, null);
    }

    @Override
    protected void onCleared() {
        RongIMClient.removeChangeListener(reload);
    }
}
