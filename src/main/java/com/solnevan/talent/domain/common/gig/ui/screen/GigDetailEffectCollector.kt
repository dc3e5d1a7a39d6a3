/*
 * Turns each GigDetailEffect it receives into a side effect, so it can be passed straight to a
 * flow's collect call. A check-in request either reads the current position and sends it back to
 * the view model, or, without location permission, raises the shared pendingCheckIn flag and asks
 * for permission. The other effects only call the navigation callbacks supplied by the screen.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

import android.content.Context

import androidx.compose.runtime.MutableState

import com.solnevan.talent.core.ui.MultiplePermissionRequester
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigDetailEffect
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigDetailViewModel
import com.solnevan.talent.domain.common.location.ui.hasLocationPermission
import com.solnevan.talent.domain.common.location.ui.locateCurrentPosition

import kotlinx.coroutines.flow.FlowCollector

internal class GigDetailEffectCollector(
    private val context: Context,
    private val locationPermission: MultiplePermissionRequester,
    private val onOpenPersonalCertify: () -> Unit,
    private val onOpenUserQualification: (String) -> Unit,
    private val onBack: () -> Unit,
    private val viewModel: GigDetailViewModel,
    private val pendingCheckIn: MutableState<Boolean>
) : FlowCollector<GigDetailEffect> {
    override suspend fun emit(effect: GigDetailEffect) {
        when (effect) {
            GigDetailEffect.RequestCheckInLocation -> {
                if (hasLocationPermission(context)) {
                    // submitCheckIn takes longitude first and latitude second, so this argument
                    // order must stay as written.
                    locateCurrentPosition(context, null) { position ->
                        viewModel.submitCheckIn(position.longitude, position.latitude)
                    }
                } else {
                    // Remember the check-in so it can continue once permission is granted
                    pendingCheckIn.value = true
                    // The flag is raised before the request, so whatever handles the permission
                    // result can already read it.
                    locationPermission.request()
                }
            }

            GigDetailEffect.OpenPersonalCertify -> onOpenPersonalCertify()
            is GigDetailEffect.OpenUserQualification -> onOpenUserQualification(effect.scene)
            GigDetailEffect.NavigateBack -> onBack()
        }
    }
}
