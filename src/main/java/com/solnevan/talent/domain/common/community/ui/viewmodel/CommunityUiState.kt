/*
 * Immutable snapshot of the community feed screen: loaded posts, loading and paging flags,
 * selected tab, liked post ids and last error.
 */
package com.solnevan.talent.domain.common.community.ui.viewmodel

import com.solnevan.talent.domain.common.community.model.PostItem

data class CommunityUiState(
    val posts: List<PostItem> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val currentTab: Int = 1,
    val likedIds: Set<Int> = emptySet(),
    val errorMessage: String? = null
)
