/*
 * Wraps the view model's load call in a data class, so callbacks built from equal receivers
 * compare equal.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CollabMembersViewModel

/**
 * 指向 [CollabMembersViewModel.load] 的函数引用。
 */
internal data class LoadCollabMembersFirstAction(
    private val receiver: CollabMembersViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.load()
    }
}
