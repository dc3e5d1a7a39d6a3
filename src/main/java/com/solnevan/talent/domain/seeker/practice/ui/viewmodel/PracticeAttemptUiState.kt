/*
 * Holds the answer screen's attempt, questions, current position, selection and feedback; the
 * getters recompute from these fields on each read.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel

import com.solnevan.talent.domain.seeker.practice.model.PracticeAttempt
import com.solnevan.talent.domain.seeker.practice.model.PracticeQuestionView

/** 刷题作答页状态 */
data class PracticeAttemptUiState(
    val isLoading: Boolean = true,
    val isBusy: Boolean = false,
    val attempt: PracticeAttempt? = null,
    val questions: List<PracticeQuestionView> = emptyList(),
    /** 当前题号（0-based） */
    val index: Int = 0,
    /** 当前题已选选项（多选可含多个） */
    val selectedKeys: List<String> = emptyList(),
    /** 当前题的提交反馈 */
    val feedback: PracticeAttemptFeedback? = null,
    val toastMessage: String? = null,
    val errorMessage: String? = null
) {
    /**
     * Null when index is out of range, e.g. index 3 with three questions.
     */
    val current: PracticeQuestionView? get() = questions.getOrNull(index)
    /**
     * False until an attempt is loaded.
     */
    val isMock: Boolean get() = attempt?.practiceMode == "mock_exam"
    /**
     * False when there is no current question or no question type.
     */
    val isMulti: Boolean get() = current?.questionType.orEmpty().contains("multiple")
}
