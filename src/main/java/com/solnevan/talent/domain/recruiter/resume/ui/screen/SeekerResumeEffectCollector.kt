/*
 * Consumes one-shot effects from the resume view model and turns each into an Android-side action:
 * chat or prerequisite navigation, a toast, or opening the phone dialer. Both kinds of navigation
 * go to lambdas supplied by the caller, while the dial outcome is reported back to the view model.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeEffect
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class SeekerResumeEffectCollector(
    collectScope: CoroutineScope,
    private val onNavigateChat: (ChatRouteArgs) -> Unit,
    private val onNavigatePrerequisite: (String, Int, RecruiterRightsResolution?) -> Unit,
    private val context: Context,
    private val viewModel: SeekerResumeViewModel,
) : FlowCollector<SeekerResumeEffect> {
    override suspend fun emit(value: SeekerResumeEffect) {
        when (val e = value) {
            is SeekerResumeEffect.NavigateChat -> onNavigateChat(e.args)
            is SeekerResumeEffect.Dial -> {
                // startActivity can throw, for example when no app handles ACTION_DIAL;
                // runCatching keeps that exception from escaping emit and stopping the collection.
                val result = runCatching {
                    context.startActivity(
                        Intent(Intent.ACTION_DIAL, Uri.parse("tel:${e.phoneNumber}")),
                    )
                }
                // Exactly one of these two branches runs. Success reports the effect's
                // conversationId, and failure calls onDialFailed with no arguments.
                if (result.isSuccess) {
                    viewModel.onDialStarted(e.conversationId)
                }
                if (result.isFailure) {
                    viewModel.onDialFailed()
                }
            }
            is SeekerResumeEffect.Toast -> AppToast.show(e.message)
            is SeekerResumeEffect.NavigatePrerequisite -> onNavigatePrerequisite(
                e.action,
                e.companyId,
                e.rightsResolution,
            )
        }
    }
}
