package com.solnevan.talent.domain.common.community.ui.screen

import com.solnevan.talent.domain.common.community.ui.viewmodel.CommunityUiState

/** 社区页的状态：即 [CommunityViewModel.state] 的 CommunityUiState。 */
typealias CommunityScreenState = CommunityUiState
