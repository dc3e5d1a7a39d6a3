/*
 * Renders the bottom action bar of a resume detail screen as two equal-width buttons, one for
 * contact and one for chat, each driven by a nullable ResumeDetailAction. ResumeBottomBar works
 * out each button's label, enabled state, colors and optional phone line from the actions and the
 * two loading flags. It passes these to ResumeBottomButton, which draws a rounded 44dp box with an
 * optional secondary line above the main label. While either request is loading, both buttons are
 * disabled.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.recruiter.resume.model.ResumeDetailAction
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun ResumeBottomBar(
    contactAction: ResumeDetailAction?,
    chatAction: ResumeDetailAction?,
    isChatLoading: Boolean,
    isContactLoading: Boolean,
    onChat: () -> Unit,
    onContactClick: () -> Unit
) {
    // A chat load blocks the contact button and a contact load blocks chat, so only one request
    // can be in flight from this bar.
    val contactBusy = isChatLoading || isContactLoading
    val contactEnabled = (contactAction?.enabled == true)
    val chatEnabled = (chatAction?.enabled == true)
    // A null action is never authorized, and it is also disabled because its enabled value
    // compares null to true.
    val contactAuthorized = (contactAction?.authorized == true) || (contactAction?.status == "unlocked")
    // A null or blank buttonTitle falls back to a fixed label; the chat label below does the same.
    val contactLabel = (contactAction?.buttonTitle ?: "").ifBlank { "打电话给他" }
    // Null hides the phone line. If the action is authorized but has no mobile, the value is "",
    // which the button also treats as having no secondary line.
    val maskedMobile = if (contactAuthorized) (contactAction?.mobile ?: "") else null
    val chatLabel = (chatAction?.buttonTitle ?: "").ifBlank { "立即开聊" }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(elevation = 8.dp)
            .background(AppColor.bgCard)
            .height(80.dp)
            .navigationBarsPadding()
            .padding(start = 16.dp, top = 5.dp, end = 16.dp, bottom = 7.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Here enabled and clickEnabled get the same value, so the disabled look and the click
        // blocking stay in step.
        ResumeBottomButton(
            text = contactLabel,
            secondaryText = maskedMobile,
            modifier = Modifier.weight(1f),
            containerColor = AppColor.primarySoft,
            contentColor = if (contactAuthorized) Color.White else AppColor.primary,
            enabled = contactEnabled && !contactBusy,
            clickEnabled = contactEnabled && !contactBusy,
            brush = if (contactAuthorized) {
                // Only an authorized contact button gets this gradient with white text.
                // ResumeBottomButton uses the brush only while enabled, so a busy authorized
                // button still shows the disabled look.
                Brush.horizontalGradient(listOf(Color(0xFFFF9900), Color(0xFFFC5743)))
            } else {
                null
            },
            onClick = onContactClick
        )
        // The chat button never gets a brush or secondary text, so it always shows a single line
        // at size16.
        ResumeBottomButton(
            text = chatLabel,
            modifier = Modifier.weight(1f),
            containerColor = AppColor.primary,
            contentColor = Color.White,
            enabled = chatEnabled && !contactBusy,
            clickEnabled = chatEnabled && !contactBusy,
            onClick = onChat
        )
    }
}

@Composable
internal fun ResumeBottomButton(
    text: String,
    secondaryText: String? = null,
    modifier: Modifier = Modifier,
    containerColor: Color,
    contentColor: Color,
    enabled: Boolean = true,
    clickEnabled: Boolean = true,
    brush: Brush? = null,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(7.dp)
    // A disabled button ignores the given content color and uses the placeholder color for both
    // text lines.
    val resolvedContentColor = if (enabled) contentColor else AppColor.placeholder

    Box(
        modifier = modifier
            .height(44.dp)
            .clip(shape)
            .then(
                if (enabled && brush != null) {
                    // The brush is used only when the button is enabled. Disabled buttons always
                    // use bgInput, ignoring both brush and containerColor.
                    Modifier.background(brush, shape)
                } else {
                    Modifier.background(if (enabled) containerColor else AppColor.bgInput, shape)
                }
            )
            .clickable(enabled = clickEnabled) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // A blank secondaryText is treated the same as null, so an empty mobile adds no line.
            if (!secondaryText.isNullOrBlank()) {
                Text(
                    secondaryText,
                    color = resolvedContentColor,
                    fontSize = AppTypography.size14,
                    fontWeight = AppTypography.weightBold,
                    maxLines = 1
                )
            }
            // With a secondary line present, the main label shrinks from size16 to size12 so both
            // lines fit in the 44dp height. maxLines = 1 cuts long labels to a single line.
            Text(
                text,
                color = resolvedContentColor,
                fontSize = if (secondaryText.isNullOrBlank()) AppTypography.size16 else AppTypography.size12,
                fontWeight = AppTypography.weightBold,
                maxLines = 1
            )
        }
    }
}
