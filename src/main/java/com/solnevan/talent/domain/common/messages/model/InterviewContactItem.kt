/*
 * Holds one interview contact record read from JSON, with defaults for any field that is absent.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterviewContactItem(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "member_id") val memberId: Int = 0,
    @Json(name = "user_id") val userId: Int = 0,
    @Json(name = "contact_name") val contactName: String = "",
    @Json(name = "contact_mobile") val contactMobile: String = "",
    @Json(name = "contact_role") val contactRole: String = "",
    @Json(name = "scene") val scene: String = "",
    @Json(name = "editable") val editable: Int? = null,
) {
    /**
     * Editing is allowed unless scene is "member" or editable is exactly 0. For example, another
     * scene with editable null gives true.
     */
    val canEdit: Boolean get() = scene != "member" && editable != 0
}
