/*
 * Bundles a permission request's current state with its callbacks and draws its UI. Render shows a
 * rationale card and a denied-guidance overlay according to the flags passed in. The overlay
 * buttons call goToSettings or dismissDenied, and callers start the request through request.
 */
package com.solnevan.talent.core.ui

import androidx.compose.runtime.Composable

class MultiplePermissionRequester internal constructor(
    val state: PermissionRequestState,
    private val configs: List<PermissionConfig>,
    private val showRationale: Boolean,
    private val showDeniedGuidance: Boolean,
    val request: () -> Unit,
    private val goToSettings: () -> Unit,
    private val dismissDenied: () -> Unit,
) {
    /**
     * True only for the Granted state, so every denied or pending state reads as false.
     */
    val isGranted: Boolean
        get() = state is PermissionRequestState.Granted

    @Composable
    fun Render() {
        PermissionRationaleCard(
            visible = showRationale,
            permissions = configs,
        )
        PermissionDeniedOverlay(
            visible = showDeniedGuidance,
            permissions = configs,
            isPermanent = state is PermissionRequestState.PermanentlyDenied,
            onGoToSettings = goToSettings,
            onDismiss = dismissDenied,
        )
    }
}
