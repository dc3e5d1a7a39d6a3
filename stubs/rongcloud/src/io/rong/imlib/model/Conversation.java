// Stand-in for the RongCloud IMLib SDK: a conversation row of the local store.
package io.rong.imlib.model;

/**
 * No setter exists for title, portrait or top, unlike the SDK's Conversation, so in this stub they
 * stay null, null and false on every conversation.
 */
public class Conversation {
    public enum ConversationType {
        /**
         * Only three of the SDK's conversation types exist here, so names such as CHATROOM or
         * SYSTEM make valueOf throw IllegalArgumentException.
         */
        PRIVATE(1), GROUP(3), ENCRYPTED(11);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private String portraitUrl;
    private String objectName;
    private MessageContent latestMessage;
    private long sentTime;
    private long receivedTime;
    private int unreadMessageCount;
    private boolean top;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getObjectName() {
        return objectName;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public boolean isTop() {
        return top;
    }

    /** Fills the latest-message fields from the newest stored message (null when none is left). */
    public void setLatest(Message latest) {
        objectName = latest == null ? null : latest.getObjectName();
        latestMessage = latest == null ? null : latest.getContent();
        if (latest != null) {
            sentTime = latest.getSentTime();
            receivedTime = latest.getReceivedTime();
        }
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public Conversation copy() {
        Conversation c = new Conversation(conversationType, targetId);
        c.conversationTitle = conversationTitle;
        c.portraitUrl = portraitUrl;
        c.objectName = objectName;
        c.latestMessage = latestMessage;
        c.sentTime = sentTime;
        c.receivedTime = receivedTime;
        c.unreadMessageCount = unreadMessageCount;
        c.top = top;
        return c;
    }
}
