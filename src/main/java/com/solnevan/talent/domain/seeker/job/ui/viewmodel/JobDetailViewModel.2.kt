package com.solnevan.talent.domain.seeker.job.ui.viewmodel

import com.solnevan.talent.core.navigation.JobListRouteSnapshot
import com.solnevan.talent.domain.seeker.job.model.JobDetail
import com.solnevan.talent.domain.seeker.job.model.WelfareTag

/**
 * 路由摘要只用于立即承载点击列表项时的已知信息，不代表权威详情内容。
 * 这里不伪造描述、位置、收藏/投递状态或运营联系方式。
 */
internal fun JobListRouteSnapshot.toDetail(jobId: Int): JobDetail = JobDetail(
    id = jobId,
    jobId = jobId,
    jobName = jobName,
    salaryMin = salaryMin,
    salaryMax = salaryMax,
    salaryUnit = salaryUnit,
    isNegotiable = isNegotiable,
    cityName = cityName,
    districtName = districtName,
    companyId = companyId,
    companyName = companyName,
    companyLogo = companyLogo,
    educationCn = educationCn,
    workYearsCn = workYearsCn,
    welfareTags = welfareTags.map { WelfareTag(tagName = it) },
    scaleCn = scaleCn,
    jobTitle = jobTitle,
    contactName = contactName,
    contactAvatar = contactAvatar
)

/**
 * 清空预约、授权、投递、收藏及简历查看等操作状态，其余展示字段原样保留。
 */
internal fun JobDetail.withoutAuthoritativeActions(): JobDetail = copy(
    chatAction = null,
    phoneAction = null,
    isApplied = null,
    isFavorited = null,
    resumeDeliveryAction = null
)
