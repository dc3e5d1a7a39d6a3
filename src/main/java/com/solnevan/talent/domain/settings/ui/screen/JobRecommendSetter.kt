/*
 * Forwards each Boolean it receives to the view model's setJobRecommend, so it can serve as a
 * (Boolean) -> Unit callback.
 */
package com.solnevan.talent.domain.settings.ui.screen

import com.solnevan.talent.domain.settings.ui.viewmodel.PushSettingsViewModel

class JobRecommendSetter(
    private val receiver: PushSettingsViewModel,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        receiver.setJobRecommend(enabled)
    }
}
