package com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

private const val ACTION_UPGRADE_RIGHTS = "upgrade_rights"

private const val CODE_QUOTA_EXHAUSTED = 42201

val JOB_STATUS_KEYS: List<String> = listOf("all", "active", "pending", "offline", "expired")

/**
 * A positive route id wins; otherwise the session id, clamped to at least 0. Example: (0, 7) gives
 * 7; (-2, -3) gives 0.
 */
fun resolveManagedCompanyId(routeCompanyId: Int, sessionCompanyId: Int): Int =
    routeCompanyId.takeIf { it > 0 } ?: sessionCompanyId.coerceAtLeast(0)

internal fun MutableStateFlow<JobManagementUiState>.updatePage(
    status: String,
    transform: (JobManagementPageState) -> JobManagementPageState,
) {
    // Read-modify-write happens inside one atomic update, so concurrent edits to other statuses
    // are kept; a missing entry starts from defaults.
    update { state ->
        val current = state.pages[status] ?: JobManagementPageState()
        state.copy(pages = state.pages + (status to transform(current)))
    }
}
