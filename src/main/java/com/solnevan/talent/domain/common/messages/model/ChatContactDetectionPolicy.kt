/*
 * Holds four nullable settings mapped from snake_case JSON keys; each defaults to null, so a
 * missing key and an explicit JSON null produce the same value.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ChatContactDetectionPolicy(
  @Json(name = "phone_regex")
  public val phoneRegex: String? = null,
  @Json(name = "sender_warning")
  public val senderWarning: String? = null,
  @Json(name = "receiver_warning")
  public val receiverWarning: String? = null,
  @Json(name = "prohibited_words")
  public val prohibitedWords: List<String>? = null,
)
