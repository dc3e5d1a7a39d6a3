/*
 * Builds and binds the views of business cards in a chat message list. The CardBindSupport object
 * holds stateless helpers: dp conversion, chat-time formatting, gender and state-chip binding, tag
 * views packed into one row, contact-snapshot selection, and a programmatic generic card assembled
 * from a BusinessCardEnvelope. Its only shared state is a process-wide key set, so each message
 * emits the urge-status check action at most once. The top-level functions size and align card
 * containers against the avatar columns and reset item chrome before a recycled row is bound. They
 * also set card backgrounds, load circle-cropped images with Coil, and turn a tapped Uri into an
 * ImInformationStreamAction.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.Coil
import coil.request.ImageRequest
import com.solnevan.talent.R
import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.im.ImCardActions
import com.solnevan.talent.core.im.cardInitiatorPerspective
import com.solnevan.talent.core.im.firstNonBlank
import com.solnevan.talent.core.im.formatJobCardTimeLine
import com.solnevan.talent.core.im.formatResumeCardTimeLine
import com.solnevan.talent.core.im.jsonObjectOrString
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.im.card.BusinessCardEnvelope
import io.rong.imlib.RongIMClient
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import android.net.Uri
import android.widget.FrameLayout
import coil.transform.CircleCropTransformation
import com.solnevan.talent.core.im.ImInformationStreamAction

/**
 * Helpers size and measure with Resources.getSystem() rather than a passed Context, so dp and
 * screenWidth follow the device's system display metrics and ignore any per-context configuration.
 */
object CardBindSupport {

    /**
     * Truncates toward zero rather than rounding; at density 2.75, dp(5) is 13.75, which becomes
     * 13 px.
     */
    fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density).toInt()
    fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    /**
     * Returns an empty string when the client reports no user or when getInstance throws; callers
     * pass the result to cardInitiatorPerspective.
     */
    fun currentImUserId(): String = runCatching { RongIMClient.getInstance().currentUserId ?: "" }.getOrDefault("")

    /**
     * Input that is null, blank or not an integer yields an empty string instead of throwing;
     * surrounding whitespace is trimmed before parsing.
     */
    fun formatChatTime(startRaw: String?): String {
        startRaw?.trim()?.toLongOrNull()?.let { return formatChatTime(it) }
        return ""
    }

    /**
     * Zero and negative timestamps return an empty string; for example, 1700000000 is below the
     * threshold and is formatted as 1700000000000 ms.
     */
    fun formatChatTime(timestamp: Long): String {
        if (timestamp <= 0L) return ""
        // Values below 1e12 are treated as seconds and converted to milliseconds
        val target = if (timestamp < 1_000_000_000_000L) timestamp * 1000 else timestamp
        // Any exception from DateFormatter is swallowed and yields an empty string.
        return runCatching { DateFormatter.format("MM月dd日 HH:mm", target) }.getOrDefault("")
    }

    /**
     * Prefers ready-made text under two keys, checked through firstNonBlank. Otherwise it passes
     * the positive numeric deadline field to DateFormatter.formatSeconds with a year-month-day
     * pattern. A missing or non-positive value gives an empty string.
     */
    fun partTimeRecruitDeadline(payload: JSONObject): String = payload.firstNonBlank("parttime_recruit_deadline_text",
        "part_time_end_time_cn",
    ) ?: payload.optLong("parttime_recruit_deadline_at", 0L)
        .takeIf { it > 0L }
        ?.let { DateFormatter.formatSeconds("yyyy-MM-dd", it) }
        .orEmpty()

    /**
     * The perspective is derived from the initiator id and the live IM user id, so the same card
     * can read differently for each side of the chat.
     */
    fun resumeCardTimeLine(timePrefix: String, jobName: String, initiatorSdkUserId: String?): String =
        formatResumeCardTimeLine(timePrefix, cardInitiatorPerspective(initiatorSdkUserId, currentImUserId()), jobName)

    /**
     * Same perspective resolution as resumeCardTimeLine; extraStr is forwarded unchanged to
     * formatJobCardTimeLine.
     */
    fun jobCardTimeLine(
        timePrefix: String,
        initiatorSdkUserId: String?,
        extraStr: String,
    ): String = formatJobCardTimeLine(
        timePrefix,
        cardInitiatorPerspective(initiatorSdkUserId, currentImUserId()),
        extraStr,
    )

    /**
     * Only 1 and 2 show an icon; every other value, including 0, hides it.
     */
    fun bindGenderIcon(icon: ImageView, gender: Int) {
        when (gender) {
            1 -> {
                icon.visibility = View.VISIBLE
                // Resource id 0 removes any background, so only the gender mipmap is drawn.
                icon.setBackgroundResource(0)
                icon.setImageResource(R.mipmap.im_card_gender_male)
            }
            2 -> {
                icon.visibility = View.VISIBLE
                icon.setBackgroundResource(0)
                icon.setImageResource(R.mipmap.im_card_gender_female)
            }
            else -> icon.visibility = View.GONE
        }
    }

    /**
     * The whole row is hidden when the company name is blank, whatever the job or duration holds.
     */
    fun bindWorkExperienceRow(view: View, workExp: JSONObject?, showDuration: Boolean) {
        val linWorked = view.findViewById<LinearLayout>(R.id.lin_worked)
        val company = workExp?.let { it.firstNonBlank("company_name") }.orEmpty()
        if (company.isBlank()) {
            linWorked.visibility = View.GONE
            return
        }
        linWorked.visibility = View.VISIBLE
        val job = workExp?.let { it.firstNonBlank("jobs") }.orEmpty()
        view.findViewById<TextView>(R.id.tvt_worked_company).text = "$company · $job"
        // When showDuration is false the year TextView is left as it is.
        if (showDuration) {
            val duration = workExp?.let { it.firstNonBlank("work_duration") }.orEmpty()
            // The separator is prefixed only when a duration exists, so a blank duration leaves
            // the year view empty.
            view.findViewById<TextView>(R.id.tvt_worked_year).text =
                if (duration.isBlank()) "" else " · $duration"
        }
    }

    /**
     * Grey pill tag with a 5dp right margin; cardView feeds these into fillTagsSingleLine.
     */
    fun tagView(context: Context, text: String): TextView {
        return TextView(context).apply {
            this.text = text
            textSize = 12f
            setTextColor(context.getColor(R.color.im_text_sub))
            setBackgroundResource(R.drawable.shape_bg_normal_tag)
            setPadding(dp(8), dp(4), dp(8), dp(4))
            includeFontPadding = false
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply { rightMargin = dp(5) }
        }
    }

    /**
     * Tighter variant of tagView: 4dp side padding, no vertical padding, a centred 20dp minimum
     * height and margins on both the right and the bottom.
     */
    fun jobTagView(context: Context, text: String): TextView {
        return TextView(context).apply {
            this.text = text
            textSize = 12f
            setTextColor(context.getColor(R.color.im_text_sub))
            setBackgroundResource(R.drawable.bg_im_job_tag)
            setPadding(dp(4), dp(0), dp(4), dp(0))
            includeFontPadding = false
            minHeight = dp(20)
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                rightMargin = dp(4)
                bottomMargin = dp(4)
            }
        }
    }

    /**
     * Kind NONE or blank text hides the chip. Each other kind pairs one background drawable with
     * one text colour.
     */
    fun bindStateChip(view: TextView, kind: StateChipKind, text: String) {
        if (kind == StateChipKind.NONE || text.isBlank()) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        view.text = text
        val colors = view.context
        when (kind) {
            StateChipKind.WAIT -> {
                view.setBackgroundResource(R.drawable.bg_im_state_chip_wait)
                view.setTextColor(colors.getColor(R.color.im_primary))
            }
            StateChipKind.OK -> {
                view.setBackgroundResource(R.drawable.bg_im_state_chip_ok)
                view.setTextColor(colors.getColor(R.color.im_state_chip_ok_text))
            }
            StateChipKind.FAIL -> {
                view.setBackgroundResource(R.drawable.bg_im_state_chip_fail)
                view.setTextColor(colors.getColor(R.color.im_state_chip_fail_text))
            }
            StateChipKind.MUTED -> {
                view.setBackgroundResource(R.drawable.bg_im_state_chip)
                view.setTextColor(colors.getColor(R.color.im_text_placeholder))
            }
            // Listed so the when covers every constant; the early return above already handles
            // NONE.
            StateChipKind.NONE -> Unit
        }
    }

    /**
     * Takes the text after the last dot and lowercases it, so a name without a dot maps to the
     * attachment icon. For example, "Report.PDF" maps to the pdf icon, while "a.tar.gz" yields
     * "gz" and the attachment icon.
     */
    fun fileTypeIcon(fileName: String): Int {
        val ext = fileName.substringAfterLast('.', "").lowercase()
        return when (ext) {
            "pdf" -> R.mipmap.im_file_pdf
            "doc", "docx" -> R.mipmap.im_file_docx
            "jpg", "jpeg", "png", "gif", "webp" -> R.mipmap.im_file_image
            else -> R.mipmap.im_card_attachment
        }
    }

    /**
     * Highlighted tag styled with the badge colour and 2dp vertical padding; unlike tagView it
     * keeps the default font padding.
     */
    fun hotTagView(context: Context, text: String): TextView {
        return TextView(context).apply {
            this.text = text
            textSize = 12f
            setTextColor(context.getColor(R.color.im_job_type_badge_text))
            setBackgroundResource(R.drawable.bg_im_part_time_hot_tag)
            setPadding(dp(8), dp(2), dp(8), dp(2))
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply { rightMargin = dp(6) }
        }
    }

    /**
     * Measures each tag unconstrained and charges its width plus an 8dp allowance. It stops at the
     * first tag that would overflow, so later and narrower tags are never tried. The first tag is
     * always added, even when it is wider than maxWidth. Example: maxWidth 300 and tags of 120,
     * 100 and 90 px give costs of 128, then 236, then 334, which exceeds 300, so two tags are
     * shown.
     */
    fun fillTagsSingleLine(container: LinearLayout, views: List<View>, maxWidth: Int) {
        container.removeAllViews()
        container.visibility = View.VISIBLE
        var used = 0
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        for (view in views) {
            view.measure(spec, spec)
            val w = view.measuredWidth + dp(8)
            if (used + w > maxWidth && container.childCount > 0) break
            container.addView(view)
            used += w
        }
        // An empty list, or no tags added, hides the container instead of leaving an empty row.
        if (container.childCount == 0) {
            container.visibility = View.GONE
        }
    }

    /**
     * A null payload gives null. For owner_role "self" or "peer" the matching snapshot is used,
     * and the payload itself when jsonObjectOrString returns null. For any other role, a payload
     * already carrying one of the contact keys is used directly. Otherwise the snapshot is chosen
     * by direction: self for outgoing, peer for incoming, again falling back to the payload.
     */
    fun contactSnapshotFor(payload: JSONObject?, isOutgoing: Boolean): JSONObject? {
        payload ?: return null
        return when (payload.optString("owner_role")) {
            "self" -> payload.jsonObjectOrString("self_snapshot") ?: payload
            "peer" -> payload.jsonObjectOrString("peer_snapshot") ?: payload
            else -> {
                val hasContact = !payload.firstNonBlank("phone",
                    "telephone",
                    "mobile",
                    "wechat",
                    "weixin",
                    "value",
                ).isNullOrBlank()
                when {
                    hasContact -> payload
                    isOutgoing -> payload.jsonObjectOrString("self_snapshot")
                    else -> payload.jsonObjectOrString("peer_snapshot")
                } ?: payload
            }
        }
    }

    /**
     * A concurrent set shared by all threads and bindings. Nothing in this object removes keys, so
     * a key stays for the life of the process.
     */
    private val urgeStatusCheckedMessageKeys = ConcurrentHashMap.newKeySet<String>()

    /**
     * The key comes from the unique id if it is non-blank, else a positive message id, else a
     * positive sent time; with none of these the method returns without emitting. For example, a
     * blank unique id with messageId 42 gives the key "42".
     */
    fun emitUrgeStatusCheckOnce(messageUniqueId: String, messageId: Int, sentTime: Long) {
        val key = messageUniqueId.takeIf { it.isNotBlank() }
            ?: messageId.takeIf { it > 0 }?.toString()
            ?: sentTime.takeIf { it > 0L }?.toString()
            ?: return
        // add returns true only for the first insertion, so rebinding the same message, even from
        // several threads, emits CheckUrgeStatus once.
        if (urgeStatusCheckedMessageKeys.add(key)) {
            ImCardActions.emit(ImCardAction.CheckUrgeStatus)
        }
    }

    /**
     * Plain centred summary text with no background, used for notice-style cards.
     */
    fun noticeView(context: Context, card: BusinessCardEnvelope): View {
        return TextView(context).apply {
            text = card.summary
            textSize = 12f
            setTextColor(context.getColor(R.color.im_text_sub))
            gravity = Gravity.CENTER
            setPadding(dp(12), dp(6), dp(12), dp(6))
        }
    }

    /**
     * Assembles a generic card in code: a rounded bordered container, a top row with a 28dp icon
     * and a weighted text column, and an optional full-width action at the bottom.
     */
    fun cardView(context: Context, card: BusinessCardEnvelope): View {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = rounded(context.getColor(R.color.im_bg_card), dp(10), context.getColor(R.color.im_interaction_card_border))
            setPadding(dp(14), dp(14), dp(14), dp(14))
        }

        root.addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.TOP

            addView(ImageView(context).apply {
                val size = dp(28)
                scaleType = ImageView.ScaleType.FIT_CENTER
                layoutParams = LinearLayout.LayoutParams(size, size).apply {
                    topMargin = dp(1)
                    rightMargin = dp(10)
                }
                // A blank iconUrl shows the built-in system icon; otherwise Coil loads the URL
                // asynchronously into this ImageView with no placeholder.
                if (card.iconUrl.isNotBlank()) {
                    Coil.imageLoader(getContext())
                        .enqueue(ImageRequest.Builder(getContext()).data(card.iconUrl).target(this).build())
                } else {
                    setImageResource(R.mipmap.im_card_system)
                }
            })

            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // Zero width with weight 1 makes the text column take whatever width remains after
                // the icon and its margin.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)

                addView(TextView(context).apply {
                    // A blank title is replaced by a fixed default title; at most two lines are
                    // shown.
                    text = card.title.ifBlank { "消息" }
                    textSize = 15f
                    typeface = Typeface.DEFAULT_BOLD
                    includeFontPadding = false
                    setLineSpacing(dp(2).toFloat(), 1f)
                    setTextColor(context.getColor(R.color.im_text_main))
                    maxLines = 2
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                    )
                })

                (card.body.ifBlank { card.subtitle }.takeIf { it != card.title && it.isNotBlank() })?.let { text ->
                    addView(TextView(context).apply {
                        // Added only when the body, or the subtitle if the body is blank, is
                        // non-blank and differs from the title. A blank body whose subtitle equals
                        // the title therefore adds no second line.
                        this.text = text
                        textSize = 13f
                        includeFontPadding = false
                        setLineSpacing(dp(3).toFloat(), 1f)
                        setTextColor(context.getColor(R.color.im_text_sub))
                        maxLines = 4
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                        ).apply { topMargin = dp(6) }
                    })
                }

                if (card.tags.isNotEmpty()) {
                    val tagRow = LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                        ).apply { topMargin = dp(10) }
                    }
                    // The tag width budget is screen width minus 96dp and does not use
                    // directionalCardMaxWidthPx.
                    fillTagsSingleLine(
                        tagRow,
                        card.tags.map { tagView(context, it) },
                        screenWidth() - dp(96),
                    )
                    addView(tagRow)
                }
            })
        })

        // The button appears only for a non-blank label; no click listener is attached here.
        if (card.actionLabel.isNotBlank()) {
            root.addView(fullWidthAction(context, card.actionLabel))
        }
        return root
    }

    private fun fullWidthAction(context: Context, textValue: String): View {
        return TextView(context).apply {
            text = textValue
            textSize = 14f
            gravity = Gravity.CENTER
            includeFontPadding = false
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(context.getColor(R.color.im_card_action_primary_text))
            setBackgroundResource(R.drawable.bg_im_card_action_primary)
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(36)).apply {
                topMargin = dp(12)
            }
        }
    }

    /**
     * A strokeColor of 0 means no border; otherwise the border is 1 px wide regardless of density.
     */
    private fun rounded(fillColor: Int, radius: Int, strokeColor: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(fillColor)
            cornerRadius = radius.toFloat()
            if (strokeColor != 0) {
                setStroke(1, strokeColor)
            }
        }
    }

    /**
     * NONE makes bindStateChip hide the view.
     */
    enum class StateChipKind { NONE, WAIT, OK, FAIL, MUTED }
}

/**
 * 卡片宽度：取「屏宽减去左右头像列」（不低于 240dp）与「屏宽 × [integer/chat_card_max_width_percent]」
 * （不低于 [dimen/chat_card_min_width]）中的较小者。
 */
fun directionalCardMaxWidthPx(resources: Resources): Int {
    // Worked example: width 1080 px, density 3, head width 144 px, percent 70, minimum 600 px. The
    // avatar bound is 1080 - 288 = 792, above the 720 px floor; the percent width is 756, above
    // 600; the result is min(792, 756) = 756.
    val density = resources.displayMetrics.density
    val sw = resources.displayMetrics.widthPixels
    val minPx = resources.getDimensionPixelSize(R.dimen.chat_card_min_width)
    val percent = resources.getInteger(R.integer.chat_card_max_width_percent)
    // Multiplying before dividing keeps integer precision; the result is still truncated, so 1079
    // × 70 / 100 gives 755.
    val percentWidth = sw * percent / 100
    val portraitAllowance = resources.getDimensionPixelSize(R.dimen.chat_message_head_width)
    val absoluteFloor = (240f * density).toInt()
    val outerBound = sw - portraitAllowance * 2
    val avatarAwareCap = maxOf(outerBound, absoluteFloor)
    val percentCap = maxOf(percentWidth, minPx)
    return minOf(avatarAwareCap, percentCap)
}

/** 扣除卡片左右内边距后的可用内容宽度。 */
fun directionalCardInnerWidthPx(resources: Resources, horizontalPaddingDp: Int = 24): Int {
    // Subtracts the padding from the maximum card width but never goes below 160dp; at density 3,
    // 756 - 72 gives 684, well above the 480 px floor.
    val padPx = (horizontalPaddingDp * resources.displayMetrics.density).toInt()
    val minInner = (160f * resources.displayMetrics.density).toInt()
    return maxOf(directionalCardMaxWidthPx(resources) - padPx, minInner)
}

/**
 * INVISIBLE keeps the slot's space, so the bubble stays offset from the edge. Turning off clicking
 * and focus stops the hidden avatar from taking taps.
 */
private fun applyPortraitSlot(slot: View, visible: Boolean) {
    slot.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    slot.isClickable = visible
    slot.isFocusable = visible
}

/** 列表绑定前复位头像列与布局方向，避免 RecyclerView 复用导致卡片错位。 */
fun resetMessageItemChrome(itemView: View?, isOutgoing: Boolean, showPortrait: Boolean) {
    if (itemView == null) return
    // A missing portrait view aborts the whole reset, while a missing content or row layout is
    // only skipped through the safe calls.
    val left = itemView.findViewById<View>(R.id.rc_left_portrait) ?: return
    val right = itemView.findViewById<View>(R.id.rc_right_portrait) ?: return
    val content = itemView.findViewById<LinearLayout>(R.id.ll_content)
    val row = itemView.findViewById<LinearLayout>(R.id.rc_layout)

    // Without portraits both slots become GONE, so their space collapses and the content is
    // centred.
    if (!showPortrait) {
        left.visibility = View.GONE
        right.visibility = View.GONE
        content?.gravity = Gravity.CENTER_HORIZONTAL
        row?.gravity = Gravity.CENTER_HORIZONTAL
        return
    }

    applyPortraitSlot(left, !isOutgoing)
    applyPortraitSlot(right, isOutgoing)
    // An outgoing message shows only the right slot and aligns to the end; an incoming one shows
    // the left slot and aligns to the start.
    val gravity = if (isOutgoing) Gravity.END else Gravity.START
    content?.gravity = gravity
    row?.gravity = gravity
}

/**
 * Unlike resetMessageItemChrome, this also hides the read-status row; every lookup is null-safe,
 * so absent views are simply skipped.
 */
fun hideMessageItemPortraits(itemView: View?) {
    itemView?.findViewById<View>(R.id.rc_left_portrait)?.visibility = View.GONE
    itemView?.findViewById<View>(R.id.rc_right_portrait)?.visibility = View.GONE
    itemView?.findViewById<View>(R.id.lin_read_status)?.visibility = View.GONE
    itemView?.findViewById<LinearLayout>(R.id.ll_content)?.gravity = Gravity.CENTER_HORIZONTAL
    itemView?.findViewById<LinearLayout>(R.id.rc_layout)?.gravity = Gravity.CENTER_HORIZONTAL
}

/** 按收发方向设置卡片背景；[isGradientEnabled] 控制是否使用渐变。 */
fun View.applyDirectionalCardBackground(isOutgoing: Boolean, isGradientEnabled: Boolean = true) {
    // The tint is cleared first so a tint set by the layout or a previous bind does not recolour
    // the new drawable.
    backgroundTintList = null
    background = BusinessCardBackgroundDrawable(context, isOutgoing, isGradientEnabled)
}

/** 居中卡片背景，不区分收发方向。 */
fun View.applyCenteredCardBackground(isGradientEnabled: Boolean = true) {
    backgroundTintList = null
    // A null direction is passed so the drawable is not tied to either side.
    background = BusinessCardBackgroundDrawable(context, null, isGradientEnabled)
}

/**
 * Requires the view to already have layout params, since their width is written directly.
 */
fun View.applyDirectionalCardWidth(isOutgoing: Boolean = false) {
    val res = resources
    val maxW = directionalCardMaxWidthPx(res)
    val gravity = if (isOutgoing) Gravity.END else Gravity.START
    val lp = layoutParams
    lp.width = maxW
    // Gravity is set only for FrameLayout and LinearLayout params; other parent types receive the
    // width alone.
    when (lp) {
        is FrameLayout.LayoutParams -> lp.gravity = gravity
        is LinearLayout.LayoutParams -> lp.gravity = gravity
    }
    // Reassigning the params makes the view request a new layout with the changed width.
    layoutParams = lp
}

/**
 * Accepted invites get their own fill colour; all other outcomes use the neutral card fill, with
 * the same border and 10dp corners.
 */
fun View.applyInviteOutcomeBackground(accepted: Boolean) {
    backgroundTintList = null
    val density = resources.displayMetrics.density
    val drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = 10f * density
        setColor(
            context.getColor(
                if (accepted) {
                    R.color.im_invite_accepted_bg
                } else {
                    R.color.im_interaction_card_solid_background
                },
            ),
        )
        setStroke(
            maxOf((density * 0.5f).toInt(), 1),
            context.getColor(R.color.im_interaction_card_border),
        )
    }
    background = drawable
}

fun ImageView.loadCircle(url: String?, placeholderRes: Int) {
    // A null url loads the placeholder resource itself, so it is still circle-cropped; a failed
    // load also falls back to the placeholder.
    val data = url ?: placeholderRes
    Coil.imageLoader(context).enqueue(
        ImageRequest.Builder(context)
            .data(data)
            .target(this)
            .placeholder(placeholderRes)
            .error(placeholderRes)
            .transformations(CircleCropTransformation())
            .build(),
    )
}

/**
 * 把链接解析为信息流动作；链接含 `html-tpl/close` 时视为关闭动作。
 * 既非关闭、又无动作和网址时返回 null。
 */
fun Uri.toInformationStreamAction(
    messageId: Int,
    deliveryId: String,
    actionJson: String = "",
): ImInformationStreamAction? {
    // getQueryParameter only works on hierarchical URIs and throws on opaque ones, so callers must
    // pass a hierarchical Uri.
    val rawUrl = toString()
    val isClose = rawUrl.contains("html-tpl/close")
    // The action comes from the "action" query parameter, or "type" when that is blank.
    val action = getQueryParameter("action").orEmpty().ifBlank {
        getQueryParameter("type").orEmpty()
    }
    // Without a "url" parameter the whole URI is used, but only when it has an http or https
    // scheme.
    val url = getQueryParameter("url").orEmpty().ifBlank {
        rawUrl.takeIf { it.isWebUrl() }.orEmpty()
    }
    // Any close URI is kept even with no action or url. Otherwise a default action is filled in:
    // "close" for close links and "jump" for the rest.
    if (!isClose && action.isBlank() && url.isBlank()) return null
    return ImInformationStreamAction(
        messageId,
        deliveryId,
        action.ifBlank { if (isClose) "close" else "jump" },
        url,
        isClose,
        actionJson,
    )
}

fun String.isWebUrl(): Boolean =
    startsWith("http://", ignoreCase = true) || startsWith("https://", ignoreCase = true)
