/*
 * Platform profile result with error text; a fresh instance defaults to loading.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel

import com.solnevan.talent.domain.settings.repository.PlatformProfile

data class PlatformInformationState(
    val loading: Boolean = true,
    val profile: PlatformProfile? = null,
    val error: String? = null
)
