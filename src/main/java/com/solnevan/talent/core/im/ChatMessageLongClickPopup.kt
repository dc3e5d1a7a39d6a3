/*
 * Shows an arrow-tipped popup menu above a long-pressed chat message, listing only the kit's
 * long-click actions whose titles the classifier recognises, in the classifier's order. show()
 * fetches and filters the actions, inflates the menu layout, and adds one icon-over-label cell per
 * action through buildMenuItem. resolveActionIcon supplies each cell's icon id. show() then
 * measures the content, centres it horizontally on the anchor inside screen margins, and shifts
 * the arrow under the anchor's centre. Tapping a cell dismisses the popup before running the
 * action.
 */
package com.solnevan.talent.core.im

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.solnevan.talent.R

import io.rong.imkit.MessageItemLongClickAction
import io.rong.imkit.MessageItemLongClickActionManager
import io.rong.imkit.model.UiMessage

/** 消息长按：箭头气泡菜单，只显示可归类的操作项 */
object ChatMessageLongClickPopup {

    /**
     * Returns true only after the popup is shown; it returns false with nothing shown when the
     * anchor has no context or no action survives classification.
     */
    fun show(anchor: View, uiMessage: UiMessage): Boolean {
        val context = anchor.context ?: return false
        val actions = MessageItemLongClickActionManager.getInstance()
            .getMessageItemLongClickActions(uiMessage) ?: emptyList()
        // Actions whose title classify maps to null are dropped, and the rest are sorted by the
        // classifier's order, not the kit's; sortedBy is stable, so equal orders keep kit order.
        val showActions = actions
            .filterNotNull()
            .mapNotNull { action ->
                val title = action.getTitle(context).orEmpty()
                ChatMessageLongClickItems.classify(title)?.let { it to action }
            }
            .sortedBy { it.first.order }
            .map { it.second }
        if (showActions.isEmpty()) return false

        val content = LayoutInflater.from(context).inflate(
            R.layout.chat_message_long_click_menu, null, false
        )
        val itemsContainer = content.findViewById<LinearLayout>(R.id.chat_msg_long_click_items)
        val arrow = content.findViewById<ImageView>(R.id.chat_msg_long_click_arrow)

        // The fourth argument makes the popup focusable; the transparent background leaves all
        // visuals to the inflated layout while outside touches still dismiss it.
        val popupWindow = PopupWindow(
            content,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true,
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
        }

        // In each cell's click handler the popup is dismissed first. The recall check (title
        // contains 撤回) is read before the kit listener runs, and ImCardRecallSync is notified only
        // after that listener returns.
        showActions.forEach { action ->
            val title = action.getTitle(context).orEmpty()
            itemsContainer.addView(
                buildMenuItem(
                    context = context,
                    title = title,
                    iconRes = resolveActionIcon(context, action.iconResId),
                    onClick = {
                        popupWindow.dismiss()
                        val isRecall = action.getTitle(context).orEmpty().contains("撤回")
                        action.listener?.onMessageItemLongClick(context, uiMessage)
                        if (isRecall) {
                            ImCardRecallSync.onRecalled(uiMessage)
                        }
                    },
                ),
            )
        }

        // UNSPECIFIED specs give the content's natural size, which the position maths below needs
        // before the window is shown.
        content.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        val measuredWidth = content.measuredWidth
        val measuredHeight = content.measuredHeight

        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val screenWidth = context.resources.displayMetrics.widthPixels
        val margin = context.dp(12)
        // Worked example: an anchor at x=100 that is 200px wide, with a 300px popup, gives x = 100
        // + (200-300)/2 = 50.
        var x = location[0] + (anchor.width - measuredWidth) / 2
        // Keeps the popup at least margin from both screen edges; the upper bound is raised to
        // margin so coerceIn never gets max below min when the popup is wider than the screen
        // minus margins.
        x = x.coerceIn(margin, (screenWidth - measuredWidth - margin).coerceAtLeast(margin))
        val anchorCenterX = location[0] + anchor.width / 2
        val y = location[1] - measuredHeight
        // The anchor's centre measured from the popup's left edge; in the example, 200 - 50 = 150.
        val arrowLeftInPopup = anchorCenterX - x
        (arrow.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
            val arrowHalfWidth = arrow.layoutParams.width / 2
            val arrowMargin = context.dp(8)
            // Places the arrow's left edge so its centre sits over the anchor centre, but at least
            // 8dp inside both popup edges. This is skipped if the arrow's params are not
            // LinearLayout params.
            params.marginStart = (arrowLeftInPopup - arrowHalfWidth)
                .coerceIn(arrowMargin, (measuredWidth - arrowMargin - arrowHalfWidth * 2).coerceAtLeast(arrowMargin))
            arrow.layoutParams = params
        }

        // The popup sits directly above the anchor. When that would go above the visible frame it
        // is pushed down to the frame top and overlaps the anchor.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y.coerceAtLeast(visibleFrameTop(anchor)))
        return true
    }

    /**
     * Top of the window's visible display area, used as the smallest allowed y.
     */
    private fun visibleFrameTop(anchor: View): Int {
        val frame = Rect()
        anchor.getWindowVisibleDisplayFrame(frame)
        return frame.top
    }

    /**
     * Builds a vertical cell with an optional icon over a white label; a tap anywhere in the cell
     * calls onClick.
     */
    private fun buildMenuItem(
        context: Context,
        title: String,
        iconRes: Int?,
        onClick: () -> Unit,
    ): View {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            // Only the start padding changes for items classified as copy: 20dp instead of 10dp.
            val singleLineItem = ChatMessageLongClickItems.classify(title)?.key == "copy"
            setPadding(
                context.dp(if (singleLineItem) 20 else 10),
                context.dp(9),
                context.dp(10),
                context.dp(9),
            )
            isClickable = true
            setOnClickListener { onClick() }
            iconRes?.let { res ->
                addView(
                    ImageView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(context.dp(22), context.dp(22))
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        // A resource that fails to load leaves the icon empty instead of throwing.
                        runCatching { setImageResource(res) }
                    },
                )
            }
            addView(
                TextView(context).apply {
                    text = title
                    setTextColor(Color.WHITE)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    gravity = Gravity.CENTER
                    maxLines = 2
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                    ).apply {
                        // The gap above the label is added only when an icon is shown.
                        topMargin = if (iconRes != null) context.dp(4) else 0
                    }
                },
            )
        }
    }

    /**
     * Returns null for 0. It first treats resId as a theme attribute and returns the resource it
     * points to. If that lookup throws or yields 0, resId itself is returned when its type is
     * drawable or mipmap. Any other type, or a failed type lookup, gives null.
     */
    private fun resolveActionIcon(context: Context, resId: Int): Int? {
        if (resId == 0) return null
        val typedArray = runCatching {
            context.theme.obtainStyledAttributes(intArrayOf(resId))
        }.getOrNull() ?: return runCatching {
            val type = context.resources.getResourceTypeName(resId)
            if (type == "drawable" || type == "mipmap") resId else null
        }.getOrNull()
        // A failed read counts as 0; the array is recycled before either fallback.
        val id = runCatching { typedArray.getResourceId(0, 0) }.getOrDefault(0)
        typedArray.recycle()
        if (id != 0) return id
        return runCatching {
            val type = context.resources.getResourceTypeName(resId)
            if (type == "drawable" || type == "mipmap") resId else null
        }.getOrNull()
    }
}
