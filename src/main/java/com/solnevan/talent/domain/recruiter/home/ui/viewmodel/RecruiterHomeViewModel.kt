package com.solnevan.talent.domain.recruiter.home.ui.viewmodel

import com.solnevan.talent.domain.recruiter.home.model.EffectiveJobTabItem

/** Tab 的稳定标识：有 [EffectiveJobTabItem.jobId] 时用其生成，否则由类型、分类与名称拼接 */
internal fun EffectiveJobTabItem.stableTabKey(): String =
    if (jobId > 0) "job:$jobId"
    else {
        // Ids of zero or below are dropped, so [0, 5] and [5] both give "5".
        val catIds = jobCategoryIds.filter { it > 0 }.joinToString(",")
        val typePart = tabType.ifBlank { "job" }
        "$typePart:$jobCategoryId:$catIds:$jobCategoryName"
    }
