/*
 * Holds the avatar choice for resume registration in a shared state flow and saves it at the end.
 * Upload and virtual picks write selectedAvatar, and finish reads it, falls back to a random
 * virtual avatar, saves through the submitter, then calls onDone.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ResumeRegisterAvatarCoordinator(
    private val state: MutableStateFlow<RegisterUiState>,
    private val submitter: ResumeRegisterSubmitter,
) {
    suspend fun uploadAvatar(uri: Uri?, context: Context?) {
        // A null uri returns before any upload and leaves the state unchanged; otherwise the path
        // the submitter returns becomes the selection.
        val path = submitter.uploadAvatar(uri ?: return)
        state.update { it.copy(selectedAvatar = path) }
    }

    fun chooseVirtualAvatar(url: String) {
        state.update { it.copy(selectedAvatar = url) }
    }

    suspend fun finish(onDone: () -> Unit) {
        val current = state.value
        // Without a chosen avatar, fall back to a random non-blank virtual avatar.
        val avatar = current.selectedAvatar
            .ifBlank { current.avatars.map { it.avatarUrl }.filter { it.isNotBlank() }.randomOrNull().orEmpty() }
        // When nothing is chosen and no avatar has a non-blank URL, nothing is saved, but onDone
        // still runs.
        if (avatar.isNotBlank()) submitter.saveAvatar(avatar)
        onDone()
    }
}
