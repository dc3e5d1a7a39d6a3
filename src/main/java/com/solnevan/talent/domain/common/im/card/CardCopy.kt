/*
 * Produces display text for chat cards from a static table of templates. resolve builds a
 * CardCopyKey from the event, slot and the context's direction, role and state. lookup scans the
 * table for rows whose non-null dimensions all equal the key and picks the most specific row. fill
 * then substitutes {name}-style placeholders from context.vars and removes any that are left. The
 * row overloads build table entries, with unused dimensions left null as wildcards. noticeCopyTime
 * and formatOperatedAtClock derive a time string, and urgeCopyEvent maps urge codes to event
 * names.
 */
package com.solnevan.talent.domain.common.im.card


/**
 * 会话卡片统一文案入口。
 */
object CardCopy {

    /** 按事件、文案位与上下文查表，并替换模板占位；未命中返回空字符串。 */
    fun resolve(event: String, slot: CardCopySlot, context: CardCopyContext): String {
        // outgoing and role are always concrete in the key, while state may be null. A null state
        // only matches rows without a state. Example: contact_exchange_requested, HINT, outgoing
        // true, SEEKER, state AGREED matches the outgoing SEEKER row (score 6) and the outgoing
        // AGREED row (score 12), so the AGREED row wins.
        val template = lookup(
            CardCopyKey(
                event = event,
                slot = slot,
                outgoing = context.isOutgoing,
                role = context.viewerRole,
                state = context.state
            )
        ) ?: return ""
        // fill only runs on a hit; a miss has already returned an empty string.
        return fill(template, context.vars)
    }

    /** 主文案。 */
    fun body(event: String, context: CardCopyContext): String =
        resolve(event, CardCopySlot.BODY, context)

    /** 微提示（hint）。 */
    fun hint(event: String, context: CardCopyContext): String =
        resolve(event, CardCopySlot.HINT, context)

    /** 补充文案（aside）。 */
    fun aside(event: String, context: CardCopyContext): String =
        resolve(event, CardCopySlot.ASIDE, context)

    /** 卡片底部小字。 */
    fun foot(event: String, context: CardCopyContext): String =
        resolve(event, CardCopySlot.FOOT, context)

    /** 气泡候选文案（chip）。 */
    fun chip(event: String, context: CardCopyContext): String =
        resolve(event, CardCopySlot.CHIP, context)
}

// 卡片文案表：按事件、槽位、方向、角色、状态查找模板，再填入占位。

private val CARD_COPY_TABLE: List<Pair<CardCopyKey, String>> = listOf(
    // ──── contact_exchange_requested ────
    row("contact_exchange_requested", CardCopySlot.BODY, true, "我申请与对方交换{label}"),
    row("contact_exchange_requested", CardCopySlot.BODY, false, "{name}申请与我交换{label}"),
    row("contact_exchange_requested", CardCopySlot.HINT, true, CardCopyRole.RECRUITER, "可先介绍岗位，耐心等对方同意"),
    row("contact_exchange_requested", CardCopySlot.HINT, true, CardCopyRole.SEEKER, "可先介绍自己，耐心等对方同意"),
    row("contact_exchange_requested", CardCopySlot.HINT, false, "接受后双方可见对方{label}"),
    row("contact_exchange_requested", CardCopySlot.HINT, true, BusinessCardBusinessState.AGREED, "对方已接受我的申请"),
    row("contact_exchange_requested", CardCopySlot.HINT, false, BusinessCardBusinessState.AGREED, "我已接受该申请"),
    row("contact_exchange_requested", CardCopySlot.HINT, true, BusinessCardBusinessState.ACCEPTED, "对方已接受我的申请"),
    row("contact_exchange_requested", CardCopySlot.HINT, false, BusinessCardBusinessState.ACCEPTED, "我已接受该申请"),
    row("contact_exchange_requested", CardCopySlot.HINT, true, BusinessCardBusinessState.REJECTED, "对方已拒绝该申请"),
    row("contact_exchange_requested", CardCopySlot.HINT, false, BusinessCardBusinessState.REJECTED, "我已拒绝该申请"),
    row("contact_exchange_requested", CardCopySlot.HINT, true, BusinessCardBusinessState.WITHDRAWN, "我已撤回该申请"),
    row("contact_exchange_requested", CardCopySlot.HINT, false, BusinessCardBusinessState.WITHDRAWN, "对方已撤回该申请"),
    row("contact_exchange_requested", CardCopySlot.HINT, true, BusinessCardBusinessState.EXPIRED, "申请已过期，重新发起就能继续交换"),
    row("contact_exchange_requested", CardCopySlot.HINT, false, BusinessCardBusinessState.EXPIRED, "申请已过期，双方都可重新发起，继续交换吧"),
    // ──── contact_exchange_completed ────
    row("contact_exchange_completed", CardCopySlot.BODY, true, "我的{label}已交给对方"),
    row("contact_exchange_completed", CardCopySlot.BODY, false, "这是我的{label}"),
    row("contact_exchange_completed", CardCopySlot.FOOT, true, "已向对方展示我的{label}"),
    row("contact_exchange_completed", CardCopySlot.CHIP, false, "来自{name}"),
    // ──── file_resume_* ────
    row("file_resume_requested", CardCopySlot.BODY, true, "我向对方索要一份附件简历"),
    row("file_resume_requested", CardCopySlot.BODY, false, "对方想索要一份附件简历，我是否同意"),
    row("file_resume_requested", CardCopySlot.BODY, true, BusinessCardBusinessState.SHARED, "对方已发送附件简历"),
    row("file_resume_requested", CardCopySlot.BODY, false, BusinessCardBusinessState.SHARED, "我已发送附件简历"),
    row("file_resume_requested", CardCopySlot.BODY, true, BusinessCardBusinessState.REJECTED, "对方暂不方便分享附件简历"),
    row("file_resume_requested", CardCopySlot.BODY, false, BusinessCardBusinessState.REJECTED, "我已选择暂不分享附件简历"),
    row("file_resume_rejected", CardCopySlot.BODY, true, "我已选择暂不分享附件简历"),
    row("file_resume_rejected", CardCopySlot.BODY, false, "对方暂不方便分享附件简历"),
    row("file_resume_shared", CardCopySlot.BODY, true, "我已发送附件简历"),
    row("file_resume_shared", CardCopySlot.BODY, false, "对方已发送附件简历"),
    // ──── interview / offer 卡体 ────
    row("interview_invitation_sent", CardCopySlot.BODY, true, "我向对方发起面试邀请{job}"),
    row("interview_invitation_sent", CardCopySlot.BODY, false, "对方向我发起面试邀请{job}"),
    row("interview_invitation_sent", CardCopySlot.BODY, true, BusinessCardBusinessState.ACCEPTED, "对方已接受我的面试邀请"),
    row("interview_invitation_sent", CardCopySlot.BODY, false, BusinessCardBusinessState.ACCEPTED, "我已接受对方的面试邀请"),
    row("interview_invitation_sent", CardCopySlot.BODY, true, BusinessCardBusinessState.AGREED, "对方已接受我的面试邀请"),
    row("interview_invitation_sent", CardCopySlot.BODY, false, BusinessCardBusinessState.AGREED, "我已接受对方的面试邀请"),
    row("interview_invitation_sent", CardCopySlot.BODY, true, BusinessCardBusinessState.REJECTED, "对方暂不方便接受本次面试邀请"),
    row("interview_invitation_sent", CardCopySlot.BODY, false, BusinessCardBusinessState.REJECTED, "我已选择暂不接受本次面试邀请"),
    row("interview_application_sent", CardCopySlot.BODY, true, "我申请面试{job}"),
    row("interview_application_sent", CardCopySlot.BODY, false, "对方向我申请面试{job}"),
    row("interview_application_sent", CardCopySlot.BODY, true, BusinessCardBusinessState.ACCEPTED, "对方已同意我的面试申请"),
    row("interview_application_sent", CardCopySlot.BODY, false, BusinessCardBusinessState.ACCEPTED, "我已同意对方的面试申请"),
    row("interview_application_sent", CardCopySlot.BODY, true, BusinessCardBusinessState.AGREED, "对方已同意我的面试申请"),
    row("interview_application_sent", CardCopySlot.BODY, false, BusinessCardBusinessState.AGREED, "我已同意对方的面试申请"),
    row("interview_application_sent", CardCopySlot.BODY, true, BusinessCardBusinessState.REJECTED, "对方暂不方便同意本次面试申请"),
    row("interview_application_sent", CardCopySlot.BODY, false, BusinessCardBusinessState.REJECTED, "我已选择暂不同意本次面试申请"),
    row("interview_invitation_accepted", CardCopySlot.BODY, true, "我已接受对方的面试邀请"),
    row("interview_invitation_accepted", CardCopySlot.BODY, false, "对方已接受我的面试邀请"),
    row("interview_invitation_rejected", CardCopySlot.BODY, true, "我已选择暂不接受本次面试邀请"),
    row("interview_invitation_rejected", CardCopySlot.BODY, false, "对方暂不方便接受本次面试邀请"),
    row("interview_rescheduled", CardCopySlot.BODY, true, "我修改了面试安排，等待对方确认"),
    row("interview_rescheduled", CardCopySlot.BODY, false, "对方修改了面试安排，请我重新确认"),
    row("interview_cancelled", CardCopySlot.BODY, true, "我取消了面试{reason}"),
    row("interview_cancelled", CardCopySlot.BODY, false, "对方取消了面试{reason}"),
    row("interview_result_sent", CardCopySlot.BODY, true, "我发送了面试结果"),
    row("interview_result_sent", CardCopySlot.BODY, false, "对方发送了面试结果"),
    row("offer_invitation_sent", CardCopySlot.BODY, true, "我向对方发起了录用邀约，等待对方接受"),
    row("offer_invitation_sent", CardCopySlot.BODY, false, "对方向我发起了录用邀约，等待我的接受"),
    row("offer_invitation_sent", CardCopySlot.BODY, true, BusinessCardBusinessState.ACCEPTED, "对方已接受我的录用邀约"),
    row("offer_invitation_sent", CardCopySlot.BODY, false, BusinessCardBusinessState.ACCEPTED, "我已接受对方的录用邀约"),
    row("offer_invitation_sent", CardCopySlot.BODY, true, BusinessCardBusinessState.AGREED, "对方已接受我的录用邀约"),
    row("offer_invitation_sent", CardCopySlot.BODY, false, BusinessCardBusinessState.AGREED, "我已接受对方的录用邀约"),
    row("offer_invitation_sent", CardCopySlot.BODY, true, BusinessCardBusinessState.REJECTED, "对方暂不方便接受本次录用邀约"),
    row("offer_invitation_sent", CardCopySlot.BODY, false, BusinessCardBusinessState.REJECTED, "我已选择暂不接受本次录用邀约"),
    row("offer_invitation_accepted", CardCopySlot.BODY, true, "我已接受对方的录用邀约"),
    row("offer_invitation_accepted", CardCopySlot.BODY, false, "对方已接受我的录用邀约"),
    row("offer_invitation_rejected", CardCopySlot.BODY, true, "我已选择暂不接受本次录用邀约"),
    row("offer_invitation_rejected", CardCopySlot.BODY, false, "对方暂不方便接受本次录用邀约"),
    // ──── 简历轻条 ────
    row("resume_downloaded", CardCopySlot.ASIDE, true, "您下载了对方的简历"),
    row("resume_downloaded", CardCopySlot.ASIDE, false, "对方下载了您的简历"),
    row("resume_shared_for_chat", CardCopySlot.ASIDE, true, "您的简历已提供给对方，期待进一步沟通"),
    row("resume_shared_for_chat", CardCopySlot.ASIDE, false, "您正在与求职者沟通，以下是对方的简历"),
    // ──── interview_accepted / rejected 轻条 ────
    row("interview_accepted", CardCopySlot.ASIDE, true, "您已于 {time} 接受面试邀请"),
    row("interview_accepted", CardCopySlot.ASIDE, false, "对方已于 {time} 接受面试邀请"),
    row("interview_accepted", CardCopySlot.ASIDE, true, CardCopyRole.RECRUITER, "您已于 {time} 同意面试申请"),
    row("interview_accepted", CardCopySlot.ASIDE, false, CardCopyRole.SEEKER, "对方已于 {time} 同意面试申请"),
    row("interview_rejected", CardCopySlot.ASIDE, true, "您已于 {time} 拒绝面试邀请"),
    row("interview_rejected", CardCopySlot.ASIDE, false, "对方已于 {time} 拒绝面试邀请"),
    row("interview_rejected", CardCopySlot.ASIDE, true, CardCopyRole.RECRUITER, "您已于 {time} 拒绝面试申请"),
    row("interview_rejected", CardCopySlot.ASIDE, false, CardCopyRole.SEEKER, "对方已于 {time} 拒绝面试申请"),
    // ──── offer_accepted / rejected 轻条 ────
    row("offer_accepted", CardCopySlot.ASIDE, true, "您已于 {time} 接受录用邀约"),
    row("offer_accepted", CardCopySlot.ASIDE, false, "对方已于 {time} 接受录用邀约"),
    row("offer_rejected", CardCopySlot.ASIDE, true, "您已于 {time} 拒绝录用邀约"),
    row("offer_rejected", CardCopySlot.ASIDE, false, "对方已于 {time} 拒绝录用邀约"),
    // ──── message_recalled ────
    row("message_recalled", CardCopySlot.ASIDE, true, "您撤回了一条消息"),
    row("message_recalled", CardCopySlot.ASIDE, false, "对方撤回了一条消息"),
    // ──── 申请事件轻条（contact / file / interested） ────
    row("contact_exchange_requested", CardCopySlot.ASIDE, true, "您已向对方申请交换{label}"),
    row("contact_exchange_requested", CardCopySlot.ASIDE, false, "{name}向您申请交换{label}"),
    row("file_resume_requested", CardCopySlot.ASIDE, true, "您已向对方索要一份附件简历"),
    row("file_resume_requested", CardCopySlot.ASIDE, false, "对方向您索要一份附件简历"),
    row("file_resume_rejected", CardCopySlot.ASIDE, true, "您已选择暂不分享附件简历"),
    row("file_resume_rejected", CardCopySlot.ASIDE, false, "对方暂不方便分享附件简历"),
    row("interested", CardCopySlot.ASIDE, true, "您向对方表达了兴趣"),
    row("interested", CardCopySlot.ASIDE, false, "对方对您感兴趣"),
    // ──── urge_* 灰字 ────
    row("urge_prompt", CardCopySlot.ASIDE, "长时间没有回复，可以尝试"),
    row("urge_in_progress", CardCopySlot.ASIDE, "正在催{name}，请等待接听"),
    row("urge_connected", CardCopySlot.ASIDE, "催一催已送达，对方已接听电话提醒，请耐心等待回复。"),
    row("urge_missed", CardCopySlot.ASIDE, "电话未接通，对方上线后会看到提醒。"),
    row("urge_received", CardCopySlot.ASIDE, "对方催了一下您，请及时处理！"),
)

/** 构建单行条目 */
private fun row(
    event: String,
    slot: CardCopySlot,
    template: String,
    outgoing: Boolean? = null,
    role: CardCopyRole? = null,
    state: BusinessCardBusinessState? = null,
): Pair<CardCopyKey, String> {
    // A null outgoing, role or state on a row makes that dimension match anything in lookup. For
    // example, the urge rows use this base form and so apply to both directions.
    val key = CardCopyKey(event = event, slot = slot, outgoing = outgoing, role = role, state = state)
    // The key/template pair goes straight into CARD_COPY_TABLE. The row's position in the table
    // matters when two hits tie on specificity.
    return key to template
}

/** outgoing 二态省略写法 */
private fun row(event: String, slot: CardCopySlot, outgoing: Boolean, template: String): Pair<CardCopyKey, String> =
    row(event, slot, template, outgoing = outgoing)

/** 按 role 切 */
private fun row(
    event: String,
    slot: CardCopySlot,
    outgoing: Boolean,
    role: CardCopyRole,
    template: String,
): Pair<CardCopyKey, String> = row(event, slot, template, outgoing = outgoing, role = role)

/** 按 state 切 */
private fun row(
    event: String,
    slot: CardCopySlot,
    outgoing: Boolean,
    state: BusinessCardBusinessState,
    template: String,
): Pair<CardCopyKey, String> = row(event, slot, template, outgoing = outgoing, state = state)

/**
 * 查文案：条目中为 null 的维度不参与匹配；命中多行时取最具体的一行
 * （state 记 8、outgoing 记 4、role 记 2，分数相同取靠前者）。
 */
internal fun lookup(key: CardCopyKey): String? {
    // Walks the whole table on every call and keeps every row that fits. Exact equality is
    // required for event and slot; the other three dimensions match when the row's value is null
    // or equal to the key's.
    val hits = CARD_COPY_TABLE.filter { (k, _) ->
        k.event == key.event &&
            k.slot == key.slot &&
            (k.outgoing == null || k.outgoing == key.outgoing) &&
            (k.role == null || k.role == key.role) &&
            (k.state == null || k.state == key.state)
    }
    // Because of this early return, maxByOrNull below always has at least one row.
    if (hits.isEmpty()) return null
    // The weights keep state first: 8 outranks outgoing plus role (4 + 2 = 6), so a matching state
    // row beats any row without one. maxByOrNull keeps the first maximal element, so ties go to
    // the earlier row. Example: interview_accepted, ASIDE, outgoing true, RECRUITER scores 4 on
    // the plain row and 6 on the RECRUITER row, so the role row wins. With SEEKER, only the plain
    // row matches.
    val best = hits.maxByOrNull { (k, _) ->
        val specificity = (if (k.outgoing != null) 4 else 0) +
            (if (k.role != null) 2 else 0) +
            (if (k.state != null) 8 else 0)
        specificity
    }
    return best?.second
}

/**
 * 取通知文案里的时间：优先 operatedAt 的 HH:mm，其次 snapshotTime，
 * 再取 message 内「已于 …」后的文字，均无则为空串。
 */
fun noticeCopyTime(message: String, snapshotTime: String = "", operatedAt: Long = 0L): String {
    // The default operatedAt of 0 formats to an empty string, so control falls through to
    // snapshotTime.
    formatOperatedAtClock(operatedAt).ifBlank { null }?.let { return it }
    // Surrounding whitespace is trimmed from snapshotTime, and a value that is only whitespace
    // counts as absent.
    snapshotTime.trim().ifBlank { null }?.let { return it }
    // Captures the first run of non-whitespace after the marker text, with any spaces between them
    // allowed. For example, marker followed by " 09:15 …" yields "09:15". Without a match the
    // result is an empty string.
    return Regex("已于\\s*(\\S+)").find(message)?.groupValues?.getOrNull(1).orEmpty()
}

/** 时间戳（秒或毫秒）→ 本地时区 HH:mm；非正数返回空串 */
fun formatOperatedAtClock(operatedAt: Long): String {
    // Zero and negative values mean no time was given.
    if (operatedAt <= 0L) return ""
    // Values up to 1_000_000_000_000 are treated as seconds and scaled. For example, 1_700_000_000
    // becomes 1_700_000_000_000 ms, while a value above the threshold is used as milliseconds
    // unchanged.
    val millis = if (operatedAt <= 1_000_000_000_000L) operatedAt * 1000L else operatedAt
    // Calendar.getInstance() uses the device's default time zone, so the same timestamp can show
    // different clock times on different devices.
    val cal = java.util.Calendar.getInstance().apply { timeInMillis = millis }
    // Locale.US keeps the digits ASCII whatever the device locale is, and %02d pads to two digits.
    // For example, 9:05 becomes "09:05".
    return String.format(
        java.util.Locale.US,
        "%02d:%02d",
        cal.get(java.util.Calendar.HOUR_OF_DAY),
        cal.get(java.util.Calendar.MINUTE),
    )
}

/** urge_type 1 正在催 / 2 已接听 / 3 未接听 / 4 被催处理 */
fun urgeCopyEvent(urgeType: String): String = when (urgeType) {
    "1" -> "urge_in_progress"
    "2" -> "urge_connected"
    "3" -> "urge_missed"
    "4" -> "urge_received"
    else -> "urge_prompt"
}

/**
 * 把占位机械替换（{name}/{job}/{time}/{label}/{reason}），未填占位一律替换为空串。
 */
internal fun fill(template: String, vars: Map<String, String>): String {
    // Each entry replaces every literal "{key}" occurrence in map iteration order. Values are
    // inserted as they are, so a value that itself contains a {placeholder} can be substituted by
    // a later entry or removed by the cleanup.
    var out = template
    for ((k, v) in vars) {
        out = out.replace("{$k}", v)
    }
    // 未填占位替换为空串——只清理 {xxx}，不动字面
    out = Regex("\\{[a-zA-Z_]+\\}").replace(out, "")
    // The cleanup pattern only accepts ASCII letters and underscores between the braces. For
    // example, an unfilled "{job}" becomes empty, while "{1}" or "{a-b}" stay in the output.
    return out
}
