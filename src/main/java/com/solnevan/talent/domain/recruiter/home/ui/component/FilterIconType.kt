package com.solnevan.talent.domain.recruiter.home.ui.component

/**
 * Private to this file, so code in other files cannot refer to City or Filter.
 */
private enum class FilterIconType {
    City,
    Filter
}
