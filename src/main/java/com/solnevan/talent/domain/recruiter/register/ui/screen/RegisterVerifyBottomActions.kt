/*
 * Builds shared bottom UI for the recruiter registration verify screen: an action sheet for
 * changing company, a centered row of text links, and a small rounded label chip. The sheet
 * forwards each choice to a caller-supplied callback through the dismiss function that the
 * bottom-sheet scaffold hands to its content. The link row falls back to a remembered
 * contact-service action when the caller gives none.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppActionSheetGap
import com.solnevan.talent.ui.components.AppActionSheetRow
import com.solnevan.talent.ui.components.AppBottomSheetScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun VerifySwitchCompanySheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    onNewOrJoinCompany: () -> Unit,
    onSwitchOtherCompany: () -> Unit,
) {
    // Returning early means the scaffold is not composed at all while hidden, so the visible value
    // passed below is always true.
    if (!visible) return
    AppBottomSheetScaffold(
        visible = visible,
        onDismiss = onDismiss,
        containerColor = Color.Transparent,
        scrimColor = Color(0x66000000),
    ) { dismiss ->
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)
                .clickable(enabled = false) {},
        ) {
            // This card holds the two option rows under a rounded top edge, kept apart from the
            // cancel row below it.
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(
                        RoundedCornerShape(
                            topStart = 10.dp,
                            topEnd = 10.dp,
                        ),
                    )
                    .background(AppColor.bgCard),
            ) {
                // Each row passes its callback into the scaffold's dismiss function instead of
                // calling it directly.
                SwitchCompanySheetRow("新建/加入公司", onClick = { dismiss(onNewOrJoinCompany) })
                HorizontalDivider(thickness = 0.5.dp, color = regLine)
                SwitchCompanySheetRow("切换其他公司", onClick = { dismiss(onSwitchOtherCompany) })
            }

            // This gap separates the option card from the cancel row.
            AppActionSheetGap(
                height = 8.dp,
                color = AppColor.bgInput,
            )

            // With extra of 30.dp the row is 82.dp tall but padded 30.dp at the bottom, so its
            // label area stays at the same 52.dp as the other rows.
            SwitchCompanySheetRow("取消", color = regMuted, extra = 30.dp, onClick = { dismiss(onDismiss) })
        }
    }
}

@Composable
private fun SwitchCompanySheetRow(
    label: String,
    color: Color = AppColor.textMain,
    extra: Dp = 0.dp,
    onClick: () -> Unit,
) {
    // Height and bottom padding both grow by extra, so the space above the padding is always
    // 52.dp.
    AppActionSheetRow(
        text = label,
        color = color,
        modifier = Modifier
            .height(52.dp + extra)
            .padding(bottom = extra),
        onClick = onClick,
    )
}

@Composable
internal fun BottomAuthLinks(
    modifier: Modifier = Modifier,
    showSwitchCompany: Boolean = false,
    onSwitchCompany: () -> Unit,
    onContactService: (() -> Unit)? = null,
    onSwitchIdentity: () -> Unit,
) {
    // The default action is only remembered when the caller passes null.
    val contactService = onContactService ?: rememberRecruiterContactServiceAction()
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
        modifier = modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .padding(top = 12.dp, bottom = 14.dp),
    ) {
        // The divider follows the optional link, so dividers only ever sit between links. When it
        // is hidden the row shows two links and one divider.
        if (showSwitchCompany) {
            AuthTextLink("更换公司", onSwitchCompany)
            AuthLinkDivider()
        }
        AuthTextLink("联系客服", contactService)
        AuthLinkDivider()
        AuthTextLink("切换身份", onSwitchIdentity)
    }
}

@Composable
internal fun Badge(text: String, color: androidx.compose.ui.graphics.Color, background: androidx.compose.ui.graphics.Color) {
    // Modifier order matters here: the first padding leaves a 6.dp gap outside the chip. The last
    // padding insets the text 5.dp by 2.dp inside the clipped background.
    Text(
        text = text,
        color = color,
        fontSize = AppTypography.size11,
        modifier = Modifier
            .padding(start = 6.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(background)
            .padding(horizontal = 5.dp, vertical = 2.dp),
    )
}
