/*
 * Shows a modal notice for an unauthenticated user, with a short scale-in animation when it
 * appears and two equal-width buttons that report the user's choice through onDismiss or
 * onConfirm. The overlay's own dismiss handler is an empty lambda and both dismiss flags are
 * false, so the two buttons are the only way the dialog hands a decision back to the caller.
 */
package com.solnevan.talent.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 未认证提示弹窗（扁平样式 + 缩放动画）
 *
 * - 点击"取消"或"去认证"：执行对应回调
 */
@Composable
fun AuthNoticeDialog(
    message: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // 入场动画：由 1.1 倍缩放至原大小
    val scale = remember { Animatable(1.1f) }
    // Keyed on Unit, so the animation runs once when the dialog enters composition and is not
    // restarted by recomposition. If the dialog leaves and re-enters, remember starts again at 1.1
    // and the 250 ms animation replays.
    LaunchedEffect(Unit) { scale.animateTo(1f, tween(250)) }

    // Passing an empty onDismiss with both flags off means a back press or outside tap does
    // nothing here. Closing the dialog depends on the caller reacting to the button callbacks.
    AppDialogOverlay(
        onDismiss = { },
        dismissOnBackPress = false,
        dismissOnClickOutside = false
    ) {
        // Width is 75% of the available width, capped at 360dp. For example, a 400dp screen gives
        // 300dp, while a 600dp screen gives 450dp, which the cap reduces to 360dp. Because clip
        // comes before background, the card colour is drawn with rounded corners.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.75f)
                .wrapContentWidth()
                .widthIn(max = 360.dp)
                .graphicsLayer {
                    // The scale is read inside the graphicsLayer block, so each animation frame
                    // updates only the drawn layer and does not recompose the Column. Scaling is
                    // visual only, so layout size and touch bounds stay at full size.
                    scaleX = scale.value
                    scaleY = scale.value
                }
                .clip(RoundedCornerShape(10.dp))
                .background(AppColor.bgCard)
                .padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // 顶部留白
            Spacer(Modifier.height(20.dp))

            // 标题行高 28dp，下方间距 8.5dp
            Box(
                modifier = Modifier.fillMaxWidth().height(28.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "温馨提示",
                    color = AppColor.textMain,
                    fontSize = AppTypography.size17,
                    fontWeight = AppTypography.weightBold,
                    textAlign = TextAlign.Center
                )
            }
            // Together, the 20dp top space, the 28dp title box and this 8.5dp gap place the
            // message 56.5dp below the card's top edge.
            Spacer(Modifier.height(8.5.dp))

            // 提示文案，左对齐
            Text(
                text = message,
                modifier = Modifier.fillMaxWidth(),
                color = AppColor.textMain,
                fontSize = AppTypography.size14,
                textAlign = TextAlign.Start,
                lineHeight = 20.sp
            )

            // 文案与按钮间距 12.5dp
            Spacer(Modifier.height(12.5.dp))

            // 操作按钮区域：左取消，右去认证
            // 按钮高度 36dp，圆角 5dp，两侧等分，间距 10dp，顶端对齐
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // 取消（左侧，次按钮）
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(36.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(AppColor.bgInput)
                        .clickable(onClick = onDismiss),
                    contentAlignment = Alignment.Center
                ) {
                    // Both buttons use weight(1f), so each gets half of the inner width after the
                    // 10dp gap. On a 300dp card, 40dp of padding leaves 260dp, and removing the
                    // gap leaves 250dp, so each button is 125dp wide. clickable comes after clip,
                    // so the touch ripple stays inside the rounded corners.
                    Text(
                        text = "取消",
                        color = AppColor.textMain,
                        fontSize = AppTypography.size14
                    )
                }

                // 去认证（右侧，主色按钮）
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(36.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(AppColor.primary)
                        .clickable(onClick = onConfirm),
                    contentAlignment = Alignment.Center
                ) {
                    // This is the confirming action. It uses the primary colour, while the cancel
                    // button uses the input background colour.
                    Text(
                        text = "去认证",
                        color = AppColor.onPrimary,
                        fontSize = AppTypography.size14
                    )
                }
            }

            // 底部留白
            Spacer(Modifier.height(20.dp))
        }
    }
}
