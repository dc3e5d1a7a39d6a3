/*
 * Wraps one ManagedMediaDraft built from the given uploader, so every upload goes through that
 * single draft.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import android.net.Uri
import com.solnevan.talent.domain.common.media.ManagedMediaDraft
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader

class RecruiterRegisterImageUploader(
    mediaUploader: ManagedMediaUploader
) {
    val draft = ManagedMediaDraft(mediaUploader)

    /**
     * Returns whatever string the draft's upload yields for this URI and scene.
     */
    suspend fun uploadImage(uri: Uri, scene: String): String {
        return draft.upload(uri, scene)
    }
}
