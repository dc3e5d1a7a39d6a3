/*
 * Renders one member row of a lazy list and builds its click handlers. Remove only stores the
 * tapped member in confirmRemoveDelegate. Leave calls onLeaveCompany with the company's current id
 * and name and true.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.recruiter.company.model.CollabMember
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CollabMembersUiState

internal data class CollabMemberItemContent(
    private val items: List<CollabMember>,
    private val onLeaveCompany: (Int, String, Boolean) -> Unit,
    private val state: State<CollabMembersUiState>,
    private val confirmRemoveDelegate: MutableState<CollabMember?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val m = items[index]
        val onClickRemove = remember(m) {
            {
                confirmRemoveDelegate.value = m
            }
        }
        // Keyed on the State holder rather than its value, so the lambda is kept across updates
        // yet reads current values when clicked.
        val onClickLeave = remember(onLeaveCompany, state) {
            {
                onLeaveCompany(state.value.companyId, state.value.companyName, true)
            }
        }
        MemberRow(m, onClickRemove, onClickLeave)
    }
}
