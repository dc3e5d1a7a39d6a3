/*
 * Fetches the seeker's work experiences from the repository, converts each to a list item with
 * toListItem, and exposes the list and a loading flag as read-only StateFlows for the UI to
 * collect.
 */
package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.seeker.resume.model.MyResumeWorkExp
import com.solnevan.talent.domain.seeker.resume.repository.ResumeWorkRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ResumeWorkListViewModel @Inject constructor(
    private val repo: ResumeWorkRepository
) : ViewModel() {

    private val _works = MutableStateFlow<List<MyResumeWorkExp>>(emptyList())
    val works: StateFlow<List<MyResumeWorkExp>> = _works

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    /** 저장소에서 경력 목록 로드 */
    fun loadData() {
        viewModelScope.launch {
            _loading.value = true
            try {
                _works.value = repo.getWorkExperiences().map { it.toListItem() }
            } catch (e: Exception) {
                // 실패 시 기존 목록 유지
            }
            // Reached after success or a caught exception, so a failed load still clears the flag
            // while the earlier list stays.
            _loading.value = false
        }
    }
}
