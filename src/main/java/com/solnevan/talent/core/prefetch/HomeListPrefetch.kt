/*
 * Holds at most one pending job-list fetch and one pending talent-search fetch on a private IO
 * scope, each paired with the request that started it. Starting a prefetch cancels the previous
 * one of the same kind. Consuming removes the pending entry under the lock, then awaits it outside
 * the lock only if the request matches, so a mismatched consume still throws the prefetch away.
 */
package com.solnevan.talent.core.prefetch

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.recruiter.search.model.TalentItem
import com.solnevan.talent.domain.recruiter.search.model.TalentSearchRequest
import com.solnevan.talent.domain.recruiter.search.repository.RecruiterSearchRepository
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.domain.seeker.job.model.JobListRequestModel
import com.solnevan.talent.domain.seeker.job.repository.JobRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * 登录 / 身份确定后提前拉取 Home 列表首页，首页 ViewModel 首次加载时取用。
 *
 * 每种列表只保留最近一次预拉；取用（consume）一次即清空，且只有请求与预拉时完全相同才取用，
 * 否则返回 null 让调用方自己请求。预拉失败同样返回 null。
 */
@Singleton
class HomeListPrefetch @Inject constructor(
    private val jobRepository: JobRepository,
    private val searchRepository: RecruiterSearchRepository,
) {
    private class Pending<R, T>(val request: R, val result: Deferred<T?>)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var jobList: Pending<JobListRequestModel, PageData<JobItem>>? = null
    private var resumeList: Pending<TalentSearchRequest, PageData<TalentItem>>? = null

    @Synchronized
    fun startJobPrefetch(request: JobListRequestModel) {
        jobList?.result?.cancel()
        // A job page counts only when the repository returns ApiResult.Success; any other result
        // becomes null.
        jobList = Pending(request, scope.async {
            (jobRepository.getJobList(request) as? ApiResult.Success)?.data
        })
    }

    @Synchronized
    fun startResumePrefetch(request: TalentSearchRequest) {
        resumeList?.result?.cancel()
        resumeList = Pending(request, scope.async {
            // Exceptions from searchTalent are caught here, so the prefetch yields null instead of
            // failing.
            runCatching { searchRepository.searchTalent(request) }.getOrNull()
        })
    }

    suspend fun consumeJobList(request: JobListRequestModel): PageData<JobItem>? {
        // Taking and clearing in one synchronized block means two consumers cannot get the same
        // prefetch, and awaiting after the lock is released keeps a slow request from blocking
        // start or invalidate calls.
        val pending = synchronized(this) { jobList.also { jobList = null } } ?: return null
        return if (pending.request == request) runCatching { pending.result.await() }.getOrNull() else null
    }

    suspend fun consumeResumeList(request: TalentSearchRequest): PageData<TalentItem>? {
        val pending = synchronized(this) { resumeList.also { resumeList = null } } ?: return null
        return if (pending.request == request) runCatching { pending.result.await() }.getOrNull() else null
    }

    /** 退出登录 / 切换身份时丢弃所有预拉。 */
    @Synchronized
    fun invalidateAll() {
        jobList?.result?.cancel()
        resumeList?.result?.cancel()
        jobList = null
        resumeList = null
    }
}
