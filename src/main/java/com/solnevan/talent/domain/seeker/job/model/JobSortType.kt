/*
 * Sort choices for job lists, each carrying the string sent to the API.
 */
package com.solnevan.talent.domain.seeker.job.model

enum class JobSortType(val apiValue: String) {
    All("all"),
    Latest("latest"),
    Nearby("nearby")
}
