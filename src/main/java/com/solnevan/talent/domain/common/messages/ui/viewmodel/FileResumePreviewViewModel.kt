/*
 * Loads an attachment resume preview for a log ID taken from saved navigation state. init calls
 * load immediately, which fetches the detail from the repository and maps each ApiResult case into
 * the exposed StateFlow. load can be called again to retry.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.model.FileResumeAskDetail
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 附件简历预览页 ViewModel，按 log_id 加载预览地址。
 */

@HiltViewModel
class FileResumePreviewViewModel @Inject constructor(
    private val repository: MessagesRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing or non-numeric log_id becomes 0, which load treats as invalid.
     */
    private val logId: Int = savedStateHandle
        .get<String>("log_id")
        ?.toIntOrNull()
        ?: 0

    private val _state = MutableStateFlow(FileResumePreviewUiState())
    val state: StateFlow<FileResumePreviewUiState> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        // For a non-positive ID, load sets an error and stops loading without calling the
        // repository.
        if (logId <= 0) {
            _state.update {
                it.copy(
                    isLoading = false,
                    errorMessage = "附件简历参数异常"
                )
            }
            return
        }

        viewModelScope.launch {
            // Clears any earlier error so a retry shows the loading state again.
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            when (val result = repository.getFileResumeAskDetail(logId)) {
                is ApiResult.Success -> {
                    val detail: FileResumeAskDetail = result.data
                    // If previewUrl is blank, this still counts as a success: the blank url is
                    // stored and an error message is set.
                    _state.update {
                        it.copy(
                            isLoading = false,
                            title = detail.title.ifBlank { "附件简历" },
                            url = detail.previewUrl,
                            errorMessage = if (detail.previewUrl.isBlank()) "附件简历暂无可预览地址" else null
                        )
                    }
                }

                is ApiResult.Error -> {
                    // The server's message is used unless it is blank.
                    _state.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = result.message.ifBlank { "附件简历加载失败" }
                        )
                    }
                }

                is ApiResult.Exception -> {
                    // Exceptions always get the same fixed message, and their details are not
                    // shown.
                    _state.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = "附件简历加载失败"
                        )
                    }
                }
            }
        }
    }
}
