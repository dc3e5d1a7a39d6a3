/*
 * Wraps InterviewContactItem entries under JSON key "list", empty when the key is absent.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class InterviewContactListData(
  @Json(name = "list") val list: List<InterviewContactItem> = emptyList(),
)
