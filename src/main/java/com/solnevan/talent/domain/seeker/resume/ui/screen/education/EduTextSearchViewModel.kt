/*
 * Backs one text-search screen for education entries, which looks up either school names or major
 * names depending on the route arguments. At construction it reads a serialized argument string
 * from the saved state and picks the mode once; that mode then fixes the labels, the minimum
 * keyword length and the result key. Each keyword change updates a single state flow, cancels any
 * pending search and, after a short pause, queries the repository. School searches also record a
 * name-to-id map so a picked name can be turned back into an id.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.navigation.EduTextSearchRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.common.model.SchoolItem
import com.solnevan.talent.domain.common.repository.CommonRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable

/** 教育经历文本搜索（学校/专业共用）。 */
@HiltViewModel
class EduTextSearchViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repo: CommonRepository,
) : ViewModel() {

    /**
     * The raw string is decoded first and the Uri-decoded form is tried only if that fails; a
     * blank string, or one that fails both ways, falls back to default arguments.
     */
    private val args: EduTextSearchRouteArgs = savedStateHandle.get<String>("args")
        ?.takeIf(String::isNotBlank)
        ?.let {
            runCatching { RouteArgCodec.json.decodeFromString(EduTextSearchRouteArgs.serializer().nullable, it) }.getOrNull()
                ?: runCatching { RouteArgCodec.json.decodeFromString(EduTextSearchRouteArgs.serializer().nullable, Uri.decode(it)) }.getOrNull()
        }
        ?: EduTextSearchRouteArgs()

    /**
     * Any search type other than "major", including an empty one, runs in school mode.
     */
    private val isMajor = args.searchType == "major"

    val resultBaseKey: String =
        args.resultKey.ifBlank { if (isMajor) "edu_major_pick" else "edu_school_pick" }

    val title: String = if (isMajor) "专业名称" else "学校名称"
    val placeholder: String = if (isMajor) "请输入专业名称" else "请输入学校名称"
    val emptyTip: String = if (isMajor) "输入专业名称搜索" else "输入学校名称搜索"
    val noResultTip: String =
        if (isMajor) "未找到相关专业，点击第一条直接使用" else "未找到相关学校，点击第一条直接使用"

    /** 专业支持单字关键词过滤，学校最少 2 字。 */
    val keywordMinLength: Int = if (isMajor) 1 else 2

    private val _state = MutableStateFlow(EduTextSearchUiState())
    val state: StateFlow<EduTextSearchUiState> = _state.asStateFlow()

    private var searchJob: Job? = null

    /**
     * For example, typing "北" in school mode trims to length 1, below the minimum of 2, so the
     * results are emptied and no request is made.
     */
    fun onKeywordChange(keyword: String) {
        _state.update { it.copy(keyword = keyword) }
        // Cancelling here means that, of several keystrokes within 300 ms, only the last one
        // reaches the repository.
        searchJob?.cancel()
        val kw = keyword.trim()
        if (kw.length < keywordMinLength) {
            _state.update { it.copy(results = emptyList(), isSearching = false) }
            return
        }
        searchJob = viewModelScope.launch {
            delay(300)
            _state.update { it.copy(isSearching = true) }
            try {
                if (isMajor) {
                    val names = repo.searchMajor(kw)
                    // Major results carry no ids, so the map is cleared to stop stale school ids
                    // from matching.
                    _state.update { it.copy(results = names, schoolIdByName = emptyMap(), isSearching = false) }
                } else {
                    val rows = repo.searchSchool(kw)
                    // If two rows share a name, associate keeps the id of the later row.
                    _state.update {
                        it.copy(
                            results = rows.map(SchoolItem::schoolName),
                            schoolIdByName = rows.associate { row -> row.schoolName to row.schoolId },
                            isSearching = false,
                        )
                    }
                }
            } catch (_: Exception) {
                // On failure the previous results stay visible and only the searching flag is
                // reset.
                _state.update { it.copy(isSearching = false) }
            }
        }
    }

    /**
     * An empty keyword falls below every minimum length, so this also cancels any pending search
     * and empties the results.
     */
    fun clearKeyword() = onKeywordChange("")

    /**
     * Returns 0 for any name missing from the last school results, which includes every name in
     * major mode.
     */
    fun itemIdOf(value: String): Int = _state.value.schoolIdByName[value] ?: 0
}
