/*
 * Forwards an optional remote action to a caller's handler, or opens the dialer with the
 * contact-service number.
 */
package com.solnevan.talent.core.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.solnevan.talent.domain.common.action.SemanticAction

const val CONTACT_SERVICE_PHONE = "0000-00000000"

const val CONTACT_SERVICE_WECHAT_CODE = "contact_service_wechat"

fun openContactServiceWechat(
    remoteAction: SemanticAction?,
    onSemanticAction: (SemanticAction) -> Unit
): Boolean {
    // Null skips the handler and yields false; otherwise true.
    val action = remoteAction ?: return false
    onSemanticAction(action)
    return true
}

fun dialContactServicePhone(context: Context) {
    // Failures to launch the dialer are ignored
    runCatching {
        // ACTION_DIAL only prefills the number; the user places the call.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$CONTACT_SERVICE_PHONE")))
    }
}
