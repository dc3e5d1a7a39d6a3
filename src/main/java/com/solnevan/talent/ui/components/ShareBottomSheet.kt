/*
 * Renders a bottom sheet with a title, a row of share targets, a divider and a cancel button, and
 * routes each tap either to a caller callback or to ShareManager. The target list is worked out on
 * each recomposition from the current Activity and ShareManager.isAvailable. Tapping a target or
 * cancel closes the sheet through the dismiss function that AppBottomSheetScaffold hands to its
 * content, passing onDismiss along.
 */
package com.solnevan.talent.ui.components

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.core.share.ShareContent
import com.solnevan.talent.core.share.ShareManager
import com.solnevan.talent.core.share.SharePlatform
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 通用分享底部抽屉。
 *
 * 标题、一行可用的分享平台、分隔线与取消按钮。
 */
@Composable
fun ShareBottomSheet(
    visible: Boolean,
    content: ShareContent,
    onDismiss: () -> Unit,
    platforms: List<SharePlatform> = SharePlatform.entries.toList(),
    onPlatformClick: ((SharePlatform) -> Boolean)? = null,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // A Context that is not an Activity gives null here, which empties the target row and blocks
    // every ShareManager.share call below.
    val activity = context as? Activity

    // Without an Activity nothing can be shared; otherwise fall back to the system share sheet.
    val availablePlatforms = run {
        val currentActivity = activity ?: return@run emptyList<SharePlatform>()
        val supported = platforms.filter { ShareManager.isAvailable(currentActivity, it) }
        // SYSTEM is added without an availability check and even when the caller's list omits it;
        // for example, if platforms is [A, B] and neither is available, the row shows only SYSTEM.
        if (supported.isEmpty()) listOf(SharePlatform.SYSTEM) else supported
    }

    // The cornerRadius and the content slot go to AppBottomSheetScaffold; the slot's dismiss
    // parameter is the only way the buttons below close the sheet.
    AppBottomSheetScaffold(
        visible = visible,
        onDismiss = onDismiss,
        modifier = modifier,
        cornerRadius = 16.dp
    ) { dismiss ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "分享到",
                color = AppColor.textMain,
                fontSize = AppTypography.size17,
                fontWeight = AppTypography.weightBold
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Every column gets weight 1f, so the targets share the row width equally; one target
            // fills the whole row, and an empty list leaves only the padded gap.
            availablePlatforms.forEach { platform ->
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Keying remember on every captured value rebuilds the click lambda when
                    // content, the callback or the Activity changes, so a tap never shares stale
                    // content.
                    val handleShare = remember(onPlatformClick, platform, activity, content, dismiss, onDismiss) {
                        {
                            // A true result means the caller did the sharing itself; a null
                            // callback or a false result leaves it to ShareManager.
                            val handled = onPlatformClick?.invoke(platform) ?: false
                            // The null check lets activity be used as non-null; targets are drawn
                            // only when an Activity exists, so an unhandled tap reaches
                            // ShareManager.
                            if (!handled && activity != null) {
                                ShareManager.share(activity = activity, platform = platform, content = content)
                            }
                            // The sheet closes after every tap, whether or not the share was
                            // handled.
                            dismiss(onDismiss)
                        }
                    }

                    Box(
                        modifier = Modifier
                            .size(52.dp)
                            .clip(CircleShape)
                            .clickable(onClick = handleShare),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(platform.iconRes),
                            contentDescription = platform.label,
                            modifier = Modifier.size(48.dp)
                        )
                    }

                    Spacer(Modifier.height(8.dp))

                    Text(
                        text = platform.label,
                        color = AppColor.textSub,
                        fontSize = AppTypography.size12,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(AppColor.line)
        )

        // Cancel does no sharing and only closes the sheet; the same remember keying keeps the
        // lambda in step with the current onDismiss and dismiss.
        val handleCancel = remember(onDismiss, dismiss) {
            {
                dismiss(onDismiss)
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .clickable(onClick = handleCancel),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "取消",
                color = AppColor.textSub,
                fontSize = AppTypography.size16
            )
        }
    }
}
