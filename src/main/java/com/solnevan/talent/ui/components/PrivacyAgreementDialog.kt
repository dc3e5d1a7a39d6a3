/*
 * Shows a modal consent card that asks the user to accept the user agreement and privacy policy,
 * with a title, a scrollable body and a two-button footer. The card holds no consent state of its
 * own; every outcome goes out through the four callbacks, so the caller decides what happens next.
 * The overlay's dismiss callback is onDisagree, so a back-press dismissal reaches the same handler
 * as the 不同意 button, while taps outside the card do not dismiss it. Taps on the two marked spans
 * in the body call onOpenUserAgreement or onOpenPrivacyPolicy and leave the dialog open.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 隐私协议确认弹窗（最大宽度340、圆角12、顶padding22）。
 * 标题：感谢您的信任并使用宠才宝APP
 * 正文：协议说明 + 《用户协议》《隐私政策》（点击触发回调）
 * 底部：不同意（次要色）/ 同意（主题色、加粗）
 *
 * onAgree / onDisagree：回调处理
 * onOpenUserAgreement / onOpenPrivacyPolicy：点击协议/政策时回调
 */
@Composable
fun PrivacyAgreementDialog(
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
    onOpenUserAgreement: () -> Unit,
    onOpenPrivacyPolicy: () -> Unit,
) {
    // 遮罩层
    AppDialogOverlay(onDismiss = onDisagree, dismissOnBackPress = true, dismissOnClickOutside = false) {
        val shape = RoundedCornerShape(12.dp)
        // Modifier order matters: the 30dp side padding is applied before the 340dp cap, and clip
        // comes before background so the card color follows the rounded corners. On a 360dp-wide
        // screen the card is 300dp wide; on a 500dp screen it stops at 340dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 30.dp)
                .widthIn(max = 340.dp)
                .clip(shape)
                .background(AppColor.bgCard)
                .padding(top = 22.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 标题
            Text(
                text = "感谢您的信任并使用宠才宝APP",
                fontSize = AppTypography.size18,
                fontWeight = AppTypography.weightBold,
                color = AppColor.textMain,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 20.dp)
            )

            // 正文文本：可点击链接
            val annotated = buildAnnotatedString {
                append("在您使用宠才宝之前，请您务必审慎阅读、充分理解")
                // The tag marks the characters appended until the matching pop; the click handler
                // below finds the tapped span by this tag string, so both places must use the same
                // value.
                pushStringAnnotation(tag = "user", annotation = "user")
                withStyle(
                    style = SpanStyle(
                        color = AppColor.primary,
                        fontWeight = AppTypography.weightBold
                    )
                ) { append("《用户协议》") }
                // Ends the user annotation; without it the tag would also cover the text appended
                // after it.
                pop()
                append("与")
                // Same scheme as the first link, under a second tag so the two spans can be told
                // apart.
                pushStringAnnotation(tag = "privacy", annotation = "privacy")
                withStyle(
                    style = SpanStyle(
                        color = AppColor.primary,
                        fontWeight = AppTypography.weightBold
                    )
                ) { append("《隐私政策》") }
                pop()
                append("各条款。\n\n")
                // This 《隐私政策》 is plain text with no annotation, so tapping it does nothing.
                append("我们将依据《隐私政策》收集、使用和保护您的个人信息，您可点击上方条款查看完整内容。\n\n")
                append("如您同意，请点击“同意”开始使用我们的产品和服务；如您不同意，将无法使用本软件。")
            }

            // Remembered so the scroll position survives recomposition; with the 300dp height cap,
            // text longer than that scrolls inside the card instead of pushing the buttons
            // off-screen.
            val scroll = rememberScrollState()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 300.dp)
                    .verticalScroll(scroll)
                    .padding(horizontal = 22.dp, vertical = 16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                ClickableText(
                    text = annotated,
                    style = TextStyle(
                        color = AppColor.textSub,
                        fontSize = AppTypography.size14,
                        textAlign = TextAlign.Start
                    ),
                    onClick = { offset ->
                        annotated.getStringAnnotations("user", offset, offset).firstOrNull()?.let {
                            onOpenUserAgreement()
                        }
                        annotated.getStringAnnotations("privacy", offset, offset).firstOrNull()?.let {
                            onOpenPrivacyPolicy()
                        }
                    }
                )
            }

            // 分割线
            HorizontalDivider(color = AppColor.line, thickness = 0.5.dp)

            // 底部按钮区：不同意 | 同意
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) on both buttons splits the row width left after the 0.5dp divider
                // evenly, and fillMaxSize makes the whole 48dp cell tappable, not just the label.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize()
                        .clickable(onClick = onDisagree),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "不同意",
                        color = AppColor.textSub,
                        fontSize = AppTypography.size16
                    )
                }
                // 竖分割线
                Box(
                    modifier = Modifier
                        .height(48.dp)
                        .width(0.5.dp)
                        .background(AppColor.line)
                )
                // Only this cell reports consent; every other path out of the dialog goes through
                // onDisagree.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize()
                        .clickable(onClick = onAgree),
                    contentAlignment = Alignment.Center
                ) {
                    // Primary color and bold weight set the agree action apart from the grey 不同意
                    // label.
                    Text(
                        text = "同意",
                        color = AppColor.primary,
                        fontSize = AppTypography.size16,
                        fontWeight = AppTypography.weightBold
                    )
                }
            }
        }
    }
}
