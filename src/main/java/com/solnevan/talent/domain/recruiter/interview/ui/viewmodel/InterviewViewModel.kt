/*
 * Holds the recruiter interview screen state in one StateFlow and feeds it two separately paged
 * lists from the same repository. One is a timeline of status 1 interviews grouped by date, which
 * also marks days on a 30-day calendar strip; the other is a manage list narrowed by the chosen
 * filter. Each list keeps its own page number and count of running loads, and the shared isLoading
 * and isRefreshing flags clear only when busy() finds both counts at zero. A successful status
 * update reloads both lists from page 1.
 */
package com.solnevan.talent.domain.recruiter.interview.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.recruiter.interview.repository.RecruiterInterviewRepository
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class InterviewViewModel @Inject constructor(
    private val repo: RecruiterInterviewRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(InterviewUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Next manage page to request: reset to 1 on refresh, advanced only after a successful load.
     */
    private var page = 1
    private val pageSize = 20
    private var timelinePage = 1
    private var timelineHasMore = true
    /**
     * Loads launched but not yet finished; each is incremented before launch and decremented on
     * both success and failure, so busy() stays accurate.
     */
    private var timelineLoads = 0
    private var manageLoads = 0

    /**
     * For example, if the timeline load finishes while a manage load is still running, busy() is
     * true and the spinner flags stay set.
     */
    private fun busy() = timelineLoads + manageLoads > 0

    /**
     * The calendar is built synchronously first, so the timeline result always has calendarDays to
     * mark with hasData.
     */
    init {
        initCalendar()
        loadTimeline(true)
        loadManage(true)
    }

    private fun initCalendar() {
        val days = mutableListOf<CalendarDay>()
        val cal = Calendar.getInstance()
        val weekDays = arrayOf("日", "一", "二", "三", "四", "五", "六")

        // Starts today and covers 30 consecutive days; dateString uses the same yyyy-MM-dd format
        // as the timeline group keys so the two can match.
        for (i in 0 until 30) {
            val dateStr = DateFormatter.format("yyyy-MM-dd", cal.time)
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
            // label array, which starts at Sunday.
            val weekStr = weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1]
            // Pads the day to two digits, e.g. 5 becomes "05".
            val dayStr = String.format(Locale.getDefault(), "%02d", cal.get(Calendar.DAY_OF_MONTH))

            days.add(CalendarDay(cal.time, weekStr, dayStr, dateStr))
            cal.add(Calendar.DAY_OF_YEAR, 1)
        }
        _uiState.update { it.copy(calendarDays = days) }
    }

    /**
     * A new filter changes the result set, so the manage list restarts from page 1.
     */
    fun setFilter(status: Int?) {
        _uiState.update { it.copy(filterStatus = status) }
        loadManage(true)
    }

    fun refreshTimeline() = loadTimeline(true)
    fun refreshManage() = loadManage(true)

    fun loadMoreTimeline() {
        // Skipped while a timeline load is running or once the last response reported no more
        // pages, which prevents requesting the same page twice.
        if (timelineLoads == 0 && timelineHasMore) loadTimeline(false)
    }

    fun loadMoreManage() {
        // hasMore in the state is written only by manage loads, so it never reflects the timeline.
        if (manageLoads == 0 && _uiState.value.hasMore) loadManage(false)
    }

    fun updateStatus(interviewId: Int, status: Int, remark: String? = null, result: Int? = null) {
        viewModelScope.launch {
            runCatching {
                // 状态为 3 且结果在 1..3 时走反馈接口，否则直接更新面试
                if (status == 3 && result != null && result in 1..3) {
                    repo.feedbackInterview(interviewId, result, remark)
                } else {
                    // Any other status, or status 3 with a null or out-of-range result, passes
                    // remark and result unchanged.
                    repo.updateInterview(interviewId, status, remark, result)
                }
            }.onSuccess {
                _uiState.update { it.copy(actionSuccess = "操作成功") }
                // A status change can move an item into or out of the status 1 timeline and the
                // manage filters, so both lists reload.
                loadTimeline(true)
                loadManage(true)
            }.onFailure { e ->
                _uiState.update { it.copy(errorMessage = e.message ?: "操作失败") }
            }
        }
    }

    fun clearActionSuccess() { _uiState.update { it.copy(actionSuccess = null) } }
    fun clearError() { _uiState.update { it.copy(errorMessage = null) } }

    /**
     * A reset shows the refresh indicator and clears the old error; appending shows the loading
     * indicator instead.
     */
    private fun loadTimeline(reset: Boolean) {
        timelineLoads++
        if (reset) {
            timelinePage = 1
            _uiState.update { it.copy(isRefreshing = true, errorMessage = null) }
        } else {
            _uiState.update { it.copy(isLoading = true) }
        }

        viewModelScope.launch {
            runCatching {
                // The timeline requests 50 items per page with status 1, independent of pageSize.
                repo.getInterviews(timelinePage, 50, status = 1)
            }.onSuccess { response ->
                val newItems = response.list
                // Flattens the existing groups back into items so the merge covers every loaded
                // page before regrouping.
                val currentItems = _uiState.value.timelineGroups.flatMap { it.items }

                val mergedItems = mergeByKey(
                    current = currentItems,
                    incoming = newItems,
                    key = { it.interviewId },
                    reset = reset
                ).items

                // 按 日期字符串 分组
                val grouped = mergedItems.groupBy { item ->
                    val time = item.interviewTime
                    // interviewTime is formatted as seconds; a null or non-positive value puts the
                    // item in the single placeholder group.
                    if (time != null && time > 0L) {
                        DateFormatter.formatSeconds("yyyy-MM-dd", time)
                    } else {
                        "待定时间"
                    }
                }.toSortedMap() // 按 Key 字符串排序

                // The keys are sorted as strings, so yyyy-MM-dd dates come out in chronological
                // order, and the placeholder key sorts after them because its characters have
                // higher code points than digits.
                val groupList = grouped.map { (dateStr, items) ->
                    InterviewGroup(dateStr, items)
                }

                // 更新日历指示点
                val activeDates = groupList.map { it.dateString }.toSet()
                // Only days inside the 30-day strip can be marked; groups dated outside it show no
                // dot.
                val newCalendarDays = _uiState.value.calendarDays.map { day ->
                    day.copy(hasData = day.dateString in activeDates)
                }

                // The counter drops before the update, so busy() inside it already treats this
                // load as finished.
                timelineLoads--
                timelineHasMore = response.hasMore
                _uiState.update {
                    it.copy(
                        timelineGroups = groupList,
                        calendarDays = newCalendarDays,
                        isLoading = it.isLoading && busy(),
                        isRefreshing = it.isRefreshing && busy()
                    )
                }
                // The page advances only on success, so a failed load retries the same page.
                timelinePage++
            }.onFailure { e ->
                timelineLoads--
                _uiState.update { it.copy(isLoading = it.isLoading && busy(), isRefreshing = it.isRefreshing && busy(), errorMessage = e.message) }
            }
        }
    }

    private fun loadManage(reset: Boolean) {
        manageLoads++
        if (reset) {
            page = 1
            _uiState.update { it.copy(isRefreshing = true, errorMessage = null) }
        } else {
            _uiState.update { it.copy(isLoading = true) }
        }

        // 过滤状态映射
        val filterStr = when(_uiState.value.filterStatus) {
            1 -> "wait_feedback"
            2 -> "has_feedback"
            else -> null
        }

        viewModelScope.launch {
            runCatching {
                // Passing a null status requests interviews of every status.
                repo.getInterviews(page, pageSize, null, filterStr)
            }.onSuccess { response ->
                manageLoads--
                _uiState.update { state ->
                    val mergeResult = mergeByKey(
                        current = state.items,
                        incoming = response.list,
                        key = { it.interviewId },
                        reset = reset
                    )

                    state.copy(
                        items = mergeResult.items,
                        isLoading = state.isLoading && busy(),
                        isRefreshing = state.isRefreshing && busy(),
                        hasMore = response.hasMore
                    )
                }
                page++
            }.onFailure { e ->
                manageLoads--
                _uiState.update { it.copy(isLoading = it.isLoading && busy(), isRefreshing = it.isRefreshing && busy(), errorMessage = e.message) }
            }
        }
    }
}
