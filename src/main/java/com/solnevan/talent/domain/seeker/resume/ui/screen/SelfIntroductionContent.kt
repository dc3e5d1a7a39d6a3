package com.solnevan.talent.domain.seeker.resume.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.solnevan.talent.domain.seeker.resume.ui.screen.home.SimpleEditCard

internal class SelfIntroductionContent(private val home: ResumeHome) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // Falls back to the specialty, then to a hint text
        val selfIntroduction = home.basic?.selfIntroduction?.takeIf { it.isNotBlank() }
            ?: home.basic?.specialty?.takeIf { it.isNotBlank() }
            ?: "概括你的职场经历、个人优势；让招聘者看到你的优点"
        // The Elvis chain above skips null or blank text, and this flag likewise counts blank text as
        // absent. It is true only when both fields are null or blank.
        val isEmpty = home.basic?.selfIntroduction.isNullOrBlank() && home.basic?.specialty.isNullOrBlank()
        val onEditClick: () -> Unit = {}
        SimpleEditCard(
            title = "我的优势",
            content = selfIntroduction,
            isPlaceholder = isEmpty,
            action = "edit",
            onClick = onEditClick
        )
    }
}
