/*
 * Maps each job status to the numeric id sent to the server, plus display and recommendation
 * texts.
 */
package com.solnevan.talent.domain.seeker.status.model

/**
 * 求职者当前求职状态
 * - [id] 对应接口中的 job_status 数值
 * - [displayName] 中文描述
 * - [recommendationText] 简单的推荐文案
 */
enum class SeekerJobStatus(
    val id: Int,
    val displayName: String,
    val recommendationText: String,
) {
    AVAILABLE(26, "离职-随时到岗", "优先推荐"),
    CONSIDERING(27, "在职-考虑机会", "正常推荐"),
    NOT_CONSIDERING(29, "在职-暂不考虑", "减少推荐");

    companion object {
        /**
         * Linear lookup by id, where a null or unknown id such as 28 yields null rather than
         * throwing.
         */
        fun fromId(id: Int?): SeekerJobStatus? = entries.firstOrNull { it.id == id }
    }
}
