package com.solnevan.talent.domain.recruiter.home.ui.component

/**
 * Icon kinds of the result filter bar.
 */
internal enum class FilterIconType {
    City,
    Filter
}
