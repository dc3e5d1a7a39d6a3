package com.solnevan.talent.domain.common.community.ui.viewmodel

import com.solnevan.talent.domain.common.community.model.PostComment
import com.solnevan.talent.domain.common.community.model.PostDetailModel

/** 动态详情页 UI 状态 */
data class PostDetailUiState(
    val isLoading: Boolean = false,
    val post: PostDetailModel? = null,
    val comments: List<PostComment> = emptyList(),
    val isLiked: Boolean = false,
    val isCollected: Boolean = false,
    val likeCount: Int = 0,
    val collectCount: Int = 0,
    val commentCount: Int = 0,
    val isSubmittingComment: Boolean = false
)
