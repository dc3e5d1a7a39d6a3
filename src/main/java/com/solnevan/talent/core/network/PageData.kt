/*
 * Holds one page of a list result with its paging numbers and optional extras, and
 * PageDataJsonAdapter converts it to and from JSON.
 */
package com.solnevan.talent.core.network

import com.solnevan.talent.domain.common.interview.model.HomeInterviewTip

data class PageData<T>(
    val list: List<T>,
    val total: Int?,
    val page: Int,
    val pageSize: Int,
    val hasMore: Boolean,
    val interviewData: HomeInterviewTip? = null,
    val resumeVisible: Int? = null,
    val regionResolved: Boolean? = null,
    val searchIntent: SearchIntentData? = null,
    val responseRequestId: String? = null,
)
