package com.solnevan.talent.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** 默认浅色调色板：品牌主色 #FC5743，中性灰阶文字，白色卡片。 */
val DefaultAppColors = AppColors(
    primary = Color(0xFFFC5743),
    primaryStrong = Color(0xFFE8432F),
    primarySoft = Color(0xFFFFF1EE),
    skillSearchMatch = Color(0xFFFC5743),
    skillSearchExactMatch = Color(0xFFE8432F),
    textMain = Color(0xFF333333),
    textSub = Color(0xFF666666),
    placeholder = Color(0xFF999999),
    disabled = Color(0xFFCCCCCC),
    bgPage = Color(0xFFF5F6F8),
    bgChat = Color(0xFFF2F3F5),
    bgCard = Color(0xFFFFFFFF),
    line = Color(0xFFEEEEEE),
    tabBg = Color(0xFFF5F5F5),
    bgInput = Color(0xFFF6F7F9),
    bgBlock = Color(0xFFF7F8FA),
    textDark = Color(0xFF1A1A1A),
    textMuted = Color(0xFF8C8C8C),
    contentStrongText = Color(0xFF222222),
    contentBodyText = Color(0xFF555555),
    onPrimary = Color(0xFFFFFFFF),
    pageGradient = Brush.verticalGradient(listOf(Color(0xFFFFF1EE), Color(0xFFF5F6F8))),
    communityPublishGradient = Brush.horizontalGradient(listOf(Color(0xFFFE7B43), Color(0xFFFC5743))),
    scrim = Color(0x66000000),
    success = Color(0xFF52C41A),
    successSoft = Color(0xFFEDF9E8),
    danger = Color(0xFFF56C6C),
    dangerSoft = Color(0xFFFEF0F0),
    warning = Color(0xFFFF9900),
    warningSoft = Color(0xFFFFF5E6),
    warnBrown = Color(0xFFC45C31),
    info = Color(0xFF1890FF),
    infoSoft = Color(0xFFE6F4FF),
    infoText = Color(0xFF1677FF),
    orangeSoft = Color(0xFFFFEFE5),
    orangeText = Color(0xFFFF6200),
    vipSoft = Color(0xFFFFECD2),
    vipText = Color(0xFF8B5A2B),
    vipAccent = Color(0xFFE6A23C),
    vipGradient = Brush.horizontalGradient(listOf(Color(0xFFFFEAA7), Color(0xFFFFECD2))),
    primaryTrackInactive = Color(0xFFFFD5CF),
    primaryTrackInactiveText = Color(0xFFFC8C7E),
    primaryActionDisabled = Color(0xFFFDB3AA),
)

/** 当前调色板；没有外层提供者时使用 [DefaultAppColors]。 */
val LocalAppColors = staticCompositionLocalOf { DefaultAppColors }
