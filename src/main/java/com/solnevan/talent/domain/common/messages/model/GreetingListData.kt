/*
 * Holds the greeting template groups and the greeting setting, both optional and null when absent
 * from the JSON.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GreetingListData(
    @Json(name = "groups")
    val groups: List<GreetingTemplateGroup>? = null,
    @Json(name = "setting")
    val setting: GreetingSetting? = null
)
