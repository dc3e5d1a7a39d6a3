/*
 * Reads a resume id from the saved navigation argument, then fetches resume details on creation.
 * Only after that fetch succeeds does it fetch the attachment list for the id. Both results go out
 * through one state flow. Each load clears the old error and sets loading. A failed details fetch
 * stores a message, while a failed attachment fetch changes nothing.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.navigation.ResumePreviewRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 简历预览：加载简历详情，成功后再加载该简历的附件列表。
 */
@HiltViewModel
class ResumePreviewViewModel @Inject constructor(
    private val resumeHomeRepo: ResumeHomeRepository,
    private val mediaRepo: ResumeMediaRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    // 路由参数先按原文解析，失败或为 null 时再按 URL 解码后的文本解析，仍不行则用默认参数
    val resumeId: Int = run {
        val json = RouteArgCodec.json
        val raw = savedStateHandle.get<String>("args") ?: ""
        // A blank or missing argument skips parsing, so the default route args supply the id.
        val args = if (raw.isBlank()) {
            null
        } else {
            runCatching { json.decodeFromString<ResumePreviewRouteArgs?>(raw) }.getOrNull()
                ?: runCatching { json.decodeFromString<ResumePreviewRouteArgs?>(Uri.decode(raw)) }.getOrNull()
        }
        (args ?: ResumePreviewRouteArgs()).resumeId
    }

    private val _uiState = MutableStateFlow(ResumePreviewUiState())
    val uiState: StateFlow<ResumePreviewUiState> = _uiState.asStateFlow()

    /**
     * Kotlin runs initializers in declaration order, so resumeId and _uiState are already set when
     * load runs here. Readers of uiState therefore see isLoading true from the start.
     */
    init {
        load()
    }

    fun load() {
        _uiState.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            val homeResult = runCatching { resumeHomeRepo.getResumeHome() }
            if (homeResult.isSuccess) {
                val home = homeResult.getOrNull()
                _uiState.update { it.copy(home = home, isLoading = false) }
                // Attachments are requested only on success, so a failed details fetch leaves
                // mediaList as it was.
                loadMedia()
            } else {
                // Uses the exception's message unless it is null or blank; either case falls back
                // to the fixed text.
                val msg = homeResult.exceptionOrNull()?.message
                    ?.ifBlank { "简历详情加载失败" }
                    ?: "简历详情加载失败"
                _uiState.update { it.copy(isLoading = false, errorMessage = msg) }
            }
        }
    }

    private fun loadMedia() {
        // A zero or negative id skips the request, leaving mediaList unchanged.
        if (resumeId <= 0) return
        viewModelScope.launch {
            // Failures are dropped: mediaList keeps its previous value and no error message is
            // set.
            runCatching { mediaRepo.getMediaList(resumeId) }.onSuccess { list ->
                _uiState.update { it.copy(mediaList = list) }
            }
        }
    }
}
