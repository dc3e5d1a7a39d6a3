/*
 * Turns server responses about a seeker's resume into UI decisions. Contact-detail data and
 * contact quotes become ContactQuoteDecision values, and conversation-create results become
 * ChatCreateDecision values. Each function checks fields in a fixed priority order and replaces
 * blank server text with built-in Chinese defaults. The object holds no mutable state, so its
 * functions can be called in any order.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

import com.solnevan.talent.domain.common.messages.model.ConversationCreateResult
import com.solnevan.talent.domain.recruiter.resume.model.ResumeContactResult
import com.solnevan.talent.domain.recruiter.resume.model.ResumeDetailAction

object SeekerResumeActionPolicy {
    /**
     * Action codes treated as known prerequisite steps; membership checks are exact and
     * case-sensitive.
     */
    private val prerequisiteActions = setOf(
        "complete_company_profile",
        "complete_company_contact",
        "verify_company",
        "publish_job",
        "open_job",
        "upgrade_rights",
        "restore_membership",
    )

    /**
     * Unknown or empty action strings return false.
     */
    fun isKnownPrerequisiteAction(action: String): Boolean = action in prerequisiteActions

    /** 联系方式尚未授权或解锁时返回 null。 */
    fun contactDetailDecision(action: ResumeDetailAction): ContactQuoteDecision? {
        // Returns null only when both checks fail: authorized is not true (false or null) and
        // status is not unlocked. Either one alone is enough to go on.
        if (action.authorized != true && action.status != "unlocked") return null
        val mobile = action.mobile.orEmpty().trim()
        // Call needs both a non-blank trimmed mobile and a positive conversation id; a blank
        // mobile or an id of 0 yields Unavailable instead.
        return if (mobile.isNotBlank() && action.conversationId > 0) {
            ContactQuoteDecision.Call(
                mobile = mobile,
                callTip = action.callTip.orEmpty().ifBlank { "打电话的时候可以告诉对方是在职优汇看到的哦！" },
                conversationId = action.conversationId,
            )
        } else {
            ContactQuoteDecision.Unavailable("联系方式数据不完整，请刷新后重试")
        }
    }

    fun contactQuoteDecision(data: ResumeContactResult): ContactQuoteDecision {
        return when {
            // Branch order matters: action_required wins even when authorized is true, so a
            // response carrying both never yields Call.
            data.status == "action_required" ->
                ContactQuoteDecision.ActionRequired(
                    action = data.action.orEmpty(),
                    title = data.title.orEmpty().ifBlank { "温馨提示" },
                    message = data.message.orEmpty().ifBlank { "当前条件暂未满足，请先完成前置操作。" },
                    buttonTitle = data.buttonTitle.orEmpty().ifBlank { "去处理" },
                    leftButtonTitle = data.leftButtonTitle.orEmpty().ifBlank { "取消" },
                    rightsResolution = data.rightsResolution,
                )

            data.status == "confirm_required" ->
                ContactQuoteDecision.Confirm(
                    message = data.message.orEmpty().ifBlank { "确认获取该求职者的联系权限？" },
                    buttonTitle = data.buttonTitle.orEmpty().ifBlank { "确认获取" },
                )

            // The conversation id comes from contactConversationId, which falls back to the nested
            // conversation when the top-level id is missing or not positive.
            data.authorized == true -> {
                val mobile = data.mobile.orEmpty().trim()
                val conversationId = contactConversationId(data)
                if (mobile.isNotBlank() && conversationId > 0) {
                    ContactQuoteDecision.Call(
                        mobile = mobile,
                        callTip = data.callTip.orEmpty().ifBlank { "打电话的时候可以告诉对方是在职优汇看到的哦！" },
                        conversationId = conversationId,
                    )
                } else {
                    ContactQuoteDecision.Unavailable("联系方式数据不完整，请刷新后重试")
                }
            }

            // Reached only when not authorized; free or ready quotes still yield Confirm, not
            // Call, with their own default text.
            data.isFree == true || data.status == "ready" ->
                ContactQuoteDecision.Confirm(
                    message = data.message.orEmpty().ifBlank { "本次获取不消耗权益，是否继续？" },
                    buttonTitle = data.buttonTitle.orEmpty().ifBlank { "继续" },
                )

            else -> ContactQuoteDecision.Unavailable(data.message.orEmpty().ifBlank { "暂时无法获取联系方式" })
        }
    }

    fun chatCreateDecision(data: ConversationCreateResult): ChatCreateDecision {
        val actionStatus = data.actionStatus
        return when {
            // Either the status or the action code triggers job selection. Jobs with non-positive
            // ids are dropped, so a list holding only such jobs becomes Invalid rather than an
            // empty picker.
            actionStatus == "selection_required" || data.action == "select_job" -> {
                val jobs = data.jobList.orEmpty().filter { it.jobId > 0 }
                if (jobs.isEmpty()) {
                    ChatCreateDecision.Invalid(data.actionMessage.orEmpty().ifBlank { "暂无可选择的在线职位，请刷新后重试" })
                } else {
                    ChatCreateDecision.SelectJob(
                        data.actionMessage.orEmpty().ifBlank { "原关联职位已不可用，请选择其他在线职位继续沟通" },
                        jobs,
                    )
                }
            }

            actionStatus == "confirmation_required" -> {
                // The trimmed reason is required. resume_inactive picks its own default message
                // and any other reason the generic one; server text overrides both.
                val confirmReason = data.confirmReason.orEmpty().trim()
                if (confirmReason.isBlank()) {
                    ChatCreateDecision.Invalid("确认原因缺失，请刷新后重试")
                } else {
                    val defaultMessage = if (confirmReason == "resume_inactive") {
                        "该求职者近期不活跃，是否继续沟通？"
                    } else {
                        "请确认后继续沟通？"
                    }
                    ChatCreateDecision.ConfirmationRequired(
                        reason = confirmReason,
                        title = data.title.orEmpty().ifBlank { "确认开聊" },
                        message = data.actionMessage.orEmpty().ifBlank { defaultMessage },
                        buttonTitle = data.actionButtonTitle.orEmpty().ifBlank { "继续沟通" },
                        leftButtonTitle = data.actionLeftButtonTitle.orEmpty().ifBlank { "取消" },
                    )
                }
            }

            // The action code is passed through unchecked, even when empty.
            actionStatus == "action_required" ->
                ChatCreateDecision.ActionRequired(
                    action = data.action.orEmpty(),
                    title = data.title.orEmpty().ifBlank { "温馨提示" },
                    message = data.actionMessage.orEmpty().ifBlank { "当前条件暂未满足，请先完成前置操作。" },
                    buttonTitle = data.actionButtonTitle.orEmpty().ifBlank { "去处理" },
                    leftButtonTitle = data.actionLeftButtonTitle.orEmpty().ifBlank { "取消" },
                    rightsResolution = data.rightsResolution,
                )

            // Navigate carries no payload; it only confirms that convId is positive and
            // sdkTargetId is non-blank.
            data.convId > 0 && !data.sdkTargetId.isNullOrBlank() -> ChatCreateDecision.Navigate

            else -> ChatCreateDecision.Invalid("会话数据异常，无法进入聊天")
        }
    }

    fun contactConversationId(data: ResumeContactResult): Int {
        // Prefers a positive top-level conversationId, then the nested convId, then 0. For
        // example, conversationId 0 with nested convId 12 returns 12. A non-positive nested id is
        // returned unchanged.
        if ((data.conversationId ?: 0) > 0) return data.conversationId ?: 0
        return data.conversation?.convId ?: 0
    }
}
