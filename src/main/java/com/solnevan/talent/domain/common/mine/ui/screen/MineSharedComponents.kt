/*
 * Supplies the shared colors, header brushes and small composables used by the Mine screens for
 * both roles. Apart from MinePrimary and MineOrange, each color is a @Composable getter that reads
 * AppColor during composition, so it follows the current theme and can only be read from
 * composable code. The four header brushes pass role-specific start and end colors to
 * mineHeaderBrush, which flattens them to the page background in the system dark theme. MineTopBar
 * picks its brush from MineRole. The row and card composables share a 10dp side inset, 10dp
 * rounded corners and the bgCard background, so they line up when stacked in a column.
 */
package com.solnevan.talent.domain.common.mine.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.domain.common.mine.ui.viewmodel.MineRole
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

// ---- 颜色与共享组件 ----

internal val MinePrimary = Color(0xFFFC5743)
internal val MineOrange = Color(0xFFFE7B43)

/** 与 [AppColor] 同步。 */
internal val MineBg: Color
    /**
     * The getter runs on every read, so the value changes with AppColor.bgPage instead of being
     * fixed when first used.
     */
    @Composable get() = AppColor.bgPage

internal val MineText: Color
    @Composable get() = AppColor.textMain

internal val MineSub: Color
    @Composable get() = AppColor.textSub

internal val MineHint: Color
    @Composable get() = AppColor.placeholder

internal val MineLine: Color
    @Composable get() = AppColor.line

/**
 * Resolves to the same AppColor.textSub as MineSub, so quota text currently renders in the same
 * color as subtitles.
 */
internal val MineQuotaText: Color
    @Composable get() = AppColor.textSub

internal val MineVipText: Color
    @Composable get() = AppColor.vipText

internal val MineVipButtonText: Color
    @Composable get() = AppColor.vipAccent

// 页面与其他模块使用的小写名称，同上（JVM 名另取，避免与大写名称冲突）。
@get:JvmName("getMinePrimaryAlias") val minePrimary: Color get() = MinePrimary
@get:JvmName("getMineBgAlias") val mineBg: Color @Composable get() = MineBg
@get:JvmName("getMineTextAlias") val mineText: Color @Composable get() = MineText
@get:JvmName("getMineSubAlias") val mineSub: Color @Composable get() = MineSub
@get:JvmName("getMineHintAlias") val mineHint: Color @Composable get() = MineHint
@get:JvmName("getMineLineAlias") val mineLine: Color @Composable get() = MineLine
@get:JvmName("getMineQuotaTextAlias") val mineQuotaText: Color @Composable get() = MineQuotaText
@get:JvmName("getMineVipTextAlias") val mineVipText: Color @Composable get() = MineVipText
@get:JvmName("getMineVipButtonTextAlias") val mineVipButtonText: Color @Composable get() = MineVipButtonText

internal val SeekerMineTopBarBrush: Brush
    /**
     * Both stops are the same tint, so in the light theme the top bar is a flat fill.
     */
    @Composable get() = mineHeaderBrush(Color(0xFFFFF1EE), Color(0xFFFFF1EE))

internal val SeekerMineProfileHeaderBrush: Brush
    /**
     * Starts at the top bar's tint and fades to bgPage, so the header continues the bar's color
     * downward into the page.
     */
    @Composable get() = mineHeaderBrush(Color(0xFFFFF1EE), AppColor.bgPage)

internal val RecruiterMineTopBarBrush: Brush
    /**
     * Ends at white, which matches the white start of RecruiterMineProfileHeaderBrush, so the
     * recruiter bar and header meet without a visible seam.
     */
    @Composable get() = mineHeaderBrush(Color(0xFFFFF0EE), Color.White)

internal val RecruiterMineProfileHeaderBrush: Brush
    @Composable get() = mineHeaderBrush(Color.White, AppColor.bgPage)

// 暗色主题下统一使用页面底色，不显示渐变。
@Composable
private fun mineHeaderBrush(start: Color, end: Color): Brush {
    // The dark branch still returns a Brush with two equal stops, so callers keep using
    // background(Brush) in both themes.
    val bg = AppColor.bgPage
    return if (isSystemInDarkTheme()) {
        Brush.verticalGradient(listOf(bg, bg))
    } else {
        Brush.verticalGradient(listOf(start, end))
    }
}

// ---- 通用组件 ----

@Composable
fun MineTopBar(
    role: MineRole,
    onSwitchRole: () -> Unit,
    onSettings: () -> Unit,
    onShare: () -> Unit = {},
) {
    // Any role other than RECRUITER gets the seeker brush and no share icon.
    val isRecruiter = role == MineRole.RECRUITER
    // The background comes before statusBarsPadding, so the gradient also fills the area under the
    // status bar. height(50.dp) applies after the inset, so the bar is the status bar height plus
    // 50dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isRecruiter) RecruiterMineTopBarBrush else SeekerMineTopBarBrush)
            .statusBarsPadding()
            .height(50.dp)
            .padding(start = 20.dp, end = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) takes all the spare width, which pushes the icons to the end of the row.
        Text(
            "我的",
            modifier = Modifier.weight(1f),
            color = MineText,
            fontSize = AppTypography.size20,
            fontWeight = AppTypography.weightBold
        )
        // Each icon applies size, then clickable, then padding, so the full 44dp square is
        // tappable. The share glyph draws in 44 - 2×12 = 20dp.
        if (isRecruiter) {
            // 招聘方显示分享按钮。
            AppAssetIcon(
                resId = R.drawable.legacy_share1,
                modifier = Modifier
                    .size(44.dp)
                    .clickable(onClick = onShare)
                    .padding(12.dp),
                tint = MineHint
            )
        }
        // 切换身份：招聘方与求职端都用 person_center_change_utype。
        AppAssetIcon(
            resId = R.drawable.legacy_person_center_change_utype,
            modifier = Modifier
                .size(44.dp)
                .clickable(onClick = onSwitchRole)
                .padding(10.dp),
            tint = MineHint
        )
        // With 10dp padding, the switch and settings glyphs draw in 44 - 2×10 = 24dp.
        AppAssetIcon(
            resId = R.drawable.legacy_person_center_setting,
            modifier = Modifier
                .size(44.dp)
                .clickable(onClick = onSettings)
                .padding(10.dp),
            tint = MineHint
        )
    }
}

/**
 * Row height comes from the 55dp icons. Here clickable follows padding, so only the inner 55 -
 * 2×14 = 27dp of each icon responds. Taps there go to onWeChat or onPhone, and taps on the rest of
 * the row go to onClick.
 */
@Composable
fun ContactServiceRow(
    title: String,
    onClick: () -> Unit = {},
    onWeChat: () -> Unit = {},
    onPhone: () -> Unit = {},
) {
    // The outer padding comes before clip, which leaves a 10dp margin showing the page behind.
    // clickable follows clip, so the ripple stays inside the rounded card.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .clickable(onClick = onClick)
            .padding(start = 12.dp, end = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            title,
            modifier = Modifier.weight(1f),
            color = MineText,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightBold
        )
        AppAssetIcon(
            resId = R.drawable.legacy_icon_linkus_wx,
            modifier = Modifier
                .size(55.dp)
                .padding(14.dp)
                .clickable(onClick = onWeChat)
        )
        AppAssetIcon(
            resId = R.drawable.legacy_icon_linkus_phone,
            modifier = Modifier
                .size(55.dp)
                .padding(14.dp)
                .clickable(onClick = onPhone)
        )
    }
}

/**
 * Unlike ContactServiceRow, this row has a fixed 55dp height, so long text cannot make it grow.
 */
@Composable
fun LargeArrowRow(
    title: String,
    subtitle: String = "",
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .height(55.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            title,
            modifier = Modifier.weight(1f),
            color = MineText,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightBold
        )
        // isNotBlank hides both the subtitle and its 4dp spacer for "" or whitespace such as "  ",
        // so the arrow then sits directly after the title area.
        if (subtitle.isNotBlank()) {
            Text(subtitle, color = MineHint, fontSize = AppTypography.size13)
            Spacer(Modifier.width(4.dp))
        }
        AppAssetIcon(
            resId = R.drawable.legacy_icon_item_toright,
            modifier = Modifier.size(width = 8.dp, height = 14.dp),
            tint = MineHint
        )
    }
}

/**
 * contentPadding is applied after the background, so it spaces content inside the card rather than
 * widening the outer margin.
 */
@Composable
fun WhiteCard(
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            // 左右留白露出底色。
            .padding(horizontal = 10.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .padding(contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content
    )
}

@Composable
fun VersionText() {
    // The version is read from AppConfig each time this composes and is centered across the full
    // width, with 40dp above and 50dp below.
    Text(
        "示例招聘 v${AppConfig.APP_VERSION_NAME}",
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 40.dp, bottom = 50.dp),
        color = MineHint,
        fontSize = AppTypography.size12,
        textAlign = TextAlign.Center
    )
}
