/*
 * Holds the resume preview screen's state, which starts in a loading state with a default title.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

data class FileResumePreviewUiState(
    val isLoading: Boolean = true,
    val title: String = "附件简历",
    val url: String = "",
    val errorMessage: String? = null
)
