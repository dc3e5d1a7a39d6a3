// Stand-in for the RongCloud push SDK: a push notification as the push channel hands it to the app.
package io.rong.push.notification;

import io.rong.imlib.model.Conversation;

/**
 * Lacks the SDK's push title, push content, object name and sender name, so code that reads those
 * won't build against this stub.
 */
public class PushNotificationMessage {
    private String targetId;
    private String notificationId;
    private String pushId;
    private String senderId;
    private Conversation.ConversationType conversationType;
    private String pushData;
    private String extra;
    private String intent;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }
}
