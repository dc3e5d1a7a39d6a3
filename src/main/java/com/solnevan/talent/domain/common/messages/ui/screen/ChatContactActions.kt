/*
 * Contact helpers for chat. They find the hosting FragmentActivity from a Context, copy chat text,
 * and act on a contact-card value: a WeChat id is copied to the clipboard and any other value
 * opens the phone dialer. Blank values and a missing clipboard service produce a toast.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.core.ui.AppToast

internal fun Context.findFragmentActivity(): FragmentActivity? {
    var current: Context = this
    // Unwraps ContextWrapper layers through baseContext until it reaches an activity. A context
    // that is neither an activity nor a wrapper ends the search with null.
    while (current !is FragmentActivity) {
        if (current !is ContextWrapper) return null
        current = current.baseContext
    }
    return current
}

internal fun handleContactValueAction(context: Context, action: ImCardAction.ContactValue): Boolean {
    val value = action.value.trim()
    if (value.isBlank()) {
        AppToast.show("暂无联系方式")
        return false
    }

    // The result is true once the copy or dial has started. Only a blank value or a missing
    // clipboard gives false.
    return if (action.isWechat()) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (clipboardManager == null) {
            AppToast.show("复制失败")
            return false
        }
        clipboardManager.setPrimaryClip(ClipData.newPlainText("微信号", value))
        AppToast.show("微信号已复制")
        true
    } else {
        dialContactPhone(context, value)
        true
    }
}

internal fun copyChatTextToClipboard(context: Context, value: String) {
    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
    clipboardManager.setPrimaryClip(ClipData.newPlainText("chat_text", value))
}

internal fun dialContactPhone(context: Context, value: String) {
    val phone = value.trim()
    if (phone.isBlank()) {
        AppToast.show("暂无联系方式")
        return
    }
    // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
}
