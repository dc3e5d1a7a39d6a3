/*
 * Renders an IM chat's file-resume cards, both requests and shared files, into views for the
 * FILE_RESUME target. bind takes one of three paths: a plain aside line when the aside policy asks
 * for it, a rejection receipt for rejected events, or the attached-resume layout. In that layout,
 * shared cards show the file's name, icon and size and open the file by log id, while request
 * cards show a state chip and agree and reject buttons. A button tap records a Processing phase in
 * CardInteractionUiStore under the card scope key and message unique id, redraws the buttons as a
 * disabled hint, then emits the action. The phase is cleared if the emit reports failure, and bind
 * reads the same phase, so a card rebound while processing keeps showing the hint.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.solnevan.talent.R
import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.im.ImCardActions
import com.solnevan.talent.core.im.firstInt
import com.solnevan.talent.core.im.firstNonBlank
import com.solnevan.talent.domain.common.im.card.BusinessCardAsidePolicy
import com.solnevan.talent.domain.common.im.card.BusinessCardBusinessState
import com.solnevan.talent.domain.common.im.card.BusinessCardEvent
import com.solnevan.talent.domain.common.im.card.BusinessCardInteractionPolicy
import com.solnevan.talent.domain.common.im.card.BusinessCardInteractionState
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.CardCopy
import com.solnevan.talent.domain.common.im.card.CardCopyContext
import com.solnevan.talent.domain.common.im.card.CardInteractionUiPhase
import com.solnevan.talent.domain.common.im.card.CardInteractionUiStore
import com.solnevan.talent.domain.common.im.card.ResolvedBusinessCardState
import com.solnevan.talent.domain.common.im.card.event
import com.solnevan.talent.domain.common.im.card.perspectiveDisplayText

import java.util.Locale

import org.json.JSONObject

/**
 * Binds file-resume request and shared cards.
 */
object FileResumeCardBinder : BusinessCardContentBinder {

    /**
     * Only cards routed to the FILE_RESUME render target are handed to this binder.
     */
    override val targets: Set<BusinessCardRenderTarget> =
        setOf(BusinessCardRenderTarget.FILE_RESUME)

    override fun bind(context: BusinessCardBindContext) {
        // Checked before any event handling, so a card the aside policy selects gets only the
        // plain aside text, whatever its event is.
        if (BusinessCardAsidePolicy.shouldRenderAsAside(context.card)) {
            NoticeGenericCardBinder.bindPlainAside(
                context,
                BusinessCardAsidePolicy.asideText(
                    context.card,
                    context.isOutgoing,
                    context.isRecruiterViewer,
                ),
            )
            return
        }

        val snapshot = context.card.snapshot

        // A rejected file-resume event is shown as a rejection receipt card
        if (context.card.event == BusinessCardEvent.FILE_RESUME_REJECTED) {
            bindRejectReceipt(context)
            return
        }

        val view = context.inflate(R.layout.item_attached_resume)
        // Outgoing bubbles sit at the end and incoming ones at the start, and width and background
        // follow the same direction.
        val msgLayout = view.findViewById<LinearLayout>(R.id.lin_msg)
        (msgLayout.layoutParams as? LinearLayout.LayoutParams)?.gravity =
            if (context.isOutgoing) Gravity.END else Gravity.START
        msgLayout.applyDirectionalCardWidth(context.isOutgoing)
        msgLayout.applyDirectionalCardBackground(context.isOutgoing)

        val reviewLayout = view.findViewById<LinearLayout>(R.id.ll_review_resume)
        val selectBtnLayout = view.findViewById<LinearLayout>(R.id.ll_select_btn_resume)
        val tvStatus = view.findViewById<TextView>(R.id.tv_status)
        val tvSubTitle = view.findViewById<TextView>(R.id.tv_subtitle)
        val stateChip = view.findViewById<TextView>(R.id.tv_state_chip)
        val ivLeftIcon = view.findViewById<ImageView>(R.id.iv_left_icon)
        // Shared cards carry the file itself, and every other non-rejected event is handled below
        // as a request.
        val isShared = context.card.event == BusinessCardEvent.FILE_RESUME_SHARED

        // Clearing the background resource first leaves only the attachment icon on the left
        // image.
        ivLeftIcon.setBackgroundResource(0)
        ivLeftIcon.setImageResource(R.mipmap.im_card_attachment)

        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        var content = context.card.perspectiveDisplayText(
            isOutgoing = context.isOutgoing,
            isRecruiterViewer = context.isRecruiterViewer,
        )
        // Fallback order is the perspective text, then the subtitle, then the title; if all are
        // blank the content stays empty.
        if (content.isBlank()) {
            content = context.card.subtitle.ifBlank { context.card.title }
        }
        tvContent.text = content
        val subtitle = fileResumeSubtitle(isShared = isShared, isOutgoing = context.isOutgoing)
        tvSubTitle.text = subtitle
        tvSubTitle.visibility = if (subtitle.isBlank()) View.GONE else View.VISIBLE

        bindSharedFileInfo(view, snapshot, isShared)

        tvStatus.visibility = View.GONE

        // The log id comes from the action envelope params, then from the snapshot, else 0; only a
        // positive id attaches a click handler that opens the file, and otherwise null leaves the
        // row without one.
        val logId = context.card.actionEnvelope.params.firstInt("log_id")
            ?: snapshot.firstInt("log_id")
            ?: 0
        reviewLayout.setOnClickListener(
            if (logId > 0) {
                View.OnClickListener {
                    ImCardActions.emit(ImCardAction.OpenFileResume(logId))
                }
            } else {
                null
            },
        )

        val interactionState = BusinessCardInteractionPolicy.fileResume(
            card = context.card,
            isOutgoing = context.isOutgoing,
            expansion = context.expansion,
            messageUniqueId = context.messageUniqueId,
            authorityScopeKey = context.cardScopeKey,
        )

        // Shared cards stop here with the request header hidden, an empty NONE chip and only the
        // preview row, so the interaction state above plays no part on this path.
        if (isShared) {
            view.findViewById<View>(R.id.ll_request_header).visibility = View.GONE
            CardBindSupport.bindStateChip(stateChip, CardBindSupport.StateChipKind.NONE, "")
            // 已发送附件仅用于打开附件预览。
            reviewLayout.visibility = View.VISIBLE
            selectBtnLayout.visibility = View.GONE
            return
        }

        // 请求卡保留请求样式。
        view.findViewById<View>(R.id.ll_request_header).visibility = View.VISIBLE
        bindFileResumeStateChip(stateChip, interactionState, isShared = false)
        reviewLayout.visibility = View.GONE

        // A card that can no longer be acted on shows its handled label in place of the content,
        // when one exists, and a handled subtitle that is hidden when blank, which is the case for
        // any state other than SHARED or REJECTED.
        if (!interactionState.canInteract) {
            selectBtnLayout.visibility = View.GONE
            val label = fileResumeStatusLabel(
                interactionState = interactionState,
                isOutgoing = context.isOutgoing,
                isRecruiterViewer = context.isRecruiterViewer,
            )
            if (label.isNotBlank()) {
                view.findViewById<TextView>(R.id.tv_content).text = label
            }
            tvSubTitle.text = fileResumeHandledSubtitle(
                interactionState = interactionState,
                isOutgoing = context.isOutgoing,
            )
            tvSubTitle.visibility = if (tvSubTitle.text.isNullOrBlank()) View.GONE else View.VISIBLE
            return
        }

        // This runs after the canInteract check, so a handled state wins over a stored Processing
        // phase.
        if (CardInteractionUiStore.phase(context.cardScopeKey, context.messageUniqueId) ==
            CardInteractionUiPhase.Processing
        ) {
            showProcessing(view, selectBtnLayout, tvStatus, context)
            return
        }

        tvStatus.visibility = View.GONE

        // Buttons appear only when the primary action is a file-resume response; any other primary
        // action leaves the button row hidden.
        if (interactionState.primaryAction is ImCardAction.FileResumeResponse) {
            selectBtnLayout.visibility = View.VISIBLE
            selectBtnLayout.gravity = Gravity.NO_GRAVITY
            val tvAgree = view.findViewById<TextView>(R.id.tv_agree)
            val tvReject = view.findViewById<TextView>(R.id.tv_refuse)
            (tvReject.layoutParams as? LinearLayout.LayoutParams)?.apply {
                width = 0
                weight = 1f
                tvReject.layoutParams = this
            }
            (tvAgree.layoutParams as? LinearLayout.LayoutParams)?.apply {
                width = 0
                weight = 1f
                marginStart = CardBindSupport.dp(8)
                tvAgree.layoutParams = this
            }
            tvAgree.visibility = View.VISIBLE
            tvReject.visibility = View.VISIBLE
            tvAgree.text = "同意"
            tvReject.text = "拒绝"
            tvAgree.isEnabled = true
            tvReject.isEnabled = true
            tvAgree.alpha = 1f
            tvReject.alpha = 1f

            tvAgree.setOnClickListener {
                // The isEnabled check drops taps that arrive after the buttons have been disabled.
                if (tvAgree.isEnabled) {
                    dispatch(
                        context = context,
                        action = interactionState.primaryAction,
                        selectBtnLayout = selectBtnLayout,
                        statusView = tvStatus,
                        bindingRoot = view,
                    )
                }
            }
            tvReject.setOnClickListener {
                if (tvReject.isEnabled) {
                    // Reject dispatches only when the secondary action is also a file-resume
                    // response; otherwise the tap does nothing.
                    val action = interactionState.secondaryAction
                    if (action is ImCardAction.FileResumeResponse) {
                        dispatch(context, action, selectBtnLayout, tvStatus, view)
                    }
                }
            }
            return
        }

        selectBtnLayout.visibility = View.GONE
    }

    /**
     * This turns the button row into a single centered, disabled, 140dp wide agree button showing
     * the store's processing hint. The reject button and both click handlers are removed, so a
     * second tap cannot send the action again.
     */
    private fun showProcessing(
        bindingRoot: View,
        selectBtnLayout: LinearLayout,
        statusView: TextView,
        context: BusinessCardBindContext,
    ) {
        val hint = CardInteractionUiStore.processingHint(
            context.cardScopeKey,
            context.messageUniqueId,
        )
        selectBtnLayout.visibility = View.VISIBLE
        statusView.visibility = View.GONE
        val tvAgree = bindingRoot.findViewById<TextView>(R.id.tv_agree)
        val tvReject = bindingRoot.findViewById<TextView>(R.id.tv_refuse)
        tvAgree.isEnabled = false
        tvReject.isEnabled = false
        tvAgree.alpha = 0.45f
        tvReject.alpha = 0.45f
        val agreeLp = tvAgree.layoutParams as? LinearLayout.LayoutParams
        tvAgree.setOnClickListener(null)
        tvReject.setOnClickListener(null)
        selectBtnLayout.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        agreeLp?.let {
            it.width = CardBindSupport.dp(140)
            it.weight = 0f
            it.marginStart = 0
            tvAgree.layoutParams = it
        }
        tvAgree.text = hint
        tvReject.visibility = View.GONE
    }

    /**
     * The order matters. The phase is marked before the views are redrawn and before the action is
     * emitted, so any bind that happens meanwhile also renders the processing state. A false
     * result from emit clears the phase, so the next bind shows the buttons again instead of a
     * hint that never ends.
     */
    private fun dispatch(
        context: BusinessCardBindContext,
        action: ImCardAction,
        selectBtnLayout: LinearLayout,
        statusView: TextView,
        bindingRoot: View,
    ) {
        CardInteractionUiStore.markProcessing(context.cardScopeKey, context.messageUniqueId)
        showProcessing(bindingRoot, selectBtnLayout, statusView, context)
        val ok = ImCardActions.emit(action)
        if (!ok) {
            CardInteractionUiStore.clear(context.cardScopeKey, context.messageUniqueId)
        }
    }

    /**
     * For SHARED or REJECTED states, this uses the request copy rendered for that state and
     * perspective; it falls back to the policy's status label when there is no resolved state, the
     * state is anything else, or the copy is blank.
     */
    private fun fileResumeStatusLabel(
        interactionState: BusinessCardInteractionState,
        isOutgoing: Boolean,
        isRecruiterViewer: Boolean,
    ): String {
        val state = interactionState.resolvedState?.state ?: return interactionState.statusLabel
        if (state != BusinessCardBusinessState.SHARED && state != BusinessCardBusinessState.REJECTED) {
            return interactionState.statusLabel
        }
        return CardCopy.body(
            "file_resume_requested",
            CardCopyContext.of(
                isOutgoing = isOutgoing,
                isRecruiterViewer = isRecruiterViewer,
                state = state,
            ),
        ).ifBlank { interactionState.statusLabel }
    }

    /**
     * Picks one of four fixed lines, checking isShared before isOutgoing; for example, an incoming
     * request gets the last branch.
     */
    private fun fileResumeSubtitle(
        isShared: Boolean,
        isOutgoing: Boolean,
    ): String = when {
        isShared && isOutgoing -> "已向对方发送附件简历"
        isShared -> "对方已发送附件简历"
        isOutgoing -> "已发送给对方，请耐心等待回复"
        else -> "同意后将选择并发送附件简历"
    }

    /**
     * Request cards hide the file block entirely, and shared cards fill in the name, type icon and
     * size.
     */
    private fun bindSharedFileInfo(
        rootView: View,
        snapshot: JSONObject,
        isShared: Boolean,
    ) {
        val fileInfo = rootView.findViewById<LinearLayout>(R.id.ll_file_resume_info)
        if (!isShared) {
            fileInfo.visibility = View.GONE
            return
        }

        fileInfo.visibility = View.VISIBLE
        fileInfo.setBackgroundResource(0)
        // The first non-blank snapshot key in this order gives the name, and a fixed default label
        // covers a missing name; the icon is chosen from the same name.
        val name = snapshot.firstNonBlank("file_name",
            "filename",
            "attachment_name",
            "resume_file_name",
            "name",
        ).orEmpty().ifBlank { "附件简历" }
        rootView.findViewById<TextView>(R.id.tv_file_name).text = name
        rootView.findViewById<ImageView>(R.id.iv_file_type)
            .setImageResource(CardBindSupport.fileTypeIcon(name))

        val meta = fileResumeMeta(snapshot)
        rootView.findViewById<TextView>(R.id.tv_file_meta).apply {
            text = meta
            visibility = if (meta.isBlank()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Uses the interview-invitation layout with a failure icon on the left and no right icon,
     * aligned by direction like the main card.
     */
    private fun bindRejectReceipt(context: BusinessCardBindContext) {
        val view = context.inflate(R.layout.item_invitation_interview)
        val msgLayout = view.findViewById<LinearLayout>(R.id.ll_msg)
        (msgLayout.layoutParams as? LinearLayout.LayoutParams)?.gravity =
            if (context.isOutgoing) Gravity.END else Gravity.START
        msgLayout.applyDirectionalCardWidth(context.isOutgoing)
        msgLayout.applyDirectionalCardBackground(context.isOutgoing)

        view.findViewById<ImageView>(R.id.iv_left_icon).apply {
            visibility = View.VISIBLE
            setImageResource(R.mipmap.im_card_fail)
        }
        view.findViewById<ImageView>(R.id.iv_right_icon).visibility = View.GONE

        val tvText = view.findViewById<TextView>(R.id.tv_text)
        val content = context.card.perspectiveDisplayText(
            isOutgoing = context.isOutgoing,
            isRecruiterViewer = context.isRecruiterViewer,
        )
        // Blank perspective text falls back to a fixed rejection message.
        tvText.text = if (content.isBlank()) "暂不方便分享附件简历" else content
    }

    /**
     * SHARED, or a shared card, gives an OK chip and REJECTED gives a FAIL chip, with SHARED
     * checked first; any other or missing state gives an empty NONE chip.
     */
    private fun bindFileResumeStateChip(
        chip: TextView,
        interactionState: BusinessCardInteractionState,
        isShared: Boolean,
    ) {
        val state = interactionState.resolvedState?.state
        val (kind, text) = when {
            isShared || state == BusinessCardBusinessState.SHARED ->
                CardBindSupport.StateChipKind.OK to "已发送"
            state == BusinessCardBusinessState.REJECTED ->
                CardBindSupport.StateChipKind.FAIL to "已拒绝"
            else ->
                CardBindSupport.StateChipKind.NONE to ""
        }
        CardBindSupport.bindStateChip(chip, kind, text)
    }

    /**
     * The text depends on both the resolved state and the direction, and any other state yields an
     * empty string, which bind hides.
     */
    private fun fileResumeHandledSubtitle(
        interactionState: BusinessCardInteractionState,
        isOutgoing: Boolean,
    ): String = when (interactionState.resolvedState?.state) {
        BusinessCardBusinessState.SHARED -> if (isOutgoing) {
            "可在下方预览或下载"
        } else {
            "发送成功，静候对方反馈吧"
        }
        BusinessCardBusinessState.REJECTED -> if (isOutgoing) {
            "可稍后再试，或换种方式沟通"
        } else {
            "如有需要可稍后主动发送"
        }
        else -> ""
    }

    /**
     * Ready-made size text keys win. Next, the numeric keys are tried in order: a positive number
     * is formatted, while zero, negatives, blank strings and other types move on to the next key.
     * A non-blank string that is not a positive integer is returned trimmed as it is, for example
     * "0" or "3MB", and {"size":"2048"} gives "2 KB". With nothing usable the result is empty and
     * the meta line is hidden.
     */
    private fun fileResumeMeta(snapshot: JSONObject): String {
        snapshot.firstNonBlank("file_size_text", "size_text", "fileSizeText")?.let { return it }
        listOf("file_size", "size", "fileSize").forEach { key ->
            when (val value = snapshot.opt(key)) {
                is Number -> if (value.toLong() > 0L) return formatFileSize(value.toLong())
                is String -> {
                    val text = value.trim()
                    if (text.isNotBlank()) {
                        val size = text.toLongOrNull()
                        return if (size != null && size > 0L) formatFileSize(size) else text
                    }
                }
            }
        }
        return ""
    }

    /**
     * Below 1024 KB the value is truncated to whole KB with a floor of 1, so 500 bytes gives "1
     * KB" and 1048575 bytes gives "1023 KB". Above that it shows one decimal in MB with a trailing
     * ".0" removed, so 1536000 bytes gives "1.5 MB" and 2097152 gives "2 MB". Locale.US keeps the
     * decimal point a dot.
     */
    private fun formatFileSize(bytes: Long): String {
        val kb = bytes / 1024.0
        if (kb < 1024.0) return "${kb.coerceAtLeast(1.0).toInt()} KB"
        val mb = kb / 1024.0
        return String.format(Locale.US, "%.1f", mb).removeSuffix(".0") + " MB"
    }
}
