package com.solnevan.talent.domain.seeker.job.ui.viewmodel

/**
 * Private to this file, so only code in JobListViewModel.kt can read it.
 */
private const val DEFAULT_TAB_LIMIT = 5
