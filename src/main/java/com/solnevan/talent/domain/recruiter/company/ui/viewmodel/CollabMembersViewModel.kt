/*
 * Keeps the member list of the recruiter's current company in a StateFlow and lets the screen
 * remove members from it. load runs on construction. It fetches the recruiter, takes its company
 * ID and then fetches that company's members. It publishes either the list or an error message.
 * removeMember depends on the company ID stored by a successful load. On success it drops the user
 * from the local list without reloading. Toast messages stay in state until clearToast resets
 * them.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.recruiter.company.repository.CompanyMemberRepository
import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CollabMembersViewModel @Inject constructor(
    private val repo: CompanyMemberRepository,
    private val recruiterRepo: RecruiterMineRepository
) : ViewModel() {

    /**
     * Only this class writes the flow; state exposes a read-only view of it.
     */
    private val _state = MutableStateFlow(CollabMembersUiState())
    val state: StateFlow<CollabMembersUiState> = _state.asStateFlow()

    init {
        load()
    }

    /** 加载成员列表（内部自动以当前企业 ID 查询） */
    fun load() {
        // Clears any earlier error before the request, so a retry does not keep showing a stale
        // message.
        _state.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            // Every failure ends up in onFailure with its message, including ApiResult errors
            // turned into exceptions below.
            runCatching {
                val recruiter = when (val r = recruiterRepo.getRecruiterUser()) {
                    is ApiResult.Success -> r.data
                    is ApiResult.Error -> throw IllegalStateException(r.message)
                    is ApiResult.Exception -> throw r.e
                }
                // A null companyId becomes 0, so a missing ID and a non-positive ID both fail with
                // the same message.
                val companyId = recruiter.companyId ?: 0
                if (companyId <= 0) throw IllegalStateException("未找到当前公司")
                val members = repo.getMemberList(companyId)
                Triple(companyId, recruiter.companyName ?: "", members)
            }
            .onSuccess { (companyId, companyName, members) ->
                _state.update {
                    it.copy(
                        companyId = companyId,
                        companyName = companyName,
                        members = members,
                        isLoading = false
                    )
                }
            }
            .onFailure { e ->
                _state.update { it.copy(isLoading = false, errorMessage = e.message) }
            }
        }
    }

    /** 踢人 */
    fun removeMember(userId: Int) {
        val companyId = _state.value.companyId
        // Before any successful load there is no stored company ID, so the request is not sent and
        // only a toast is set.
        if (companyId <= 0) {
            _state.update { it.copy(toastMessage = "未找到当前公司") }
            return
        }
        viewModelScope.launch {
            runCatching { repo.removeMember(companyId, userId) }
                .onSuccess {
                    _state.update {
                        // Filters the list locally instead of reloading, so every entry with that
                        // userId disappears from the list.
                        it.copy(
                            members = it.members.filter { m -> m.userId != userId },
                            toastMessage = "踢出成功"
                        )
                    }
                }
                .onFailure { e ->
                    _state.update { it.copy(toastMessage = e.message ?: "操作失败") }
                }
        }
    }

    fun clearToast() = _state.update { it.copy(toastMessage = null) }
}
