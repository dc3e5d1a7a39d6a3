package com.solnevan.talent.domain.seeker.practice.ui.viewmodel

/** 刷题首页的一次性事件 */
sealed interface PracticeHomeEffect {
    /** 跳转到某次刷题作答页 */
    data class OpenAttempt(val practiceAttemptId: Int) : PracticeHomeEffect

    /** 跳转到错题本 */
    data object OpenWrongBook : PracticeHomeEffect
}
