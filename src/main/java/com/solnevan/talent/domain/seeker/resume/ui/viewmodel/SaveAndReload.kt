/*
 * Runs a caller's save, then refetches the resume home. isSaving is cleared whether either step
 * succeeds or throws, and savedSuccessfully is set only on success.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

import kotlinx.coroutines.flow.update

internal suspend fun ResumeViewModel.saveAndReload(block: suspend () -> Unit) {
    try {
        block()
        val home = homeRepo.getResumeHome()
        _state.update { it.copy(home = home, isSaving = false, savedSuccessfully = true) }
    } catch (e: Exception) {
        _state.update { it.copy(isSaving = false, errorMessage = e.message ?: "保存失败") }
    }
}
