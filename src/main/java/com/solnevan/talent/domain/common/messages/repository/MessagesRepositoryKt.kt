/*
 * Top-level helpers for the messages repository: one turns conversation-list paging and filter
 * arguments into a request map, the other fills in a missing action message on a
 * conversation-creation result.
 */
@file:JvmName("MessagesRepositoryKt")

package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.domain.common.messages.model.ConversationCreateResult

fun buildConversationListRequest(
    page: Int,
    pageSize: Int,
    role: String,
    type: Int,
    companyId: Int,
    jobId: Int,
    sdkTargetIds: List<String>,
    sdkAsSource: Boolean
): Map<String, Any> = buildMap {
    put("page", page)
    put("page_size", pageSize)
    put("type", type)
    if (role.isNotBlank()) {
        put("role", role)
    }
    // Optional filters are sent only when they are set. For example, a blank role, companyId 0 and
    // jobId 5 yield page, page_size, type, job_id and sdk_as_source.
    if (companyId > 0) {
        put("company_id", companyId)
    }
    if (jobId > 0) {
        put("job_id", jobId)
    }
    // sdk_as_source is always sent, as 1 or 0, but sdk_target_ids goes out only with 1, even when
    // the list is empty.
    put("sdk_as_source", if (sdkAsSource) 1 else 0)
    if (sdkAsSource) {
        put("sdk_target_ids", sdkTargetIds)
    }
}

/**
 * Keeps an existing non-blank actionMessage. Otherwise it copies in topLevelMessage, unless that
 * is blank too, in which case the receiver is returned unchanged.
 */
internal fun ConversationCreateResult.withTopLevelMessage(topLevelMessage: String): ConversationCreateResult {
    return if (actionMessage.isNullOrBlank() && topLevelMessage.isNotBlank()) {
        copy(actionMessage = topLevelMessage)
    } else {
        this
    }
}
