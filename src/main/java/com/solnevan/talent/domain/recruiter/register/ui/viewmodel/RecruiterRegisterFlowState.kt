/*
 * Holds the register flow's mode, step, loading, error and completion flags as Compose snapshot
 * state. A new instance starts at the PROFILE step in REGISTRATION mode, with nothing loading, no
 * error and nothing pending.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class RecruiterRegisterFlowState {
    var entryMode by mutableStateOf(RecruiterRegisterEntryMode.REGISTRATION)
    var currentStep by mutableStateOf(RegisterStep.PROFILE)
    var isLoading by mutableStateOf(false)
    var errorMsg by mutableStateOf<String?>(null)
    var isDone by mutableStateOf(false)
    var registrationReady by mutableStateOf(false)
    var routeStep by mutableStateOf(RegisterStep.PROFILE)
    var pendingRouteStep by mutableStateOf<RegisterStep?>(null)
}
