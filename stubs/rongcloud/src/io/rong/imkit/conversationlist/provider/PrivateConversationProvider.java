// Stand-in for the RongCloud IMKit SDK: draws the rows of private (one-to-one) conversations.
package io.rong.imkit.conversationlist.provider;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imlib.model.Conversation;

public class PrivateConversationProvider extends BaseConversationProvider {
    @Override
    public boolean isItemViewType(BaseUiConversation item) {
        return item.mCore != null && item.mCore.getConversationType() == Conversation.ConversationType.PRIVATE;
    }
}
