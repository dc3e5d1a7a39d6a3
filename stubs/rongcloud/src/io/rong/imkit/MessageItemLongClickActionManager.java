// Stand-in for the RongCloud IMKit SDK: the long-press menu of messages (copy, quote, recall, delete, and the app's own).
package io.rong.imkit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.model.UiMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.ReferenceMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

public class MessageItemLongClickActionManager {
    private static final MessageItemLongClickActionManager INSTANCE = new MessageItemLongClickActionManager();

    private final List<MessageItemLongClickAction> actions = new CopyOnWriteArrayList<>();

    private MessageItemLongClickActionManager() {
        actions.add(new MessageItemLongClickAction.Builder()
                .titleResId(R.string.rc_dialog_item_message_copy)
                .iconResId(R.attr.rc_conversation_menu_item_copy_img)
                .showFilter(m -> m.getMessage().getContent() instanceof TextMessage && !m.getMessage().getContent().isDestruct())
                .actionListener((context, m) -> {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("message", ((TextMessage) m.getMessage().getContent()).getContent()));
                    return true;
                })
                .build());
        actions.add(new MessageItemLongClickAction.Builder()
                .titleResId(R.string.rc_dialog_item_message_reference)
                .iconResId(R.drawable.rc_ic_menu_reference)
                .showFilter(m -> RongConfigCenter.featureConfig().isReferenceEnable() && delivered(m.getMessage()) && quotable(m.getMessage().getContent())
                        && m.getConversationType() != Conversation.ConversationType.ENCRYPTED)
                .actionListener((context, m) -> RongExtension.quoteInActiveExtension(m))
                .build());
        // The recall entry has no time limit in this stub, unlike IMKit, which offers recall only
        // within a configured time after sending.
        actions.add(new MessageItemLongClickAction.Builder()
                .titleResId(R.string.rc_dialog_item_message_recall)
                .iconResId(R.drawable.rc_ic_menu_recall)
                .showFilter(m -> m.getMessageDirection() == Message.MessageDirection.SEND && delivered(m.getMessage())
                        && !isNotice(m.getMessage().getContent()))
                .actionListener((context, m) -> {
                    IMCenter.getInstance().recallMessage(m.getMessage(), null, null);
                    return true;
                })
                .build());
        actions.add(new MessageItemLongClickAction.Builder()
                .titleResId(R.string.rc_dialog_item_message_delete)
                .iconResId(R.drawable.rc_ic_menu_delete)
                .actionListener((context, m) -> {
                    IMCenter.getInstance().deleteMessages(m.getConversationType(), m.getTargetId(), new int[]{m.getMessage().getMessageId()}, null);
                    return true;
                })
                .build());
    }

    private static boolean delivered(Message message) {
        return message.getSentStatus() != Message.SentStatus.SENDING && message.getSentStatus() != Message.SentStatus.FAILED;
    }

    private static boolean quotable(MessageContent content) {
        return content instanceof TextMessage || content instanceof ImageMessage || content instanceof FileMessage
                || content instanceof RichContentMessage || content instanceof ReferenceMessage;
    }

    private static boolean isNotice(MessageContent content) {
        return content instanceof RecallNotificationMessage || content instanceof InformationNotificationMessage;
    }

    public static MessageItemLongClickActionManager getInstance() {
        return INSTANCE;
    }

    public void addMessageItemLongClickAction(MessageItemLongClickAction action) {
        actions.add(action);
    }

    /** The entries that show for this message, in the order they were added. */
    public List<MessageItemLongClickAction> getMessageItemLongClickActions(UiMessage uiMessage) {
        List<MessageItemLongClickAction> out = new ArrayList<>();
        for (MessageItemLongClickAction action : actions) {
            if (action.filter(uiMessage)) out.add(action);
        }
        return out;
    }

    /** The kit's own long-press menu, under the pressed view; false when no entry shows. */
    public boolean showActions(View anchor, UiMessage uiMessage) {
        List<MessageItemLongClickAction> shown = getMessageItemLongClickActions(uiMessage);
        if (shown.isEmpty()) return false;
        Context context = anchor.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.rc_popup_message_long_click, null, false);
        ViewGroup container = content.findViewById(R.id.rc_popup_content_container);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (MessageItemLongClickAction action : shown) {
            View item = inflater.inflate(R.layout.rc_popup_message_long_click_item, container, false);
            ((TextView) item.findViewById(R.id.rc_popup_item_text)).setText(action.getTitle(context));
            ImageView icon = item.findViewById(R.id.rc_popup_item_icon);
            int drawable = drawableOf(context, action.iconResId);
            if (icon != null && drawable != 0) icon.setImageResource(drawable);
            item.setOnClickListener(v -> {
                popup.dismiss();
                if (action.listener != null) action.listener.onMessageItemLongClick(context, uiMessage);
            });
            container.addView(item);
        }
        popup.showAsDropDown(anchor);
        return true;
    }

    /** A theme attribute resolves through the theme; a drawable id is used as it is. */
    private static int drawableOf(Context context, int resId) {
        if (resId == 0) return 0;
        if (!"attr".equals(context.getResources().getResourceTypeName(resId))) return resId;
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(resId, value, true) ? value.resourceId : 0;
    }
}
