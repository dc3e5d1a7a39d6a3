/*
 * Being a distinct class, it never equals LoadCollabMembersFirstAction even with the same
 * receiver, though both call load.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CollabMembersViewModel

/** 指向 [CollabMembersViewModel.load] 的另一处函数引用。 */
internal data class LoadCollabMembersSecondAction(
    private val receiver: CollabMembersViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.load()
    }
}
