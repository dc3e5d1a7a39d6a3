/*
 * Loads the job-category tree for an industry type and derives the picker state: parents, a
 * flattened job list, optional hot jobs and the children for the active parent. All state lives in
 * one StateFlow. load skips repeat calls with the same arguments once parents exist, and cancels
 * any earlier load before starting. selectParent only picks from lists already in state, so before
 * a load succeeds it gives empty children.
 */
package com.solnevan.talent.domain.common.jobcategory.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.domain.common.repository.CommonRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class JobCategorySelectViewModel @Inject constructor(
    private val repo: CommonRepository
) : ViewModel() {

    private val _state = MutableStateFlow(JobCategorySelectUiState())
    val state: StateFlow<JobCategorySelectUiState> = _state.asStateFlow()

    /**
     * These hold the arguments of the most recent load. They are reset to null on failure so the
     * next identical call retries.
     */
    private var loadedIndustryType: Int? = null
    private var loadedShowHot: Boolean? = null
    private var loadJob: Job? = null

    fun load(industryType: Int, showHot: Boolean) {
        // The skip needs non-empty parents. An empty tree, or a call while the first fetch is
        // still running, therefore starts a fresh load.
        if (loadedIndustryType == industryType &&
            loadedShowHot == showHot &&
            _state.value.parents.isNotEmpty()
        ) return
        loadedIndustryType = industryType
        loadedShowHot = showHot

        _state.update { it.copy(isLoading = true) }
        // Cancelling the earlier job stops a stale result from overwriting a newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                val allParents = repo.getJobCategoryTree(industryType)

                // allJobs：全部 children 展平
                val allJobs = allParents.flatMap { it.children.orEmpty() }
                    .filter { it.categoryName.isNotBlank() }

                // hotJobs：isHot=1 的职位
                val hotJobs = if (showHot) allJobs.filter { it.isHot == 1 } else emptyList()

                // 有热门职位时默认选中热门（-1），否则默认选中第一个父级
                val activeParentId = if (hotJobs.isNotEmpty()) -1 else allParents.firstOrNull()?.id ?: 0
                // Example: with no hot jobs and a first parent of id 7, children are parent 7's
                // list. These children are not filtered for blank names, unlike allJobs.
                val children = if (activeParentId != -1) {
                    allParents.firstOrNull { it.id == activeParentId }?.children.orEmpty()
                } else hotJobs

                _state.update {
                    it.copy(
                        parents = allParents,
                        children = children,
                        hotJobs = hotJobs,
                        allJobs = allJobs,
                        activeParentId = activeParentId,
                        isLoading = false
                    )
                }
            } catch (e: CancellationException) {
                // Rethrowing leaves isLoading untouched, so the newer load that cancelled this one
                // sets it.
                throw e
            } catch (e: Throwable) {
                // A failure clears the loading flag and the recorded arguments. Lists from an
                // earlier success stay in place.
                loadedIndustryType = null
                loadedShowHot = null
                _state.update { it.copy(isLoading = false) }
            }
        }
    }

    fun selectParent(parentId: Int) {
        val s = _state.value
        // -1 shows hotJobs. An unknown id still becomes activeParentId, but its children list is
        // empty.
        val children = if (parentId == -1) s.hotJobs else {
            s.parents.firstOrNull { it.id == parentId }?.children.orEmpty()
        }
        _state.update { it.copy(activeParentId = parentId, children = children) }
    }
}
