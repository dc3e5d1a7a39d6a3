// Stand-in for the RongCloud IMLib SDK: the core client, over the same local store as RongIMClient.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

public final class RongCoreClient {
    private static final RongCoreClient INSTANCE = new RongCoreClient();

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    /** Takes the conversation off the list; its messages stay (isGlobal has no other device to reach here). */
    public void removeConversation(Conversation.ConversationType type, String targetId, boolean isGlobal,
                                   IRongCoreCallback.OperationCallback callback) {
        if (type == null || targetId == null || targetId.isEmpty()) {
            if (callback != null) callback.onError(IRongCoreEnum.CoreErrorCode.PARAMETER_ERROR);
            return;
        }
        RongIMClient.getInstance().removeConversation(type, targetId, null);
        if (callback != null) callback.onSuccess();
    }
}
