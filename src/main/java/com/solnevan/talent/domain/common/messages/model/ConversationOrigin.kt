/*
 * Describes where a chat was started, serialized with snake_case keys, and offers preset origins
 * for three entry points.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConversationOrigin(
    @Json(name = "lead_source_type") val leadSourceType: String,
    @Json(name = "conversion_trigger_type") val conversionTriggerType: String,
    @Json(name = "entry_page") val entryPage: String,
    @Json(name = "entry_component") val entryComponent: String,
    @Json(name = "conversion_source") val conversionSource: String,
) {
    companion object {
        /**
         * A user-initiated chat from the resume detail page's primary chat button, with no
         * conversion source.
         */
        fun resumeDetailChat(): ConversationOrigin =
            ConversationOrigin(
                leadSourceType = "user",
                conversionTriggerType = "user",
                entryPage = "resume_detail",
                entryComponent = "primary_chat_button",
                conversionSource = "none",
            )

        /**
         * A user-initiated chat from a list's chat button; callers may pass another page name, and
         * it defaults to resume_list.
         */
        fun resumeListChat(entryPage: String = "resume_list"): ConversationOrigin =
            ConversationOrigin(
                leadSourceType = "user",
                conversionTriggerType = "user",
                entryPage = entryPage,
                entryComponent = "chat_button",
                conversionSource = "none",
            )

        /**
         * The only preset with a system lead source: a recommended resume card inside chat detail,
         * tagged recommend_resume.
         */
        fun recommendResumeCardChat(): ConversationOrigin =
            ConversationOrigin(
                leadSourceType = "system",
                conversionTriggerType = "user",
                entryPage = "chat_detail",
                entryComponent = "recommend_resume_card_button",
                conversionSource = "recommend_resume",
            )
    }
}
