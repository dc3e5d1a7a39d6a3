/*
 * Forwards the Uri, Context and uploader to uploadManagedMedia with the fixed tag
 * "resume_portfolio" and returns the UploadedMedia it produces; callers need a coroutine.
 */
package com.solnevan.talent.domain.seeker.resume.media

import android.content.Context
import android.net.Uri
import com.solnevan.talent.domain.common.media.UploadedMedia
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.common.media.uploadManagedMedia

suspend fun uploadResumeMedia(uri: Uri, context: Context, mediaUploader: ManagedMediaUploader): UploadedMedia {
    return uploadManagedMedia(uri, context, mediaUploader, "resume_portfolio")
}
