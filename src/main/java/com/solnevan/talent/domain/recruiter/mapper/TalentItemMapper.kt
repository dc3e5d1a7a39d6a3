/*
 * Converts a recruiter-search TalentItem into the flat TalentCardUiModel that a card displays,
 * through one extension function. Each nullable source field gets a fallback, mostly an empty
 * string. Several display texts are joined from more than one field. The show flags are computed
 * from the same fields as the texts, so a row's text and its visibility stay consistent.
 */
package com.solnevan.talent.domain.recruiter.mapper

import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel
import com.solnevan.talent.domain.recruiter.search.model.TalentItem

// ── TalentItem → TalentCardUiModel ──────────────────────────────────────────

fun TalentItem.toCardUiModel(): TalentCardUiModel = TalentCardUiModel(
    resumeId       = resumeId,
    jobId          = jobId ?: 0,
    avatarUrl         = avatar ?: "",
    genderIcon   = when (gender) { 1 -> "♂"; 2 -> "♀"; else -> "" },
    genderBgColor    = when (gender) {
        // Gender code 1 maps here. Codes other than 1 or 2, including null, get the else colour,
        // which matches the empty genderIcon above.
        1    -> 0xFF4A90E2L
        2    -> 0xFFFF6B9AL
        else -> 0xFF999999L
    },
    name       = fullname ?: "求职者",
    jobStatusText    = jobStatusCn ?: "",
    isNewResume      = jobStatusCn?.contains("新") == true,
    // 优先使用活跃状态数据的标题，其次回退到活跃状态文本
    activeStatusText = isActiveData?.title?.takeIf { it.isNotBlank() }
        ?: isActive?.takeIf { it.isNotBlank() }
        ?: "",
    activeStatusData = isActiveData,
    metaText       = listOf(
        workYearsCn,
        educationCn,
        age?.let { "${it}岁" },
        salaryText
    ).filter { !it.isNullOrBlank() }.joinToString(" | "),
    isChatted      = isChatted == 1,
    intentionText  = intentionNames?.takeIf { it.isNotEmpty() }
        ?.let { "期望：${it.joinToString("、")}" } ?: "",
    cityName       = cityName ?: "",
    showIntentionRow = !intentionNames.isNullOrEmpty(),
    recentWorkText = recentWork?.let {
        // listOfNotNull drops a missing part, so companyName "A" with no jobName gives "A" with no
        // separator. An empty companyName string is still kept, but showWorkRow below hides the
        // row whenever companyName is blank.
        listOfNotNull(it.companyName, it.jobName).joinToString(" · ")
    } ?: "",
    showWorkRow = !recentWork?.companyName.isNullOrBlank(),
    selfIntro  = selfIntroduction ?: "",
    showIntro     = !selfIntroduction.isNullOrBlank(),
    skillTags         = skillTags?.take(4) ?: emptyList(),
    isInvalid         = invalid,
    invalidReasonText = invalidReasonText ?: "",
    chatButtonVisible       = chatAction?.visible ?: true,
    chatButtonEnabled       = chatAction?.enabled ?: true,
    chatButtonTitle   = chatAction?.buttonTitle ?: "",
    chatAction        = chatAction,
    relationLabel     = relationLabel ?: "",
    favoritedJobName           = jobName ?: ""
)
