/*
 * Renders the certificate card of the resume home list from ResumeUiState: a count when
 * certificates exist, otherwise a prompt to add some. The wrapper below builds a fresh
 * ResumeCertificateItem per call and runs its invoke in the caller's LazyItemScope.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState

/**
 * 获得证书模块 Item
 */
internal class ResumeCertificateItem(
    private val onCertificateClick: () -> Unit,
    private val state: State<ResumeUiState>
) {
    @Composable
    fun LazyItemScope.invoke() {
        val screenState = state.value
        val certificates = screenState.home?.certificates
        val certificateText = when {
            // For example, three certificates give "已添加 3 个证书"; a null home or an empty list falls
            // through to the prompt, and isPlaceholder uses the same test.
            !certificates.isNullOrEmpty() -> "已添加 ${certificates.size} 个证书"
            else -> "添加你的职业资格证书"
        }
        SimpleEditCard(
            title = "获得证书",
            content = certificateText,
            isPlaceholder = certificates.isNullOrEmpty(),
            action = "add",
            onClick = onCertificateClick
        )
    }
}

@Composable
internal fun LazyItemScope.ResumeHomeCertificateItem(onCertificateClick: () -> Unit, state: State<ResumeUiState>) =
    with(ResumeCertificateItem(onCertificateClick, state)) { invoke() }
