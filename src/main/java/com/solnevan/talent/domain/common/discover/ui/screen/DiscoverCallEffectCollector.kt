/*
 * Routes each TransferCallEffect collected from a flow to a UI action. A login request invokes the
 * supplied callback. A dial effect opens the system dialer with the phone number and reports any
 * launch failure back to the view model.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.solnevan.talent.domain.common.discover.ui.viewmodel.DiscoverViewModel
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferCallEffect

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transfer 전화·로그인 유도 이펙트 처리.
 * 로그인이 필요하면 [onRequireLogin]을 호출하고, 전화 이펙트는 다이얼러를 열며 실패 시 [DiscoverViewModel.onDialFailed]를 알린다.
 */
internal class DiscoverCallEffectFlowCollector(
    private val onRequireLogin: () -> Unit,
    private val scope: CoroutineScope,
    private val context: Context,
    private val viewModel: DiscoverViewModel
) : FlowCollector<TransferCallEffect> {
    override suspend fun emit(value: TransferCallEffect) {
        when (value) {
            TransferCallEffect.RequireLogin -> onRequireLogin()
            is TransferCallEffect.Dial -> {
                // runCatching catches exceptions from startActivity, such as
                // ActivityNotFoundException when no app handles ACTION_DIAL, so collection
                // continues and onDialFailed runs instead.
                runCatching {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:${value.phoneNumber}")
                        )
                    )
                }.onFailure { viewModel.onDialFailed() }
            }
        }
    }
}
