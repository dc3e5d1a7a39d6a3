/*
 * One-off events the shift detail view model emits for the screen: certification pages, a check-in
 * location request, or going back.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel

/** 详情页一次性副作用 */
sealed interface GigDetailEffect {
    /** 引导实名认证 */
    data object OpenPersonalCertify : GigDetailEffect
    data class OpenUserQualification(val scene: String) : GigDetailEffect
    /** 请求签到定位 */
    data object RequestCheckInLocation : GigDetailEffect
    data object NavigateBack : GigDetailEffect
}
