/*
 * Bundles the three session identifiers into one module-internal value.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel

internal data class JobDetailScope(val userId: Int, val userType: Int, val entityId: Int)
