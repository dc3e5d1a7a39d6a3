/*
 * Turns call effects from the transfer detail view model into UI actions. A dial effect opens the
 * system dialer with the number prefilled, and a login effect runs the supplied callback.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferCallEffect
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferDetailViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class TransferCallEffectCollector(
    private val onRequireLogin: () -> Unit,
    private val scope: CoroutineScope,
    private val context: Context,
    private val viewModel: TransferDetailViewModel
) : FlowCollector<TransferCallEffect> {
    override suspend fun emit(value: TransferCallEffect) {
        when (value) {
            is TransferCallEffect.Dial -> {
                // startActivity can throw, for example when no app handles ACTION_DIAL. The
                // failure is passed to the view model instead of crashing the collector.
                runCatching {
                    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${value.phoneNumber}")))
                }.onFailure {
                    viewModel.onDialFailed()
                }
            }

            // No dialing is attempted here; the caller decides how to show login.
            TransferCallEffect.RequireLogin -> onRequireLogin()
        }
    }
}
