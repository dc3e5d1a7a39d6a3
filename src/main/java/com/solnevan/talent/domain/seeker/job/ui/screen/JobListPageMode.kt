package com.solnevan.talent.domain.seeker.job.ui.screen

/**
 * The list screen's page modes: the plain list or the filter overlay.
 */
internal enum class JobListPageMode {
    List,
    Filter
}
