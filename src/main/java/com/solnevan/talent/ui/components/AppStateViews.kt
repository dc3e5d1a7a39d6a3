/*
 * Full-screen placeholder views for empty, loading and error states, plus an inline message card.
 * The empty, loading and error views pass their children to the private StateColumn, which fills
 * the given space, centres a padded column and spaces the children 12dp apart, so each caller only
 * chooses what goes inside. StateMessageCard instead draws a tinted rounded box sized to its own
 * text.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.TaskAlt
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 空状态插图。 */
enum class EmptyStateIcon(val image: ImageVector) {
    /**
     * The only entry, and the icon AppEmptyStateView uses when none is given.
     */
    Task(Icons.Outlined.TaskAlt),
}

/** 空状态：插图 + 文案，给出 [actionText] 时下方显示操作按钮。 */
@Composable
fun AppEmptyStateView(
    message: String,
    modifier: Modifier = Modifier,
    actionText: String? = null,
    icon: EmptyStateIcon = EmptyStateIcon.Task,
    onClick: () -> Unit = {},
) {
    StateColumn(modifier) {
        // With a null content description the illustration is treated as decorative, so
        // accessibility services skip it.
        Icon(icon.image, contentDescription = null, tint = AppColor.disabled, modifier = Modifier.size(64.dp))
        Text(message, color = AppColor.textSub, fontSize = AppTypography.size14, textAlign = TextAlign.Center)
        // Any non-null actionText shows the button, an empty string included; onClick defaults to
        // doing nothing.
        if (actionText != null) {
            AppPrimaryButton(text = actionText, onClick = onClick, modifier = Modifier.width(160.dp))
        }
    }
}

/** 加载状态：转圈 + 可选文案。 */
@Composable
fun AppLoadingStateView(message: String? = null, modifier: Modifier = Modifier) {
    StateColumn(modifier) {
        CircularProgressIndicator(color = AppColor.primary)
        // With no message only the spinner is drawn, which is how LoadingIndicator uses it.
        if (message != null) Text(message, color = AppColor.textSub, fontSize = AppTypography.size14)
    }
}

/**
 * Spinner-only shortcut that forwards the modifier and leaves the message null.
 */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) = AppLoadingStateView(modifier = modifier)

/** 错误状态：错误文案 + 重新加载。 */
@Composable
fun ErrorState(title: String, modifier: Modifier = Modifier, onRetry: () -> Unit) {
    StateColumn(modifier) {
        Text(title, color = AppColor.textSub, fontSize = AppTypography.size14, textAlign = TextAlign.Center)
        // The retry button is always shown, at the same 160dp width as the empty state's action.
        AppPrimaryButton(text = APP_PAGE_RETRY_TITLE, onClick = onRetry, modifier = Modifier.width(160.dp))
    }
}

/** 表单内的提示卡片（如校验 / 保存失败信息）。 */
@Composable
fun StateMessageCard(message: String, modifier: Modifier = Modifier) {
    // Background is applied before padding, so the tinted rounded box reaches 12dp beside and 10dp
    // above and below the text; unlike the state views it does not fill its parent.
    Text(
        text = message,
        modifier = modifier
            .background(AppColor.dangerSoft, RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        color = AppColor.danger,
        fontSize = AppTypography.size13,
    )
}

@Composable
private fun StateColumn(modifier: Modifier, content: @Composable () -> Unit) {
    // fillMaxSize comes after the caller's modifier, so the box always takes all available space
    // and centres the column in it.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) { content() }
    }
}
