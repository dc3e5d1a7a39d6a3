/*
 * Holds one complete set of UI colors as a single immutable value, grouped by role: brand, text,
 * backgrounds, lines and containers, status states, VIP and slider-style track controls. Most
 * entries are plain Colors, while three are Brushes so they can carry multi-color fills.
 */
package com.solnevan.talent.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * No parameter has a default, so every entry must be supplied when a palette is built. Being a
 * data class, copy() can derive a variant that changes only the named entries and keeps all
 * others.
 */
data class AppColors(
    // ── 品牌主色 ──
    val primary: Color,
    val primaryStrong: Color,
    val primarySoft: Color,

    val skillSearchMatch: Color,
    val skillSearchExactMatch: Color,

    // ── 文字 ──
    val textMain: Color,
    val textSub: Color,
    val placeholder: Color,
    val disabled: Color,

    // ── 背景 ──
    val bgPage: Color,
    val bgChat: Color,
    val bgCard: Color,

    // ── 线 / 容器 ──
    val line: Color,
    val tabBg: Color,
    val bgInput: Color,
    val bgBlock: Color,

    // ── 扩展文字 ──
    val textDark: Color,
    val textMuted: Color,
    /** 正文强内容 */
    val contentStrongText: Color,
    val contentBodyText: Color,
    val onPrimary: Color,

    // ── 页面渐变背景 ──
    val pageGradient: Brush,

    /** 社区发布页渐变专用 */
    val communityPublishGradient: Brush,
    /** 遮罩层色 */
    val scrim: Color,

    // ── Success（成功） ──
    val success: Color,
    val successSoft: Color,

    // ── Danger/Error（错误） ──
    val danger: Color,
    val dangerSoft: Color,

    // ── Warning（警告） ──
    val warning: Color,
    val warningSoft: Color,
    val warnBrown: Color,

    // ── Info（信息） ──
    val info: Color,
    val infoSoft: Color,
    val infoText: Color,

    // ── 橙色 ──
    val orangeSoft: Color,
    val orangeText: Color,

    // ── VIP ──
    val vipSoft: Color,
    val vipText: Color,
    val vipAccent: Color,
    val vipGradient: Brush,

    // ── 主题轨道控件 ──
    val primaryTrackInactive: Color,
    val primaryTrackInactiveText: Color,
    val primaryActionDisabled: Color,
)
