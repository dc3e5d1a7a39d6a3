/*
 * Loads the job seeker's public company page. It first decodes route arguments from the saved
 * state, then fetches the company info and the first page of that company's jobs in parallel. Both
 * results are merged into a single UI state flow. The constructor reads companyId once, and init
 * calls load, which can be called again to retry. A non-positive id moves straight to an error
 * state without sending any request.
 */
package com.solnevan.talent.domain.seeker.company.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.navigation.CompanyPublicDetailRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.company.repository.CompanyRepository
import com.solnevan.talent.domain.seeker.job.model.JobListRequest
import com.solnevan.talent.domain.seeker.job.repository.JobRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable

/**
 * 求职端公开公司页 ViewModel。
 *
 * - 通过 `company_id` 拉取公司信息
 * - 并发拉取该公司的热门职位
 */
@HiltViewModel
class CompanyPublicDetailViewModel @Inject constructor(
    private val companyRepository: CompanyRepository,
    private val jobRepository: JobRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    // 路由参数先按原样解析，失败或为 null 时再按 URL 解码后解析，仍失败则用默认值
    private val routeArgs: CompanyPublicDetailRouteArgs = run {
        // A missing "args" entry becomes an empty string, so the blank branch returns default
        // arguments.
        val encoded = savedStateHandle.get<String>("args").orEmpty()
        if (encoded.isBlank()) {
            CompanyPublicDetailRouteArgs()
        } else {
            // The serializer is nullable, so a literal JSON null decodes to null and falls through
            // to the URL-decoded retry, just like a parse exception does.
            runCatching {
                RouteArgCodec.json.decodeFromString(
                    CompanyPublicDetailRouteArgs.serializer().nullable,
                    encoded,
                )
            }.getOrNull() ?: run {
                // Second attempt for text that is still percent-encoded.
                val decoded = Uri.decode(encoded)
                runCatching {
                    RouteArgCodec.json.decodeFromString(
                        CompanyPublicDetailRouteArgs.serializer().nullable,
                        decoded,
                    )
                }.getOrNull() ?: CompanyPublicDetailRouteArgs()
            }
        }
    }

    /**
     * Read once at construction, so every later call to load uses this same id.
     */
    val companyId: Int = routeArgs.companyId

    private val _uiState = MutableStateFlow(CompanyPublicDetailUiState())
    val uiState: StateFlow<CompanyPublicDetailUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun load() {
        if (companyId <= 0) {
            // Replaces the whole state instead of copying it, so any previously loaded company or
            // jobs are cleared.
            _uiState.value = CompanyPublicDetailUiState(
                isLoading = false,
                errorMessage = "公司信息缺少 company_id",
            )
            return
        }
        // Clears an earlier error before fetching but keeps already loaded data visible during a
        // retry.
        _uiState.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            // Both requests start before either is awaited, so the total wait is roughly that of
            // the slower request.
            val companyDeferred = async { companyRepository.getCompanyInfo(companyId) }
            val jobsDeferred = async {
                // Only the first page of 20 jobs is requested, and hotJobs is never extended past
                // it.
                jobRepository.getJobList(
                    JobListRequest(
                        page = 1,
                        pageSize = 20,
                        companyId = companyId,
                    ),
                )
            }
            val companyResult = companyDeferred.await()
            val jobsResult = jobsDeferred.await()

            // The company result decides the outcome. A jobs failure only sets the message, and
            // the company is still shown.
            when (companyResult) {
                is ApiResult.Success -> when (jobsResult) {
                    is ApiResult.Success -> _uiState.update {
                        it.copy(
                            company = companyResult.data,
                            hotJobs = jobsResult.data.list,
                            isLoading = false,
                            errorMessage = null,
                        )
                    }
                    is ApiResult.Error -> _uiState.update {
                        // hotJobs keeps its previous value here, which is empty on the first load.
                        it.copy(
                            company = companyResult.data,
                            isLoading = false,
                            errorMessage = jobsResult.message,
                        )
                    }
                    is ApiResult.Exception -> _uiState.update {
                        it.copy(
                            company = companyResult.data,
                            isLoading = false,
                            errorMessage = jobsResult.e.message ?: "热门职位加载失败",
                        )
                    }
                }
                is ApiResult.Error -> _uiState.update {
                    // The jobs result is ignored whenever the company load fails, and earlier
                    // company and jobs data stay in the state.
                    it.copy(
                        isLoading = false,
                        errorMessage = companyResult.message,
                    )
                }
                is ApiResult.Exception -> _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = companyResult.e.message ?: "公司信息加载失败",
                    )
                }
            }
        }
    }
}
