/*
 * Configures a GradientDrawable once, at construction. Corner radii come from the bubble side, the
 * fill comes from the gradient flag, and the border takes a theme colour.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.content.Context
import android.graphics.drawable.GradientDrawable
import com.solnevan.talent.R

/**
 * 业务卡片背景：圆角卡片底色加细描边。[isOutgoing] 为 null 表示居中卡片（四角等圆）；
 * 否则靠近头像一侧的上角收小，与气泡方向一致。启用渐变时由浅色渐变到卡片底色。
 */
class BusinessCardBackgroundDrawable(
    context: Context,
    isOutgoing: Boolean?,
    isGradientEnabled: Boolean,
) : GradientDrawable() {
    init {
        val density = context.resources.displayMetrics.density
        val radius = 10 * density
        val small = 2 * density
        shape = RECTANGLE
        // The eight values are x/y pairs for top-left, top-right, bottom-right and bottom-left.
        // Outgoing cards therefore shrink the top-right corner to 2dp, and incoming cards shrink
        // the top-left.
        cornerRadii = when (isOutgoing) {
            null -> floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            true -> floatArrayOf(radius, radius, small, small, radius, radius, radius, radius)
            false -> floatArrayOf(small, small, radius, radius, radius, radius, radius, radius)
        }
        val card = context.getColor(R.color.im_bg_card)
        if (isGradientEnabled) {
            orientation = Orientation.TOP_BOTTOM
            colors = intArrayOf(context.getColor(R.color.im_interaction_card_solid_background), card)
        } else {
            setColor(card)
        }
        // The stroke is one dp truncated to whole pixels and never less than 1; a density of 2.75
        // gives 2px.
        setStroke(density.toInt().coerceAtLeast(1), context.getColor(R.color.im_interaction_card_border))
    }
}
