package com.solnevan.talent.domain.seeker.job.ui.screen

/**
 * Private to this file, so nothing outside JobListPageMode.kt can use these modes.
 */
private enum class JobListPageMode {
    List,
    Filter
}
