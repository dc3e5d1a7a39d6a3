/*
 * Fills the bind root with a single card view from CardBindSupport. The card is inset by 16
 * horizontally and 4 vertically through CardBindSupport.dp.
 */
package com.solnevan.talent.domain.common.im.card.binders

import android.widget.FrameLayout
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget

/**
 * 网页卡片绑定器：通用卡片样式；点击由消息点击解析为打开网页。
 */
internal object WebCardBinder : BusinessCardContentBinder {

    override val targets: Set<BusinessCardRenderTarget> = setOf(BusinessCardRenderTarget.WEB)

    override fun bind(context: BusinessCardBindContext) {
        val root = context.root
        // Clearing the views and tag first means that rebinding a reused root replaces its card
        // instead of adding a second one.
        root.removeAllViews()
        root.tag = null
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = CardBindSupport.dp(16)
            rightMargin = CardBindSupport.dp(16)
            topMargin = CardBindSupport.dp(4)
            bottomMargin = CardBindSupport.dp(4)
        }
        root.addView(CardBindSupport.cardView(root.context, context.card), lp)
    }
}
