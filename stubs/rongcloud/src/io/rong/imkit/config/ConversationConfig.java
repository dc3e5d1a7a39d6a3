// Stand-in for the RongCloud IMKit SDK: the conversation screen's message providers and switches.
package io.rong.imkit.config;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.R;
import io.rong.imkit.conversation.messgelist.provider.IMessageProvider;
import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.InformationNotificationMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.RecallNotificationMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.UnknownMessageItemProvider;
import io.rong.imkit.feature.reference.ReferenceMessageItemProvider;
import io.rong.imlib.model.MessageContent;

public class ConversationConfig {
    private final List<IMessageProvider<?>> providers = new CopyOnWriteArrayList<>();
    private final IMessageProvider<?> unknownProvider = new UnknownMessageItemProvider();
    private boolean enableReadReceipt;
    private boolean enableMultiDeviceSync;
    private boolean needDeleteRemoteMessage;
    private boolean showMoreClickAction = true;

    ConversationConfig() {
        providers.add(new TextMessageItemProvider());
        providers.add(new ImageMessageItemProvider());
        providers.add(new ReferenceMessageItemProvider());
        providers.add(new RecallNotificationMessageItemProvider());
        providers.add(new InformationNotificationMessageItemProvider());
    }

    public void addMessageProvider(IMessageProvider<?> provider) {
        providers.add(provider);
    }

    /** Puts the provider in the place of the one of the given class (or adds it when there is none). */
    public void replaceMessageProvider(Class<?> oldProviderClass, IMessageProvider<?> provider) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).getClass() == oldProviderClass) {
                providers.set(i, provider);
                return;
            }
        }
        providers.add(provider);
    }

    /** The first provider that draws this content; unknown contents get a plain "unknown" text. */
    public IMessageProvider<?> findMessageProvider(MessageContent content) {
        if (content != null) {
            for (IMessageProvider<?> provider : providers) {
                if (provider.isMessageViewType(content)) return provider;
            }
        }
        return unknownProvider;
    }

    /** The one-line summary of a content, as the conversation list and notifications show it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Spannable getMessageSummary(Context context, MessageContent content) {
        if (content != null) {
            for (IMessageProvider provider : providers) {
                if (provider.isSummaryType(content)) {
                    Spannable summary = provider.getSummarySpannable(context, content);
                    if (summary != null) return summary;
                }
            }
        }
        return new SpannableString(context.getString(R.string.rc_message_unknown));
    }

    public void setEnableReadReceipt(boolean enableReadReceipt) {
        this.enableReadReceipt = enableReadReceipt;
    }

    public boolean isEnableReadReceipt() {
        return enableReadReceipt;
    }

    /** There is no other device of the user here; kept as set. */
    public void setEnableMultiDeviceSync(boolean enableMultiDeviceSync) {
        this.enableMultiDeviceSync = enableMultiDeviceSync;
    }

    /** Deleting from the local store is deleting everywhere here (there is no server copy); kept as set. */
    public void setNeedDeleteRemoteMessage(boolean needDeleteRemoteMessage) {
        this.needDeleteRemoteMessage = needDeleteRemoteMessage;
    }

    /** Whether the long-press menu offers "more" (multi-select, which this stand-in has not); kept as set. */
    public void setShowMoreClickAction(boolean showMoreClickAction) {
        this.showMoreClickAction = showMoreClickAction;
    }
}
