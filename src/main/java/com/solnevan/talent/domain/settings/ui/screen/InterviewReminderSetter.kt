/*
 * Forwards each Boolean it receives to the view model's setInterviewReminder, so it can serve as a
 * (Boolean) -> Unit callback.
 */
package com.solnevan.talent.domain.settings.ui.screen

import com.solnevan.talent.domain.settings.ui.viewmodel.PushSettingsViewModel

class InterviewReminderSetter(
    private val receiver: PushSettingsViewModel,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        receiver.setInterviewReminder(enabled)
    }
}
