/*
 * Drives the practice home screen. On creation it loads the home summary, then the categories and
 * papers for that summary's bank, and merges all of it into one UI state flow. User actions either
 * change that state or emit one-off navigation effects on a separate shared flow. The random,
 * sequential and mock actions all go through one start path that is guarded by a busy flag.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.seeker.practice.model.PracticePaper
import com.solnevan.talent.domain.seeker.practice.repository.PracticeRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PracticeHomeViewModel @Inject constructor(
    private val repo: PracticeRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(PracticeHomeUiState())
    val uiState: StateFlow<PracticeHomeUiState> = _uiState.asStateFlow()

    /**
     * There is no replay, so an effect emitted while nothing collects is not kept for a later
     * collector. The one-slot buffer lets emit return without waiting for a slow collector.
     */
    private val _effects = MutableSharedFlow<PracticeHomeEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<PracticeHomeEffect> = _effects.asSharedFlow()

    init {
        // Runs once at construction, so the screen starts loading without any call from the UI.
        refresh()
    }

    /**
     * If the home request fails, loading ends with an error message and the earlier lists stay as
     * they were. Categories and papers are fetched only after home succeeds, one after the other,
     * because both need its bank id.
     */
    fun refresh() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            val homeResult = repo.getHome()
            val home = when (homeResult) {
                is ApiResult.Success -> homeResult.data
                is ApiResult.Error -> {
                    _uiState.update { it.copy(isLoading = false, errorMessage = homeResult.message) }
                    return@launch
                }
                is ApiResult.Exception -> {
                    _uiState.update { it.copy(isLoading = false, errorMessage = homeResult.e.message ?: "加载失败") }
                    return@launch
                }
            }

            val bankId = home.bank.questionBankId
            val categoriesResult = repo.getCategories(bankId)
            val papersResult = repo.getPapers(bankId)

            // Any result that is not a success, including an Exception, gives an empty list here.
            // Only Error results also set a toast. If both requests fail, the paper message
            // replaces the category message.
            val categories = (categoriesResult as? ApiResult.Success)?.data?.list ?: emptyList()
            val papers = (papersResult as? ApiResult.Success)?.data?.list ?: emptyList()

            // 分类 / 试卷加载失败作为非致命提示, 不阻断首页
            if (categoriesResult is ApiResult.Error) _uiState.update { it.copy(toastMessage = categoriesResult.message) }
            if (papersResult is ApiResult.Error) _uiState.update { it.copy(toastMessage = papersResult.message) }

            _uiState.update {
                it.copy(
                    isLoading = false,
                    title = home.bank.title.ifBlank { "兽医题库" },
                    publishedQuestionCount = home.publishedQuestionCount,
                    wrongCount = home.wrongCount,
                    questionBankId = bankId,
                    categories = categories,
                    papers = papers,
                    inProgressAttempt = home.inProgressAttempt,
                )
            }
        }
    }

    fun clearToast() = _uiState.update { it.copy(toastMessage = null) }

    /** 关闭续做提示, 不启动新尝试. */
    fun dismissResumePrompt() = _uiState.update { it.copy(inProgressAttempt = null) }

    /** 接续未完成的上次尝试. */
    fun resumeInProgress() {
        // Does nothing when there is no pending attempt. The prompt is cleared before the effect
        // is emitted, so it does not show again.
        val resume = _uiState.value.inProgressAttempt ?: return
        _uiState.update { it.copy(inProgressAttempt = null) }
        viewModelScope.launch {
            _effects.emit(PracticeHomeEffect.OpenAttempt(resume.practiceAttemptId))
        }
    }

    fun openWrongBook() {
        viewModelScope.launch { _effects.emit(PracticeHomeEffect.OpenWrongBook) }
    }

    /** 随机刷题: 抽 20 道. */
    fun startRandom() = start(mode = "random", questionLimit = 20)

    /** 顺序刷题: 从所选分类中抽 20 道. */
    fun startSequential(categoryId: Int) = start(mode = "sequential", questionCategoryId = categoryId, questionLimit = 20)

    /** 模拟考试: 按所选试卷组题, 题数限定在 1..100 之间. */
    fun startMock(paper: PracticePaper) = start(
        mode = "mock_exam",
        examPaperId = paper.examPaperId,
        questionLimit = paper.questionCount.coerceIn(1, 100),
    )

    /**
     * Shared by the three start modes. The mode string and the optional ids go unchanged to
     * startAttempt. For example, a mock paper with 150 questions asks for 100, and one with 0 asks
     * for 1.
     */
    private fun start(
        mode: String,
        examPaperId: Int? = null,
        questionCategoryId: Int? = null,
        questionLimit: Int? = null,
    ) {
        // Ignores the call while a start request is still running. Every result branch below
        // clears isBusy again.
        if (_uiState.value.isBusy) return
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true) }
            // A bank id of zero or less, such as the value before home has loaded, is sent as
            // null.
            val bankId = _uiState.value.questionBankId.takeIf { it > 0 }
            when (val result = repo.startAttempt(mode, bankId, examPaperId, questionCategoryId, questionLimit)) {
                is ApiResult.Success -> {
                    // Busy is cleared before the navigation effect is emitted. This way the screen
                    // is not left locked if the emit suspends.
                    _uiState.update { it.copy(isBusy = false) }
                    _effects.emit(PracticeHomeEffect.OpenAttempt(result.data.attempt.practiceAttemptId))
                }
                is ApiResult.Error -> _uiState.update { it.copy(isBusy = false, toastMessage = result.message.ifBlank { "开始失败" }) }
                is ApiResult.Exception -> _uiState.update { it.copy(isBusy = false, toastMessage = result.e.message ?: "开始失败") }
            }
        }
    }
}
