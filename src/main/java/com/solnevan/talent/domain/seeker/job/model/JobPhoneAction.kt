/*
 * Holds the dial-button state that a Moshi-generated adapter parses from JSON; absent fields take
 * their defaults.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 职位拨号按钮状态。
 */
@JsonClass(generateAdapter = true)
data class JobPhoneAction(
    @Json(name = "status") val status: String = "",
    @Json(name = "button_title") val buttonTitle: String? = null,
    @Json(name = "is_visible") val isVisible: Int? = null,
    @Json(name = "is_enabled") val isEnabled: Int? = null,
    @Json(name = "is_call") val isCall: Int? = null,
    @Json(name = "is_virtual_call") val isVirtualCall: Int? = null,
) {
    /**
     * Only 1 counts as true; null, 0 or any other value reads as false, for both flags.
     */
    val visible: Boolean get() = isVisible == 1
    val enabled: Boolean get() = isEnabled == 1
}
