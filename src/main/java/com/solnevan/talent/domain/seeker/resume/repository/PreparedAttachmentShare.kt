/*
 * Holds a content Uri together with the MIME type that describes it.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import android.net.Uri

data class PreparedAttachmentShare(val uri: Uri, val mimeType: String)
