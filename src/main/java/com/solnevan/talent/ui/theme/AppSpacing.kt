package com.solnevan.talent.ui.theme

import androidx.compose.ui.unit.dp

/** 页面模块间距。 */
object AppSpacing {
    /** 列表卡片 / 模块之间的竖向间距 */
    val moduleGap = 10.dp
    /** 首页 Banner 与下方内容的间距 */
    val homeBannerGap = 10.dp
}
