/*
 * Holds the shared building blocks of the settings pages: white card groups, tappable list rows
 * with an optional value and arrow, switch rows with a subtitle, a centred logout row, and helpers
 * that build page URLs from AppConfig. Groups and the logout row each put their own 10dp gap above
 * themselves, so callers can stack them without adding spacing.
 */
package com.solnevan.talent.domain.settings.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.ui.components.AppSwitch
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 设置分组：白底卡片，分组之间留 10dp 间隔。
 */
@Composable
internal fun SettingsGroup(content: @Composable ColumnScope.() -> Unit) {
    // The gap sits above every group, including the first, so the first group on a page is also
    // 10dp from whatever precedes it.
    Spacer(modifier = Modifier.height(10.dp))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard),
        content = content,
    )
}

/**
 * 设置列表行：标题、右侧取值和箭头，整行可点。disabled 只把取值置灰，行仍可点击。
 */
@Composable
internal fun SettingListRow(
    title: String,
    value: String = "",
    onClick: () -> Unit,
    disabled: Boolean = false,
) {
    // clickable comes before the horizontal padding, so the whole row including its side margins
    // reacts to taps, and heightIn keeps it at least 52dp when the text is short.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = AppColor.textMain,
            fontSize = AppTypography.size15,
        )
        // An empty value drops both the text and its 6dp spacer, leaving the arrow right after the
        // weighted title.
        if (value.isNotEmpty()) {
            Text(
                text = value,
                color = if (disabled) AppColor.placeholder else AppColor.textSub,
                fontSize = AppTypography.size14,
            )
            Spacer(modifier = Modifier.width(6.dp))
        }
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = AppColor.placeholder,
        )
    }
}

/**
 * 带说明文字的开关行。
 */
@Composable
internal fun SettingSwitchRow(
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted column takes all width left after the 12dp gap and the switch, so long
        // titles wrap instead of pushing the switch off screen.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = AppColor.textMain, fontSize = AppTypography.size15)
            // An empty subtitle leaves a single-line title only.
            if (subtitle.isNotEmpty()) {
                Text(text = subtitle, color = AppColor.textSub, fontSize = AppTypography.size12)
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        AppSwitch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/**
 * 退出登录入口，点击只通知调用方弹出确认面板。
 */
@Composable
internal fun LogoutRow(onLogoutClick: () -> Unit) {
    Spacer(modifier = Modifier.height(10.dp))
    // Background is applied before clickable and padding, so the card colour and the tap target
    // both cover the full padded width.
    Text(
        text = "退出登录",
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .clickable(onClick = onLogoutClick)
            .padding(vertical = 16.dp),
        color = AppColor.primary,
        fontSize = AppTypography.size15,
        textAlign = TextAlign.Center,
    )
}

/**
 * The argument is passed to AppConfig unchanged; these helpers only name which built URL each
 * settings entry opens.
 */
internal fun userAgreementUrl(): String = AppConfig.legalAgreementUrl(1)

internal fun privacyPolicyUrl(): String = AppConfig.legalAgreementUrl(2)

internal fun aboutUsUrl(): String = AppConfig.platformInformationUrl("about")

internal fun accountCancellationUrl(): String = AppConfig.h5PageUrl(AppConfig.H5_PAGE_ACCOUNT_CANCELLATION)
