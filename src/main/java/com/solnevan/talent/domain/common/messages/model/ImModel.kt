/*
 * Maps conversation-side job data onto the chat-side job type.
 */
package com.solnevan.talent.domain.common.messages.model

/**
 * Copies each listed property across under the same name with no conversion; a property added to
 * either type is not carried over unless it is added here.
 */
fun ConversationJobOption.toChatJobOption() = ChatJobOption(
    jobId = jobId,
    jobName = jobName,
    companyId = companyId,
    companyName = companyName,
    companyLogo = companyLogo,
    contactName = contactName,
    jobTitle = jobTitle,
    cityName = cityName,
    districtName = districtName,
    wageText = wageText,
    salaryText = salaryText,
    salaryMin = salaryMin,
    salaryMax = salaryMax,
    salaryUnit = salaryUnit,
    isNegotiable = isNegotiable,
    jobDescription = jobDescription,
    experienceText = experienceText,
    educationText = educationText,
    workYearsCn = workYearsCn,
    educationCn = educationCn,
    welfareTags = welfareTags,
    jobType = jobType,
    partTimeData = partTimeData,
    statusText = statusText,
    status = status,
)
