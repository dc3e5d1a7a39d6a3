/*
 * Runs a suspend action and writes the outcome into _state. On success it clears isSubmitting,
 * shows successMessage and then calls load() to refresh. On failure it shows the exception
 * message, or a fixed fallback when that message is null or blank.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import kotlinx.coroutines.flow.update

internal suspend fun ChatInterviewDetailViewModel.submitAndReport(
    block: suspend () -> Unit,
    successMessage: String
) {
    runCatching { block() }
        .onSuccess {
            _state.update {
                it.copy(
                    isSubmitting = false,
                    toastMessage = successMessage
                )
            }
            load()
        }
        .onFailure { throwable ->
            _state.update {
                it.copy(
                    isSubmitting = false,
                    toastMessage = throwable.message.orEmpty().ifBlank { "操作失败，请稍后重试" }
                )
            }
        }
}
