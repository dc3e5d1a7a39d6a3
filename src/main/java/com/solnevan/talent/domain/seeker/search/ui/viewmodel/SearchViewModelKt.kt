/*
 * Supplies the default hot-search tags that SearchUiState.hotTags starts with.
 */
package com.solnevan.talent.domain.seeker.search.ui.viewmodel

internal val DEFAULT_HOT_SEARCH_TAGS = listOf("宠物医生", "宠物美容师", "宠物医生助理", "宠物护士", "宠物店员", "训犬师")
