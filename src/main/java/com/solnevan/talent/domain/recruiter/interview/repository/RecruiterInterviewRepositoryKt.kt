/*
 * Converts interview status codes 1–5 to the API's string status keys; other codes and null give
 * null.
 */
@file:JvmName("RecruiterInterviewRepositoryKt")

package com.solnevan.talent.domain.recruiter.interview.repository

/** status Int → API status key */
internal fun Int?.toInterviewStatusKey(): String? = when (this) {
    1 -> "scheduled"
    2 -> "confirmed"
    3 -> "completed"
    4 -> "cancelled"
    5 -> "no_show"
    else -> null
}
