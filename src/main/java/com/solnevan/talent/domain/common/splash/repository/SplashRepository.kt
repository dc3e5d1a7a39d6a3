/*
 * Contract for getting the splash ad and reporting clicks on it; both calls suspend.
 */
package com.solnevan.talent.domain.common.splash.repository

import com.solnevan.talent.domain.common.splash.model.SplashAdItem

/** 启动页广告：仅返回首条带 image 的广告项 */
interface SplashRepository {
    suspend fun loadSplashAdIfNeeded(): SplashAdItem?
    suspend fun recordClick(placementId: Int)
}
