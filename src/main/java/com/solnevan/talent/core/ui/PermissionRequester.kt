/*
 * Bundles one permission's current state, its text config and the user-action callbacks, so that a
 * composable can check whether the permission is granted and draw both prompt components from a
 * single object. Visibility comes only from the two flags passed in.
 */
package com.solnevan.talent.core.ui

import androidx.compose.runtime.Composable

/**
 * 权限请求持有者，负责根据状态渲染提示条。
 */
class PermissionRequester(
    val state: PermissionRequestState,
    private val config: PermissionConfig,
    private val showRationale: Boolean,
    private val showDeniedGuidance: Boolean,
    val request: () -> Unit,
    private val goToSettings: () -> Unit,
    private val dismissDenied: () -> Unit
) {
    val isGranted: Boolean
        get() = state is PermissionRequestState.Granted

    @Composable
    fun Render() {
        PermissionRationaleCard(
            visible = showRationale,
            permissions = listOf(config)
        )
        // isPermanent is read from state, not from showDeniedGuidance, so the overlay only shows
        // its permanent, settings-based form in PermanentlyDenied.
        PermissionDeniedOverlay(
            visible = showDeniedGuidance,
            permissions = listOf(config),
            isPermanent = state is PermissionRequestState.PermanentlyDenied,
            onGoToSettings = goToSettings,
            onDismiss = dismissDenied
        )
    }
}
