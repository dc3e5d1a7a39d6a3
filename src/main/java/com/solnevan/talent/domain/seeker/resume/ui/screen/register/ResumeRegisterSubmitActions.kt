/*
 * Runs a suspend save action in a coroutine on the given scope. It raises the loading flag in the
 * shared state before the action, shows a toast with the error message on failure, and then lowers
 * the flag.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 注册页保存动作的统一封装。
 *
 * 执行期间置 saving 状态，失败时通过 toast 提示。
 */
class ResumeRegisterSubmitActions(
    private val state: MutableStateFlow<RegisterUiState>,
    private val scope: CoroutineScope,
    private val toast: (String) -> Unit
) {
    fun launch(block: suspend () -> Unit) {
        scope.launch {
            state.update { it.copy(loading = true) }
            runCatching { block() }
                .onFailure { toast(it.message ?: "保存失败") }
            // This line runs after success and failure alike because runCatching swallows the
            // error, so loading is cleared either way.
            state.update { it.copy(loading = false) }
        }
    }
}
