@file:JvmName("ResumeWorkListViewModelKt")

package com.solnevan.talent.domain.seeker.resume.ui.viewmodel

import com.solnevan.talent.domain.seeker.resume.model.MyResumeWorkExp
import com.solnevan.talent.domain.seeker.resume.model.ResumeWork

/**
 * 도메인 [ResumeWork] → 목록 UI 모델 [MyResumeWorkExp] 매핑 (순수 함수, VM 의존 없음).
 */
internal fun ResumeWork.toListItem(): MyResumeWorkExp = MyResumeWorkExp(
    id = id,
    companyName = companyName,
    jobName = jobName,
    startDate = startDate,
    endDate = endDate,
    isCurrent = isCurrent,
    jobDescription = jobDescription
)
