package com.solnevan.talent.domain.recruiter.search.model

/**
 * Two resume sort orders, each paired with a fixed lowercase string in apiValue.
 */
enum class RecruiterResumeSortType(val apiValue: String) {
    All("all"),
    Latest("latest")
}
