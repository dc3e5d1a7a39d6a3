/*
 * Content-type function for image uris that gives every uri null.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import android.net.Uri

object NoItemContentType : (Uri) -> Void? {
    override fun invoke(uri: Uri): Void? {
        return null
    }
}
