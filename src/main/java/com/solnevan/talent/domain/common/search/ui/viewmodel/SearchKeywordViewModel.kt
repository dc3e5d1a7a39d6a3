/*
 * Keeps the state of a keyword search screen for job or resume searches: the typed keyword, the
 * stored history for that kind and the hot category tags. Construction reads navigation arguments,
 * loads history at once and starts loading tags in a coroutine. The screen calls updateKeyword on
 * each edit and submit to search, and failures show through error until clearError.
 */
package com.solnevan.talent.domain.common.search.ui.viewmodel

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.common.search.model.SearchHistoryStore
import com.solnevan.talent.domain.common.search.model.SearchKeywordResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import javax.inject.Inject

@HiltViewModel
class SearchKeywordViewModel @Inject constructor(
    private val savedState: SavedStateHandle,
    commonRepository: CommonRepository,
    @ApplicationContext context: Context,
) : ViewModel() {

    /**
     * Throws at construction if kind is missing or is anything other than job or resume.
     */
    val kind: String = requireNotNull(savedState.get<String>("kind")).also { require(it == "job" || it == "resume") }
    val returnToResults: Boolean = savedState.get<Boolean>("returnToResults") == true
    /**
     * A draft saved by updateKeyword wins over the keyword argument when the screen is recreated.
     */
    var keyword by mutableStateOf(savedState.get<String>("draft") ?: savedState.get<String>("keyword") ?: "")
        private set

    private val historyStore = SearchHistoryStore(
        context,
        if (kind == "job") "job_search_history" else "talent_search_history",
    )
    var history by mutableStateOf(historyStore.load())
        private set
    var hotTags by mutableStateOf(emptyList<String>())
        private set
    var error by mutableStateOf<String?>(null)
        private set

    init {
        viewModelScope.launch {
            try {
                // Duplicate category names collapse before the first 12 are kept, and rethrowing
                // cancellation below keeps the coroutine cancellable.
                hotTags = commonRepository.getHotJobCategories().map { item -> item.categoryName }.distinct().take(12)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                error = "热门推荐加载失败，请稍后重试"
            }
        }
    }

    fun updateKeyword(value: String) { keyword = value; savedState["draft"] = value }

    fun submit(value: String = keyword): SearchKeywordResult? {
        val result = SearchKeywordResult.fromInput(value)
        if (result == null) {
            error = "关键词至少输入2个字符"
            return null
        }
        // history takes the list returned by save rather than appending locally.
        history = historyStore.save(result.keyword)
        return result
    }

    /**
     * Clears the store first, then the shown list.
     */
    fun clearHistory() { historyStore.clear(); history = emptyList() }

    fun clearError() { error = null }
}
