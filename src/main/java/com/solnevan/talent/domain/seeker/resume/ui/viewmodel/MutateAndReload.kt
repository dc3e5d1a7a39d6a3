/*
 * Runs a caller's change, then refetches the resume home into state; an exception from either step
 * only sets errorMessage and leaves home as it was.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

import kotlinx.coroutines.flow.update

internal suspend fun ResumeViewModel.mutateAndReload(
    block: suspend () -> Unit,
) {
    try {
        block()
        val home = homeRepo.getResumeHome()
        _state.update { it.copy(home = home, errorMessage = null) }
    } catch (e: Exception) {
        _state.update { it.copy(errorMessage = e.message ?: "操作失败") }
    }
}
