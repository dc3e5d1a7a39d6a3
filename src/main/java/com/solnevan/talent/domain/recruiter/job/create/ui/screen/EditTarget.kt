/*
 * Describes the text fields that one shared edit dialog can change. Each object gives the dialog a
 * title, a minimum line count and a keyboard type. It also gives a getter and a setter on
 * CreateJobViewModel, so the dialog edits any field without knowing which one it is.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.ui.text.input.KeyboardType
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.CreateJobViewModel

/**
 * value reads the current text from the view model and apply writes the edited text back.
 */
sealed class EditTarget(
    val title: String,
    val minLines: Int,
    val keyboardType: KeyboardType,
    val value: (CreateJobViewModel) -> String,
    val apply: (CreateJobViewModel, String) -> Unit
) {
    data object Deadline : EditTarget(
        title = "截止时间",
        minLines = 1,
        keyboardType = KeyboardType.Text,
        value = { it.parttimeRecruitDeadline },
        apply = { vm, value -> vm.parttimeRecruitDeadline = value }
    )

    data object Description : EditTarget(
        title = "职位描述",
        minLines = 5,
        keyboardType = KeyboardType.Text,
        value = { it.description },
        apply = { vm, value -> vm.description = value }
    )
}
