/*
 * Maps one-shot effects from the qualification view model onto navigation callbacks when this
 * object collects the effect flow.
 */
package com.solnevan.talent.domain.common.qualification.ui.screen

import com.solnevan.talent.domain.common.qualification.ui.viewmodel.UserQualificationEffect
import kotlinx.coroutines.flow.FlowCollector

internal class UserQualificationEffectCollector(
    private val onOpenPersonalCertify: () -> Unit,
    private val onBack: () -> Unit,
) : FlowCollector<UserQualificationEffect> {
    override suspend fun emit(value: UserQualificationEffect) {
        // Each emitted effect runs its matching callback once, so repeated emissions trigger
        // repeated navigation.
        when (value) {
            UserQualificationEffect.OpenPersonalCertify -> {
                onOpenPersonalCertify()
            }
            // The close-after-submit effect is handled as a back navigation.
            UserQualificationEffect.CloseAfterSubmit -> {
                onBack()
            }
        }
    }
}
