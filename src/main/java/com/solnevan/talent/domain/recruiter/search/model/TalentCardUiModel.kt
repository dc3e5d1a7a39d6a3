package com.solnevan.talent.domain.recruiter.search.model

import com.solnevan.talent.domain.common.model.ActiveStatusData
import com.solnevan.talent.domain.common.model.ChatActionInfo

/**
 * 人才卡片 UI 模型
 */
data class TalentCardUiModel(
    val resumeId: Int,
    val jobId: Int = 0,

    // ── 头部 ──────────────────────────────────────────
    val avatarUrl: String,                 // 头像 URL
    val genderIcon: String,                // 性别图标
    val genderBgColor: Long,              // 性别图标背景颜色
    val name: String,                      // 展示名称
    val jobStatusText: String,             // 求职状态文字
    val isNewResume: Boolean,             // 是否为新简历
    val activeStatusText: String,         // 活跃状态文字
    val activeStatusData: ActiveStatusData?, // 活跃状态结构化数据
    val metaText: String,                 // 附加信息文字

    // ── 意向城市行 ──────────────────────────────────
    val isChatted: Boolean,               // 是否已沟通
    val intentionText: String,            // 意向城市文字
    val cityName: String,                 // 用户当前城市
    val showIntentionRow: Boolean,        // 意向/城市行是否可见

    // ── 最近工作行 ──────────────────────────────────
    val recentWorkText: String,           // 最近工作文字
    val showWorkRow: Boolean,

    // ── 自我评价区块 ──────────────────────────────────
    val selfIntro: String,
    val showIntro: Boolean,               // 自我评价是否可见

    // ── 技能标签行 ──────────────────────────────────
    val skillTags: List<String>,          // 技能标签

    // ── 无效简历 ──────────────────────────────────
    val isInvalid: Boolean = false,
    val invalidReasonText: String = "",

    // ── 操作按钮 ──────────────────────────────────
    val chatButtonVisible: Boolean = true,
    val chatButtonEnabled: Boolean = true,
    val chatButtonTitle: String = "",
    val chatAction: ChatActionInfo? = null, // 沟通行为详细信息
    val relationLabel: String = "",        // 关系标签文案
    val favoritedJobName: String = ""      // 收藏所在岗位名
)
