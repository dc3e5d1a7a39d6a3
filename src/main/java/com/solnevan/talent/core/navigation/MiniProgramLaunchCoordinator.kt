/*
 * Keeps at most one pending mini program launch request in a state flow that observers collect;
 * whoever handles it must call consume, or it stays pending.
 */
package com.solnevan.talent.core.navigation

import com.solnevan.talent.domain.common.action.SemanticAction
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class MiniProgramLaunchCoordinator @Inject constructor() {
    private val _pendingRequest = MutableStateFlow<MiniProgramLaunchRequest?>(null)
    val pendingRequest: StateFlow<MiniProgramLaunchRequest?> = _pendingRequest.asStateFlow()

    /**
     * Overwrites any request not yet consumed, so only the latest survives.
     */
    fun request(target: MiniProgramLauncher.Target, fallback: SemanticAction? = null) {
        _pendingRequest.value = MiniProgramLaunchRequest(target = target, fallback = fallback)
    }

    fun consume() {
        _pendingRequest.value = null
    }
}
