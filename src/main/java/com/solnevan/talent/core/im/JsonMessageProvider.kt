/*
 * Renders JSON card messages in the RongCloud conversation list for one
 * `BusinessCardPresentation`. An instance only claims content whose resolved envelope maps to that
 * same presentation. On bind it resolves the envelope and render spec and resets the row chrome.
 * It then merges the message expansion with authority-store and outcome-index state and passes a
 * `BusinessCardBindContext` to the binder for the spec's target; that binder inflates layouts
 * through `inflateCard`. Clicks repeat the same envelope and expansion resolution to pick an
 * action. The container's tag records the inflated layout id, and `inflateCard` relies on it for
 * reuse.
 */
package com.solnevan.talent.core.im

import android.content.Context
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.solnevan.talent.domain.common.im.card.BusinessCardAuthorityLoadState
import com.solnevan.talent.domain.common.im.card.BusinessCardAuthorityStore
import com.solnevan.talent.domain.common.im.card.BusinessCardBusinessStateResolver
import com.solnevan.talent.domain.common.im.card.BusinessCardEnvelope
import com.solnevan.talent.domain.common.im.card.BusinessCardPresentation
import com.solnevan.talent.domain.common.im.card.BusinessCardRendererRegistry
import com.solnevan.talent.domain.common.im.card.BusinessCardRegistry
import com.solnevan.talent.domain.common.im.card.InteractiveCardOutcomeIndex
import com.solnevan.talent.domain.common.im.card.binders.BusinessCardBindContext
import com.solnevan.talent.domain.common.im.card.binders.BusinessCardContentBinderRegistry
import com.solnevan.talent.domain.common.im.card.binders.directionalCardMaxWidthPx
import com.solnevan.talent.domain.common.im.card.binders.resetMessageItemChrome
import com.solnevan.talent.domain.common.messages.session.MessagePerfTrace
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent

/**
 * 业务卡片消息渲染器。
 *
 * 渲染分层：
 *  1. objectName → [BusinessCardEnvelope]
 *  2. [BusinessCardRendererRegistry] 解析渲染规格
 *  3. [BusinessCardContentBinderRegistry] 按渲染目标绑定卡内容
 *  4. 外层宿主只负责布局 + 消息行 chrome 复位
 *
 * 同一容器 + 同一 layoutRes 时复用子 View，避免列表滚动时重复 inflate。
 */
class JsonMessageProvider(
    private val presentation: BusinessCardPresentation,
) : BaseMessageItemProvider<JsonMessageContent>() {

    /**
     * The content bubble is always hidden. Portrait, read-state and centering settings are copied
     * from the presentation, so each presentation gets its own row styling.
     */
    init {
        mConfig.showContentBubble = false
        mConfig.showPortrait = presentation.showPortrait
        mConfig.showReadState = presentation.showReadState
        mConfig.centerInHorizontal = presentation.centerInHorizontal
    }

    /**
     * 持有卡片的倒计时，重新绑定前先取消。
     */
    class CardViewHolder(context: Context, itemView: View) :
        ViewHolder(context, itemView) {
        /**
         * Set by the binder through `attachCountDownTimer` and cancelled at the start of every
         * rebind, so a recycled row stops ticking for the message it showed before.
         */
        var countDownTimer: CountDownTimer? = null
    }

    override fun onCreateMessageContentViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Only portrait rows that are not centered wrap their content. The same condition gates
        // `applyDirectionalCardMaxWidth`, so those rows are the ones capped to a maximum width.
        val width = if (presentation.showPortrait && !presentation.centerInHorizontal) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        val container = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return CardViewHolder(parent.context, container)
    }

    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder,
        content: JsonMessageContent,
        uiMessage: UiMessage,
        position: Int,
        list: List<UiMessage>,
        listener: IViewProviderListener<UiMessage>,
    ) {
        // If the holder's view is not the `FrameLayout` created above, binding does nothing at
        // all, and the old timer is not cancelled either.
        val container = holder.convertView as? FrameLayout ?: return
        (holder as? CardViewHolder)?.countDownTimer?.cancel()

        val t0 = MessagePerfTrace.now()
        val raw = content.rawJson
        val objectName = uiMessage.objectName.orEmpty()
        val envelope = content.resolveBusinessCard(objectName)
        val isSend = uiMessage.message.messageDirection == Message.MessageDirection.SEND
        val renderSpec = BusinessCardRendererRegistry.resolve(envelope)

        // Runs on every bind, before any binder, with the row direction and the portrait setting.
        resetMessageItemChrome(parentHolder.convertView, isSend, presentation.showPortrait)

        // The same merge runs in `onItemClick`, so the state a card shows and the state its click
        // acts on come from identical inputs.
        val resolvedExpansion = resolvedBusinessCardExpansion(uiMessage.message, envelope)
        val binder = BusinessCardContentBinderRegistry.resolve(renderSpec.target)
        // With no binder for the target, the error is logged and a fixed text fallback is shown.
        // The perf label then switches from `card_bind` with the target name to `chat_card_bind`
        // with the object name.
        if (binder != null) {
            binder.bind(
                BusinessCardBindContext(
                    root = container,
                    card = envelope,
                    isOutgoing = isSend,
                    expansion = resolvedExpansion,
                    messageUniqueId = uiMessage.message.uId.orEmpty(),
                    cardScopeKey = uiMessage.message.targetId.orEmpty(),
                    isRecruiterViewer = ImKitPluginActions.isRecruiter(),
                    inflate = { layoutRes -> inflateCard(container, layoutRes) },
                    sentTime = uiMessage.sentTime,
                    messageId = uiMessage.message.messageId,
                    message = uiMessage.message,
                    attachCountDownTimer = { timer -> (holder as? CardViewHolder)?.countDownTimer = timer },
                    messageItemView = parentHolder.convertView,
                ),
            )
            // Runs after the binder so the width cap applies to whatever children the binder just
            // inflated.
            applyDirectionalCardMaxWidth(container)
            MessagePerfTrace.since("card_bind", t0, renderSpec.target.name)
            return
        }

        Log.e(
            "JsonMessageProvider",
            "No ContentBinder for target=${renderSpec.target} objectName=$objectName — protocol error",
        )
        bindUnavailableFallback(container)
        MessagePerfTrace.since("chat_card_bind", t0, objectName)
    }

    private fun bindUnavailableFallback(container: FrameLayout) {
        container.removeAllViews()
        // Clearing the tag means the next `inflateCard` call cannot mistake the fallback
        // `TextView` for a reusable card layout.
        container.tag = null
        container.addView(
            TextView(container.context).apply {
                text = "卡片暂无法展示"
                setTextColor(0xFF999999.toInt())
                textSize = 13f
                setPadding(48, 24, 48, 24)
            },
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ),
        )
    }

    override fun onItemLongClick(
        holder: ViewHolder,
        content: JsonMessageContent,
        uiMessage: UiMessage,
        position: Int,
        list: List<UiMessage>,
        listener: IViewProviderListener<UiMessage>,
    ): Boolean {
        // Without a row view there is no anchor for the popup, so the long click is left
        // unconsumed.
        val anchor = holder.convertView ?: return false
        return ChatMessageLongClickPopup.show(anchor, uiMessage)
    }

    override fun onItemClick(
        holder: ViewHolder,
        content: JsonMessageContent,
        uiMessage: UiMessage,
        position: Int,
        list: List<UiMessage>,
        listener: IViewProviderListener<UiMessage>,
    ): Boolean {
        val objectName = uiMessage.objectName.orEmpty()
        val envelope = content.resolveBusinessCard(objectName)
        val resolvedExpansion = resolvedBusinessCardExpansion(uiMessage.message, envelope)
        // A null action returns false, leaving the click unconsumed. Otherwise the action is
        // emitted and the click counts as handled.
        val action = BusinessCardClickActionResolver.resolve(
            card = envelope,
            isOutgoing = uiMessage.message.messageDirection == Message.MessageDirection.SEND,
            expansion = resolvedExpansion,
            messageUniqueId = uiMessage.message.uId.orEmpty(),
            cardScopeKey = uiMessage.message.targetId.orEmpty(),
            isRecruiterViewer = ImKitPluginActions.isRecruiter(),
            messageId = uiMessage.message.messageId,
            sentTime = uiMessage.sentTime,
        ) ?: return false
        ImCardActions.emit(action)
        return true
    }

    /**
     * Layers three sources, with later ones winning on key clashes because map `+` keeps
     * right-hand values. Example: base `{business_state_version:"5"}`, authority Ready with state
     * `"accepted"` and version 0. The version falls back to 5, both version keys become `"5"`, and
     * the state is overlaid. If the outcome index then reports version 7, the check 5 > 7 fails
     * and 5 ≥ 7 fails, so the session's state is overlaid on top.
     */
    private fun resolvedBusinessCardExpansion(
        message: Message,
        card: BusinessCardEnvelope,
    ): Map<String, String> {
        val targetId = message.targetId.orEmpty()
        val messageUuid = message.uId.orEmpty()
        val authorityMessage = BusinessCardAuthorityStore.message(targetId, messageUuid)
        val baseExpansion = message.expansion.orEmpty()
        var expansion = baseExpansion
        // The authority state is used only once it has finished loading and has a non-blank state;
        // otherwise the message's own expansion stands unchanged.
        if (
            authorityMessage.loadState == BusinessCardAuthorityLoadState.Ready &&
            authorityMessage.businessState.isNotBlank()
        ) {
            val authorityExpansion = mutableMapOf("business_state" to authorityMessage.businessState)
            // A positive store version wins. Otherwise it falls back to the expansion's
            // `business_state_version`, then `business_updated_at`; unparsable or missing values
            // fall through to 0.
            val authorityVersion = authorityMessage.version
                .takeIf { it > 0L }
                ?: baseExpansion["business_state_version"]?.toLongOrNull()
                ?: baseExpansion["business_updated_at"]?.toLongOrNull()
                ?: 0L
            // With no positive version found, only `business_state` is overlaid, and any existing
            // version keys in the expansion are kept.
            if (authorityVersion > 0L) {
                val versionText = authorityVersion.toString()
                authorityExpansion["business_state_version"] = versionText
                authorityExpansion["business_updated_at"] = versionText
            }
            expansion = expansion + authorityExpansion
        }
        val session = InteractiveCardOutcomeIndex.outcome(targetId, card)
        if (session != null) {
            val expansionState = expansion["business_state"].orEmpty()
            val expansionVersion = expansion["business_state_version"]?.toLongOrNull()
                ?: expansion["business_updated_at"]?.toLongOrNull()
                ?: 0L
            // The expansion is current if it is strictly newer than the session, or equally new
            // with the same wire state. Example: expansion version 7 with state A against session
            // version 7 with state B is not current, so the session state replaces it.
            val expansionIsCurrent = expansionVersion > session.version ||
                (expansionState == session.state.wireValue && expansionVersion >= session.version)
            if (!expansionIsCurrent) {
                expansion = expansion + BusinessCardBusinessStateResolver.expansion(
                    state = session.state,
                    updatedAt = session.version,
                )
            }
        }
        return expansion
    }

    /**
     * Only the content is available here, so the object name comes from `cachedObjectName()`
     * rather than from a `UiMessage`.
     */
    override fun isMessageViewType(content: MessageContent): Boolean {
        if (content !is JsonMessageContent) return false
        val envelope = content.resolveBusinessCard(content.cachedObjectName())
        // Several providers can be registered, one per presentation. This equality check decides
        // which of them renders a given card.
        return BusinessCardRendererRegistry.presentation(envelope) == presentation
    }

    /**
     * Every `JsonMessageContent` counts as a summary type, whatever presentation it maps to.
     */
    override fun isSummaryType(content: MessageContent): Boolean = content is JsonMessageContent

    override fun getSummarySpannable(context: Context, content: JsonMessageContent): Spannable {
        val objectName = content.cachedObjectName()
        val text = content.resolveBusinessCard(objectName).summary
        return SpannableString(text)
    }

    override fun showSummaryWithName(): Boolean = false

    private fun inflateCard(container: FrameLayout, @LayoutRes layoutRes: Int): View {
        val existingLayout = container.tag as? Int
        // The existing child is reused only when the tag matches the requested layout and it is
        // the sole child. Any other state, including a null tag or extra children, clears the
        // container and inflates afresh.
        if (existingLayout == layoutRes && container.childCount == 1) {
            return container.getChildAt(0)
        }
        val t0 = MessagePerfTrace.now()
        container.removeAllViews()
        // The view is inflated with the container as parent but not attached, so its own root
        // layout params are honored; it is then added as the sole child.
        val child = LayoutInflater.from(container.context).inflate(layoutRes, container, false)
        container.addView(child)
        // Recording the layout id lets the next bind of the same layout in this container skip
        // inflation.
        container.tag = layoutRes
        MessagePerfTrace.since(
            "chat_card_inflate",
            t0,
            "layout=0x${layoutRes.toString(16)}",
        )
        return child
    }

    private fun applyDirectionalCardMaxWidth(container: FrameLayout) {
        // Only portrait, non-centered rows are capped, matching the `WRAP_CONTENT` width chosen in
        // `onCreateMessageContentViewHolder`.
        if (!presentation.showPortrait || presentation.centerInHorizontal) return

        val maxWidth = directionalCardMaxWidthPx(container.resources)
        // A non-positive result leaves all children at their current widths.
        if (maxWidth <= 0) return

        for (index in 0 until container.childCount) {
            val child = container.getChildAt(index)
            val lp = child.layoutParams ?: continue
            // Widths ≤ 0 cover both `MATCH_PARENT` and `WRAP_CONTENT`, so these are forced to the
            // cap, as are widths above it. Example: cap 800, width 1000 → 800; width 600 is kept.
            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT || lp.width > maxWidth || lp.width <= 0) {
                lp.width = maxWidth
                child.layoutParams = lp
            }
            // `TextView` children also get `maxWidth`, so text wraps within the cap.
            if (child is TextView) {
                child.maxWidth = maxWidth
            } else if (child is ViewGroup) {
                val groupLp = child.layoutParams
                // This reads the params already adjusted above, then reassigns them to the child.
                if (groupLp.width == ViewGroup.LayoutParams.MATCH_PARENT || groupLp.width > maxWidth) {
                    groupLp.width = maxWidth
                }
                child.layoutParams = groupLp
            }
        }
    }
}

/** IM 消息摘要（不经 [JsonMessageProvider] 绑定） */
fun messageSummary(raw: String, objectName: String): String =
    BusinessCardRegistry.summary(raw, objectName)
