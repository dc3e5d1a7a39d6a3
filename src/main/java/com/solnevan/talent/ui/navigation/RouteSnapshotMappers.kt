/*
 * Maps domain models from job, application, favorite, post, transfer, talent and resume types into
 * route snapshot objects by passing their fields to the snapshot constructors. Each function is an
 * extension with no side effects and no shared state, so they can be called in any order. Some
 * copy fields one for one. Others turn nulls into empty strings, lists or zero, split or flatten
 * values into display text, or fill only part of the snapshot and leave the other parameters at
 * the constructor defaults.
 */
package com.solnevan.talent.ui.navigation

import com.solnevan.talent.core.navigation.JobListRouteSnapshot
import com.solnevan.talent.core.navigation.PostListRouteSnapshot
import com.solnevan.talent.core.navigation.ResumeEducationRouteSnapshot
import com.solnevan.talent.core.navigation.ResumeIntentionRouteSnapshot
import com.solnevan.talent.core.navigation.ResumeTrainingRouteSnapshot
import com.solnevan.talent.core.navigation.ResumeWorkRouteSnapshot
import com.solnevan.talent.core.navigation.SeekerResumeListRouteSnapshot
import com.solnevan.talent.core.navigation.TransferListRouteSnapshot
import com.solnevan.talent.domain.common.community.model.PostItem
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.recruiter.job.management.model.ManagedJob
import com.solnevan.talent.domain.recruiter.resume.model.DeliveryItem
import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel
import com.solnevan.talent.domain.recruiter.search.model.TalentItem
import com.solnevan.talent.domain.seeker.activity.model.ApplicationItem
import com.solnevan.talent.domain.seeker.activity.model.FavoriteItem
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.domain.seeker.resume.model.ResumeEducation
import com.solnevan.talent.domain.seeker.resume.model.ResumeIntentionTab
import com.solnevan.talent.domain.seeker.resume.model.ResumeTraining
import com.solnevan.talent.domain.seeker.resume.model.ResumeWork

/**
 * Copies the job fields directly, but reduces the welfare tag objects to their names; a null tag
 * list becomes an empty list rather than null.
 */
fun JobItem.toRouteSnapshot(): JobListRouteSnapshot =
    JobListRouteSnapshot(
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
        welfareTags = welfareTags?.map { it.tagName } ?: emptyList(),
        scaleCn = scaleCn,
        contactAvatar = contactAvatar,
        contactName = contactName,
        jobTitle = jobTitle
    )

/**
 * Managed jobs hold welfare tags as one comma-separated string, so it is split, trimmed and
 * cleared of blank entries; for example " a, ,b" becomes ["a", "b"], and a null string gives an
 * empty list. Company and contact fields are not passed, so they take the snapshot defaults.
 */
fun ManagedJob.toRouteSnapshot(): JobListRouteSnapshot =
    JobListRouteSnapshot(
        jobName = jobName,
        salaryMin = salaryMin,
        salaryMax = salaryMax,
        salaryUnit = salaryUnit,
        isNegotiable = isNegotiable,
        cityName = cityName,
        educationCn = educationCn,
        workYearsCn = workYearsCn,
        welfareTags = welfareTagsRaw?.split(",")
            ?.map { it.trim() }
            ?.filter { it.isNotBlank() }
            ?: emptyList()
    )

/**
 * Fills only the fields an application record has; a null job name becomes an empty string, and
 * parameters not passed, such as welfare tags or negotiability, take the snapshot defaults.
 */
fun ApplicationItem.toRouteSnapshot(): JobListRouteSnapshot =
    JobListRouteSnapshot(
        jobName = jobName.orEmpty(),
        salaryMin = salaryMin,
        salaryMax = salaryMax,
        salaryUnit = salaryUnit,
        cityName = cityName,
        companyId = companyId,
        companyName = companyName,
        companyLogo = companyLogo
    )

/**
 * Uses the same field set and null handling as the application mapper, applied to a favorite
 * record.
 */
fun FavoriteItem.toRouteSnapshot(): JobListRouteSnapshot =
    JobListRouteSnapshot(
        jobName = jobName.orEmpty(),
        salaryMin = salaryMin,
        salaryMax = salaryMax,
        salaryUnit = salaryUnit,
        cityName = cityName,
        companyId = companyId,
        companyName = companyName,
        companyLogo = companyLogo
    )

/**
 * A null image list becomes empty; when the author is null, both author name and avatar are null,
 * since each is read through a safe call.
 */
fun PostItem.toRouteSnapshot(): PostListRouteSnapshot =
    PostListRouteSnapshot(
        title = title,
        content = content,
        coverImage = coverImage,
        images = images.orEmpty(),
        videoCover = videoCover,
        likeCount = likeCount,
        isLiked = isLiked,
        authorName = author?.nickname,
        authorAvatar = author?.avatar
    )

/**
 * Copies each field unchanged, so any null value stays null in the snapshot.
 */
fun TransferItem.toRouteSnapshot(): TransferListRouteSnapshot =
    TransferListRouteSnapshot(
        title = title,
        coverImage = coverImage,
        storeType = storeType,
        area = area,
        isAreaNegotiable = isAreaNegotiable,
        transferFee = transferFee,
        isTransferFeeNegotiable = isTransferFeeNegotiable,
        monthlyRent = monthlyRent,
        isRentNegotiable = isRentNegotiable,
        cityName = cityName,
        districtName = districtName,
        contactPhone = contactPhone,
        userAvatar = userAvatar,
        userName = userName
    )

/**
 * Rebuilds a snapshot from a card model whose text is already formatted, so text fields are copied
 * as they are, and only gender must be turned from its display icon back into a numeric code.
 */
fun TalentCardUiModel.toRouteSnapshot(): SeekerResumeListRouteSnapshot =
    SeekerResumeListRouteSnapshot(
        name = name,
        avatarUrl = avatarUrl,
        jobStatusText = jobStatusText,
        metaText = metaText,
        intentionText = intentionText,
        cityName = cityName,
        recentWorkText = recentWorkText,
        selfIntro = selfIntro,
        skillTags = skillTags,
        // Gender icon back to code: male 1, female 2, unknown 0
        gender = when (genderIcon) {
            "\u2642" -> 1
            "\u2640" -> 2
            else -> 0
        }
    )

/**
 * Delivery items lack several snapshot fields, so city, recent work, intro, tags, gender and age
 * take defaults. Meta text joins only the non-null values with " | ": with work years and salary
 * set but education null, it gives "<years> | <salary>", and with all three null it gives an empty
 * string.
 */
fun DeliveryItem.toRouteSnapshot(): SeekerResumeListRouteSnapshot =
    SeekerResumeListRouteSnapshot(
        name = candidateName.orEmpty(),
        avatarUrl = candidateAvatar.orEmpty(),
        jobStatusText = statusText.orEmpty(),
        metaText = listOfNotNull(workYearsCn, educationCn, salaryText).joinToString(" | "),
        intentionText = jobName.orEmpty()
    )

/**
 * Meta text skips null parts, and age is converted to an integer with a suffix, so an age of 28
 * appears as "28岁" between education and salary. Intention names are joined with the escaped
 * separator. Recent work joins company and job name, either of which may be missing. A null gender
 * or age becomes 0.
 */
fun TalentItem.toRouteSnapshot(): SeekerResumeListRouteSnapshot =
    SeekerResumeListRouteSnapshot(
        name = fullname.orEmpty(),
        avatarUrl = avatar.orEmpty(),
        jobStatusText = jobStatusCn.orEmpty(),
        metaText = listOfNotNull(
            workYearsCn,
            educationCn,
            age?.toInt()?.let { "${it}岁" },
            salaryText
        ).joinToString(" | "),
        intentionText = intentionNames.orEmpty().joinToString("\uff0c"),
        cityName = cityName.orEmpty(),
        recentWorkText = listOfNotNull(recentWork?.companyName, recentWork?.jobName).joinToString(" \u00b7 "),
        selfIntro = selfIntroduction.orEmpty(),
        skillTags = skillTags.orEmpty(),
        gender = gender ?: 0,
        age = age ?: 0
    )

/**
 * Copies each listed work field unchanged, id and sort order included; no values are converted or
 * defaulted.
 */
fun ResumeWork.toRouteSnapshot(): ResumeWorkRouteSnapshot =
    ResumeWorkRouteSnapshot(
        id = id,
        companyId = companyId,
        companyName = companyName,
        jobName = jobName,
        categoryId = categoryId,
        categoryName = categoryName,
        industryName = industryName,
        cityId = cityId,
        cityName = cityName,
        startDate = startDate,
        endDate = endDate,
        isCurrent = isCurrent,
        jobDescription = jobDescription,
        isShield = isShield,
        sortOrder = sortOrder,
        skills = skills
    )

/**
 * Copies each education field unchanged; no null defaults are applied.
 */
fun ResumeEducation.toRouteSnapshot(): ResumeEducationRouteSnapshot =
    ResumeEducationRouteSnapshot(
        id = id,
        schoolName = schoolName,
        schoolLogo = schoolLogo,
        educationId = educationId,
        educationCn = educationCn,
        major = major,
        startDate = startDate,
        endDate = endDate,
        isCurrent = isCurrent,
        sortOrder = sortOrder
    )

/**
 * Copies each training field unchanged, id and sort order included.
 */
fun ResumeTraining.toRouteSnapshot(): ResumeTrainingRouteSnapshot =
    ResumeTrainingRouteSnapshot(
        id = id,
        trainingOrganization = trainingOrganization,
        trainingCourse = trainingCourse,
        certificate = certificate,
        description = description,
        startDate = startDate,
        endDate = endDate,
        isCurrent = isCurrent,
        sortOrder = sortOrder
    )

/**
 * Copies the intention tab unchanged, keeping category, industry and city ids and names as
 * separate fields without merging them.
 */
fun ResumeIntentionTab.toRouteSnapshot(): ResumeIntentionRouteSnapshot =
    ResumeIntentionRouteSnapshot(
        id = id,
        jobType = jobType,
        jobCategoryIds = jobCategoryIds,
        jobCategoryNames = jobCategoryNames,
        industryIds = industryIds,
        industryNames = industryNames,
        primaryCityId = primaryCityId,
        primaryCityName = primaryCityName,
        cityIds = cityIds,
        cityNames = cityNames,
        salaryMin = salaryMin,
        salaryMax = salaryMax,
        salaryUnit = salaryUnit,
        isPrimary = isPrimary,
        sortOrder = sortOrder
    )
