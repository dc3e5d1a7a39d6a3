/*
 * State snapshot for the media screen whose defaults mean an empty, idle list with no upload or
 * error; copy() makes each change.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.media

import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem

data class ResumeMediaUiState(
  val items: List<ResumeMediaItem> = emptyList(),
  val isLoading: Boolean = false,
  val isUploading: Boolean = false,
  val uploadingText: String = "",
  val errorMessage: String? = null,
)
