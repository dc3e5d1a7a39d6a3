/*
 * Supplies the pieces the app's dialogs are built from: a shared 16dp card shape, a plain text
 * action, and a text button that shows a toast instead of acting while disabled. It also provides
 * the card of an action confirmation dialog, with optional icon, title and cancel button, and a
 * loading HUD. The confirmation card routes both of its buttons through a private DialogButton
 * that gives them a 40dp pill shape. It guards the confirm callback with isConfirming, so a
 * request in progress cannot be started twice.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 居中弹窗的卡片形状。 */
internal val DialogShape = RoundedCornerShape(16.dp)

/** 弹窗底部的文字按钮。 */
@Composable
internal fun ActionText(text: String, onClick: () -> Unit) {
    // Clip before clickable keeps the ripple inside the 12dp rounded corners; padding comes last,
    // so it enlarges the tap area.
    Text(
        text = text,
        modifier = Modifier.clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 10.dp),
        color = AppColor.textSub,
        fontSize = AppTypography.size14,
    )
}

/** 可禁用的文字按钮：可用时执行 [onEnabledClick]，禁用时点击只提示 [enableToastText]。 */
@Composable
internal fun TextButton(
    onEnabledClick: () -> Unit,
    enableToastText: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentAlignment: Alignment = Alignment.Center,
    shape: Shape = RoundedCornerShape(0.dp),
    content: @Composable BoxScope.() -> Unit,
) {
    // The caller's modifier is appended after clickable, so padding or size from it lies inside
    // the tap area, and clip uses shape, square by default; the click handler stays attached while
    // disabled so the toast can run.
    Box(
        modifier = Modifier.clip(shape).clickable { if (enabled) onEnabledClick() else AppToast.show(enableToastText) }.then(modifier),
        contentAlignment = contentAlignment,
        content = content,
    )
}

/** 操作确认弹窗的卡片：可选图标与标题、文案，底部取消 / 确认；确认进行中按钮显示转圈。 */
@Composable
internal fun AppActionConfirmDialogContent(
    title: String?,
    message: String,
    iconRes: Int?,
    dismissText: String?,
    confirmText: String,
    isConfirming: Boolean,
    onClose: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Width is at most 80% of the space given and never above 360dp: 400dp available gives up to
    // 320dp, and 600dp gives 480dp capped to 360dp; wrapContentWidth lets narrower content shrink
    // the card.
    Column(
        modifier = Modifier
            .fillMaxWidth(0.8f)
            .wrapContentWidth()
            .widthIn(max = 360.dp)
            .clip(DialogShape)
            .background(AppColor.bgCard)
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (iconRes != null) Image(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(48.dp))
        if (!title.isNullOrBlank()) {
            Text(title, color = AppColor.textMain, fontSize = AppTypography.size17, fontWeight = AppTypography.weightBold)
        }
        Text(message, color = AppColor.textSub, fontSize = AppTypography.size14, textAlign = TextAlign.Center)
        Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // A null dismissText leaves only the confirm button, which then takes the whole row
            // through its weight.
            if (dismissText != null) {
                DialogButton(dismissText, Modifier.weight(1f).background(AppColor.bgBlock), onClose) {
                    Text(dismissText, color = AppColor.textSub, fontSize = AppTypography.size15)
                }
            }
            // While isConfirming the button stays tappable, but its handler does nothing and a
            // spinner replaces the label.
            DialogButton(confirmText, Modifier.weight(1f).background(AppColor.primary), { if (!isConfirming) onConfirm() }) {
                if (isConfirming) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), color = AppColor.onPrimary, strokeWidth = 2.dp)
                } else {
                    Text(confirmText, color = AppColor.onPrimary, fontSize = AppTypography.size15)
                }
            }
        }
    }
}

@Composable
private fun DialogButton(label: String, modifier: Modifier, onClick: () -> Unit, content: @Composable () -> Unit) {
    // clip comes before the caller's modifier, so the background it carries is rounded to the
    // pill; label is also passed as the click label for accessibility.
    Box(
        modifier = Modifier.height(40.dp).clip(RoundedCornerShape(20.dp)).then(modifier).clickable(onClickLabel = label, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { content() }
}

/** 居中的加载 HUD：深色圆角方块内一个转圈。 */
@Composable
internal fun ProgressHudDialog(visible: Boolean) {
    // Not visible means nothing is composed at all, not an invisible box.
    if (!visible) return
    Box(
        modifier = Modifier.size(88.dp).clip(RoundedCornerShape(12.dp)).background(AppColor.scrim),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(modifier = Modifier.size(32.dp), color = AppColor.onPrimary, strokeWidth = 3.dp)
    }
}
