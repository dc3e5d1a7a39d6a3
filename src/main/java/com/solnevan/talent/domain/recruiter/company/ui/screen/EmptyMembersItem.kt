/*
 * Exposes EmptyMembers as a lazy-list item by calling it within LazyItemScope.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
private fun LazyItemScope.EmptyMembersItem() {
    EmptyMembers()
}
