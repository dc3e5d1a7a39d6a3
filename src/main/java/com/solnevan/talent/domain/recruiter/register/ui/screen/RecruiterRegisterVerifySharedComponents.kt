/*
 * Shared Compose pieces for the recruiter registration and verification screens: a footer with a
 * tappable customer-service link, a labelled input row with a placeholder overlay and optional
 * trailing content, a centred row of text links for verification result screens, and a helper that
 * parses colour strings. The composables hold no state of their own and do not call each other;
 * callers pass in values and callbacks.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun RecruiterRegisterCustomerServiceFooter(modifier: Modifier = Modifier) {
    // The click action is taken from rememberRecruiterContactServiceAction and handed to the
    // clickable link text below.
    val contactService = rememberRecruiterContactServiceAction()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .navigationBarsPadding()
            .padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("遇到问题?", color = AppColor.placeholder, fontSize = AppTypography.size14)
        Text(
            "拨打客服电话",
            modifier = Modifier
                .padding(start = 2.dp)
                .clickable(onClick = contactService),
            color = regRed,
            fontSize = AppTypography.size14,
        )
    }
}

@Composable
fun RegisterAuthInputRow(
    label: String,
    value: String,
    placeholder: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    readOnly: Boolean = false,
    singleLine: Boolean = false,
    onChange: (String) -> Unit,
    trailingContent: (@Composable RowScope.() -> Unit)? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .padding(end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = AppColor.textSub, fontSize = AppTypography.size15)
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(start = if (label.length >= 5) 20.dp else 34.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The placeholder is drawn beneath the field in the same Box only while the value is
            // blank, so whitespace-only input still shows it.
            if (value.isBlank()) {
                Text(placeholder, color = regMuted, fontSize = AppTypography.size15)
            }
            BasicTextField(
                value = value,
                onValueChange = onChange,
                modifier = Modifier.fillMaxWidth(),
                readOnly = readOnly,
                singleLine = singleLine,
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size15),
            )
        }
        // Trailing content runs in this Row's scope, so it can use weight or alignment beside the
        // field; when it is null, nothing is added.
        trailingContent?.invoke(this)
    }
    // The divider is emitted after the Row into the caller's layout, so it appears under the row
    // only when the caller stacks its children vertically.
    HorizontalDivider(modifier = Modifier.padding(end = 16.dp), thickness = 0.7.dp, color = regLine)
}

@Composable
fun VerifyResultBottomLinks(
    showOtherVerify: Boolean,
    showLinks: Boolean,
    onOtherVerify: () -> Unit,
    onContactService: () -> Unit,
    onSwitchIdentity: () -> Unit,
) {
    // When showLinks is false, the composable emits nothing at all.
    if (!showLinks) return
    Row(
        modifier = Modifier.padding(bottom = 10.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With showOtherVerify false, the row shows two links separated by one divider.
        if (showOtherVerify) {
            AuthTextLink("其他认证方式", onOtherVerify)
            AuthLinkDivider()
        }
        AuthTextLink("联系客服", onContactService)
        AuthLinkDivider()
        AuthTextLink("切换身份", onSwitchIdentity)
    }
}

/**
 * parseColor throws on strings it cannot read, and runCatching turns that into the fallback; for
 * example, "#FF0000" yields red, while "red?" yields the fallback.
 */
fun parseVerifyResultColor(value: String, fallback: Color): Color {
    return runCatching { Color(android.graphics.Color.parseColor(value)) }
        .getOrDefault(fallback)
}
