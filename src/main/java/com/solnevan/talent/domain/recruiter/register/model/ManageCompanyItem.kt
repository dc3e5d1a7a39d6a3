/*
 * Holds one entry of a recruiter's company list and derives display state from its raw strings.
 * Every field has a default, so missing JSON keys still yield an item.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManageCompanyItem(
    @Json(name = "company_id") val companyId: Int = 0,
    @Json(name = "company_name") val companyName: String = "",
    @Json(name = "status") val status: String? = null,
    @Json(name = "status_cn") val statusCn: String? = null,
    @Json(name = "is_current") val isCurrent: Boolean = false,
    @Json(name = "login_time_cn") val loginTimeCn: String? = null,
    @Json(name = "left_button") val leftButton: String? = null,
    @Json(name = "right_button") val rightButton: String? = null,
    @Json(name = "right_disable") val rightDisable: String? = null
) {
    /**
     * Either field alone is enough: status "1" or a status_cn equal to the literal text.
     */
    val isVerified: Boolean get() = status == "1" || statusCn == "已认证"
    val rightActionDisabled: Boolean get() = rightDisable == "1"
    /**
     * A null, empty or whitespace-only label falls back to the fixed text, so " " gives "切换登录";
     * the left label works the same way.
     */
    val rightActionText: String get() = rightButton?.takeIf { it.isNotBlank() } ?: "切换登录"
    val leftActionText: String get() = leftButton?.takeIf { it.isNotBlank() } ?: "离开公司"
}
