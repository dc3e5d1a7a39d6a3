package com.solnevan.talent.domain.common.im.card.binders

import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation

import com.solnevan.talent.R
import com.solnevan.talent.core.im.ImInformationStreamAction

/**
 * 卡片宽度：取「屏宽减去左右头像列」（不低于 240dp）与「屏宽 × [integer/chat_card_max_width_percent]」
 * （不低于 [dimen/chat_card_min_width]）中的较小者。
 */
fun directionalCardMaxWidthPx(resources: Resources): Int {
    val density = resources.displayMetrics.density
    val sw = resources.displayMetrics.widthPixels
    val minPx = resources.getDimensionPixelSize(R.dimen.chat_card_min_width)
    val percent = resources.getInteger(R.integer.chat_card_max_width_percent)
    // Integer math truncates: 1080 px at 70 percent gives 756 px.
    val percentWidth = sw * percent / 100
    val portraitAllowance = resources.getDimensionPixelSize(R.dimen.chat_message_head_width)
    val absoluteFloor = (240f * density).toInt()
    // On a narrow screen two portrait columns can leave this small or negative, so the 240dp floor
    // below takes over.
    val outerBound = sw - portraitAllowance * 2
    val avatarAwareCap = maxOf(outerBound, absoluteFloor)
    val percentCap = maxOf(percentWidth, minPx)
    // Example at density 3, 1080 px wide, 150 px portrait column, 70 percent, min width below 756:
    // avatar cap max(780, 720) = 780, percent cap 756, result 756.
    return minOf(avatarAwareCap, percentCap)
}

/** 扣除卡片左右内边距后的可用内容宽度。 */
fun directionalCardInnerWidthPx(resources: Resources, horizontalPaddingDp: Int = 24): Int {
    val padPx = (horizontalPaddingDp * resources.displayMetrics.density).toInt()
    val minInner = (160f * resources.displayMetrics.density).toInt()
    // The 160dp floor wins whenever padding would leave less, so the result can exceed the card
    // width minus padding.
    return maxOf(directionalCardMaxWidthPx(resources) - padPx, minInner)
}

private fun applyPortraitSlot(slot: View, visible: Boolean) {
    // INVISIBLE rather than GONE keeps the slot's space, so the card stays aligned beside the
    // hidden column.
    slot.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    slot.isClickable = visible
    slot.isFocusable = visible
}

/** 列表绑定前复位头像列与布局方向，避免 RecyclerView 复用导致卡片错位。 */
fun resetMessageItemChrome(itemView: View?, isOutgoing: Boolean, showPortrait: Boolean) {
    if (itemView == null) return
    val left = itemView.findViewById<View>(R.id.rc_left_portrait) ?: return
    val right = itemView.findViewById<View>(R.id.rc_right_portrait) ?: return
    val content = itemView.findViewById<LinearLayout>(R.id.ll_content)
    val row = itemView.findViewById<LinearLayout>(R.id.rc_layout)

    // With portraits off, both columns collapse and the content is centred; the direction-based
    // gravity below is skipped.
    if (!showPortrait) {
        left.visibility = View.GONE
        right.visibility = View.GONE
        content?.gravity = Gravity.CENTER_HORIZONTAL
        row?.gravity = Gravity.CENTER_HORIZONTAL
        return
    }

    applyPortraitSlot(left, !isOutgoing)
    applyPortraitSlot(right, isOutgoing)
    val gravity = if (isOutgoing) Gravity.END else Gravity.START
    content?.gravity = gravity
    row?.gravity = gravity
}

fun hideMessageItemPortraits(itemView: View?) {
    itemView?.findViewById<View>(R.id.rc_left_portrait)?.visibility = View.GONE
    itemView?.findViewById<View>(R.id.rc_right_portrait)?.visibility = View.GONE
    itemView?.findViewById<View>(R.id.lin_read_status)?.visibility = View.GONE
    itemView?.findViewById<LinearLayout>(R.id.ll_content)?.gravity = Gravity.CENTER_HORIZONTAL
    itemView?.findViewById<LinearLayout>(R.id.rc_layout)?.gravity = Gravity.CENTER_HORIZONTAL
}

/** 按收发方向设置卡片背景；[isGradientEnabled] 控制是否使用渐变。 */
fun View.applyDirectionalCardBackground(isOutgoing: Boolean, isGradientEnabled: Boolean = true) {
    // The tint is cleared so it does not recolour the new drawable.
    backgroundTintList = null
    background = BusinessCardBackgroundDrawable(context, isOutgoing, isGradientEnabled)
}

/** 居中卡片背景，不区分收发方向。 */
fun View.applyCenteredCardBackground(isGradientEnabled: Boolean = true) {
    backgroundTintList = null
    background = BusinessCardBackgroundDrawable(context, null, isGradientEnabled)
}

fun View.applyDirectionalCardWidth(isOutgoing: Boolean = false) {
    val res = resources
    val maxW = directionalCardMaxWidthPx(res)
    val gravity = if (isOutgoing) Gravity.END else Gravity.START
    val lp = layoutParams
    // The view must already have layout params; only Frame and Linear params get the gravity.
    lp.width = maxW
    when (lp) {
        is FrameLayout.LayoutParams -> lp.gravity = gravity
        is LinearLayout.LayoutParams -> lp.gravity = gravity
    }
    // Assigning the params back requests a new layout with the changed width.
    layoutParams = lp
}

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
    // A null url loads the placeholder resource itself, so it still goes through the circle crop.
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
    val rawUrl = toString()
    val isClose = rawUrl.contains("html-tpl/close")
    // "type" is read only when "action" is absent or blank.
    val action = getQueryParameter("action").orEmpty().ifBlank {
        getQueryParameter("type").orEmpty()
    }
    val url = getQueryParameter("url").orEmpty().ifBlank {
        // A bare http(s) link counts as the target url when there is no "url" parameter.
        rawUrl.takeIf { it.isWebUrl() }.orEmpty()
    }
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
