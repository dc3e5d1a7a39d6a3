/*
 * Fixed string values, kept as compile-time constants and inlined wherever they are referenced.
 */
package com.solnevan.talent.domain.common.messages.model

object ContactCallSource {
    const val CHAT = "chat"
    const val JOB_DETAIL = "job_detail"
    const val RESUME_DETAIL = "resume_detail"
}
