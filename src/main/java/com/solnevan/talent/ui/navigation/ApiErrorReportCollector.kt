/*
 * Turns each collected API error report into user feedback by giving it three callbacks: one
 * reports to the view model, one puts the report into the shared dialog state, one shows a toast.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.MutableState

import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.ui.viewmodel.AppViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class ApiErrorReportCollector(
    private val appViewModel: AppViewModel,
    private val apiErrorDialogState: MutableState<ApiErrorReport?>
) : FlowCollector<ApiErrorReport> {
    override suspend fun emit(value: ApiErrorReport) {
        // The report's dispatchFeedback decides which of the three callbacks run; this collector
        // only wires them.
        value.dispatchFeedback(
            onReport = appViewModel::reportClientApiError,
            onDialog = { apiErrorDialogState.value = it },
            onToast = { AppToast.show(it) }
        )
    }
}
