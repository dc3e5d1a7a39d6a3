package com.solnevan.talent.ui.theme

import androidx.compose.runtime.Composable

/**
 * Every member is a composable getter that reads LocalAppColors.current on each access, so the
 * colour comes from the nearest provider around the calling composable and follows it when that
 * provider's value changes. None can be read outside composition, and a value copied into a plain
 * field stays at whatever palette was current when it was read.
 */
object AppColor {
    /**
     * These only forward to the palette held by LocalAppColors, so a new colour needs its field
     * added to that palette as well as a getter here.
     */
    val SkillSearchMatch @Composable get() = LocalAppColors.current.skillSearchMatch
    val SkillSearchExactMatch @Composable get() = LocalAppColors.current.skillSearchExactMatch
    // 主色系
    val Primary @Composable get() = LocalAppColors.current.primary
    val PrimaryStrong @Composable get() = LocalAppColors.current.primaryStrong
    val PrimarySoft @Composable get() = LocalAppColors.current.primarySoft
    // 文本色系
    val TextMain @Composable get() = LocalAppColors.current.textMain
    val TextSub @Composable get() = LocalAppColors.current.textSub
    val Placeholder @Composable get() = LocalAppColors.current.placeholder
    val Disabled @Composable get() = LocalAppColors.current.disabled
    // 背景色系
    val BgPage @Composable get() = LocalAppColors.current.bgPage
    val BgChat @Composable get() = LocalAppColors.current.bgChat
    val BgCard @Composable get() = LocalAppColors.current.bgCard
    val Line @Composable get() = LocalAppColors.current.line
    val tabBg @Composable get() = LocalAppColors.current.tabBg
    val BgInput @Composable get() = LocalAppColors.current.bgInput
    val BgBlock @Composable get() = LocalAppColors.current.bgBlock
    // 补充文字色
    val TextDark @Composable get() = LocalAppColors.current.textDark
    val TextMuted @Composable get() = LocalAppColors.current.textMuted
    val ContentStrongText @Composable get() = LocalAppColors.current.contentStrongText
    val ContentBodyText @Composable get() = LocalAppColors.current.contentBodyText
    val OnPrimary @Composable get() = LocalAppColors.current.onPrimary
    val PageGradient @Composable get() = LocalAppColors.current.pageGradient
    val CommunityPublishGradient @Composable get() = LocalAppColors.current.communityPublishGradient
    val Scrim @Composable get() = LocalAppColors.current.scrim
    // 状态色扩展
    val Success @Composable get() = LocalAppColors.current.success
    val SuccessSoft @Composable get() = LocalAppColors.current.successSoft
    val Danger @Composable get() = LocalAppColors.current.danger
    val DangerSoft @Composable get() = LocalAppColors.current.dangerSoft
    val Warning @Composable get() = LocalAppColors.current.warning
    val WarningSoft @Composable get() = LocalAppColors.current.warningSoft
    val WarnBrown @Composable get() = LocalAppColors.current.warnBrown
    val Info @Composable get() = LocalAppColors.current.info
    val InfoSoft @Composable get() = LocalAppColors.current.infoSoft
    val InfoText @Composable get() = LocalAppColors.current.infoText
    val OrangeSoft @Composable get() = LocalAppColors.current.orangeSoft
    val OrangeText @Composable get() = LocalAppColors.current.orangeText
    val VipSoft @Composable get() = LocalAppColors.current.vipSoft
    val VipText @Composable get() = LocalAppColors.current.vipText
    val VipAccent @Composable get() = LocalAppColors.current.vipAccent
    val VipGradient @Composable get() = LocalAppColors.current.vipGradient
    val PrimaryTrackInactive @Composable get() = LocalAppColors.current.primaryTrackInactive
    val PrimaryTrackInactiveText @Composable get() = LocalAppColors.current.primaryTrackInactiveText
    val PrimaryActionDisabled @Composable get() = LocalAppColors.current.primaryActionDisabled
}
