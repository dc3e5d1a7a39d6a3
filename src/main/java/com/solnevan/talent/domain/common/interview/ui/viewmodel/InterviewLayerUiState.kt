/*
 * Holds the layer the host shows, or null when there is none.
 */
package com.solnevan.talent.domain.common.interview.ui.viewmodel

import com.solnevan.talent.domain.common.interview.model.InterviewLayerInfo

data class InterviewLayerUiState(
    val layer: InterviewLayerInfo? = null
)
