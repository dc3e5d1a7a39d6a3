/*
 * Exposes the app's theme colors as read-only properties that look each value up in
 * LocalAppColors.current on every access, so the result always comes from whatever palette the
 * nearest enclosing provider supplies. Nothing is stored here, so a theme switch higher in the
 * tree changes every accessor at once. Because each getter is @Composable, they can only be read
 * during composition, not from plain callbacks or non-UI code. The same palette field is often
 * reachable through several spellings (capitalized, lowercase, alias names and getX functions), so
 * changing one palette entry changes all of them together.
 */
package com.solnevan.talent.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Singleton namespace only; it holds no values of its own, and each property getter re-reads the
 * composition local rather than caching, so the value can differ between two call sites under
 * different providers.
 */
object AppColor {
    /**
     * Colors used for search highlighting, one for partial and one for exact matches; both are
     * resolved from the current palette like every other entry.
     */
    val SkillSearchMatch @Composable get() = LocalAppColors.current.skillSearchMatch
    val SkillSearchExactMatch @Composable get() = LocalAppColors.current.skillSearchExactMatch
    // 主色系
    val Primary @Composable get() = LocalAppColors.current.primary
    /**
     * PrimaryStrong and PrimarySoft are separate palette entries, not computed from Primary, so a
     * theme must set all three consistently.
     */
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
    /**
     * Already lowercase, so its JVM getter getTabBg clashes with nothing and it has no renamed
     * twin below.
     */
    val tabBg @Composable get() = LocalAppColors.current.tabBg
    val BgInput @Composable get() = LocalAppColors.current.bgInput
    val BgBlock @Composable get() = LocalAppColors.current.bgBlock
    // 补充文字色
    val TextDark @Composable get() = LocalAppColors.current.textDark
    val TextMuted @Composable get() = LocalAppColors.current.textMuted
    val ContentStrongText @Composable get() = LocalAppColors.current.contentStrongText
    val ContentBodyText @Composable get() = LocalAppColors.current.contentBodyText
    val OnPrimary @Composable get() = LocalAppColors.current.onPrimary
    /**
     * The gradient entries take whatever type the palette declares for them, so callers must use
     * them where that type is accepted rather than as a single Color.
     */
    val PageGradient @Composable get() = LocalAppColors.current.pageGradient
    val CommunityPublishGradient @Composable get() = LocalAppColors.current.communityPublishGradient
    /**
     * Scrim is read from the palette like the rest, so its value changes with the active theme.
     */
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

    // 小写写法：与上面同名的取值
    @get:JvmName("getSkillSearchMatchLc") val skillSearchMatch @Composable get() = LocalAppColors.current.skillSearchMatch
    @get:JvmName("getSkillSearchExactMatchLc") val skillSearchExactMatch @Composable get() = LocalAppColors.current.skillSearchExactMatch
    @get:JvmName("getPrimaryLc") val primary @Composable get() = LocalAppColors.current.primary
    @get:JvmName("getPrimarySoftLc") val primarySoft @Composable get() = LocalAppColors.current.primarySoft
    @get:JvmName("getTextMainLc") val textMain @Composable get() = LocalAppColors.current.textMain
    @get:JvmName("getTextSubLc") val textSub @Composable get() = LocalAppColors.current.textSub
    @get:JvmName("getPlaceholderLc") val placeholder @Composable get() = LocalAppColors.current.placeholder
    @get:JvmName("getDisabledLc") val disabled @Composable get() = LocalAppColors.current.disabled
    @get:JvmName("getBgPageLc") val bgPage @Composable get() = LocalAppColors.current.bgPage
    @get:JvmName("getBgChatLc") val bgChat @Composable get() = LocalAppColors.current.bgChat
    @get:JvmName("getBgCardLc") val bgCard @Composable get() = LocalAppColors.current.bgCard
    @get:JvmName("getLineLc") val line @Composable get() = LocalAppColors.current.line
    @get:JvmName("getBgInputLc") val bgInput @Composable get() = LocalAppColors.current.bgInput
    @get:JvmName("getBgBlockLc") val bgBlock @Composable get() = LocalAppColors.current.bgBlock
    @get:JvmName("getTextDarkLc") val textDark @Composable get() = LocalAppColors.current.textDark
    @get:JvmName("getTextMutedLc") val textMuted @Composable get() = LocalAppColors.current.textMuted
    @get:JvmName("getContentStrongTextLc") val contentStrongText @Composable get() = LocalAppColors.current.contentStrongText
    @get:JvmName("getContentBodyTextLc") val contentBodyText @Composable get() = LocalAppColors.current.contentBodyText
    @get:JvmName("getOnPrimaryLc") val onPrimary @Composable get() = LocalAppColors.current.onPrimary
    @get:JvmName("getPageGradientLc") val pageGradient @Composable get() = LocalAppColors.current.pageGradient
    @get:JvmName("getCommunityPublishGradientLc") val communityPublishGradient @Composable get() = LocalAppColors.current.communityPublishGradient
    @get:JvmName("getScrimLc") val scrim @Composable get() = LocalAppColors.current.scrim
    @get:JvmName("getSuccessLc") val success @Composable get() = LocalAppColors.current.success
    @get:JvmName("getSuccessSoftLc") val successSoft @Composable get() = LocalAppColors.current.successSoft
    @get:JvmName("getDangerLc") val danger @Composable get() = LocalAppColors.current.danger
    @get:JvmName("getDangerSoftLc") val dangerSoft @Composable get() = LocalAppColors.current.dangerSoft
    @get:JvmName("getWarningLc") val warning @Composable get() = LocalAppColors.current.warning
    @get:JvmName("getWarningSoftLc") val warningSoft @Composable get() = LocalAppColors.current.warningSoft
    @get:JvmName("getWarnBrownLc") val warnBrown @Composable get() = LocalAppColors.current.warnBrown
    @get:JvmName("getInfoLc") val info @Composable get() = LocalAppColors.current.info
    @get:JvmName("getInfoSoftLc") val infoSoft @Composable get() = LocalAppColors.current.infoSoft
    @get:JvmName("getInfoTextLc") val infoText @Composable get() = LocalAppColors.current.infoText
    @get:JvmName("getOrangeSoftLc") val orangeSoft @Composable get() = LocalAppColors.current.orangeSoft
    @get:JvmName("getOrangeTextLc") val orangeText @Composable get() = LocalAppColors.current.orangeText
    /**
     * Same JvmName pattern as above; the lowercase twin reads the same vipText palette field as
     * VipText.
     */
    @get:JvmName("getVipTextLc") val vipText @Composable get() = LocalAppColors.current.vipText
    @get:JvmName("getVipAccentLc") val vipAccent @Composable get() = LocalAppColors.current.vipAccent
    @get:JvmName("getVipGradientLc") val vipGradient @Composable get() = LocalAppColors.current.vipGradient
    @get:JvmName("getPrimaryTrackInactiveLc") val primaryTrackInactive @Composable get() = LocalAppColors.current.primaryTrackInactive
    @get:JvmName("getPrimaryTrackInactiveTextLc") val primaryTrackInactiveText @Composable get() = LocalAppColors.current.primaryTrackInactiveText
    @get:JvmName("getPrimaryActionDisabledLc") val primaryActionDisabled @Composable get() = LocalAppColors.current.primaryActionDisabled
    // 其他写法：指向最接近的调色板字段
    val textPrimary @Composable get() = LocalAppColors.current.textMain
    val txtPrimary @Composable get() = LocalAppColors.current.textMain
    val black2 @Composable get() = LocalAppColors.current.textDark
    val textSecondary @Composable get() = LocalAppColors.current.textSub
    val CityTextSecond @Composable get() = LocalAppColors.current.textSub
    val gray4 @Composable get() = LocalAppColors.current.textSub
    /**
     * textTertiary, textHint and textLight all resolve to placeholder, making five accessors for
     * that one field together with Placeholder and placeholder.
     */
    val textTertiary @Composable get() = LocalAppColors.current.placeholder
    val textHint @Composable get() = LocalAppColors.current.placeholder
    val textLight @Composable get() = LocalAppColors.current.placeholder
    val textDisabled @Composable get() = LocalAppColors.current.disabled
    val textAssist @Composable get() = LocalAppColors.current.textMuted
    val txtMuted @Composable get() = LocalAppColors.current.textMuted
    /**
     * Accent has no palette field of its own and returns primary, so it can never differ from
     * Primary.
     */
    val Accent @Composable get() = LocalAppColors.current.primary
    val blue600 @Composable get() = LocalAppColors.current.info
    /**
     * white returns onPrimary from the palette, so it takes whatever color the current palette
     * sets for onPrimary.
     */
    val white @Composable get() = LocalAppColors.current.onPrimary
    val Bg @Composable get() = LocalAppColors.current.bgPage
    val bgWhite @Composable get() = LocalAppColors.current.bgCard
    val Divider @Composable get() = LocalAppColors.current.line
    val separator @Composable get() = LocalAppColors.current.line
    val Transparent @Composable get() = Color.Transparent
    /**
     * A Kotlin function named getBgCard would compile to the same JVM signature as the BgCard
     * property getter, so the Fn JvmName is needed; it returns the same bgCard value.
     */
    @Composable @JvmName("getBgCardFn") fun getBgCard() = LocalAppColors.current.bgCard
    /**
     * Follows the same Fn naming as its neighbours and maps to bgBlock.
     */
    @Composable @JvmName("getBgMutedFn") fun getBgMuted() = LocalAppColors.current.bgBlock
    /**
     * Clashes on the JVM with the textPrimary property getter without the Fn rename; it returns
     * textMain, the same value as TextMain, textPrimary and txtPrimary.
     */
    @Composable @JvmName("getTextPrimaryFn") fun getTextPrimary() = LocalAppColors.current.textMain
    /**
     * Renamed for the same reason as getTextPrimary, avoiding the textSecondary getter; it returns
     * textSub.
     */
    @Composable @JvmName("getTextSecondaryFn") fun getTextSecondary() = LocalAppColors.current.textSub
}
