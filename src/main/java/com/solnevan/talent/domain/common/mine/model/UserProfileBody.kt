/*
 * Wraps a UserProfile under the user_info key, defaulting to an empty UserProfile when absent.
 */
package com.solnevan.talent.domain.common.mine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfileBody(
  @Json(name = "user_info") val userInfo: UserProfile = UserProfile(),
)
