package com.solnevan.talent.domain.seeker.job.ui.viewmodel

import com.solnevan.talent.core.navigation.JobListRouteSnapshot
import com.solnevan.talent.domain.seeker.job.model.JobDetail
import com.solnevan.talent.domain.seeker.job.model.WelfareTag

/**
 * 路由摘要只用于立即承载点击列表项时的已知信息，不代表权威详情内容。
 * 这里不伪造描述、位置、收藏/投递状态或运营联系方式。
 */
private fun JobListRouteSnapshot.toDetail(jobId: Int): JobDetail = JobDetail(
    id = jobId,
    position_id = jobId,
    position = jobName,
    salary_start = salaryMin,
    salary_end = salaryMax,
    salary_period = salaryUnit,
    salary_negotiable = isNegotiable,
    city_name = cityName,
    area_name = districtName,
    company_id = companyId,
    company = companyName,
    logo = companyLogo,
    education = educationCn,
    experience = workYearsCn,
    company_tags = welfareTags.map { WelfareTag(name = it) },
    company_scale = scaleCn,
    jobtitle = jobTitle,
    contact_nickname = contactName,
    contact_avatar = contactAvatar
)

/**
 * 清空预约、授权、投递、收藏及简历查看等操作状态，其余展示字段原样保留。
 */
private fun JobDetail.withoutAuthoritativeActions(): JobDetail = copy(
    appointment = null,
    auth_right = null,
    is_submit = null,
    is_favorite = null,
    is_check_resume = null
)
